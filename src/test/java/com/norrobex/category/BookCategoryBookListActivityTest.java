/*
 * Opens BookCategoryBookListActivity with a category passed as a five-string extra. It checks that
 * the activity's HorizonScrollLayout has two pages, each holding a ListViewExt whose adapter is
 * wrapped in a HeaderViewListAdapter. After polling with the main looper idled, the first page's
 * BookCategoryItemAdapter holds the category's two books while the second page's adapter is still
 * empty. Singletons are reset before and after the test.
 */
package com.norrobex.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.server.NorrobexServer;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewExt;

import java.util.ArrayList;
import java.util.Arrays;

import com.norrobex.startpage.StartActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's book list: its first page loads the category's books from request 4516. */
@RunWith(RobolectricTestRunner.class)
public class BookCategoryBookListActivityTest {

    /**
     * Clears global singletons on both sides of the test, so requests and the database do not
     * carry state from other tests.
     */
    @Before
    @After
    public void resetSingletons() throws Exception {
        new StartActivityTest().resetSingletons();
    }

    @Test
    public void first_page_lists_the_category_books() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // RequestManager gets the application context before the activity sends its request.
            com.norrobex.net.RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            // ty, name, lid, mid, id: category 1 (玄幻) holds books 101 and 102.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCategoryBookListActivity.class)
                    .putStringArrayListExtra(BookCategoryBookListActivity.EXTRA_CATEGORY_DATA,
                            new ArrayList<>(Arrays.asList("0", "玄幻", "1", "0", "1")));
            // setup() takes the activity through create, start and resume before any view is
            // inspected.
            BookCategoryBookListActivity activity = Robolectric
                    .buildActivity(BookCategoryBookListActivity.class, intent).setup().get();
            HorizonScrollLayout pages = (HorizonScrollLayout) activity.findViewById(R.id.viewGroup);
            assertEquals(2, pages.getChildCount());
            ListViewExt first = (ListViewExt) pages.getChildAt(0).findViewById(R.id.listview);
            ListViewExt second = (ListViewExt) pages.getChildAt(1).findViewById(R.id.listview);
            // The list has a header, so getAdapter returns a HeaderViewListAdapter and the
            // category adapter is reached through getWrappedAdapter.
            BookCategoryItemAdapter books = (BookCategoryItemAdapter) ((HeaderViewListAdapter) first.getAdapter())
                    .getWrappedAdapter();
            BookCategoryItemAdapter later = (BookCategoryItemAdapter) ((HeaderViewListAdapter) second.getAdapter())
                    .getWrappedAdapter();
            // Polls up to 200 times, 50 ms apart, idling the main looper so the response callback
            // can fill the adapter.
            for (int i = 0; i < 200 && books.getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, books.getCount());
            assertEquals("青云剑录", ((BookInfo) books.getItem(0)).getBookName());
            // The first page's list must be visible once its books are in.
            assertEquals(View.VISIBLE, first.getVisibility());
            // the second page loads only when scrolled to
            assertEquals(0, later.getCount());
        } finally {
            // Stopping in finally frees the server even if an assertion fails.
            server.stop();
        }
    }
}
