/*
 * Signs in a tourist, opens CompetitionActivity for activity id 1 and polls the main looper until
 * the title text has been filled. It then checks that the first child of the action container is a
 * CountdownView, which is what a competition not yet begun shows.
 */
package com.evrotia.zeroreader.ui.main.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.ui.main.competition.view.CountdownView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A competition the user has not yet begun shows its title and counts down to its start. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void shows_the_competition_and_its_countdown() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i15-competition");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetitionActivity.class)
                .putExtra(CompetitionActivity.EXTRA_ACTIVITY_ID, 1);
        CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_text);
        // An empty title means the competition has not been bound yet. The loop waits for up to
        // 500 rounds of 10 ms.
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("七日阅读打卡", title.getText().toString());
        // The action container holds the competition's state control, and for this user it must be
        // a countdown.
        ViewGroup action = activity.findViewById(R.id.action_container);
        assertTrue(action.getChildAt(0) instanceof CountdownView);
    }
}
