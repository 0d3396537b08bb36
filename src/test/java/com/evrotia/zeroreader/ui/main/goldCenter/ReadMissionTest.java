/*
 * Opens the home on the gold centre tab and waits for the reading missions to load. It then checks
 * that the first mission's button moves both the pager and the tab row back to position 0.
 */
package com.evrotia.zeroreader.ui.main.goldCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gold centre's reading mission ("去阅读") takes the home to its first tab. */
@RunWith(RobolectricTestRunner.class)
public class ReadMissionTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void go_read_switches_the_home_to_the_shelf() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ViewGroup missions = main.findViewById(R.id.read_mission_container);
        // Idles the main looper and sleeps 10 ms per round, for up to 1000 rounds, until the
        // container gets a child. If none arrives, getChildAt(0) below returns null and the test
        // fails there.
        for (int i = 0; i < 1000 && missions.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView goRead = missions.getChildAt(0).findViewById(R.id.mission_btn);
        assertEquals("去阅读", goRead.getText().toString());
        // Confirms the pager is still on position 2 before the click, so the later 0 shows a real
        // switch.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        goRead.performClick();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }
}
