/*
 * Exercises RedPackWithDrawActivity against the StandInApi rule. The first test credits a new
 * tourist with 30 type-2 claims and clears the static RedpackAccount binding and amount list. It
 * opens the screen, binds through the dialog and withdraws, then waits for the coins to hit 0 and
 * the first amount to be disabled. The second test binds a tourist with no claims, both on the
 * server and locally, and expects the short-balance toast. await polls the main looper and fails
 * the test if its condition never holds.
 */
package com.evrotia.zeroreader.redpackui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackBindWetchatRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackGetCoinsRequestBody;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Red-packet withdrawal: the amounts follow the account loaded on opening; bind WeChat through the
 * dialog first, then the chosen amount is paid out of the coins and the amounts are reloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPackWithDrawActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void binding_wechat_then_withdrawing_pays_out_the_first_amount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "rp-withdraw");
        RedpackGetCoinsRequestBody claim = new RedpackGetCoinsRequestBody(app);
        // Claim type 2, sent 30 times, gives the balance that covers 0.3 yuan but not 10.
        claim.setType(2);
        for (int i = 0; i < 30; i++) {
            ApiManager.getTestApi().getRedpackCoins(claim).execute();
        }
        // Clearing the static account makes the screen's own load on opening decide the binding
        // and the amounts, not an earlier test.
        RedpackAccount.isBindWechat = 0;
        RedpackAccount.withdrawalAmountList = null;
        RedPackWithDrawActivity activity = Robolectric.buildActivity(RedPackWithDrawActivity.class).setup().get();
        // the account loaded on opening: 0.3 yuan is covered, 10 is not
        await(() -> !activity.findViewById(R.id.amount_text_2).isEnabled());
        assertTrue(activity.findViewById(R.id.amount_text_1).isEnabled());

        // Still unbound, so this click opens the binding dialog instead of withdrawing.
        activity.findViewById(R.id.withdraw_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.vol_dialog_confirm).performClick();
        await(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The (int) cast makes the call use the numeric assertEquals overload.
        assertEquals(1, (int) RedpackAccount.isBindWechat);

        // Now bound, the same button pays out the chosen first amount directly.
        activity.findViewById(R.id.withdraw_button).performClick();
        await(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Coins reaching 0 shows the first amount used up the whole 30-claim balance.
        await(() -> RedpackAccount.coins == 0);
        // the reloaded user info disables the amounts the balance no longer covers
        await(() -> !activity.findViewById(R.id.amount_text_1).isEnabled());
    }

    @Test
    public void a_short_balance_is_refused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "rp-withdraw-poor");
        RedpackBindWetchatRequestBody bind = new RedpackBindWetchatRequestBody(app);
        // The bind names an openid, but this tourist never claimed coins, so its balance stays
        // empty.
        bind.setOpenid("openid-poor");
        ApiManager.getTestApi().bindWechat(bind).execute();
        // The local flag is set to match the server, so the click goes straight to withdrawal
        // rather than the dialog.
        RedpackAccount.isBindWechat = 1;
        RedPackWithDrawActivity activity = Robolectric.buildActivity(RedPackWithDrawActivity.class).setup().get();
        activity.findViewById(R.id.withdraw_button).performClick();
        // Waits for any toast and then checks its text, so a wrong message fails showing that text
        // instead of timing out.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms (about 5 s); the last
     * assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
