/*
 * Although it sits in the responsebody package, this is a request body. It extends BaseRequestBody
 * and adds a datas string and a bookid int, which are set after construction.
 */
package com.evrotia.zeroreader.network.responsebody;

import android.content.Context;
import com.evrotia.zeroreader.network.apiRequestBody.BaseRequestBody;

/**
 * Request body: the common fields plus datas, bookid.
 */
public class BookrackUpdateRequest2 extends BaseRequestBody {
    private String datas;
    private int bookid;

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public BookrackUpdateRequest2(Context context) {
        super(context);
    }
}
