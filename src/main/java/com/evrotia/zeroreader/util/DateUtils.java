package com.evrotia.zeroreader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Days as "yyyy-MM-dd", the whole days between two of them, and a server time (Unix seconds as
 * text) in a given pattern.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    public static String formatDate(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.ROOT).format(new Date(millis));
    }

    public static int daysBetween(String from, String to) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.ROOT);
        long diff = format.parse(to).getTime() - format.parse(from).getTime();
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
    }

    public static String format(String seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
