/*
 * Opens BookRankActivity and treats the first child of bookrank_fragment as the ranking list. It
 * waits for items, checks the 7-row layout, and reads titles by binding fresh holders through
 * title(). It then lays the list out at 1080×5000, clicks the fourth child, and checks the
 * BookDetailActivity intent's bookid and its two source extras.
 */
package com.evrotia.zeroreader.ui.main.bookRank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The boy ranking lists the boy channel's books by score, the best first, as the top list under
 * the channel's heading; a book opens its page with the boy rank as its source.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRankActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void boy_rank_lists_books_by_rank() throws Exception {
        BookRankActivity activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.bookrank_fragment)).getChildAt(0);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < 500 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // explain, title, 2 top books, title, 1 new book, title, no more books
        assertEquals(7, adapter.getItemCount());
        // Positions 2 and 3 are the two top books; position 1, the first title row, holds the
        // channel heading.
        assertEquals("星河剑歌", title(list, adapter, 2));
        assertEquals("城南旧事录", title(list, adapter, 3));
        assertEquals("最新男频前三", title(list, adapter, 1));

        // Robolectric attaches no rows without measure and layout; a 5000 px height lets all 7
        // rows attach, so child 3 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Child 3 is adapter position 3, the second top book, whose bookid is 17249.
        list.getChildAt(3).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(17249, book.getIntExtra("bookid", 0));
        assertEquals(activity.getString(R.string.bookrank), book.getStringExtra(BookDetailActivity.EXTRA_FROM));
        assertEquals(activity.getString(R.string.boy_rank), book.getStringExtra(BookDetailActivity.EXTRA_FROM2));
    }

    @SuppressWarnings("unchecked")
    private static String title(RecyclerView list, RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.bookrank_title)).getText().toString();
    }
}
