/*
 * Runs small HTML strings through HtmlParser.parser and checks the array it returns: index 0 holds
 * the paragraph list, index 1 maps ids to paragraphs, and index 2 holds the image sources. The
 * tests check text offsets into a buffer that the paragraphs share, and content positions, where
 * text counts one per character and an image or an empty div takes one slot. They also cover label
 * icons made from alt, unknown tags, nested divs, and a nested text tag, which makes the parse
 * return an empty list.
 */
package com.jb.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jb.reader.data.HtmlBaseParagraph;
import com.jb.reader.data.HtmlDivParagraph;
import com.jb.reader.data.HtmlLabelIconParagraph;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The markup cases HtmlParserHandler's comments describe, through HtmlParser.parser. */
@RunWith(RobolectricTestRunner.class)
public class HtmlParserTest {

    @SuppressWarnings("unchecked")
    private static List<HtmlBaseParagraph> paras(Object[] data) {
        return (List<HtmlBaseParagraph>) data[0];
    }

    private static String text(HtmlBaseParagraph p) {
        // A paragraph's text is the start-to-end slice of the block text it shares with the other
        // paragraphs.
        return p.getBlockText().substring(p.getStart(), p.getEnd());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void attributes_and_text_share_one_buffer_and_ids_are_registered() {
        Object[] data = HtmlParser.parser(null, "<html><p id=\"a\" href=\"b\">hi</p>"
                + "<p alt=\"note\" italic=\"1\">x</p><img src=\"/i.jpg\" bgsrc=\"/bg.jpg\"/></html>", 1, 1);
        List<HtmlBaseParagraph> ps = paras(data);
        assertEquals(3, ps.size());
        HtmlBaseParagraph p = ps.get(0);
        // Here "hi" starts at offset 2, while in the next test "ab" in an attribute-less p starts
        // at 0.
        assertEquals(2, p.getStart());
        assertEquals("hi", text(p));
        assertEquals("b", p.getHref());
        assertTrue(p.isClickable());
        assertSame(p, ((HashMap<String, HtmlBaseParagraph>) data[1]).get("a"));
        // an alt on <p> makes a label icon: one mark of content, the alt as its label
        HtmlLabelIconParagraph icon = (HtmlLabelIconParagraph) ps.get(1);
        assertEquals(9, icon.getParagraphType());
        assertEquals("note", icon.getLabel());
        assertEquals("\u6ce8", text(icon));
        // The italic attribute gives a skew of -0.25.
        assertEquals(-0.25f, icon.getItalicSkew(), 0f);
        // contents: "hi" 0..2, the mark 2..3, the image one slot
        assertEquals(2, icon.getContentStart());
        assertEquals(3, ps.get(2).getContentStart());
        assertEquals(4, ps.get(2).getContentEnd());
        // The background source comes before the image source in the list.
        assertEquals("[/bg.jpg, /i.jpg]", data[2].toString());
    }

    @Test
    public void an_empty_paragraph_is_dropped_and_stray_text_and_unknown_tags_handled() {
        List<HtmlBaseParagraph> ps = paras(HtmlParser.parser(null,
                "<html>zz<p>ab</p><p></p><span>cd</span></html>", 1, 1));
        // The empty p and the stray "zz" yield no paragraphs, which leaves only "ab" and the span.
        assertEquals(2, ps.size());
        assertEquals("ab", text(ps.get(0)));
        // An offset of 0 shows the stray "zz" is not put into the buffer ahead of "ab".
        assertEquals(0, ps.get(0).getStart());
        // the unknown tag is kept as text of type 100; it holds no content position
        assertEquals(100, ps.get(1).getParagraphType());
        assertEquals("cd", text(ps.get(1)));
        assertEquals(-1, ps.get(1).getContentStart());
    }

    @Test
    public void a_div_gathers_its_children_and_an_empty_div_takes_one_content_slot() {
        List<HtmlBaseParagraph> ps = paras(HtmlParser.parser(null,
                "<html><div><p>ab</p><img src=\"/x.jpg\"/></div><div></div><p>cd</p></html>", 1, 1));
        assertEquals(3, ps.size());
        HtmlDivParagraph div = (HtmlDivParagraph) ps.get(0);
        assertEquals(2, div.getParagraphsCount());
        assertEquals(0, div.getContentStart());
        // The range 0..3 covers "ab" (2) plus the image (1).
        assertEquals(3, div.getContentEnd());
        assertEquals(3, ps.get(1).getContentStart());
        // The empty div takes the single slot 3..4, so "cd" follows at 4..6.
        assertEquals(4, ps.get(1).getContentEnd());
        assertEquals(4, ps.get(2).getContentStart());
        assertEquals(6, ps.get(2).getContentEnd());
    }

    @Test
    public void an_outer_div_end_closes_the_outer_div_after_an_inner_one() {
        List<HtmlBaseParagraph> ps = paras(HtmlParser.parser(null,
                "<html><div><div><p>ab</p></div><p>cd</p></div></html>", 1, 1));
        // A single top-level paragraph shows that the inner div's end closed only the inner div.
        assertEquals(1, ps.size());
        HtmlDivParagraph outer = (HtmlDivParagraph) ps.get(0);
        // the inner div with "ab", then "cd"
        assertEquals(2, outer.getParagraphsCount());
        // Type 7 is the type of the nested div paragraph.
        assertEquals(7, outer.getParagraphs().get(0).getParagraphType());
        assertEquals("cd", text(outer.getParagraphs().get(1)));
    }

    @Test
    public void a_text_tag_inside_an_unfinished_one_fails_the_parse() {
        // Not even the "a" before the nested p is kept.
        assertEquals(0, paras(HtmlParser.parser(null, "<html><p>a<p>b</p></p></html>", 1, 1)).size());
    }
}
