/*
 * Request body that adds six int values to the shared fields, each read and written through its
 * own getter and setter, with no checks on range.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

public class CLassifyRequestBody extends BaseRequestBody{

    public int getBook_status() {
        return book_status;
    }

    public void setBook_status(int book_status) {
        this.book_status = book_status;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public int getPs() {
        return ps;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    public int getStype_id() {
        return stype_id;
    }

    public void setStype_id(int stype_id) {
        this.stype_id = stype_id;
    }

    public int getWord_type() {
        return word_type;
    }

    public void setWord_type(int word_type) {
        this.word_type = word_type;
    }

    public int getFtype_id() {
        return ftype_id;
    }

    public void setFtype_id(int ftype_id) {
        this.ftype_id = ftype_id;
    }

    public CLassifyRequestBody(Context context) {
        super(context);
    }

    /**
     * Each int starts at 0, so any value the caller never sets is still held as 0 rather than left
     * out; callers must set every value they rely on.
     */
    private int book_status;
    private int pn;
    private int ps;
    private int stype_id;
    private int word_type;
    private int ftype_id;


}
