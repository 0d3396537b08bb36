package com.evrotia.zeroreader.read.data;

/**
 * One line of a laid-out reader page.
 */
public class TextLine {

    private final String mStr;

    public TextLine(String str) {
        mStr = str;
    }

    public String getmStr() {
        return mStr;
    }
}
