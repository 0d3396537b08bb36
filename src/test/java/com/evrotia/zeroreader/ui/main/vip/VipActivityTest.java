/*
 * Runs the VIP screen twice for a tourist whose isTourist preference is set to 0. Each run waits
 * for the content to show. The first checks the two-entry menu and the default price, orders with
 * Alipay while PayTask stays unpaid, and expects no order dialog, an open activity and isVip 0.
 * The second turns PayTask.answerPaid on around one order click and expects VipOrderDialog, isVip
 * 1, and result code 125 once the dialog is closed.
 */
package com.evrotia.zeroreader.ui.main.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in user sees the VIP menu from the server; an order stays unpaid, and only a paid answer opens the order dialog and sets VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_menu_is_shown_and_an_order_stays_unpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "zr-vip-order");
        // commit() writes synchronously, so the value is in place before the activity is built on
        // the next line.
        app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().putInt("isTourist", 0).commit();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        View content = activity.findViewById(R.id.content_layout);
        // The content layout turns visible once the menu has loaded. The budget is 500 rounds of
        // idle plus 10 ms.
        for (int i = 0; i < 500 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        // One more idle runs work posted after the content became visible, before the menu list is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.menu_list)).getAdapter().getItemCount());
        assertEquals("¥15 立即开通", ((TextView) activity.findViewById(R.id.order_price)).getText().toString());

        // Order is clicked once before Alipay is chosen and once after. Neither click may show the
        // order dialog, finish the activity or set isVip.
        activity.findViewById(R.id.order_btn).performClick();
        activity.findViewById(R.id.pay_way_alipay).performClick();
        activity.findViewById(R.id.order_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Every dialog shown so far must be of another class and already closed.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof com.evrotia.zeroreader.ui.main.vip.dialog.VipOrderDialog);
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
        assertEquals(0, app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getInt("isVip", 0));
    }

    @Test
    public void a_paid_alipay_order_opens_the_order_dialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "zr-vip-paid");
        app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().putInt("isTourist", 0).commit();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        View content = activity.findViewById(R.id.content_layout);
        for (int i = 0; i < 500 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        activity.findViewById(R.id.pay_way_alipay).performClick();
        // The finally resets answerPaid to false even if the click throws, so the paid answer
        // cannot carry into later tests.
        com.alipay.sdk.app.PayTask.answerPaid(true);
        try {
            activity.findViewById(R.id.order_btn).performClick();
        } finally {
            com.alipay.sdk.app.PayTask.answerPaid(false);
        }
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(com.evrotia.zeroreader.ui.main.vip.dialog.VipOrderDialog.class, dialog.getClass());
        assertEquals(1, app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getInt("isVip", 0));
        dialog.findViewById(R.id.close).performClick();
        // Closing the order dialog must leave result code 125 on the activity.
        assertEquals(125, shadowOf(activity).getResultCode());
    }
}
