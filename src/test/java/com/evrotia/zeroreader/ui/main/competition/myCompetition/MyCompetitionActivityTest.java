/*
 * Signs in a fresh tourist, opens MyCompetitionActivity and reads the not-started list, which is
 * the RecyclerView on the pager's second page. After polling the looper until the list has at
 * least two items, it lays the list out so that rows exist. It then checks the item count and the
 * first title, and taps that row to capture the CompetitionActivity intent.
 */
package com.evrotia.zeroreader.ui.main.competition.myCompetition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.ui.main.competition.CompetitionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user's competitions are all under "not started"; tapping one opens that competition. */
@RunWith(RobolectricTestRunner.class)
public class MyCompetitionActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void not_started_tab_lists_competitions_and_opens_one() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i15-mine");
        MyCompetitionActivity activity = Robolectric.buildActivity(MyCompetitionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 1 holds the not-started tab, and its list is the first child of that page's
        // container.
        RecyclerView notStarted = (RecyclerView) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
        // The loop stops as soon as there are two items; the full count of seven is asserted once,
        // after layout.
        for (int i = 0; i < 500 && notStarted.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Rows exist only after measure and layout, so getChildAt(0) below relies on this step.
        notStarted.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        notStarted.layout(0, 0, 1080, 1920);
        // the six competitions and the tips row
        assertEquals(7, notStarted.getAdapter().getItemCount());
        View first = notStarted.getChildAt(0);
        assertEquals("七日阅读打卡", ((TextView) first.findViewById(R.id.mycompetition_title)).getText().toString());

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompetitionActivity.class.getName(), started.getComponent().getClassName());
        // The tapped row passes its competition id. It is read with a default of 0, so a missing
        // extra fails the check against 1.
        assertEquals(1, started.getIntExtra(CompetitionActivity.EXTRA_ACTIVITY_ID, 0));
    }
}
