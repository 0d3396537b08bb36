/*
 * Paging request. page_index and page_size hold 0 until set, and only page_index can be read back,
 * through getPage_index. The Context goes only to the base constructor.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus page_index, page_size.
 */
public class BookRecordDownRequestBody extends BaseRequestBody {
    private int page_index;
    private int page_size;

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public BookRecordDownRequestBody(Context context) {
        super(context);
    }
}
