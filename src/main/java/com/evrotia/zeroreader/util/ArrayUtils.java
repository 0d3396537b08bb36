package com.evrotia.zeroreader.util;

/** Guards for list rows. */
public class ArrayUtils {

    /** True when any of the values is null. */
    public static boolean hasNull(Object... values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (value == null) {
                return true;
            }
        }
        return false;
    }
}
