/*
 * Runs the shelf's edit mode across two activities that share the app database. As a tourist, the
 * test opens book 17248's detail page, waits for its name, adds the book to the shelf and waits
 * for the DAO row. Then it opens the home on tab 0 and waits for one shelf row. It enters edit
 * mode, taps the row and deletes it. The database row, the adapter and the tab bar's visibility
 * are checked after each step. waitFor does all the waiting, letting virtual time run so delayed
 * work can fire.
 */
package com.evrotia.zeroreader.ui.main.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.dao.BookrackInfoDao;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's shelf tab: in edit mode a tapped book is marked, and delete removes it and ends the edit mode. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * idleFor(100 ms) also advances the looper's clock, so delayed posts run, which plain idle()
     * would not do. After 500 rounds the final assert makes a timeout fail here rather than at a
     * later, less clear check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void a_marked_book_is_deleted_in_edit_mode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "i18-shelf");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("bookid", 17248)).setup().get();
        // The book name appearing shows the detail has loaded, so the add-to-shelf click below
        // acts on a loaded book.
        waitFor(() -> "星河剑歌".equals(((TextView) detail.findViewById(R.id.bookdetail_book_name)).getText().toString()));
        detail.findViewById(R.id.add_shelf).performClick();
        BookrackInfoDao dao = AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao();
        // The add is written asynchronously, so the home is only built once the row for 17248
        // exists.
        waitFor(() -> dao.findById("17248") != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab 0 is the shelf in this layout, and selecting it brings in the list checked below.
        tabs.getTabAt(0).select();
        RecyclerView list = main.findViewById(R.id.shelf_list);
        // One child means exactly the book just added.
        waitFor(() -> list.getChildCount() == 1);
        main.findViewById(R.id.shelf_edit).performClick();
        // 400 ms of virtual time lets the edit-mode switch settle before the tab bar is expected
        // to be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, tabs.getVisibility());
        // In edit mode this tap marks the book instead of opening it.
        list.getChildAt(0).performClick();
        main.findViewById(R.id.shelf_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Deleting must remove the DAO row, empty the adapter, and end edit mode so the tabs show
        // again.
        assertNull(dao.findById("17248"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }
}
