/*
 * Covers two shelf recommendation flows against the local test server. The first test preloads
 * BookShelfAddItemManager's three groups by polling. It then shows BookShelfRecomDialog on a plain
 * activity, checks that the first group's row holds three covers, and checks that clicking the
 * first cover starts BookIntroductionActivity for book 102. The second test opens the main shelf
 * with storage mounted and waits for the banner image. It then taps the banner and waits for an
 * activity start whose data URI names the downloaded apk and reads back as nonempty content.
 */
package com.norrobex.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.net.RequestManager;
import com.norrobex.server.NorrobexServer;
import com.norrobex.startpage.StartActivityTest;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The shelf's recommendations: the "more" tile dialog shows each group's covers, and a cover opens the book; the banner downloads the companion app. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfRecomDialogTest {

    @Test
    public void a_cover_opens_its_book() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            RequestManager.getInstance().Init(RuntimeEnvironment.getApplication());
            BookShelfAddItemManager manager = BookShelfAddItemManager.getInstance();
            // Loads all three groups before the dialog is built, stopping once three are present
            // or after about ten seconds.
            for (int i = 0; i < 200 && manager.operation(BookShelfAddItemManager.OPERATION_GET).size() < 3; i++)
                Thread.sleep(50);
            Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
            BookShelfRecomDialog dialog = new BookShelfRecomDialog(shelf);
            dialog.show();
            ViewGroup groups = (ViewGroup) dialog.findViewById(R.id.item_list);
            // Child 0 of item_list is the first group; its rd_book view holds that group's cover
            // views.
            ViewGroup newest = (ViewGroup) groups.getChildAt(0).findViewById(R.id.rd_book);
            assertEquals(3, newest.getChildCount());
            newest.getChildAt(0).performClick();
            // getNextStartedActivity returns the intent that the cover click passed to
            // startActivity on this activity.
            Intent open = shadowOf(shelf).getNextStartedActivity();
            assertEquals(BookIntroductionActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(102, open.getIntExtra("bookid", 0));
        } finally {
            server.stop();
        }
    }

    /** The shelf's banner (4492) shows its image; a tap downloads the companion app and hands it to the installer. */
    @Test
    public void the_banner_downloads_the_companion_app() throws Exception {
        // Only this test in the class opens BookFragmentActivity, so the reset happens here and
        // again in finally rather than in @Before.
        new StartActivityTest().resetSingletons();
        // Mounted storage gives the downloaded apk a place to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
            SQLiteBooksDatabase.getInstance().addNetBook(101, "青云剑录", "");
            BookFragmentActivity main = Robolectric.buildActivity(BookFragmentActivity.class).setup().get();
            ImageView banner = (ImageView) main.findViewById(R.id.bookshelf_banner_img);
            // The banner image is fetched in the background, so the loop polls until the view has
            // a drawable.
            for (int i = 0; i < 200 && banner.getDrawable() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(banner.getDrawable());
            banner.performClick();
            Intent install = null;
            // The download follows the tap, so the loop polls the application's started activities
            // until the installer intent shows up.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The last path segment of the intent data is the downloaded file's name.
            assertEquals("com.evrotia.bookv4.apk", install.getData().getLastPathSegment());
            // Opening the URI through the content resolver checks that it resolves to a file with
            // content.
            assertTrue(Okio.buffer(Okio.source(main.getContentResolver().openInputStream(install.getData()))).readUtf8().length() > 0);
        } finally {
            server.stop();
            new StartActivityTest().resetSingletons();
        }
    }
}
