/*
 * Checks that MineFragment shows the coins after a wallet refresh. The test signs in as a tourist
 * and claims coins through ApiManager's test API, then attaches the fragment to a plain
 * FragmentActivity. It asks RedPackSync to refresh the wallet and polls the main looper until the
 * coin text reads 200. Retrofit's execute() blocks until the response arrives, so the claim is
 * finished before the refresh starts.
 */
package com.evrotia.zeroreader.redpackui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.RedpackGetCoinsRequestBody;
import com.evrotia.zeroreader.redpackui.RedPackSync;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab of the red-packet home shows the user's coins once the wallet is reloaded. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void shows_the_users_coins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "rp-mine");
        RedpackGetCoinsRequestBody claim = new RedpackGetCoinsRequestBody(app);
        claim.setType(2);
        claim.setIsRepeat(1);
        ApiManager.getTestApi().getRedpackCoins(claim).execute();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views, coin_text among them, exist by
        // the time findViewById runs below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        RedPackSync.refreshWallet(app);
        TextView coins = host.findViewById(R.id.coin_text);
        // Allows up to 500 rounds of 10 ms for the refreshed balance to reach the view;
        // contentEquals compares the CharSequence without turning it into a String first.
        for (int i = 0; i < 500 && !"200".contentEquals(coins.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("200", coins.getText().toString());
        // 200 coins shown as ≈0.02元 works out to 10000 coins per yuan.
        assertEquals("≈0.02元", ((TextView) host.findViewById(R.id.money_text)).getText().toString());
    }
}
