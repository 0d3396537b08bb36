/*
 * Runs the withdrawal screen against a ZeroReaderApiServer of its own, because each test needs a
 * different coins-per-yuan rate written into the server's data. start() copies the stub JSON with
 * the rate changed and starts the server. It points ApiManager at the server through a system
 * property, signs in a tourist and claims the 100-coin first-day gift. stop() shuts the server
 * down and clears the property after each test. The two rates make the same 100 coins either
 * exactly cover 1 yuan or fall short of it.
 */
package com.evrotia.zeroreader.ui.main.competition.goldWithDraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.InitGoldWithDrawRequestBody;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.goldCenter.GoldCenterRepository;
import com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView.WithDrawApplyDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.zeroreader.ZeroReaderApiServer;

/**
 * Gold withdrawal: the amounts come from the server, and a 1 yuan withdrawal to Alipay that the
 * balance covers goes through the info and confirm dialogs and takes the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldWithDrawActivityTest {
    /**
     * Set by start(), which every test calls first. stop() dereferences it after each test.
     */
    private ZeroReaderApiServer server;

    @After
    public void stop() {
        server.stop();
        // Clearing the property means nothing that reads API_PROPERTY afterwards gets this stopped
        // server's address.
        System.clearProperty(ApiManager.API_PROPERTY);
    }

    @Test
    public void the_amounts_show_and_a_covered_withdrawal_goes_through() throws Exception {
        start(100);
        GoldWithDrawActivity activity = Robolectric.buildActivity(GoldWithDrawActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.money_list);
        // The list's rows exist only after the amounts arrive and are bound, so a child count of 4
        // means every amount is shown.
        await(() -> list.getChildCount() == 4);
        assertEquals("1元", ((TextView) list.getChildAt(0).findViewById(R.id.withdraw_money_item)).getText().toString());
        assertEquals("30元", ((TextView) list.getChildAt(3).findViewById(R.id.withdraw_money_item)).getText().toString());

        activity.findViewById(R.id.withdraw_btn).performClick();
        // The first dialog asks for the payee's details, and its three fields are filled before it
        // is confirmed.
        Dialog info = ShadowDialog.getLatestDialog();
        ((TextView) info.findViewById(R.id.userinfo_edittext_1)).setText("张三");
        ((TextView) info.findViewById(R.id.userinfo_edittext_2)).setText("13800000000");
        ((TextView) info.findViewById(R.id.userinfo_edittext_3)).setText("zs@example.com");
        info.findViewById(R.id.vol_dialog_confirm).performClick();
        // Confirming the info dialog opens a second dialog, taken as the latest one, and its
        // confirm sends the withdrawal.
        ShadowDialog.getLatestDialog().findViewById(R.id.vol_dialog_confirm).performClick();

        // The apply dialog appearing marks the end of the withdrawal request.
        await(() -> ShadowDialog.getLatestDialog() instanceof WithDrawApplyDialog);
        // the server took the coins
        assertEquals("0.00", StandInApi.await(new GoldWithDrawRepository().initGoldWithDraw(
                new InitGoldWithDrawRequestBody(RuntimeEnvironment.getApplication()))).data.getData().getUserinfo().getUser_money());
    }

    /** The stand-in on its own data, at the given coins a yuan, with the first login gift (100 coins) claimed. */
    private void start(int coinsPerYuan) throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // directory that holds stubs/.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/zeroreader-api/zeroreader-api.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // At 100 coins a yuan, the 100-coin gift is exactly 1 yuan, and the balance drops to 0.00.
        // At 10000 coins a yuan it is 0.01 yuan, short of the 1 yuan amount.
        data.addProperty("coinsPerYuan", coinsPerYuan);
        // Marked for deletion when the JVM exits.
        File file = File.createTempFile("zeroreader-api", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new ZeroReaderApiServer(file);
        server.start(0);
        System.setProperty(ApiManager.API_PROPERTY, server.baseUrl());

        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "gold-withdraw");
        GetWelfareRequestBody gift = new GetWelfareRequestBody(app);
        // Type 3 with day 1 claims the first day's login gift.
        gift.setType(3);
        gift.setDay(1);
        // Asserting success here makes a failed claim fail the setup instead of showing up later
        // as a wrong balance.
        assertEquals(Status.SUCCESS, StandInApi.await(new GoldCenterRepository().getWelfare(gift)).status);
    }

    @Test
    public void a_balance_short_of_the_amount_is_refused_before_any_dialog() throws Exception {
        start(10000);
        GoldWithDrawActivity activity = Robolectric.buildActivity(GoldWithDrawActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.money_list);
        await(() -> list.getChildCount() == 4);
        activity.findViewById(R.id.withdraw_btn).performClick();
        // The refusal is reported only as a toast, checked here before the dialog check below.
        assertEquals("余额不足，前往福利中心赚金币", ShadowToast.getTextOfLatestToast());
        // only the loading indicator was ever shown
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /**
     * Polls a condition for up to 500 rounds of 10 ms, idling the looper each time, and then
     * asserts it. A condition that never holds therefore fails the test instead of hanging. This
     * is separate from the qualified StandInApi.await calls, which wait on LiveData.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
