/*
 * Adds a read_time int and the uniquenessTime, sign and read_time_date strings to the base class.
 * Each is set through its own setter after construction.
 */
package com.evrotia.zeroreader.network.apiRequestBody;

import android.content.Context;

/**
 * Request body: the common fields plus read_time, uniquenessTime, sign, read_time_date.
 */
public class ReadBookTimeRequestBody extends BaseRequestBody {
    /**
     * read_time is the only int here, so it defaults to 0 while the three strings default to null.
     */
    private int read_time;
    private String uniquenessTime;
    private String sign;
    private String read_time_date;

    public void setRead_time(int read_time) {
        this.read_time = read_time;
    }

    public void setUniquenessTime(String uniquenessTime) {
        this.uniquenessTime = uniquenessTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRead_time_date(String read_time_date) {
        this.read_time_date = read_time_date;
    }

    public ReadBookTimeRequestBody(Context context) {
        super(context);
    }
}
