/*
 * Adds one free-text content string to the base fields. content stays null if setContent is never
 * called.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus content.
 */
public class FeedBackRequestBody extends BaseRequestBody {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public FeedBackRequestBody(Context context) {
        super(context);
    }
}
