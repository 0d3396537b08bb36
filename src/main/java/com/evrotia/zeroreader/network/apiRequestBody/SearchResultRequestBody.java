/*
 * Adds keyword and lable strings to the base class. The constructor only forwards the Context, so
 * both stay null until their setters run.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus keyword, lable.
 */
public class SearchResultRequestBody extends BaseRequestBody {
    private String keyword;
    private String lable;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public SearchResultRequestBody(Context context) {
        super(context);
    }
}
