/*
 * Builds an anonymous BaseAdapter whose positions are the entries of ROWS, so one list holds every
 * ITEM_TYPE. Each type's holder is created with a plain FrameLayout as parent and then bound. Only
 * the ITEM row gets data, through bindNormalItem. After the loop the test checks the fields the
 * banner and recommend rows leave behind, then that row's text, and that a click on it reaches the
 * SelectionListener with the position, row position and view.
 */
package com.evrotia.zeroreader.ui.main.selection.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.WordCountFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store list made of every row type the base builds; a book row shows its data and its click reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * Position i shows ROWS[i]. ITEM sits at index 5, which is the position the click is later
     * expected to report.
     */
    private static final BaseAdapter.ITEM_TYPE[] ROWS = {
            BaseAdapter.ITEM_TYPE.BANNER, BaseAdapter.ITEM_TYPE.TITLE, BaseAdapter.ITEM_TYPE.RECOMMEND,
            BaseAdapter.ITEM_TYPE.CHANGE_INTEREST, BaseAdapter.ITEM_TYPE.JUMP_TO_SOMEWHERE, BaseAdapter.ITEM_TYPE.ITEM,
            BaseAdapter.ITEM_TYPE.GRID, BaseAdapter.ITEM_TYPE.NO_MORE, BaseAdapter.ITEM_TYPE.EMPTY};

    @Test
    public void each_row_type_binds_and_a_book_click_reaches_the_listener() {
        Context context = RuntimeEnvironment.getApplication();
        BaseAdapter adapter = new BaseAdapter(context) {
            @Override
            public int getItemViewType(int position) {
                // The view type passed to onCreateViewHolder is the ordinal of ROWS[position], so
                // each position asks the base for its own enum's row.
                return ROWS[position].ordinal();
            }

            @Override
            public int getItemCount() {
                return ROWS.length;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (ROWS[position] == ITEM_TYPE.ITEM) {
                    // The 3 becomes the rowPosition the listener later reports. The description
                    // "§简介§" must display as "简介", and 1 with 123456 must give "连载中 | " followed
                    // by WordCountFormatter.format(123456).
                    bindNormalItem((CommonViewHolder) holder, position, 3, "", "书名", "§简介§", 1, 123456, "玄幻", "9.1");
                }
            }
        };
        // The slots hold viewType, position, rowPosition and the clicked view. An array lets the
        // anonymous listener write into a final local.
        final Object[] clicked = new Object[4];
        adapter.setListener(new BaseAdapter.SelectionListener() {
            @Override
            public void onNormalItemClick(View v, int viewType, int position, int rowPosition, String extra) {
                clicked[0] = viewType;
                clicked[1] = position;
                clicked[2] = rowPosition;
                clicked[3] = v;
            }

            @Override
            public void onCategoryClick(String target) {
            }

            @Override
            public void onPositionChanged(int newPosition) {
            }
        });
        FrameLayout parent = new FrameLayout(context);
        View book = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A FrameLayout is enough as parent because creating a holder only inflates the row
            // into it and attaches nothing.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            // The enum name is the failure message, so a type the base cannot create is named in
            // the failure.
            assertNotNull(ROWS[i].name(), holder);
            adapter.onBindViewHolder(holder, i);
            if (ROWS[i] == BaseAdapter.ITEM_TYPE.ITEM) {
                book = holder.itemView;
            }
        }
        // These are checked after the loop, once the BANNER and RECOMMEND rows have been created
        // and bound.
        assertNotNull(adapter.bannerPager.getAdapter());
        assertNotNull(adapter.recommendAdapter);

        assertEquals("简介", ((TextView) book.findViewById(R.id.normal_description)).getText().toString());
        assertEquals("连载中 | " + WordCountFormatter.format(123456),
                ((TextView) book.findViewById(R.id.normal_status_and_count)).getText().toString());
        // The expected trace is viewType ITEM.ordinal(), position 5 (ITEM's index in ROWS),
        // rowPosition 3 from the bind call, and the row view itself.
        book.performClick();
        assertEquals(BaseAdapter.ITEM_TYPE.ITEM.ordinal(), clicked[0]);
        assertEquals(5, clicked[1]);
        assertEquals(3, clicked[2]);
        assertEquals(book, clicked[3]);
    }
}
