package com.norrobex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.RawControl;
import com.norrobex.protocol.control.baseControl.BCText;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.control.dataControl.DCDirList;
import com.norrobex.protocol.control.otherControl.OCPopupPage;
import com.norrobex.server.NorrobexServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

/** Requests sent through the app's RequestManager to the stand-in server come back parsed to their listener. */
@RunWith(RobolectricTestRunner.class)
public class RequestToServerTest {
    private static NorrobexServer server;
    /** what error() and notNetConnection() put in the list of controls */
    private static final IControl ERROR = new RawControl("error");
    private static final IControl NO_NET = new RawControl("no net");

    @BeforeClass
    public static void startServer() throws Exception {
        server = NorrobexServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Posts the request as the app does and waits for finish(). */
    private static List<IControl> send(Request request) throws Exception {
        GlobalVar.host = server.host();
        RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
        final List<IControl> got = new ArrayList<IControl>();
        final CountDownLatch done = new CountDownLatch(1);
        IRequstListenser listener = new IRequstListenser() {
            public void handleData(Request r, IControl model) { got.add(model); }
            public void error(Request r) { got.add(ERROR); }
            public void notNetConnection(Request r) { got.add(NO_NET); }
            public void finish(Request r) { done.countDown(); }
            public boolean isRecycle() { return false; }
        };
        request.setRequestCallBack(listener, true);
        request.postItSelf();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return got;
    }

    @Test
    public void chapter_list_arrives_as_json_control() throws Exception {
        Request request = new Request(4008);
        request.setUrlData("bookid", 101);
        request.setUrlData("pn", 1);
        request.setUrlData("ps", 30);
        List<IControl> got = send(request);

        assertEquals(1, got.size());
        DCDirList dir = (DCDirList) got.get(0);
        assertEquals(101, dir.getBookId());
        assertEquals(3, dir.getDirList().size());
        assertEquals(0, dir.getDirList().get(1).getFeeType());
        assertEquals(1, dir.getDirList().get(2).getFeeType());
    }

    @Test
    public void paid_chapter_arrives_as_popup() throws Exception {
        Request request = new Request(4009);
        request.setUrlData("bookid", 101);
        request.setUrlData("p", 3);
        List<IControl> got = send(request);

        assertEquals(1, got.size());
        OCPopupPage pop = (OCPopupPage) got.get(0);
        assertEquals(4010, pop.getFunid());
        assertTrue(pop.getLaction().contains("funid=4010&bookid=101&p=3"));
        assertEquals(10001, pop.getControls().get(0).getType());
        assertTrue(((BCText) pop.getControls().get(0)).getValue().contains("10"));
    }

    /** The form body is sent as UTF-8, as its Content-Type says: a Chinese post value reaches the server intact. */
    @Test
    public void non_ascii_post_value_reaches_server() throws Exception {
        Request request = new Request(4516);
        request.setPostData("bookname", "星海");
        List<IControl> got = send(request);

        DCBookList list = (DCBookList) got.get(got.size() - 1); // after the results head (a DCRecList)
        assertEquals(1, list.getBookList().size());
        assertEquals(102, list.getBookList().get(0).getBookId());
    }

    /** A reply cached for a URL with a space (run() strips it) is found again by isExistsCache. */
    @Test
    public void cached_reply_is_found_for_url_with_space() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Request request = new Request(4008);
        request.setUrlData("bookid", "103 ");
        request.setCache(true);
        send(request);

        Request again = new Request(4008);
        again.setUrlData("bookid", "103 ");
        assertTrue(again.isExistsCache());
    }

    /** A reply other than 200 (the server fails on an unknown book) reaches the listener as error(), then finish(). */
    @Test
    public void failed_reply_reports_error() throws Exception {
        Request request = new Request(4008);
        request.setUrlData("bookid", 999);
        List<IControl> got = send(request);

        assertEquals(1, got.size());
        assertSame(ERROR, got.get(0));
    }
}
