/*
 * Carries an author name and a book name as two separate strings. Either stays null if its setter
 * is not called, and neither can be read back here.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus author_name, book_name.
 */
public class FindBookRequestBody extends BaseRequestBody {
    private String author_name;
    private String book_name;

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public FindBookRequestBody(Context context) {
        super(context);
    }
}
