/*
 * Sets up a tourist with no withdrawals and opens the withdrawal record screen. It checks that,
 * once the load has answered, the list is hidden and the empty view shown.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The withdrawal records of a user who has made none: the empty view shows, the list does not. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawRecordActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void no_withdrawals_show_the_empty_view() throws Exception {
        // The tourist is set up before the activity is built, so the screen starts as that user.
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i8-records");
        WithDrawRecordActivity activity = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        // The list starts visible, and the loop waits up to 500 rounds for it to leave VISIBLE.
        // The asserts below then require exactly GONE, not INVISIBLE.
        for (int i = 0; i < 500 && list.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
