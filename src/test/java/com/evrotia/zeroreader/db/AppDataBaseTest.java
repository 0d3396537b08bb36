/*
 * Saves a reading place through ReadActivityRepository in the database that
 * AppDataBaseManager.init sets up. It then writes a shelf entry through BookrecordRepository and
 * reads it back through ReadActivityRepository, so the two repositories must reach the same
 * tables.
 */
package com.evrotia.zeroreader.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrotia.zeroreader.db.Entity.BookRecord;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.ui.main.bookView.ReadActivityRepository;
import com.evrotia.zeroreader.ui.main.readRecord.BookrecordRepository;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader keeps its place in AppDataBase; the history screen adds books to the shelf table. */
@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {

    @Test
    public void a_book_record_is_saved_and_read_back() {
        AppDataBaseManager.init(RuntimeEnvironment.getApplication());
        ReadActivityRepository repository = new ReadActivityRepository();
        // The nanoTime suffix keeps the id unused even if rows from another run remain, and the
        // null check confirms it.
        String id = "room-" + System.nanoTime();
        assertNull(repository.getBookRecordById(id));

        BookRecord record = new BookRecord();
        record.setId(id);
        record.setBookname("星河剑歌");
        record.setChapterid(2);
        record.setBookindex(140);
        record.setChaptercount(3);
        repository.saveBookRecord(record);
        // Only the chapter changes before updateBookRecord, so reading back chapter 3 with index
        // 140 shows the update replaced the row without losing its other fields.
        record.setChapterid(3);
        repository.updateBookRecord(record);

        BookRecord back = repository.getBookRecordById(id);
        assertEquals("星河剑歌", back.getBookname());
        assertEquals(3, back.getChapterid());
        assertEquals(140, back.getBookindex());

        BookrackInfo shelf = new BookrackInfo();
        shelf.setId(id);
        shelf.setProgress(0.5f);
        new BookrecordRepository().saveBookrackInfos(Collections.singletonList(shelf));
        // 0.5 is exact as a float, so a delta of 0 is enough for the comparison.
        assertEquals(0.5f, repository.getBookrackItem(id).getProgress(), 0f);
    }
}
