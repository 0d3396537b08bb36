/*
 * Drives the home screen end to end under the StandInApi rule. A WeChat login on the mine tab
 * gives a nonzero balance, which is read first so the expected total is relative rather than
 * fixed. The gold centre's last novice mission then opens the preference screen, and submitting
 * one preference must raise both coin displays by 80.
 */
package com.evrotia.zeroreader.ui.main.goldCenter;

import static com.evrotia.zeroreader.network.StandInApi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.mine.preferenceSetting.PreferenceSettingActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing preferences from the gold centre's mission pays it; the gold centre and mine tab show the new coins. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceRewardTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_preference_reward_reaches_the_gold_centre_and_the_mine_tab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab index 3 is the mine tab here, and its login button is only clicked once the tab is
        // actually shown.
        tabs.getTabAt(3).select();
        TextView mineCoins = main.findViewById(R.id.mine_coins);
        waitFor(() -> main.findViewById(R.id.mine_wechat_login).isShown());
        main.findViewById(R.id.mine_wechat_login).performClick();
        // Waits until the text is neither empty nor the zero balance, so the login's reward is in
        // before it is read.
        waitFor(() -> !mineCoins.getText().toString().equals("金币：0") && mineCoins.getText().length() > 0);
        // Strips the "金币：" prefix so the number can be parsed later; "金币：120" leaves "120".
        String before = mineCoins.getText().toString().replace("金币：", "");

        tabs.getTabAt(2).select();
        ViewGroup noob = main.findViewById(R.id.noob_mission_container);
        waitFor(() -> noob.getChildCount() > 0);
        // The preference mission is taken to be the last child of the novice container, and the
        // label check below guards that choice.
        View choose = noob.getChildAt(noob.getChildCount() - 1).findViewById(R.id.mission_btn);
        assertEquals("去选择", ((TextView) choose).getText().toString());
        choose.performClick();
        // The click only records the started intent, so the test builds the preference activity
        // from that intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        PreferenceSettingActivity preference = Robolectric.buildActivity(PreferenceSettingActivity.class, next).setup().get();
        preference.findViewById(R.id.tag_urban).findViewById(R.id.preference_item).performClick();
        preference.findViewById(R.id.submit_button).performClick();
        waitFor(preference::isFinishing);

        // With a before of "120" this gives "200", which the gold centre must show bare and the
        // mine tab after its prefix.
        String after = String.valueOf(Integer.parseInt(before) + 80);
        TextView goldCoins = main.findViewById(R.id.all_coin);
        waitFor(() -> goldCoins.getText().toString().equals(after));
        waitFor(() -> mineCoins.getText().toString().equals("金币：" + after));
    }
}
