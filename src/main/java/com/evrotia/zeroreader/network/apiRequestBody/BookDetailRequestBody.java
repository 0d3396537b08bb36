/*
 * Holds the book id as an int, so it stays 0 if setBookid is never called. The Context passes
 * straight to the base class.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus bookid.
 */
public class BookDetailRequestBody extends BaseRequestBody {
    private int bookid;

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public BookDetailRequestBody(Context context) {
        super(context);
    }
}
