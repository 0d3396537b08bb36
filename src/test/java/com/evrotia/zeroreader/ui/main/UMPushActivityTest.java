/*
 * Builds UMPushActivity through create() only, with a JSON "body" extra whose action names
 * PunchTheClockActivity. It checks that screen is started and that the push activity is finishing.
 */
package com.evrotia.zeroreader.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.punchtheclock.PunchTheClockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push payload naming the punch-the-clock screen opens it, and the push screen closes. */
@RunWith(RobolectricTestRunner.class)
public class UMPushActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void push_payload_opens_its_screen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UMPushActivity.class)
                .putExtra("body", "{\"msg_id\":\"m1\",\"action\":{\"activity\":\"PunchTheClockActivity\"}}");
        // Only create() is run, so both the start and the finish must happen in onCreate.
        UMPushActivity activity = Robolectric.buildActivity(UMPushActivity.class, intent).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PunchTheClockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
