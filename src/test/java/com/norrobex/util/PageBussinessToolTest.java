/*
 * Checks the static URL query helpers by passing one fixed order URL through reading, typed
 * parsing, setting, replacing, removing and comparing of key=value pairs, each assertion pinning
 * an exact result string or number.
 */
package com.norrobex.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The order-URL helpers that the reader and the protocol pages build their requests with. */
public class PageBussinessToolTest {
    private static final String URL = "http://h/book60/auto?funid=4009&bookid=101&p=3&fwi=0";

    @Test
    public void reads_values_with_defaults() {
        assertEquals("101", PageBussinessTool.getCodeValueFromUrl(URL, "bookid"));
        // Key book is a prefix of bookid yet gives the empty string, so lookups match whole keys
        // only.
        assertEquals("", PageBussinessTool.getCodeValueFromUrl(URL, "book"));
        // A null URL gives the empty string rather than throwing, and a bare pair with no ? still
        // parses.
        assertEquals("", PageBussinessTool.getCodeValueFromUrl(null, "channel"));
        assertEquals("gp01", PageBussinessTool.getCodeValueFromUrl("channel=gp01", "channel"));
        assertEquals(3, PageBussinessTool.getIntValueFromUrl(URL, "p"));
        assertEquals(-1, PageBussinessTool.getIntValueFromUrl(URL, "cid", -1));
        assertEquals(-2f, PageBussinessTool.getFloatValueFromUrl(URL, "percent", -2), 0f);
    }

    @Test
    public void sets_replaces_and_removes_pairs() {
        assertEquals("http://h/book60/auto?funid=4009&bookid=101&p=4&fwi=0",
                PageBussinessTool.genCodeValueInUrl(URL, "p", 4));
        // An absent key is appended with &, while a present key, as in the assertion above, is
        // replaced where it stands and the pair order is kept.
        assertEquals(URL + "&ishtml=1", PageBussinessTool.genCodeValueInUrl(URL, "ishtml", 1));
        assertEquals("local:/book60/auto?funid=-8&flph=/a.txt",
                PageBussinessTool.genCodeValueInUrl(PageBussinessTool.getLocalUrl(-8), "flph", "/a.txt"));
        // Unlike gen, changed leaves the URL alone when the key is missing.
        assertEquals(URL, PageBussinessTool.changedCodeValueInUrl(URL, "cid", 9));
        assertEquals("http://h/book60/auto?funid=4010&bookid=101&p=3&fwi=0",
                PageBussinessTool.changedCodeValueInUrl(URL, "funid", 4010));
        assertEquals("http://h/book60/auto?funid=4009&p=3&fwi=0", PageBussinessTool.removeCodeValueFromUrl(URL, "bookid"));
        // Removing the last pair also drops the & before it; below, b matches no whole key, so
        // nothing changes.
        assertEquals("http://h/book60/auto?funid=4009&bookid=101&p=3", PageBussinessTool.removeCodeValueFromUrl(URL, "fwi"));
        assertEquals(URL, PageBussinessTool.removeCodeValueFromUrl(URL, "b"));
    }

    @Test
    public void compares_and_finds_variables() {
        assertEquals(0, PageBussinessTool.isTwoCodeValueEqualFromUrls(URL, "x?bookid=101", "bookid"));
        assertEquals(true, PageBussinessTool.isTwoCodeValueEqualFromUrls(URL, "x?bookid=102", "bookid") != 0);
        assertEquals(Arrays.asList("nick", "pw"),
                PageBussinessTool.getVarFromUrl("/book60/auto?funid=5&nick=$nick&pw=$pw&a=1"));
        assertEquals(7, PageBussinessTool.getInt(" 7 ", 0));
        assertEquals(0.5f, PageBussinessTool.getFloat("x", 0.5f), 0f);
    }
}
