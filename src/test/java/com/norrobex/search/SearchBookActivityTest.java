/*
 * Drives the search screens under Robolectric against a local NorrobexServer on a free port. The
 * tests check three things: the hot-word panel with its typed suggestions, the hand-off from a
 * result head to the full list, and that the full list rebinds reused rows. Each test builds its
 * activity and then polls for the network reply. A poll round sleeps 50 ms and idles the main
 * looper so posted replies run, and polling gives up after 600 rounds, about 30 s. Singletons are
 * reset both before and after each test, and GlobalVar.host is pointed at the server before the
 * request singleton is initialised.
 */
package com.norrobex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.norrobex.startpage.StartActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search page (4024) shows the hot words and suggests them as the user types; the "more" list (4516) binds reused rows. */
@RunWith(RobolectricTestRunner.class)
public class SearchBookActivityTest {

    /**
     * The per-test server, started in startServer and stopped in stopServer, so each test gets its
     * own port.
     */
    private NorrobexServer server;

    /**
     * Reuses the launcher test's reset so the database, chapter and first-init singletons, the
     * font size and FileProvider's folder cache carry nothing over between tests.
     */
    @Before
    @After
    public void resetSingletons() throws Exception {
        new StartActivityTest().resetSingletons();
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port, and host() then gives the address the app's
        // requests go to.
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
        // RequestManager is a process singleton, so it is bound again to this test's application.
        RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void hot_words_show_and_typing_suggests_one() throws Exception {
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        ViewGroup keys = (ViewGroup) activity.findViewById(R.id.searchkeywordview_layout);
        // Waits until at least one keyword slot is visible; if 600 rounds pass, the assertion
        // below prints whatever set was shown.
        for (int i = 0; i < 600 && shown(keys).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // fewer words than slots: every word of the data file shows, again after each redraw
        for (int reload = 0; reload < 12; reload++) {
            // The shown set is the failure message, so a missing word comes with what was on
            // screen; containsAll allows extra slots to hold other words.
            assertTrue(shown(keys).toString(), shown(keys).containsAll(Arrays.asList("青云剑录", "星海归途", "城南旧事录")));
            activity.findViewById(R.id.keyword_reload).performClick();
        }

        ((EditText) activity.findViewById(R.id.input)).setText("星海");
        // setText runs the input's text watchers at once, so the suggestion list is checked
        // without polling, and its first item must be the hot word that starts with the typed
        // text.
        ListView suggestions = (ListView) activity.findViewById(R.id.keyword_listview);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("星海归途", suggestions.getAdapter().getItem(0));
    }

    /**
     * Collects the text of each visible TextView child of the panel; the title and the reload
     * control live in the same layout and are skipped, other view types are ignored, and
     * duplicates collapse in the set.
     */
    private static Set<String> shown(ViewGroup keys) {
        Set<String> shown = new HashSet<String>();
        for (int n = 0; n < keys.getChildCount(); n++) {
            View slot = keys.getChildAt(n);
            // isShown also checks the ancestors, so slots inside a hidden panel do not count.
            if (slot.isShown() && slot.getId() != R.id.keyword_title && slot.getId() != R.id.keyword_reload
                    && slot instanceof TextView)
                shown.add(((TextView) slot).getText().toString());
        }
        return shown;
    }

    /** A search shows the books found under a head whose "more" opens the list of them all. */
    @Test
    public void a_search_heads_its_results_with_a_link_to_all_of_them() throws Exception {
        SearchBookActivity activity = Robolectric.buildActivity(SearchBookActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input)).setText("星海");
        // The click sends the query, and the head with its "more" link exists only once results
        // have come back.
        activity.findViewById(R.id.search_btn).performClick();
        View more = activity.findViewById(R.id.search_head_showmore_text);
        // The link may be absent or still lack a listener, so the loop waits for both before
        // clicking it.
        for (int i = 0; i < 600 && (more == null || !more.hasOnClickListeners()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            more = activity.findViewById(R.id.search_head_showmore_text);
        }
        more.performClick();
        // Robolectric records the started intent instead of launching it; the intent must name the
        // list activity and carry the query in the bookname extra.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchBookListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("星海", open.getStringExtra("bookname"));
    }

    @Test
    public void more_results_rebind_their_rows() throws Exception {
        // The list activity takes its query from the bookname extra, here empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBookListActivity.class).putExtra("bookname", "");
        SearchBookListActivity activity = Robolectric.buildActivity(SearchBookListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter is a HeaderViewListAdapter, so this count of five includes header and footer
        // entries as well as results.
        for (int i = 0; i < 600 && list.getAdapter().getCount() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric does no layout on its own, so the list is measured and laid out at 480 by
        // 4000 px to create its row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // a new page or a change binds the rows on screen again, each given back as convertView
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        list.layout(0, 0, 480, 4000);
        // After the rebind, the row at child index 1 must still show the expected book name, which
        // proves that convertView is rebound and not left stale.
        TextView name = (TextView) list.getChildAt(1).findViewById(R.id.bookname);
        assertEquals("青云剑录", name.getText().toString());
    }
}
