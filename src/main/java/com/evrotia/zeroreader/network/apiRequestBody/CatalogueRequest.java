/*
 * Request body that adds a book id string and two int values, page_index and page_size, to the
 * shared fields.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class CatalogueRequest extends BaseRequestBody {
    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public CatalogueRequest(Context context) {
        super(context);
    }

    /**
     * bookid starts as null and both ints start at 0 until their setters run.
     */
    private String bookid;
    private int page_index;
    private int page_size;

}
