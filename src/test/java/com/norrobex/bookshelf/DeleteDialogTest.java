/*
 * Drives DeleteDialog through an anonymous subclass that records each callback in a list. The
 * first dialog's button labels are checked. Its delete-file checkbox is then ticked and OK is
 * pressed, which must close the dialog and store the choice in LocalSettingPreference. A second
 * dialog, whose checkbox is never touched, reports true on OK because it starts from the stored
 * choice. The recorded order shows Cancel's callback between the two OK callbacks.
 */
package com.norrobex.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.preferences.LocalSettingPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shelf's delete dialog: its buttons carry the caller's labels; the "also delete the file"
 * choice goes to the caller with OK and is remembered for the next dialog; Cancel reports without
 * deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteDialogTest {

    @Test
    public void delete_file_choice_is_reported_and_remembered() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The dialog reads and writes the delete-file setting through this preference, so the
        // preference needs a context first.
        LocalSettingPreference.getInstance().init(activity);
        final List<String> heard = new ArrayList<String>();
        DeleteDialog first = new DeleteDialog(activity, "不删", "删除") {
            protected void onOKClick(boolean isDelete) { heard.add("ok " + isDelete); }
            protected void onCancelClick() { heard.add("cancel"); }
        };
        first.show();
        assertEquals("不删", ((TextView) first.findViewById(R.id.button_cancel)).getText().toString());
        assertEquals("删除", ((TextView) first.findViewById(R.id.button_ok)).getText().toString());
        first.findViewById(R.id.ischeck).performClick();
        first.findViewById(R.id.button_ok).performClick();

        assertFalse(first.isShowing());
        assertTrue(LocalSettingPreference.getInstance().isDeleteBookFile());

        DeleteDialog second = new DeleteDialog(activity, "取消", "确定") {
            protected void onOKClick(boolean isDelete) { heard.add("ok " + isDelete); }
            protected void onCancelClick() { heard.add("cancel"); }
        };
        second.show();
        second.findViewById(R.id.button_cancel).performClick();
        // Showing the same instance again tests OK after Cancel; the checkbox is never clicked on
        // this dialog.
        second.show();
        second.findViewById(R.id.button_ok).performClick();

        // The second dialog's "ok true" can only come from the setting remembered from the first
        // dialog.
        assertEquals("[ok true, cancel, ok true]", heard.toString());
    }
}
