/*
 * Each test starts from the home activity with the mine tab selected and a tourist name shown. One
 * test taps the tab's WeChat login and checks the new name, the hidden buttons, the stored tourist
 * flag and a positive balance. The other checks which activities the login and settings buttons
 * start.
 */
package com.evrotia.zeroreader.ui.main.mine;

import static com.evrotia.zeroreader.network.StandInApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.mine.login.LoginActivity;
import com.evrotia.zeroreader.ui.main.mine.setting.SettingActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's mine tab: a tourist logs in with WeChat there, or opens the login screen and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Set anew by openTheMineTab before each test.
     */
    private MainActivity main;

    @Before
    public void openTheMineTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // Waiting for the "游客" name makes sure the tourist profile is on screen before any test
        // clicks.
        waitFor(() -> text(R.id.mine_name).startsWith("游客"));
    }

    /**
     * Reads a TextView's text by id from the home activity. A view of another type fails with a
     * cast error.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void wechat_login_on_the_tab_shows_the_wechat_user() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_wechat_login).getVisibility());
        main.findViewById(R.id.mine_wechat_login).performClick();

        waitFor(() -> text(R.id.mine_name).startsWith("weixin_"));
        assertEquals(View.GONE, main.findViewById(R.id.mine_wechat_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_login).getVisibility());
        // 0 means no longer a tourist; the -1 default makes a missing key fail the check too.
        assertEquals(0, main.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getInt("isTourist", -1));
        // the first login's reward reaches the coins shown
        assertTrue(Integer.parseInt(text(R.id.mine_coins).replace("金币：", "")) > 0);
    }

    @Test
    public void a_tourist_opens_the_login_screen_and_the_settings() {
        main.findViewById(R.id.mine_login).performClick();
        // getNextStartedActivity hands out the started intents in order, so each check reads the
        // intent from the click just before it.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
