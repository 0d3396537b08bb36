/*
 * Opens the VIP record screen for a new tourist user. It polls until the refresh layout stops
 * being visible, then expects that layout GONE and the empty view VISIBLE.
 */
package com.evrotia.zeroreader.ui.main.vip.vipRecord;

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

/** A user who has bought no VIP sees the empty view in place of the records list. */
@RunWith(RobolectricTestRunner.class)
public class VipRecordActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void no_purchases_show_the_empty_view() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i14-viprecords");
        VipRecordActivity activity = Robolectric.buildActivity(VipRecordActivity.class).setup().get();
        View list = activity.findViewById(R.id.refresh_layout);
        // The loop ends as soon as the layout is not VISIBLE, so the assertion below also
        // separates GONE from INVISIBLE.
        for (int i = 0; i < 500 && list.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
