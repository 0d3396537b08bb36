/*
 * Flattens a selection response into a list of typed rows for the store page. setData rebuilds
 * everything in order: an optional banner, then sections in a fixed order (list rows for each
 * book, or a single grid row), two category links, and a closing no-more row. Every section's list
 * is converted to MoreListBean through a Gson round trip. Binding then picks the view for each
 * row's type, and the banner and grid children receive this adapter and the row's position so that
 * their taps reach onNormalItemClick through the shared listener.
 */
package com.evrotia.zeroreader.ui.main.selection.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.network.responsebody.SelectionResponseBody;
import com.evrotia.zeroreader.network.responsebody.SelectionResponseBody.DataBean.MoreListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The store page in the base's view types: the banner, then each section of the selection body as
 * a title (its right-hand link reports its TARGET_ACT through onCategoryClick) over book rows or a
 * two-column grid, the category links, and the no-more row. A book (row, grid cell or banner page)
 * reaches onNormalItemClick with its index in getRow(position).books as rowPosition.
 */
public class SelectionAdapter extends BaseAdapter {

    /** One row: its type, a title's or link's text and target, its section's books and source. */
    public static class Row {
        /**
         * Also gives the view type: getItemViewType returns this enum's ordinal.
         */
        public final ITEM_TYPE type;
        public String text;
        public String link;
        public TARGET_ACT target;
        /**
         * Every row of one section shares the same list instance; rowPosition from a tap indexes
         * into it.
         */
        public List<MoreListBean> books = new ArrayList<>();
        /**
         * Used only by ITEM rows: the position of this row's book within books.
         */
        public int index;
        /** The string id BookDetailActivity reads as the book's source ("from"). */
        public int from = R.string.selection_recommend;

        Row(ITEM_TYPE type) {
            this.type = type;
        }
    }

    private static final Gson GSON = new Gson();
    /**
     * Positions in this list are the adapter positions the fragment passes to getRow.
     */
    private final List<Row> rows = new ArrayList<>();

    public SelectionAdapter(Context context) {
        super(context);
    }

    public Row getRow(int position) {
        // Throws IndexOutOfBoundsException for a position that is not currently shown.
        return rows.get(position);
    }

    public void setData(SelectionResponseBody.DataBean data) {
        // Full rebuild: previous rows are dropped and notifyDataSetChanged redraws every row.
        rows.clear();
        List<MoreListBean> banner = books(data.getBanner());
        if (!banner.isEmpty()) {
            rows.add(new Row(ITEM_TYPE.BANNER));
            // Index 0 is correct because rows was just cleared, so the banner is always the first
            // row when present.
            rows.get(0).books = banner;
        }
        // Order of these calls is the on-screen order. A section with no books is skipped with its
        // title, so positions shift with the data.
        section("今日热门", "排行榜", TARGET_ACT.RANK, ITEM_TYPE.GRID, data.getDayHot(), R.string.selection_recommend);
        section("新书速递", null, null, ITEM_TYPE.ITEM, data.getNewBook(), R.string.selection_recommend);
        // A section's link and target may be null, as for the new-books section, and then its
        // title has no clickable link.
        section("男生精选", "男生榜", TARGET_ACT.RANK_MALE_SCORE, ITEM_TYPE.ITEM, data.getHeavy(), R.string.selection_boy);
        link("男生分类", TARGET_ACT.CATEGORY);
        section("女生精选", "女生榜", TARGET_ACT.RANK_FEMALE_SCORE, ITEM_TYPE.ITEM, data.getWeekSee(), R.string.selection_girl);
        link("女生分类", TARGET_ACT.CATEGORY_FEMALE);
        section("猜你喜欢", "选偏好", TARGET_ACT.LIKE, ITEM_TYPE.GRID, data.getLike(), R.string.selection_recommend);
        section("大家都在看", null, null, ITEM_TYPE.GRID, data.getEverySee(), R.string.selection_recommend);
        section("更多好书", null, null, ITEM_TYPE.ITEM, data.getMoreList(), R.string.selection_recommend);
        // Always added last, even when every section is empty.
        rows.add(new Row(ITEM_TYPE.NO_MORE));
        notifyDataSetChanged();
    }

