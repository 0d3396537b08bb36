/*
 * Request body that adds one string, bookid, to the shared fields; it stays null until setBookid
 * is called.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class DownBookInfoRequestBody extends BaseRequestBody {

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public DownBookInfoRequestBody(Context context) {
        super(context);
    }

    private String bookid;
}
