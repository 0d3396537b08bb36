/*
 * Checks how ChapterView splits a chapter's content into preview lines, with § marking paragraph
 * breaks. preview() builds a BookChapter with a fixed title and the given content and passes it to
 * a new view. The tests then read the view's lines list directly.
 */
package com.evrotia.zeroreader.cumstonView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrotia.zeroreader.read.model.BookChapter;
import com.evrotia.zeroreader.read.model.ChapterLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The book page's chapter preview: one line a short paragraph, shown 15 lines at a time. */
@RunWith(RobolectricTestRunner.class)
public class ChapterViewTest {

    private ChapterView preview(String content) {
        BookChapter chapter = new BookChapter();
        chapter.setTitle("第一章");
        chapter.setContent(content);
        ChapterView view = new ChapterView(RuntimeEnvironment.getApplication());
        view.setChapter(chapter);
        return view;
    }

    @Test
    public void paragraphs_break_lines_and_repeated_marks_collapse() {
        // "§甲§§乙" gives two lines: the leading mark and the doubled mark add no empty lines, and
        // only the first line closes a paragraph.
        ChapterView view = preview("§甲§§乙");
        assertEquals(2, view.lines.size());
        assertTrue(((ChapterLine) view.lines.get(0)).isParagraphEnd());
        assertFalse(((ChapterLine) view.lines.get(1)).isParagraphEnd());
    }

    @Test
    public void expands_by_fifteen_lines_up_to_the_end() {
        StringBuilder content = new StringBuilder("1");
        // Content "1§2§…§20" gives 20 lines. With 15 shown at first, 5 are left, so a single
        // showMoreLines shows the rest.
        for (int i = 2; i <= 20; i++) {
            content.append('§').append(i);
        }
        ChapterView view = preview(content.toString());
        assertEquals(20, view.lines.size());
        assertTrue(view.hasMoreLines());
        assertTrue(view.isLastPage());
        view.showMoreLines();
        assertFalse(view.hasMoreLines());
    }
}
