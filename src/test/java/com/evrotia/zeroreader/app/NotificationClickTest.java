/*
 * Sends UMessage objects built by hand straight to PushAgent's notification click handler, as a
 * click on a push would, and checks what the application then starts. The first test names
 * MainActivity with a tab extra of 3. It then builds the started intent to see that the pager and
 * the tabs open on item 3. The second test sends a custom push and an activity push with no screen
 * named, and expects no activity to start.
 */
package com.evrotia.zeroreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked push goes through the application's click handler to the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickTest {
    @Rule
    public StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();

    private void click(String afterOpen, String screen) {
        UMessage message = new UMessage();
        message.msg_id = "m1";
        message.after_open = afterOpen;
        message.activity = screen;
        // The tab travels as the string "3" in the extras; the view_pager and tab_layout checks
        // below show it arrives in MainActivity as index 3.
        message.extra = Collections.singletonMap("tab", "3");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
    }

    @Test
    public void a_push_to_a_tab_opens_the_home_that_was_not_running_on_that_tab() {
        click(UMessage.NOTIFICATION_GO_ACTIVITY, "MainActivity");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void a_push_naming_no_screen_opens_nothing() {
        click(UMessage.NOTIFICATION_GO_CUSTOM, null);
        click(UMessage.NOTIFICATION_GO_ACTIVITY, null);
        // Both clicks are made before this single check, so neither of them may have started an
        // activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
