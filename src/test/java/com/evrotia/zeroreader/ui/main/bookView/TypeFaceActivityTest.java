/*
 * Drives the typeface screen end to end. A listener added to EventCenter records every posted
 * event code, the activity is started, the default font button is clicked, and the main looper is
 * drained so that queued work runs. The test then checks the stored typeface, that exactly one
 * event was posted, and the button's new label.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.setting.ReadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Choosing the default font stores it and posts TYPEFACE_CHANGE, and the screen marks it in use. */
@RunWith(RobolectricTestRunner.class)
public class TypeFaceActivityTest {
    @Test
    public void default_font_is_stored_and_posted() {
        // Seeding a non-default typeface (2) makes the change to 0 observable; if it started at 0,
        // that assertion would pass even if the click did nothing.
        ReadConfig.getInstance().setTypeface(2);
        final List<Integer> codes = new ArrayList<>();
        EventLisener listener = new EventLisener() {
            @Override
            public void onEvent(int eventCode, Object data) {
                codes.add(eventCode);
            }
        };
        EventCenter.addEventLisener(listener);
        TypeFaceActivity activity = Robolectric.buildActivity(TypeFaceActivity.class).setup().get();
        activity.findViewById(com.evrotia.zeroreader.R.id.default_typeface_btn).performClick();
        // Runs anything the click queued on the main looper before the listener is removed, so an
        // event delivered that way is still recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // EventCenter is reached through static calls, so the listener is removed before the
        // assertions to keep it out of later tests.
        EventCenter.removeEventListener(listener);
        assertEquals(0, ReadConfig.getInstance().getTypeface());
        assertEquals(1, codes.size());
        assertEquals(EventType.TYPEFACE_CHANGE, (int) codes.get(0));
        assertEquals("使用中", ((android.widget.TextView) activity.findViewById(com.evrotia.zeroreader.R.id.default_typeface_btn)).getText().toString());
    }
}
