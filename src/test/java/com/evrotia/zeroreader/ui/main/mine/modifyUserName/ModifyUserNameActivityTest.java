/*
 * Checks the nickname screen twice, each time after storing a tourist whose nickname is "旧名字". A
 * valid name containing a space is expected to be saved without the space and announced as
 * NICK_NAME_CHANGED on EventCenter. A 25-character name is expected to be refused with a toast
 * while the screen stays open.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyUserName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyUserNameActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Writes the old nickname with commit, so it is on disk before the activity is built and can
     * fill its input from it.
     */
    private ModifyUserNameActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "i14-nick");
        app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().putString("nickName", "旧名字").commit();
        return Robolectric.buildActivity(ModifyUserNameActivity.class).setup().get();
    }

    @Test
    public void the_new_name_is_saved_and_announced() throws Exception {
        ModifyUserNameActivity activity = open();
        assertEquals("旧名字", ((EditText) activity.findViewById(R.id.nick_name_input)).getText().toString());
        List<Integer> events = new ArrayList<>();
        // Records only event codes. It is registered after the screen opens, so it only sees
        // events that follow from the save.
        EventLisener listener = (code, data) -> events.add(code);
        EventCenter.addEventLisener(listener);
        ((EditText) activity.findViewById(R.id.nick_name_input)).setText("新 名字");
        activity.findViewById(R.id.btn).performClick();
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Removed before the asserts so that a failing assert cannot leave it on the shared
        // EventCenter.
        EventCenter.removeEventListener(listener);
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        assertEquals("新名字", prefs.getString("nickName", null));
        assertTrue(events.contains(EventType.NICK_NAME_CHANGED));
    }

    @Test
    public void a_name_over_24_characters_is_refused_before_any_request() throws Exception {
        ModifyUserNameActivity activity = open();
        ((EditText) activity.findViewById(R.id.nick_name_input)).setText("abcdefghijklmnopqrstuvwxy");
        activity.findViewById(R.id.btn).performClick();
        // A single idle is enough here, because the refusal must come before any request.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("长度不能超过24个字", ShadowToast.getTextOfLatestToast());
    }
}
