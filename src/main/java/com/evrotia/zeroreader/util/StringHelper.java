package com.evrotia.zeroreader.util;

/**
 * String checks.
 */
public class StringHelper {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
