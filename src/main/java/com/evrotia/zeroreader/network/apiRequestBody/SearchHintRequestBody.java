/*
 * Adds one keyword string to the base class; it stays null until setKeyword is called after
 * construction.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus keyword.
 */
public class SearchHintRequestBody extends BaseRequestBody {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchHintRequestBody(Context context) {
        super(context);
    }
}
