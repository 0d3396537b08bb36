/*
 * Parses a DataBean with Gson holding one top book (bookStatus 2, wordSum 1) and empty new and
 * more lists. It feeds the three lists to BookRankAdapter, binds position 2 and expects the status
 * text 完结. A word count of 1 shows the status comes from bookStatus alone.
 */
package com.evrotia.zeroreader.ui.main.bookRank.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.BookRankResponseBody;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished book reads 完结 in the ranking whatever its word count (the status once came from the word count). */
@RunWith(RobolectricTestRunner.class)
public class BookRankAdapterTest {

    @Test
    public void status_comes_from_the_book_status() {
        Context context = RuntimeEnvironment.getApplication();
        BookRankResponseBody.DataBean data = new Gson().fromJson(
                "{\"rankOne\":[{\"bookId\":7,\"bookName\":\"A\",\"bookStatus\":2,\"wordSum\":1}],\"rankTwo\":[],\"rankMore\":[]}",
                BookRankResponseBody.DataBean.class);
        BookRankAdapter adapter = new BookRankAdapter(context);
        adapter.setTopBeans(data.getRankOne());
        adapter.setNewBeans(data.getRankTwo());
        adapter.setMoreBeans(data.getRankMore());
        // A bare FrameLayout is enough of a parent for inflating the row.
        FrameLayout parent = new FrameLayout(context);
        // Position 2 is the first top book, after the explanation row and the title row.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(holder, 2);
        assertEquals("完结", ((TextView) holder.itemView.findViewById(R.id.bookrank_status)).getText().toString());
    }
}
