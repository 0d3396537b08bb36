/*
 * Names a chapter by bookid and chapter_id, both held as strings, unlike the int bookid of
 * BookDetailRequestBody. Both stay null until set.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus bookid, chapter_id.
 */
public class GetChapterRequestBody extends BaseRequestBody {
    private String bookid;
    private String chapter_id;

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public GetChapterRequestBody(Context context) {
        super(context);
    }
}
