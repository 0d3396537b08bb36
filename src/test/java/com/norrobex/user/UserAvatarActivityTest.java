/*
 * Opens the avatar screen against a local NorrobexServer and waits for its rows to be filled from
 * the server's reply, polling in 50 ms steps for up to 200 rounds. The first test only checks that
 * either group received rows. The second stores an account id in the UserInfo preferences and
 * clicks the price button of the first avatar for sale. It then waits until that button shows the
 * bought text. Singletons are reset before and after each test through the launcher test's reset.
 */
package com.norrobex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.server.NorrobexServer;


import com.norrobex.startpage.StartActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar screen lists the head images the server offers (4487) and buys one (4488, operatype 2). */
@RunWith(RobolectricTestRunner.class)
public class UserAvatarActivityTest {

    /** A screen's start-up binds these process singletons to the test's application: a fresh set per test. */
    @Before
    @After
    public void resetSingletons() throws Exception {
        new StartActivityTest().resetSingletons();
    }

    @Test
    public void avatars_are_listed() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // The request singleton is bound to this test's application before the activity sends
            // its first request.
            com.norrobex.net.RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            UserAvatarActivity activity = Robolectric.buildActivity(UserAvatarActivity.class).setup().get();
            LinearLayout group1 = (LinearLayout) activity.findViewById(R.id.group1);
            LinearLayout group2 = (LinearLayout) activity.findViewById(R.id.group2);
            // Either group may be filled first, so the loop waits on the sum of their row counts.
            for (int i = 0; i < 200 && group1.getChildCount() + group2.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(group1.getChildCount() + group2.getChildCount() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void avatar_not_owned_is_bought_with_its_button() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // the account a signed-in device keeps: 30 points, the 20-point avatar not owned
            RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("UserID", "20002").commit();
            com.norrobex.net.RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            UserAvatarActivity activity = Robolectric.buildActivity(UserAvatarActivity.class).setup().get();
            LinearLayout forSale = (LinearLayout) activity.findViewById(R.id.group2);
            for (int i = 0; i < 200 && forSale.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first for-sale row's tobuy1 button must be visible and show the 20-point price
            // as the screen formats it.
            TextView buy = (TextView) forSale.getChildAt(0).findViewById(R.id.tobuy1);
            assertEquals(View.VISIBLE, buy.getVisibility());
            assertEquals("20.0积分", buy.getText().toString());
            buy.performClick();
            // The click sends the purchase, and the loop runs until the reply has turned the
            // button text into the avatar_buyok string.
            for (int i = 0; i < 200 && !buy.getText().toString().equals(activity.getString(R.string.avatar_buyok)); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.avatar_buyok), buy.getText().toString());
        } finally {
            // Resets the global account id so later tests start without one.
            GlobalVar.setGGNum("");
            server.stop();
        }
    }
}
