/*
 * Request body that adds one string, datas, to the shared fields; it stays null until setDatas is
 * called.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class BookRecordUploadRequestBody extends BaseRequestBody {
    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public BookRecordUploadRequestBody(Context context) {
        super(context);
    }


  private String datas;


}