    /** The section lists share their fields but no type: each is read as MoreListBeans. */
    private static List<MoreListBean> books(List<?> list) {
        // A null list becomes an empty list, so the section is skipped. Otherwise each element is
        // serialised to a JSON tree and read back as MoreListBean, so fields that MoreListBean
        // lacks are dropped and missing ones stay at their defaults.
        return list == null ? new ArrayList<>()
                : GSON.fromJson(GSON.toJsonTree(list), new TypeToken<List<MoreListBean>>() { }.getType());
    }

    private void section(String title, String link, TARGET_ACT target, ITEM_TYPE type, List<?> list, int from) {
        List<MoreListBean> books = books(list);
        if (books.isEmpty()) {
            return;
        }
        Row head = new Row(ITEM_TYPE.TITLE);
        head.text = title;
        head.link = link;
        head.target = target;
        rows.add(head);
        // ITEM sections get one row per book and other types get exactly one row. Example: three
        // books as ITEM gives a title plus rows with index 0, 1 and 2, while three books as GRID
        // gives a title plus one grid row that shows all three.
        for (int i = 0; i < (type == ITEM_TYPE.ITEM ? books.size() : 1); i++) {
            Row row = new Row(type);
            row.books = books;
            row.index = i;
            row.from = from;
            rows.add(row);
        }
    }

    private void link(String text, TARGET_ACT target) {
        Row row = new Row(ITEM_TYPE.JUMP_TO_SOMEWHERE);
        row.text = text;
        row.target = target;
        rows.add(row);
    }

    /**
     * Uses the enum ordinal, so reordering ITEM_TYPE constants changes these view type numbers.
     */
    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type.ordinal();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Row row = rows.get(position);
        CommonViewHolder h = (CommonViewHolder) holder;
        // Names and images are collected for every row type, but only banner and grid rows use
        // them.
        List<String> names = new ArrayList<>();
        List<String> images = new ArrayList<>();
        for (MoreListBean book : row.books) {
            names.add(book.getBookName());
            images.add(book.getBookImg());
        }
        View.OnClickListener toTarget = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only from links with a non-null target: title links with a null target
                // get no listener, and link rows always have one.
                listener.onCategoryClick(row.target.name());
            }
        };
        if (row.type == ITEM_TYPE.BANNER) {
            ((BannerAdapter) ((ViewPager) h.findView(R.id.banner_vp)).getAdapter()).setData(images, this, position);
        } else if (row.type == ITEM_TYPE.TITLE) {
            ((TextView) h.findView(R.id.recommend_top_title)).setText(row.text);
            TextView link = h.findView(R.id.recommend_right_tv);
            link.setText(row.link);
            // Setting null also clears a listener left on a recycled view from an earlier row.
            link.setOnClickListener(row.target == null ? null : toTarget);
        } else if (row.type == ITEM_TYPE.ITEM) {
            MoreListBean book = row.books.get(row.index);
            // row.index is passed as rowPosition so a tap resolves to the same book via
            // getRow(position).books.
            bindNormalItem(h, position, row.index, book.getBookImg(), book.getBookName(), book.getDetail(),
                    book.getBookStatus(), book.getWordSum(), book.getTags(), book.getScore());
        } else if (row.type == ITEM_TYPE.GRID) {
            ((RecommendAdapter) ((RecyclerView) h.findView(R.id.recommend_grid)).getAdapter()).setData(names, this, position);
        } else if (row.type == ITEM_TYPE.JUMP_TO_SOMEWHERE) {
            ((TextView) h.getItemView()).setText(row.text);
            h.getItemView().setOnClickListener(toTarget);
        }
    }
}
