/*
 * Simulates two devices that share one signed-in account, both talking to the local test server.
 * The first device's shelf holds book 103. Once its startup net-book download has finished, the
 * shelf menu's cloud item is clicked. Singletons are then reset and books.db is deleted, so the
 * second device starts with only book 101. Flagging a net-book download and opening the shelf must
 * then bring book 103 in from the server.
 */
package com.norrobex.bookshelf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.server.NorrobexServer;


import com.norrobex.startpage.StartActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf's cloud sync (4459) keeps the device's books, and another device's shelf download (4458) brings them. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfCloudTest {

    /**
     * Reuses StartActivityTest's reset, both before and after, so global singletons do not carry
     * state between tests.
     */
    @Before
    @After
    public void resetSingletons() throws Exception {
        new StartActivityTest().resetSingletons();
    }

    @Test
    public void synced_book_reaches_another_device() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // both devices keep the same signed-in account
            RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().putString("UserID", "20002").commit();
            // GGNum is set along with the stored UserID; finally clears it so the account does not
            // leak into other tests.
            GlobalVar.setGGNum("20002");
            SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
            SQLiteBooksDatabase.getInstance().addNetBook(103, "城南旧事录", "");
            BookFragmentActivity first = Robolectric.buildActivity(BookFragmentActivity.class).setup().get();
            // Waits, up to 600 × 50 ms, for the shelf's startup download to clear the
            // need-download flag, so the cloud click comes after that download.
            for (int i = 0; i < 600 && BookShelfBussiness.isNeedDownloadNetBooks(); i++) {
                Thread.sleep(50);
                // Idling the main looper runs callbacks that background requests posted; sleeping
                // alone would leave them queued.
                shadowOf(Looper.getMainLooper()).idle();
            }
            first.findViewById(R.id.bookshelf_menu).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.cloud).performClick();
            // A fixed two-second wait, with nothing to poll, gives the sync request time to
            // complete.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // another device: its own database, with another book
            resetSingletons();
            // Deleting the database file after the singleton reset is what gives the second device
            // a store separate from the first.
            RuntimeEnvironment.getApplication().deleteDatabase("books.db");
            SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
            SQLiteBooksDatabase.getInstance().addNetBook(101, "青云剑录", "");
            // Makes the second shelf download net books on start, as a fresh device would.
            BookShelfBussiness.setIsNeedDownloadNetBooks(true);
            Robolectric.buildActivity(BookFragmentActivity.class).setup();
            // Polls until book 103 is in the new store, up to 600 × 50 ms.
            for (int i = 0; i < 600 && SQLiteBooksDatabase.getInstance().getNetBook(103) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(SQLiteBooksDatabase.getInstance().getNetBook(103));
        } finally {
            GlobalVar.setGGNum("");
            server.stop();
        }
    }
}
