/*
 * Opens RedpackSuccessActivity for a new tourist with 100 coins just won and both totals at "0",
 * and checks the balance line. It then clicks double_button and waits until the button label
 * becomes 关闭 ("close"). Finally it expects 200 coins worth 0.02 yuan. TTAdSdk is set up first
 * because doubling plays the reward video.
 */
package com.evrotia.zeroreader.redpackui.redpack.success;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Doubling a red packet: the reward video, then the doubled coins credited and the new balance shown. */
@RunWith(RobolectricTestRunner.class)
public class RedpackSuccessActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void doubling_credits_the_coins_and_shows_the_balance() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "rp-success");
        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedpackSuccessActivity.class)
                .putExtra(RedpackSuccessActivity.EXTRA_COINS, 100)
                .putExtra(RedpackSuccessActivity.EXTRA_ALL_COINS, "0")
                .putExtra(RedpackSuccessActivity.EXTRA_ALL_MONEY, "0");
        RedpackSuccessActivity activity = Robolectric.buildActivity(RedpackSuccessActivity.class, intent).setup().get();
        TextView balance = activity.findViewById(R.id.balance_text);
        // With both total extras "0", the line shows 0 coins and 0 yuan.
        assertEquals("当前红包余额0≈0元", balance.getText().toString());

        TextView button = activity.findViewById(R.id.double_button);
        button.performClick();
        // Up to 500 rounds of 10 ms; the label turning to 关闭 marks the end of the double, and
        // contentEquals compares it with the CharSequence the TextView holds.
        for (int i = 0; i < 500 && !"关闭".contentEquals(button.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // 100 doubled is 200 coins for a tourist starting from zero; 200 coins shown as 0.02 yuan
        // means 10000 coins to the yuan.
        assertEquals("当前红包余额200≈0.02元", balance.getText().toString());
    }
}
