/*
 * Opens the main shelf activity and then HelpActivity against the local test server, clicks the
 * update-check item and idles the main looper once. No download task may exist yet, and the latest
 * toast must be the check-in-progress message. Singletons are reset before and after the test.
 */
package com.norrobex.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.download.FileDownloadManager;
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
import org.robolectric.shadows.ShadowToast;

/** Help's 检查更新, with the main screen open behind it. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    @After
    public void resetSingletons() throws Exception {
        // Clears global singletons so the download manager and database start empty in each test.
        new StartActivityTest().resetSingletons();
    }

    @Test
    public void checking_for_an_update_starts_no_download_before_one_is_chosen() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
            // Opens the main screen behind Help; the book database is initialized first because of
            // this.
            Robolectric.buildActivity(BookFragmentActivity.class).setup();
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

            help.findViewById(R.id.help_version_updata).performClick();
            // One idle runs what the click posted without waiting on the server's reply, so the
            // state checked is the one before any update is chosen.
            shadowOf(Looper.getMainLooper()).idle();

            // getTask(null) returns null here because no download task has been created.
            assertNull(FileDownloadManager.getInstance().getTask(null));
            assertEquals("亲,正在检查更新中，请稍候!", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
