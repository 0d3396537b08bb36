/*
 * Tests ProtocolPageTool.handleServerOrder against one NorrobexServer shared by the class. Screen
 * is the calling activity. Only its eight-string showTipDialog builds a real TipDialog and keeps
 * the view, and onClick records the tapped button and href; its other members do nothing. Each
 * test sends an order, runs the main looper through awaitReply until the toast or dialog appears,
 * and checks the text. tearDown resets the global GGNum value that one test sets, so later tests
 * do not inherit it.
 */
package com.norrobex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;
import com.norrobex.stat.Static;
import com.norrobex.view.ProtocolView;
import com.norrobex.view.dialog.IDialogListener;
import com.norrobex.view.dialog.TipDialog;
import com.evrotia.zeroreader.R;

import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A server order sent from a screen reaches the stand-in server, and its reply is shown on that screen. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolPageToolTest {
    private static NorrobexServer server;

    /** The calling screen: shows tip dialogs as the app's screens do, and records the button taps they report. */
    public static class Screen extends Activity implements IBookActivityBase {
        /**
         * The last dialog and view the screen was asked to show, and the last button tap it got;
         * the tests read these directly.
         */
        TipDialog dialog;
        View dialogView;
        int clickedButton;
        String clickedHref;

        public Activity getContextActivity() { return this; }
        /**
         * Replaces dialog on each call, so a test can tell that a new reply was shown by comparing
         * references.
         */
        public void showTipDialog(int funid, View v, String msg, String title, String l, String r, String lh, String rh) {
            dialogView = v;
            dialog = new TipDialog(this, this, funid, v, msg, title, l, r, lh, rh);
            dialog.show();
        }
        public void BackToBS() {}
        public void BackToBC() {}
        public void BackToAccount() {}
        public void showExitTipDialog() {}
        /**
         * These overloads show nothing. A reply routed to them leaves dialog unchanged, so
         * awaitReply would time out.
         */
        public void showTipDialog(IDialogListener d, int f, View v, String m, String t, String l, String r, String lh, String rh) {}
        public void showTipDialog(int f, View v, int m, int t, int l, int r, String lh, String rh) {}
        public void showTipDialog(IDialogListener d, int f, View v, int m, int t, int l, int r, String lh, String rh) {}
        public void showTipDialog(int f, View v, int m, int t, int l, int r, String lh, String rh, boolean o) {}
        public void closeDialog(int id) {}
        public boolean isDialogShowing(int id) { return false; }
        public int getFunid() { return 0; }
        public String getUserDeepData() { return ""; }
        /**
         * TipDialog reports taps here; the href kept is sent on as the next order.
         */
        public void onClick(DialogInterface d, int funid, int buttonId, String href, int params) {
            clickedButton = buttonId; clickedHref = href;
        }
        public Object getData(String key) { return null; }
        public void onCancel(DialogInterface d) {}
        public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) { return false; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = NorrobexServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Screen screen;

    @Before
    public void setUp() {
        // Host and request manager are set before the activity is built, so the screen starts with
        // both ready.
        GlobalVar.host = server.host();
        RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(Screen.class).create().resume().get();
    }

    @After
    public void tearDown() {
        GlobalVar.setGGNum("");
    }

    /** Runs the main looper until the reply has been shown. */
    private void awaitReply(java.util.concurrent.Callable<Boolean> shown) throws Exception {
        // Polls up to 20 seconds in 20 ms rounds, idling the main looper after each sleep so
        // replies posted to it run; the final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!shown.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.call());
    }

    /** The shelf's cloud upload (4459, posted data) answers with a toast counting the books posted. */
    @Test
    public void toast_reply_is_shown_on_the_screen() throws Exception {
        // GGNum and the tab id in Static travel with the order; GGNum is reset in tearDown.
        GlobalVar.setGGNum("20002");
        Static stat = new Static();
        stat.setTabId("105");
        // The posted "datas" value is a JSON array with one book, 101, so the toast is expected to
        // count 1 book.
        ProtocolPageTool.handleServerOrder(screen, null, null, "/book60/auto?funid=4459&ac=1&autoCloud=0", -88,
                new String[] { "datas" }, new String[] { "[{\"bookid\":101}]" }, stat);

        awaitReply(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已同步 1 本书", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A chapter the user has not bought answers with a popup page: a tip dialog holding the page as a
     * ProtocolView, whose "buy" button hands the buy order back to the screen; sent on, the order is
     * refused (a popup again) for a user without score.
     */
    @Test
    public void popup_reply_is_shown_as_protocol_page() throws Exception {
        // Orders funid 4009 for book 101, page 3; the server answers with a popup page.
        ProtocolPageTool.handleServerOrder(screen, null, "/book60/auto?funid=4009&bookid=101&p=3", 4009, null);

        awaitReply(() -> screen.dialog != null);
        assertTrue(screen.dialog.isShowing());
        assertEquals(4009, screen.dialog.getFunid());
        assertTrue(screen.dialogView instanceof ProtocolView);
        assertEquals("购买章节", ((TextView) screen.dialog.findViewById(R.id.title)).getText().toString());

        // button_ok is expected to report BUTTON_ID_LEFT, with an href ordering funid 4010 for the
        // same book and page.
        screen.dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(IDialogListener.BUTTON_ID_LEFT, screen.clickedButton);
        assertTrue(screen.clickedHref.contains("funid=4010&bookid=101&p=3"));

        // The offer dialog is kept so the wait can end as soon as a different dialog replaces it;
        // it is also passed as the dialog argument of the follow-up order.
        TipDialog offer = screen.dialog;
        ProtocolPageTool.handleServerOrder(screen, screen.dialog, screen.clickedHref, 0, null);
        awaitReply(() -> screen.dialog != offer);
        assertEquals("积分不足", ((TextView) screen.dialog.findViewById(R.id.title)).getText().toString());
    }
}
