/*
 * Opens the profile screen for a fresh tourist and checks two edits. Choosing female in the sex
 * dialog must show "女" and store "2" as sex. Binding WeChat must show "已绑定" and store hadWechat as
 * 1. The controller is kept in a field so that each test's activity is destroyed afterwards.
 */
package com.evrotia.zeroreader.ui.main.mine.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Runs up to 500 rounds of looper idling and 10 ms sleeps, then returns without failing; each
     * test asserts after it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Set by open, which every test must call first, because close destroys it unconditionally.
     */
    private ActivityController<UserInfoActivity> controller;

    private UserInfoActivity open() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i14-userinfo");
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        return controller.get();
    }

    /** The screen listens on the app-wide EventCenter until it is destroyed. */
    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void choosing_female_changes_the_sex_row_and_the_stored_sex() throws Exception {
        UserInfoActivity activity = open();
        TextView sex = activity.findViewById(R.id.tv_sex);
        // The tourist starts with "未知", so a later "女" can only come from the dialog choice.
        assertEquals("未知", sex.getText().toString());
        activity.findViewById(R.id.setting_modifysex).performClick();
        // The row click opens the sex dialog, which is therefore the latest dialog here.
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_select_female).performClick();
        waitFor(() -> "女".contentEquals(sex.getText()));
        assertEquals("女", sex.getText().toString());
        assertEquals("2", activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getString("sex", null));
    }

    @Test
    public void binding_wechat_reloads_the_profile_and_shows_it_bound() throws Exception {
        UserInfoActivity activity = open();
        TextView wechat = activity.findViewById(R.id.tv_wechat);
        // Starting from "去绑定" shows that the later "已绑定" comes from the bind click and the reload
        // it triggers.
        assertEquals("去绑定", wechat.getText().toString());
        activity.findViewById(R.id.setting_bindwechat).performClick();
        waitFor(() -> "已绑定".contentEquals(wechat.getText()));
        assertEquals("已绑定", wechat.getText().toString());
        assertEquals(1, activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getInt("hadWechat", 0));
    }
}
