/*
 * Exercises SQLiteBooksDatabase against a fresh store in each test. Reflection clears the private
 * static sInstance before init, so each test gets a new instance bound to its own Robolectric
 * application. The tests cover four cases: a net book whose reading history, bookmark and note can
 * still be read after close(); a book's type changing from 8 to 6; a note being updated and then
 * deleted; and one bookmark being deleted while another is kept.
 */
package com.norrobex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jb.book.parse.data.BookMark;
import com.jb.book.parse.data.BookMarkItem;
import com.norrobex.protocol.data.BookNote;
import com.norrobex.protocol.data.NoteInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf, the reader and the notes screens keep books, bookmarks and notes in one store. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteBooksDatabaseTest {
    private SQLiteBooksDatabase db;

    @Before
    public void open() throws Exception {
        // a fresh store for each test's application
        Field f = SQLiteBooksDatabase.class.getDeclaredField("sInstance");
        // sInstance is private static; setAccessible lets the test set it to null so that init
        // builds a new instance.
        f.setAccessible(true);
        f.set(null, null);
        SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
        db = SQLiteBooksDatabase.getInstance();
    }

    @Test
    public void book_bookmark_and_note_are_kept_across_a_reopen() {
        // addNetBook returns the row's primary key, which later calls take as the book id; the net
        // id 1001 is used only for getNetBook lookups.
        long pk = db.addNetBook(1001, "风起", "http://img/1001.jpg");
        // Stores chapter 3, char index 120 and progress 0.25, which come back below as
        // rd_chapterId, rd_charIndex and rd_progress.
        db.updateReadingHistory((int) pk, "", 3, 120, 0.25f, 1);
        db.addBookMark((int) pk, 3, 1, 120, 0.25f, "第三章 雨落");
        NoteInfo note = new NoteInfo(String.valueOf(pk));
        note.setData(3, 1, 5, 9, 200, 0.25f, "雨落", 0);
        note.setRemark("好句");
        db.addReadNote(note);
        // Every read after close() still finds the data, so the data was written to the store.
        db.close();

        Book book = db.getNetBook(1001);
        assertEquals(pk, book.bk_id);
        assertEquals("风起", book.bk_name);
        // The three-argument addNetBook gives type 6, the same type the second test promotes a
        // book to.
        assertEquals(6, book.bk_type);
        assertEquals(3, book.rd_chapterId);
        assertEquals(120, book.rd_charIndex);
        assertEquals(0.25f, book.rd_progress, 0f);
        assertEquals(1, db.getMyBooksByTime().size());

        BookMark mark = db.getBookMark((int) pk);
        // A net book's bookmark path is its net id as a string, not its primary key.
        assertEquals("1001", mark.bk_path);
        BookMarkItem item = mark.markItems.get(0);
        assertEquals("第三章 雨落", item.rd_text);
        assertEquals(3, item.rd_chapterId);
        assertEquals(120, item.rd_charIndex);

        List<NoteInfo> notes = db.getReadNotes(String.valueOf(pk), 3);
        assertEquals(1, notes.size());
        assertEquals("雨落", notes.get(0).getContent());
        assertEquals("好句", notes.get(0).getRemark());
        // 205 is the sum of setData's fifth argument (200) and third argument (5).
        assertEquals(205, notes.get(0).beginIndexInChapter());

        // the notes list shows each book that has notes
        List<BookNote> books = db.getAllBookNote();
        assertEquals(1, books.size());
        assertEquals((int) pk, books.get(0).bookId);
        assertEquals("风起", books.get(0).bookName);
        assertEquals(1, books.get(0).noteTotal);
    }

    @Test
    public void a_book_opened_for_reading_only_is_promoted_to_the_shelf() {
        // The four-argument addNetBook sets the type explicitly, here 8.
        long pk = db.addNetBook(77, "", "", 8);
        assertEquals(8, db.getNetBook(77).bk_type);
        db.updateBookType((int) pk, 6);
        assertEquals(6, db.getNetBook(77).bk_type);
        // a local file whose name is digits is not a net book
        db.addBookInfo(db.createBook("78", "78", 0));
        assertNull(db.getNetBook(78));
    }

    @Test
    public void a_note_added_in_this_session_can_be_updated_and_deleted() {
        NoteInfo note = new NoteInfo("5");
        note.setData(2, 1, 0, 4, 0, 0f, "甲乙", 0);
        db.addReadNote(note);
        note.setRemark("改");
        db.updateReadNote(note);
        assertEquals("改", db.getNoteInfo(String.valueOf(note.getNoteId())).getRemark());
        // Chapter -1 returns the chapter-2 note, while chapter 3 returns nothing.
        assertEquals(1, db.getReadNotes("5", -1).size());
        assertEquals(0, db.getReadNotes("5", 3).size());

        // The note is matched by book id, chapter 2 and the same values given as setData's third
        // and fourth arguments (0 and 4).
        db.deleteReadNote("5", 2, 0, 4);
        assertEquals(0, db.getReadNotes("5", -1).size());
        assertNull(db.getNoteInfo(String.valueOf(note.getNoteId())));
    }

    @Test
    public void deleting_a_bookmark_leaves_the_others() {
        long pk = db.addBookInfo(db.createBook("本地", "/sdcard/本地.txt", 0));
        long first = db.addBookMark((int) pk, 1, 0, 10, 0.1f, "a");
        db.addBookMark((int) pk, 2, 0, 20, 0.2f, "b");
        db.deleteBookMark(first);
        BookMark mark = db.getBookMark((int) pk);
        assertEquals(1, mark.markItems.size());
        assertEquals("b", mark.markItems.get(0).rd_text);
        // A book made by createBook has progress -1, and adding or deleting bookmarks leaves it at
        // -1.
        assertEquals(-1f, db.getBook(pk).rd_progress, 0f);
    }
}
