/*
 * Opens the punch-the-clock screen and checks the title of the visible competition list three
 * times. The checks are by default, after the red packet button, and after the third classify tab.
 * shownTitle rescans the main layout's children on each poll, so it picks up whichever list the
 * last click made visible once that list's data is in.
 */
package com.evrotia.zeroreader.ui.main.punchtheclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The punch-the-clock screen lists the gold competition, the red packet tab its own, and each classify tab its own. */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void lists_the_competition_of_the_selected_reward_and_classify() throws Exception {
        PunchTheClockActivity activity = Robolectric.buildActivity(PunchTheClockActivity.class).setup().get();
        assertEquals("七日阅读打卡", shownTitle(activity));
        activity.findViewById(R.id.red_packet_btn).performClick();
        assertEquals("三日阅读挑战", shownTitle(activity));
        activity.findViewById(R.id.classify_3).performClick();
        assertEquals("十日阅读挑战", shownTitle(activity));
    }

    /** Title of the one list that is visible, once the stand-in has answered. */
    private static String shownTitle(PunchTheClockActivity activity) throws InterruptedException {
        ViewGroup main = activity.findViewById(R.id.main_layout);
        // Runs up to 500 rounds. A list counts only when it is visible and its title is filled, so
        // a list that is shown but not yet loaded is skipped.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < main.getChildCount(); c++) {
                View list = main.getChildAt(c);
                // Every child of main_layout is expected to hold a competition_title TextView.
                CharSequence title = ((TextView) list.findViewById(R.id.competition_title)).getText();
                if (list.getVisibility() == View.VISIBLE && title.length() > 0) {
                    return title.toString();
                }
            }
            Thread.sleep(10);
        }
        // Returns null on timeout, which fails the caller's assertEquals against the expected
        // title.
        return null;
    }
}
