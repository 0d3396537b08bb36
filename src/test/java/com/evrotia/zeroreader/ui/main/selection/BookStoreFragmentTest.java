/*
 * Opens the home, whose store list fills from the StandInApi server, and waits until the list
 * holds any item. It lays the list out on a very tall area, finds rows by their text and view id,
 * and clicks them. It then reads each started intent from the activity's shadow: a book row must
 * open BookDetailActivity with its id and the boy source, and the section's rank link must open
 * BookRankActivity on channel 1.
 */
package com.evrotia.zeroreader.ui.main.selection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.bookRank.BookRankActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home opens on the store tab: its sections come from the stand-in; a book of the boy section
 * opens its page with the boy source, the section's rank link the boy ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreFragmentTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_store_lists_its_sections_and_opens_a_book_and_a_rank() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.store_list);
        // The list is empty until the sections arrive, so this waits up to 500 rounds of looper
        // idling plus 10 ms for a first item.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A height of 20000 px lets the list bind far more rows than one screen, so the sections
        // searched for below have real views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        // the boy section's rows hold the boy channel's books (the first book row of 城南旧事录)
        view(list, "男生精选", R.id.recommend_top_title);
        // findContainingItemView climbs from the title text to the list's direct child row, so the
        // click reaches the row's own listener.
        list.findContainingItemView(view(list, "城南旧事录", R.id.normal_title)).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the rank
        // click gets that click's intent.
        Intent book = shadowOf(home).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        // The default 0 makes a missing bookid extra fail the check instead of passing by chance.
        assertEquals(17249, book.getIntExtra("bookid", 0));
        assertEquals(home.getString(R.string.selection_boy), book.getStringExtra(BookDetailActivity.EXTRA_FROM));

        view(list, "男生榜", R.id.recommend_right_tv).performClick();
        Intent rank = shadowOf(home).getNextStartedActivity();
        assertEquals(BookRankActivity.class.getName(), rank.getComponent().getClassName());
        // The rank link carries channel 1, and a missing extra would read as 0 and fail.
        assertEquals(1, rank.getIntExtra(BookRankActivity.KEY_CHANNEL, 0));
    }

    /**
     * findViewsWithText matches views whose text contains the given words, so the id check is what
     * separates a title from any other view holding the same words.
     */
    private static View view(View list, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getId() == id) {
                return v;
            }
        }
        throw new AssertionError("no " + text + " in the store");
    }
}
