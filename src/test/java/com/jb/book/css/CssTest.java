/*
 * Checks the round trip of the server's CSS list. The list helper wraps entries in the JSON shape
 * the server sends. Each CssJsonParser constructor parses its string and saves it, and the test
 * confirms the file holds exactly the second, shorter list. Nulling Css's static cache makes
 * getCss rebuild the styles from that file. HtmlParser then shows a paragraph's class applying its
 * style, with an inline attribute overriding it.
 */
package com.jb.book.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jb.reader.HtmlParser;
import com.jb.reader.data.HtmlBaseParagraph;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CSS list from the server is parsed, saved to csslist.txt, read back, and applied by class. */
@RunWith(RobolectricTestRunner.class)
public class CssTest {

    /**
     * For example, list("t", "{...}") gives {"cssmodifytime":"t","csscontent":[{...}]}.
     */
    private static String list(String time, String entries) {
        return "{\"cssmodifytime\":\"" + time + "\",\"csscontent\":[" + entries + "]}";
    }

    @SuppressWarnings("unchecked")
    @Test
    public void the_list_is_saved_whole_replaced_by_a_shorter_one_and_applied_by_class() throws Exception {
        String longList = list("2026-11-01", "{\"type\":10002,\"name\":\"title\",\"bold\":1,\"align\":3},"
                + "{\"type\":10001,\"name\":\"small\",\"size\":0.8},{\"type\":10003,\"name\":\"box\",\"width\":0.5}");
        String shortList = list("2026-11-02", "{\"type\":10002,\"name\":\"title\",\"bold\":1,\"align\":3}");
        new CssJsonParser(longList);
        new CssJsonParser(shortList);
        File file = new File(Environment.getExternalStorageDirectory() + "/ZeroReader/css/csslist.txt");
        // Comparing against the whole short string shows that the second save replaces the file;
        // entries from the first list are neither kept nor merged.
        assertEquals(shortList, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // a new process reads the list back from the file
        Field f = Css.class.getDeclaredField("css");
        f.setAccessible(true);
        // Setting the static field named css to null drops the in-memory styles, so getCss has to
        // load them again.
        f.set(null, null);
        CssBase title = Css.getCss("title");
        assertEquals(Integer.valueOf(1), title.getBold());

        // Element 0 of the array returned by parser is the paragraph list; the unchecked cast here
        // is why the warning is suppressed.
        List<HtmlBaseParagraph> ps = (List<HtmlBaseParagraph>) HtmlParser.parser(null,
                "<html><p class=\"title\">x</p><p class=\"title\" bold=\"0\">y</p></html>", 1, 1)[0];
        assertTrue(ps.get(0).isBold());
        // The inline bold="0" on the second paragraph wins over the bold 1 of class "title".
        assertFalse(ps.get(1).isBold());
    }
}
