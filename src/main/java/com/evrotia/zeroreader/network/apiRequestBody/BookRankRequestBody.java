package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Asks for the book ranking of one channel (sex 1 boy, 2 girl) and one filter (rankType).
 */
public class BookRankRequestBody extends BaseRequestBody {
    private int sex;
    private int rankType;

    public BookRankRequestBody(Context context) {
        super(context);
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }
}
