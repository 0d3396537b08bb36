package com.norrobex.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.NoteInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing a remark on a highlighted passage: the dialog shows the passage, saves the remark with
 * the note in the book's notes and tells the reader; a second edit dialog does not open over it.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeEditDialogTest {

    private Activity activity;

    /** An empty notes database and no notes held, as when the reader opens a book. */
    @Before
    public void freshNotes() throws Exception {
        Field f = SQLiteBooksDatabase.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).create().get();
        NoteManager.recycle();
    }

    @Test
    public void remark_is_saved_with_the_note() throws Exception {
        NoteManager.getCurList("7", 3); // the reader shows chapter 3 of book 7
        NoteInfo note = new NoteInfo("7");
        note.setData(3, 0, 10, 20, 10, 0.3f, "山雨欲来§风满楼", 6);
        List<NoteInfo> notes = new ArrayList<NoteInfo>();
        notes.add(note);

        final List<String> reloads = new ArrayList<String>();
        NodeEditDialog dialog = new NodeEditDialog(activity);
        dialog.NoteInfos = notes;
        dialog.EditType = 0;
        dialog.setCallback(new NodeEditDialog.NodeEditCallback() {
            public void Reload() { reloads.add("reload"); }
        });
        dialog.show();
        assertEquals("山雨欲来\n\t\t\t\t风满楼", ((TextView) dialog.findViewById(R.id.note_content)).getText().toString());

        NodeEditDialog second = new NodeEditDialog(activity);
        second.NoteInfos = notes;
        second.show();
        assertFalse(second.isShowing());

        ((EditText) dialog.findViewById(R.id.note_remark)).setText("好句");
        dialog.findViewById(R.id.btnDone).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("[reload]", reloads.toString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("broadcast_read_data_chg", sent.get(sent.size() - 1).getAction());
        List<NoteInfo> saved = NoteManager.getAllList("7");
        assertEquals(1, saved.size());
        assertEquals("好句", saved.get(0).getRemark());
        assertTrue(saved.get(0).getContent().startsWith("山雨欲来"));
    }

    @Test
    public void note_saved_on_the_next_page_is_listed_once_on_that_page() throws Exception {
        NoteManager.getCurList("8", 1);
        NoteInfo first = new NoteInfo("8");
        first.setData(1, 0, 0, 4, 0, 0.1f, "白日依山", 6);
        NoteManager.put(first);
        NoteManager.getCurList("8", 2); // the reader shows chapter 2, chapter 1's note is its previous page
        NoteInfo note = new NoteInfo("8");
        note.setData(3, 0, 10, 14, 10, 0.3f, "黄河入海", 6);
        NodeEditDialog dialog = new NodeEditDialog(activity);
        dialog.NoteInfos = new ArrayList<NoteInfo>(Arrays.asList(note));
        dialog.EditType = 0;
        dialog.show();
        dialog.findViewById(R.id.btnDone).performClick();

        // chapter 3's list: chapter 2 (empty), the new note once, chapter 4 (empty)
        List<String> page = new ArrayList<String>();
        for (NoteInfo n : NoteManager.getCurList("8", 3)) page.add(n.getContent());
        assertEquals("[黄河入海]", page.toString());
    }
}
