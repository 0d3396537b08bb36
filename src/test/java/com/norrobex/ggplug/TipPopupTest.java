/*
 * Shows a TipPopup in each of two modes, taps its text, and checks whether the popup window is
 * still showing.
 */
package com.norrobex.ggplug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A note's tip bubble closes when its text is tapped; a reading remark's stays open. */
@RunWith(RobolectricTestRunner.class)
public class TipPopupTest {

    /**
     * Takes the window from the application shadow right after show(), then clicks the first child
     * of the ScrollView at index 0 of the tip, and returns the window so the caller can check it
     * after the tap.
     */
    private PopupWindow showAndTap(Activity activity, int mode) {
        TipPopup tip = new TipPopup(activity, 100, 200, 240, "批注", mode);
        tip.show();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        ((ScrollView) tip.getChildAt(0)).getChildAt(0).performClick();
        return window;
    }

    @Test
    public void a_note_tip_closes_on_tap_and_a_reading_tip_does_not() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(showAndTap(activity, TipPopup.NOTEREMARK).isShowing());
        assertTrue(showAndTap(activity, TipPopup.READREMARK).isShowing());
    }
}
