/*
 * Drives RedPackActivity under Robolectric with the StandInApi rule, polling the main looper
 * because the screen's results arrive after the calls that trigger them. The first test opens
 * RedPackMainActivity so the device gets its user. It then opens the family group, taps a packet
 * and its dialog, and checks both the RedpackSuccessActivity intent and the group's coin_text
 * panel. The second test reports 30 ad views for a fresh tourist and waits until
 * RedpackAccount.todayWatchCount shows them. It then expects the novel group to refuse a packet.
 * todayWatchCount is static state shared by every test, so the second test puts it back to 0 at
 * the end.
 */
package com.evrotia.zeroreader.redpackui.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackADCountRequestBody;
import com.evrotia.zeroreader.redpackui.RedPackSync;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;
import com.evrotia.zeroreader.redpackui.main.RedPackMainActivity;
import com.evrotia.zeroreader.redpackui.redpack.success.RedpackSuccessActivity;
import com.evrotia.zeroreader.util.UserInfoSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A red-packet group: opening a red packet plays the reward video and credits coins (to the user
 * the red-packet home makes on a new device), which the group's coin panel then shows; after 30
 * ads in a day it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void opening_a_red_packet_credits_coins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(RedPackMainActivity.class).setup();
        // Polls at most 500 times, about 10 ms apart (roughly 5 s), until getSPHasData returns a
        // non-empty string, idling the main looper each round so the home's posted callbacks run;
        // past the limit the loop just ends and later assertions fail instead.
        for (int i = 0; i < 500 && UserInfoSetting.getSPHasData(app).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // TTAdSdk is set up before the group screen is built, since opening a packet plays the
        // reward video.
        TTAdSdk.init(app, new TTAdConfig.Builder().build());
        Intent intent = new Intent(app, RedPackActivity.class).putExtra(RedPackActivity.EXTRA_TYPE, RedPackActivity.TYPE_FAMILY_GROUP);
        ActivityController<RedPackActivity> controller = Robolectric.buildActivity(RedPackActivity.class, intent).setup();
        RedPackActivity activity = controller.get();
        try {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            // One idle lets the list's posted data and layout apply before its item count is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(list.getAdapter().getItemCount() >= 8);
            // getChildAt only sees attached rows, so this is the last laid-out row, not
            // necessarily adapter position getItemCount() - 1.
            list.getChildAt(list.getChildCount() - 1).performClick();
            // The packet tap only opens a dialog; clicking the dialog's all_layout is what starts
            // the claim.
            ShadowDialog.getLatestDialog().findViewById(R.id.all_layout).performClick();

            Intent started = null;
            // The same 500 × 10 ms poll, now for the activity the group starts once the video and
            // the credit have finished.
            for (int i = 0; i < 500 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(10);
            }
            assertNotNull(started);
            assertEquals(RedpackSuccessActivity.class.getName(), started.getComponent().getClassName());
            // A new user starts at zero, so the 100 coins of this packet are also the whole
            // balance, "100".
            assertEquals(100, started.getIntExtra(RedpackSuccessActivity.EXTRA_COINS, 0));
            assertEquals("100", started.getStringExtra(RedpackSuccessActivity.EXTRA_ALL_COINS));
            // the group's coin panel follows the claim
            String money = started.getStringExtra(RedpackSuccessActivity.EXTRA_ALL_MONEY) + "元";
            TextView panel = activity.findViewById(R.id.coin_text);
            // The panel is updated after the success screen is started, so it is polled rather
            // than read once.
            for (int i = 0; i < 500 && !money.equals(panel.getText().toString()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(money, panel.getText().toString());
        } finally {
            // Closing the lifecycle in finally means a failed assertion still doesn't leave the
            // activity running into the next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void thirty_ads_a_day_are_the_limit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A tourist with its own key, so its ad count starts empty whatever other tests reported.
        TestUsers.tourist(app, "rp-group-limit");
        for (int i = 0; i < 30; i++) {
            // Thirty synchronous reports through execute(), which reaches the daily limit exactly.
            ApiManager.getTestApi().reportRedpackAdCount(new RedpackADCountRequestBody(app)).execute();
        }
        // The refresh completes later, so the loop waits for todayWatchCount to reach 30 before
        // the screen opens.
        RedPackSync.refreshUserInfo(app);
        for (int i = 0; i < 500 && RedpackAccount.todayWatchCount < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent intent = new Intent(app, RedPackActivity.class).putExtra(RedPackActivity.EXTRA_TYPE, RedPackActivity.TYPE_NOVEL_GROUP);
        ActivityController<RedPackActivity> controller = Robolectric.buildActivity(RedPackActivity.class, intent).setup();
        RedPackActivity activity = controller.get();
        try {
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.all_layout).performClick();
            // The toast says today's red-packet limit is reached; no looper idle comes between the
            // click and this check.
            assertEquals("你今天领取红包已达上限！", ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
            // Reset because todayWatchCount is static and would otherwise carry 30 into later
            // tests.
            RedpackAccount.todayWatchCount = 0;
        }
    }
}
