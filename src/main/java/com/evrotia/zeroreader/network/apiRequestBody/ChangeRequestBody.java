/*
 * Request body that adds one string, round_title, to the shared fields; it stays null until
 * setRound_title runs.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class ChangeRequestBody extends BaseRequestBody {

    public String getRound_title() {
        return round_title;
    }

    public void setRound_title(String round_title) {
        this.round_title = round_title;
    }

    public ChangeRequestBody(Context context) {
        super(context);
    }
    private String round_title;
}
