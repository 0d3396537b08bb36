// Stand-in for the commerce SDK's text helper (com.cs.bd.commerce.util.StringUtils).
package com.cs.bd.commerce.util;

public class StringUtils {

    /** The buffer's text, or "" for no buffer. */
    public static String bufferToString(StringBuffer buffer) {
        return buffer == null ? "" : buffer.toString();
    }
}
