/*
 * Drives real app screens against a NorrobexServer started fresh for each test, with app
 * singletons reset before and after. await pumps the main looper until a condition holds, and
 * texts gathers the visible texts of a view tree. The first test runs start screen, main screen,
 * book city groups, "more", book cover, details and add to shelf. The second runs discover, the
 * category page, a sub-page and a special topic. The third opens details from a bare book id.
 */
package com.norrobex.recom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.activity.BookFirstActivity;
import com.norrobex.category.BooktCategoryActivity;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.server.NorrobexServer;
import com.norrobex.special.BookSpecialActivity;
import com.norrobex.startpage.StartActivity;
import com.norrobex.view.TabBottomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.norrobex.startpage.StartActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new user's book city: its groups come from the stand-in, and a tapped book opens its details. */
@RunWith(RobolectricTestRunner.class)
public class BookCityTest {

    private NorrobexServer server;

    @Before
    public void start() throws Exception {
        // Singletons are reset before the server starts, so no state from earlier tests carries
        // over.
        new StartActivityTest().resetSingletons();
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        new StartActivityTest().resetSingletons();
    }

    /**
     * Checks once before any sleep, so a condition that already holds costs nothing. After that it
     * runs up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /**
     * Adds a TextView's text only if isShown is true, which requires it and all its ancestors to
     * be visible. Hidden texts therefore never match.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown())
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    @Test
    public void book_city_shows_groups_and_a_tap_opens_the_details_with_similar_books() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda can only capture effectively final locals, so the started intent is stored in
        // a one-slot array.
        await(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        BookFragmentActivity main = Robolectric.buildActivity(BookFragmentActivity.class, next[0]).setup().get();
        // A new user's main screen opens on the recommendation tab.
        assertEquals(TabBottomView.INDEXS.RECOM, main.getCurScreen());

        // the page 5501 of the data file: three groups, each drawn by the view of its style
        ViewGroup groups = (ViewGroup) main.findViewById(R.id.lay);
        // The groups arrive asynchronously, so the test waits for all three before checking their
        // classes.
        await(() -> groups.getChildCount() == 3);
        assertTrue(groups.getChildAt(0) instanceof BookRecomYiDianItem);
        assertTrue(groups.getChildAt(1) instanceof BookRecomZaiKantem);
        assertTrue(groups.getChildAt(2) instanceof BookRecomHroScoll);
        assertTrue(texts(groups).containsAll(Arrays.asList("最新", "精选", "星海归途", "城南旧事录")));

        // its "more" opens the sub-page of the newest books
        groups.getChildAt(0).findViewById(R.id.book_recom_showmore).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // cover's launch.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(BookFirstActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(4481, more.getIntExtra("funid", 0));

        // the newest book's cover in the first group
        View cover = groups.getChildAt(0).findViewById(R.id.book_recom_bookcover_item);
        // A positive height shows the cover was laid out, since a zero-size view is not a
        // meaningful tap target.
        assertTrue(cover.getHeight() > 0);
        cover.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BookIntroductionActivity.class.getName(), open.getComponent().getClassName());

        Activity details = Robolectric.buildActivity(BookIntroductionActivity.class, open).setup().visible().get();
        ViewGroup similar = (ViewGroup) details.findViewById(R.id.reclist);
        await(() -> similar.getChildCount() > 0);
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("青云剑录")); // the other book of its category
        assertTrue(details.findViewById(R.id.add2bs_btn).getHeight() > 0);
        details.findViewById(R.id.add2bs_btn).performClick();
        // Book 102 is the tapped newest book; the add button must store it as a net book.
        assertNotNull(SQLiteBooksDatabase.getInstance().getNetBook(102));
    }

    /** Discover's entries open the category page (rtype 15) and, through its sub-page (rtype 14), a special topic. */
    @Test
    public void discover_opens_the_category_page_and_a_topic() throws Exception {
        // Discover is BookFirstActivity started with funid 4300 and tab 3.
        Activity host = Robolectric.buildActivity(BookFirstActivity.class,
                new Intent().putExtra("title", "发现").putExtra("funid", 4300).putExtra("tab", 3)).setup().get();
        ListView list = (ListView) host.findViewById(R.id.lay);
        await(() -> list.getAdapter().getCount() == 2);

        // Entry 0 is expected to open the category page and entry 1 a sub-page in another
        // BookFirstActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BooktCategoryActivity.class.getName(), open.getComponent().getClassName());
        Activity category = Robolectric.buildActivity(BooktCategoryActivity.class, open).setup().get();
        ViewGroup groups = (ViewGroup) category.findViewById(R.id.category_ly);
        await(() -> groups.getChildCount() == 2);
        assertTrue(texts(groups).containsAll(Arrays.asList("玄幻", "青云剑录", "都市", "城南旧事录")));

        list.performItemClick(list.getChildAt(1), 1, 1);
        open = shadowOf(host).getNextStartedActivity();
        Activity sub = Robolectric.buildActivity(BookFirstActivity.class, open).setup().get();
        ListView topics = (ListView) sub.findViewById(R.id.lay);
        await(() -> topics.getAdapter().getCount() == 1);
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        open = shadowOf(sub).getNextStartedActivity();
        Activity topic = Robolectric.buildActivity(BookSpecialActivity.class, open).setup().get();
        ViewGroup topicGroups = (ViewGroup) topic.findViewById(R.id.special_ly);
        await(() -> topicGroups.getChildCount() == 2);
        assertTrue(texts(topicGroups).containsAll(Arrays.asList("仗剑远行", "星海归途", "人间烟火")));
    }

    /** A deep link or push names only the book: its page loads the book from the server (4031). */
    @Test
    public void a_bare_bookid_loads_the_book() throws Exception {
        // Only the book id, 103, is given, so the page must fetch everything else itself.
        Intent open = new Intent().putExtra("bookid", 103);
        Activity details = Robolectric.buildActivity(BookIntroductionActivity.class, open).setup().get();
        // Waits for the author line, which can appear only after the book has been loaded.
        await(() -> texts(details.getWindow().getDecorView()).contains("作者： 陈禾"));
    }
}
