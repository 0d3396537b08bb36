/*
 * Runs BookFoundDataContext with a BookFoundAdapter against the local test server, using plain
 * views as its loading and list states. After ShowData, the test polls with the main looper idled
 * until the adapter fills. It then expects two entries, the list view visible and the loading view
 * gone.
 */
package com.norrobex.found;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The discover tab's list comes from the server (4300) and replaces the loading view. */
@RunWith(RobolectricTestRunner.class)
public class BookFoundDataContextTest {

    @Test
    public void discover_list_is_shown() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            BookFoundAdapter adapter = new BookFoundAdapter(RuntimeEnvironment.getApplication());
            BookFoundDataContext context = new BookFoundDataContext(adapter);
            View loading = new View(RuntimeEnvironment.getApplication());
            View list = new View(RuntimeEnvironment.getApplication());
            // Only the loading view (first) and the list view (last) are supplied; the three
            // middle states are null.
            context.setStateView(loading, null, null, null, list);
            context.ShowData();
            // Polls up to 200 times, 50 ms apart; idling the main looper delivers the response to
            // the adapter.
            for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, adapter.getCount());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            server.stop();
        }
    }
}
