/*
 * Tests the message-centre list context against one NorrobexServer shared by the class. setUp
 * builds the list and state views on a Robolectric activity and hands them, with the adapter, to
 * the context. The first two tests point GlobalVar.host at a server, call ShowData, and run the
 * main looper through await until the reply has been handled. They then check which of the
 * loading, list, net-failure and footer views is visible. The last test sends no request: it feeds
 * a page of messages straight into a new adapter and checks the stored read marks.
 */
package com.norrobex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.protocol.control.dataControl.DCMessageList;
import com.norrobex.server.NorrobexServer;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre's list, wired as BookMsgCenterActivity wires it: its page of messages comes
 * from the stand-in server into the list; a failed request shows the net-failure view, whose retry
 * loads the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterDataListContextTest {
    /**
     * Started once before all tests and stopped after them, so every test talks to the same server
     * process.
     */
    private static NorrobexServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The tests never assume an address; they read it back through host().
        server = NorrobexServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private LoadingView loading;
    private NetFailShowView netFail;
    private NotRecordView notRecord;
    private ListViewExt list;
    private ListViewBottom bottom;
    private BookMsgCenterAdapter adapter;
    private MsgCenterDataListContext context;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Both singletons are initialised with this activity before any view is built or any
        // request is sent.
        RequestManager.getInstance().Init(activity);
        LocalSettingPreference.getInstance().init(activity);
        loading = new LoadingView(activity);
        netFail = new NetFailShowView(activity);
        notRecord = new NotRecordView(activity);
        list = new ListViewExt(activity);
        bottom = new ListViewBottom(activity);
        adapter = new BookMsgCenterAdapter(activity);
        // The footer is added before setAdapter, which older ListView versions require.
        list.addFooterView(bottom);
        list.setAdapter(adapter);
        context = new MsgCenterDataListContext(adapter);
        // The views must be registered before ShowData, since the tests read their visibility
        // right after that call.
        context.setStateView(loading, bottom, netFail, notRecord, list);
    }

    /**
     * Polls the condition for up to 20 seconds. Each round sleeps 20 ms, then idles the main
     * looper so replies posted to it are handled. A condition that is already true costs no wait,
     * and the final assert fails the test on timeout.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void first_page_of_messages_fills_the_list() throws Exception {
        // GlobalVar.host is static and the failure test overwrites it, so each test sets it first.
        GlobalVar.host = server.host();
        context.ShowData();
        // Checked before the looper is idled, so it shows the state set by ShowData itself.
        assertEquals(View.VISIBLE, loading.getVisibility());

        await(() -> adapter.getCount() > 0);
        assertEquals(2, adapter.getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, netFail.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void failed_request_shows_net_failure_and_retry_loads() throws Exception {
        // A server that is started and then stopped gives an address nothing listens on, so the
        // request fails.
        NorrobexServer gone = NorrobexServer.start(0);
        gone.stop();
        GlobalVar.host = gone.host();
        context.ShowData();
        await(() -> netFail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        GlobalVar.host = server.host();
        // The tap on the net-failure view is the retry; loading shows at once, before any reply.
        netFail.performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        await(() -> adapter.getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, netFail.getVisibility());
    }

    /** The first page loaded again keeps a message read on the second page marked read. */
    @Test
    public void first_page_keeps_the_read_mark_of_a_message_on_the_next_page() throws Exception {
        // The stored read ids include 7, which is not on the page loaded below (ids 1 and 2).
        // Loading that page must leave the 7 in place.
        LocalSettingPreference.getInstance().setValue("msgisread", "1,7,");
        BookMsgCenterAdapter reopened = new BookMsgCenterAdapter(list.getContext());
        // Page 1 of 2 is built from JSON bytes, with no network involved.
        reopened.transDataToList(new DCMessageList(
                "{\"currentpage\":1,\"totalpage\":2,\"datalist\":[{\"msgid\":1},{\"msgid\":2}]}".getBytes()));
        assertEquals("1,7,", LocalSettingPreference.getInstance().getValue("msgisread", ""));
    }
}
