/*
 * Runs a single test against a fresh notes database. It stores one note of colour 201 for book 9,
 * chapter 2, then opens a NotePopup on the stored notes. The test checks that the first colour
 * button starts checked. A tap on the third button must close the popup, pass 1 to the callback
 * and store colour 203.
 */
package com.norrobex.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.widget.RadioButton;

import com.evrotia.zeroreader.R;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.NoteInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The popup over a highlighted passage: it opens on the passage's colour, and a new colour is
 * saved with the note, reported to the reader, and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class NotePopupTest {

    @Test
    public void chosen_colour_is_saved_and_reported() throws Exception {
        // Clearing the private static instance by reflection makes init build a new database
        // instead of reusing one from an earlier test.
        Field f = SQLiteBooksDatabase.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoteManager.recycle();
        // Selects book 9, chapter 2 before the note for that chapter is put.
        NoteManager.getCurList("9", 2);
        NoteInfo note = new NoteInfo("9");
        note.setData(2, 0, 5, 12, 5, 0.1f, "春眠不觉晓", 6);
        // 201 is expected to show as notes_color1 checked, and a tap on notes_color3 to store 203.
        note.setColorType(201);
        NoteManager.put(note);
        List<NoteInfo> notes = new ArrayList<NoteInfo>(NoteManager.getAllList("9"));

        final List<Integer> changes = new ArrayList<Integer>();
        NotePopup popup = new NotePopup(activity, new PointF(100, 300), new PointF(300, 340), false);
        popup.setPopupCallback(new NotePopup.NotePopupCallback() {
            public void noteChanged(int type) { changes.add(type); }
        });
        popup.show(notes, 1);
        assertTrue(popup.isShowing());
        RadioButton first = (RadioButton) popup.getContentView().findViewById(R.id.notes_color1);
        assertTrue(first.isChecked());

        popup.getContentView().findViewById(R.id.notes_color3).performClick();

        assertFalse(popup.isShowing());
        assertEquals("[1]", changes.toString());
        assertEquals(203, NoteManager.getAllList("9").get(0).getColorType());
    }
}
