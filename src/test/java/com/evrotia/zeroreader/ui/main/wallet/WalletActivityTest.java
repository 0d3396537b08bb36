/*
 * Gives a new tourist two coin events on the StandInApi server before any screen exists: a welfare
 * grant of type 3 for day 1, and 300 s of reading. It then clicks the punch screen's wallet button
 * and builds WalletActivity from the intent that click started. It waits for the coin text and two
 * records, and checks the coins, the money and each record's reason and amount.
 */
package com.evrotia.zeroreader.ui.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.ui.main.goldCenter.GoldCenterRepository;
import com.evrotia.zeroreader.ui.main.punchtheclock.PunchTheClockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet (opened from the punch-the-clock screen) shows the server's coins and money, and the coin changes with their reasons. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void shows_the_balance_and_the_coin_changes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "i13-wallet");
        GetWelfareRequestBody gift = new GetWelfareRequestBody(app);
        gift.setType(3);
        gift.setDay(1);
        // The grant is awaited so it is on the server before the reading time is uploaded.
        StandInApi.await(new GoldCenterRepository().getWelfare(gift));
        ReadBookTimeRequestBody read = new ReadBookTimeRequestBody(app);
        read.setRead_time(300);
        // execute() runs the upload synchronously, so both events exist before the punch screen is
        // created.
        ApiManager.getTestApi().uploadReadTime(read).execute();

        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class).setup().get();
        punch.findViewById(R.id.wallet_btn).performClick();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(punch).getNextStartedActivity()).setup().get();
        TextView coins = wallet.findViewById(R.id.wallet_coins);
        RecyclerView records = wallet.findViewById(R.id.wallet_record_list);
        // The loop runs until the coins have text and the list holds at least two records,
        // whichever of the two comes last.
        for (int i = 0; i < 500 && (coins.getText().length() == 0 || records.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // 120 is the sum of the two records: 100 from 签到 plus 20 for the reading time.
        assertEquals("120", coins.getText().toString());
        assertEquals("0.01", ((TextView) wallet.findViewById(R.id.wallet_money)).getText().toString());

        // Without this layout the list has no children, and getChildAt below would return null.
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 1080, 1920);
        assertEquals(2, records.getAdapter().getItemCount());
        // The reading reward is row 0 and the 签到 grant is row 1, the reverse of the order the
        // events were created in above.
        assertEquals("阅读时长奖励", ((TextView) records.getChildAt(0).findViewById(R.id.record_detail)).getText().toString());
        assertEquals("+20", ((TextView) records.getChildAt(0).findViewById(R.id.record_status)).getText().toString());
        assertEquals("签到", ((TextView) records.getChildAt(1).findViewById(R.id.record_detail)).getText().toString());
        assertEquals("+100", ((TextView) records.getChildAt(1).findViewById(R.id.record_status)).getText().toString());
    }
}
