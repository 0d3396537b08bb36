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

/** A signed-in user sees the VIP menu from the server; ordering with either pay way leaves the user without VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_menu_is_shown_and_an_order_stays_unpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "zr-vip-order");
        app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().putInt("isTourist", 0).commit();
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        View content = activity.findViewById(R.id.content_layout);
        for (int i = 0; i < 500 && content.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.menu_list)).getAdapter().getItemCount());
        assertEquals("¥15 立即开通", ((TextView) activity.findViewById(R.id.order_price)).getText().toString());

        activity.findViewById(R.id.order_btn).performClick();
        activity.findViewById(R.id.pay_way_alipay).performClick();
        activity.findViewById(R.id.order_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof com.evrotia.zeroreader.ui.main.vip.dialog.VipOrderDialog);
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
        assertEquals(0, app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getInt("isVip", 0));
    }
}
