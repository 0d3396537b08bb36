/*
 * Request body with the same single int activityid as CompetitionRequestBody, held as 0 until
 * setActivityid runs, plus the shared fields.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class CompetitionSignRequestBody extends BaseRequestBody {


    public CompetitionSignRequestBody(Context context) {
        super(context);
    }

    private int activityid;
    public int getActivityid() {
        return activityid;
    }

    public void setActivityid(int activityid) {
        this.activityid = activityid;
    }
}
