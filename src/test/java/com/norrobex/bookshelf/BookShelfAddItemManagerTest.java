/*
 * Starts the local test server on a free port, points GlobalVar.host at it and initializes
 * RequestManager. It then polls BookShelfAddItemManager with OPERATION_GET until the three
 * recommendation groups are present and checks their titles in dialog order. The groups arrive
 * asynchronously, so a single call is not enough and the call is repeated.
 */
package com.norrobex.bookshelf;

import static org.junit.Assert.assertEquals;

import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.server.NorrobexServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf's "add a book" dialog gets its three recommendation groups from the server, in order. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfAddItemManagerTest {

    @Test
    public void groups_arrive_in_dialog_order() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            BookShelfAddItemManager manager = BookShelfAddItemManager.getInstance();
            List<DCRecList> groups = manager.operation(BookShelfAddItemManager.OPERATION_GET);
            // Polls up to 200 times, 50 ms apart (about ten seconds), before the size assertion
            // decides.
            for (int i = 0; i < 200 && groups.size() < 3; i++) {
                Thread.sleep(50);
                groups = manager.operation(BookShelfAddItemManager.OPERATION_GET);
            }
            assertEquals(3, groups.size());
            assertEquals("最新", groups.get(0).getTitle());
            assertEquals("免费", groups.get(1).getTitle());
            assertEquals("完本", groups.get(2).getTitle());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop();
        }
    }
}
