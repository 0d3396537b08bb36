/*
 * Exercises the launcher activity against a local NorrobexServer. It checks the hand-off to the
 * main screen on the shelf, that outside links and text files resolve to the launcher, and that a
 * link opens its book's details. It also checks a single hand-off despite pause and resume, the
 * end of the hand-off thread, the start image the server schedules, and a score claim that pays
 * once. Most tests point GlobalVar.host at a server on a free port, build the activity, then poll
 * by sleeping 50 ms and idling the main looper, up to 100 rounds, until a started activity or a
 * toast appears. resetSingletons clears process-wide state before and after each test and is
 * shared with other test classes, and each test stops its server in a finally block.
 */
package com.norrobex.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.jb.book.chapter.ChapterManager;
import com.norrobex.GlobalVar;
import com.norrobex.business.FirstInitBussiness;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.preferences.UserAccountPreference;
import com.norrobex.protocol.data.UserAccountInfo;
import com.norrobex.server.NorrobexServer;
import com.norrobex.user.UserAccount;
import com.norrobex.view.TabBottomView;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher, also opened by outside links and files, shows its start page (with the start image the server schedules, from the next launch on), then opens
 * the main screen on the shelf when the shelf holds a book. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Start-up binds these process singletons to the test's application: a fresh set per test. */
    @Before
    @After
    public void resetSingletons() throws Exception {
        // Each pair names a class and one of its static fields; reflection sets the field to null
        // so no instance tied to an earlier test's application survives.
        for (Object[] f : new Object[][] { { SQLiteBooksDatabase.class, "sInstance" },
                { ChapterManager.class, "instance" }, { FirstInitBussiness.class, "instance" } }) {
            // getDeclaredField with setAccessible reaches the field even when it is private.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        GlobalVar.webFontSize = 27; // each first launch scales the process's font size again
        // FileProvider's folder cache is static as well, so it is cleared with the singletons.
        clearFileProviderFolders();
    }

    /** FileProvider keeps the folders it found on its first use, and each test has new ones. */
    @SuppressWarnings("unchecked")
    public static void clearFileProviderFolders() throws Exception {
        // sCache is FileProvider's private static map; emptying it makes the next use look up the
        // folders for this test's application again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<String, ?>) cache.get(null)).clear();
    }

    @Test
    public void launcher_reaches_main_screen_on_shelf() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // One net book with id 101 goes onto the shelf before the launcher starts, so the
            // shelf is not empty.
            SQLiteBooksDatabase.init(RuntimeEnvironment.getApplication());
            SQLiteBooksDatabase.getInstance().addNetBook(101, "book 101", "");

            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = null;
            // Stops at the first started activity or after 100 rounds, about 5 s.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
            }
            assertNotNull(next);
            assertEquals(BookFragmentActivity.class.getName(), next.getComponent().getClassName());

            // The started intent is fed into a real main activity to check that it lands on the
            // shelf tab with the book grid visible.
            BookFragmentActivity main = Robolectric.buildActivity(BookFragmentActivity.class, next).setup().get();
            assertEquals(TabBottomView.INDEXS.SHELF, main.getCurScreen());
            assertEquals(View.VISIBLE, main.findViewById(com.evrotia.zeroreader.R.id.dragGridView).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void outside_link_opens_the_book_it_names() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // resolveActivity consults the manifest: both the custom-scheme link and a text/plain
            // file must route to the launcher.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("norrobex://store/book/info/101"));
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            assertEquals(StartActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);
            Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/book.txt"), "text/plain");
            assertEquals(StartActivity.class.getName(), pm.resolveActivity(file, 0).activityInfo.name);

            // The link is the launcher's starting intent, and the main screen it opens must in
            // turn start the details page with the id the link ends in.
            StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
            }
            BookFragmentActivity main = Robolectric.buildActivity(BookFragmentActivity.class, next).setup().get();
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(BookIntroductionActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(101, details.getIntExtra("bookid", 0));
        } finally {
            server.stop();
        }
    }

    /** Pausing and resuming the start page (a call, the power key) still leads on to the main screen only once. */
    @Test
    public void pause_and_resume_open_the_main_screen_once() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // Pause and resume come right after setup, while the start page is still up.
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().resume().get();
            int opened = 0;
            // This loop never stops early, so a second, late hand-off within the 5 s would still
            // be counted.
            for (int i = 0; i < 100; i++) { // 5 s, past the longest (2500 ms) start page
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                // Drains every intent started so far in each round and counts only those aimed at
                // the main screen.
                for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null;) {
                    if (BookFragmentActivity.class.getName().equals(next.getComponent().getClassName())) {
                        opened++;
                    }
                }
            }
            assertEquals(1, opened);
        } finally {
            server.stop();
        }
    }

    /** Threads now running the start page's hand-off (StartActivity.run). */
    private static Set<Thread> handOffThreads() {
        // Takes a snapshot of all live thread stacks and keeps the threads with a frame in
        // StartActivity's run method, matching each thread by what it executes rather than by its
        // name.
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().equals(StartActivity.class.getName()) && e.getMethodName().equals("run")) {
                    threads.add(t.getKey());
                }
            }
        }
        return threads;
    }

    /** The start page's hand-off thread ends once the page, finished on opening the main screen, is destroyed. */
    @Test
    public void the_hand_off_thread_ends_with_the_start_page() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            // Hand-off threads left from earlier tests are noted so that only this test's new one
            // is counted.
            Set<Thread> earlier = handOffThreads();
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            for (int i = 0; i < 100 && shadowOf(start.get()).getNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Set<Thread> handOff = handOffThreads();
            handOff.removeAll(earlier);
            // Exactly one new hand-off thread must be running by the time the main screen has been
            // started.
            assertEquals(1, handOff.size());

            // Takes the page through the rest of its lifecycle, then join waits up to 2 s for the
            // thread to end.
            start.pause().stop().destroy();
            Thread thread = handOff.iterator().next();
            thread.join(2000);
            assertFalse(thread.isAlive());
        } finally {
            server.stop();
        }
    }

    @Test
    public void start_image_the_server_schedules_shows_on_the_next_launch() throws Exception {
        // External storage is marked mounted so the downloaded start image can be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
            for (int i = 0; i < 100 && shadowOf(first).getNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first launch only fetches the schedule and the image, so its background is not
            // yet a bitmap.
            assertFalse(first.findViewById(com.evrotia.zeroreader.R.id.start_bg).getBackground() instanceof BitmapDrawable);

            // A second launch in the same process finds the saved image, checked right after setup
            // with no polling.
            StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertTrue(next.findViewById(com.evrotia.zeroreader.R.id.start_bg).getBackground() instanceof BitmapDrawable);
        } finally {
            server.stop();
        }
    }

    @Test
    public void the_score_claim_pays_once_however_often_the_app_starts() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            UserAccountPreference.getInstance().init(RuntimeEnvironment.getApplication());
            // Stores the account id, so each launcher start-up makes the score claim for this
            // account.
            UserAccountPreference.getInstance().saveGGNum("20002"); // 30 points
            // Two launches with the same account: the first must toast the success reply and the
            // second the already-claimed reply. The toast count taken before each launch makes the
            // loop wait for that launch's own toast.
            for (String answer : new String[] { "评分成功，积分+5", "积分已领取过" }) {
                int toasts = ShadowToast.shownToastCount();
                Robolectric.buildActivity(StartActivity.class).setup();
                for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertEquals(answer, ShadowToast.getTextOfLatestToast());
            }
            final CountDownLatch loaded = new CountDownLatch(1);
            final UserAccountInfo[] got = new UserAccountInfo[1];
            // The observer detaches itself on its first call, passes the loaded account out
            // through the array and releases the latch, and the test waits up to 20 s.
            UserAccount.getInstance().attachObserver(new UserAccount.UserAccountObserver() {
                public void onUserInfoChange(UserAccountInfo info) {
                    UserAccount.getInstance().detachObserver(this);
                    got[0] = info;
                    loaded.countDown();
                }
            });
            UserAccount.getInstance().loadData();
            assertTrue(loaded.await(20, TimeUnit.SECONDS));
            // 35 is the account's 30 points plus one payout of 5, so the second start paid
            // nothing.
            assertEquals(35, got[0].getScore());
        } finally {
            // Clears the global account id so later tests do not start with this account.
            GlobalVar.setGGNum("");
            server.stop();
        }
    }
}
