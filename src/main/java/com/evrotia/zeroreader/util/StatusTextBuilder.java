/*
 * Wraps a StringBuilder for chained appends, turning a null start into empty text. appendLine
 * keeps no state and only concatenates.
 */
package com.evrotia.zeroreader.util;

/**
 * Joins text: newBuilder(start).append(more).toString(), and appendLine(text, separator).
 */
public class StatusTextBuilder {

    private final StringBuilder builder;

    private StatusTextBuilder(String start) {
        builder = new StringBuilder(start == null ? "" : start);
    }

    public static StatusTextBuilder newBuilder(String start) {
        return new StatusTextBuilder(start);
    }

    /**
     * A null text adds the four letters "null", as StringBuilder does.
     */
    public StatusTextBuilder append(String text) {
        builder.append(text);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    public static String appendLine(String text, String separator) {
        return text + separator;
    }
}
