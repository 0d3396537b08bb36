package com.evrotia.zeroreader.util;

import java.util.Locale;

/**
 * Word counts as shown on book pages: "8000字", and from ten thousand on in 万 with one decimal,
 * "12.3万字".
 */
public class WordCountFormatter {

    public static String format(int words) {
        if (words < 10000) {
            return words + "字";
        }
        return String.format(Locale.ROOT, "%.1f万字", words / 10000f);
    }
}
