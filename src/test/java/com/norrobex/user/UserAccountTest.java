/*
 * Sets the account id, points requests at a local NorrobexServer and asks UserAccount to load. The
 * attached observer stores the reply and releases a latch, letting the test wait up to 20 s for
 * the callback before checking the nickname and score.
 */
package com.norrobex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.data.UserAccountInfo;
import com.norrobex.server.NorrobexServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account is fetched from the stand-in server and handed to the attached observers. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    @Test
    public void loaded_account_reaches_observer() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // This account id is the one whose reply must carry the expected nickname and 30
            // points, and it is cleared again in finally.
            GlobalVar.setGGNum("20002");
            RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            // A one-element array lets the anonymous observer pass its result out, since captured
            // locals must be final.
            final UserAccountInfo[] got = new UserAccountInfo[1];
            final CountDownLatch done = new CountDownLatch(1);
            UserAccount.getInstance().attachObserver(new UserAccount.UserAccountObserver() {
                public void onUserInfoChange(UserAccountInfo info) {
                    got[0] = info;
                    done.countDown();
                }
            });
            UserAccount.getInstance().loadData();
            assertTrue(done.await(20, TimeUnit.SECONDS));
            assertEquals("读书的猫", got[0].getNickName());
            assertEquals(30, got[0].getScore());
        } finally {
            GlobalVar.setGGNum("");
            server.stop();
        }
    }
}
