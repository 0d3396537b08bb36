/*
 * Shows search results in a RecyclerView. When there are results, each book in bookList becomes a
 * book row, followed by one find-book footer; when there are none, there are exactly two rows: the
 * find-book prompt and a hot-search container. setBooks sets the data and the mode, and
 * getItemCount and getItemViewType work out the rows from hasResult and the list size.
 * onCreateViewHolder inflates a layout for each type and onBindViewHolder fills it. Clicks and the
 * hot-search container go to a SearchItemListener set through setListener.
 */
package com.evrotia.zeroreader.ui.main.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.SearchResultResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 搜索结果适配器
 */
public class SearchResultAdapter extends RecyclerView.Adapter {

    private final String TAG = "SearchResultAdapter";

    /**
     * Holds the current results; setBooks replaces this reference with the caller's list, and with
     * hasResult true getItemCount adds one footer row after its last entry.
     */
    private List<SearchResultResponseBody.DataBean.BookListBean> bookList;

    /**
     * Passed as the first argument to ImageLoader.loadRounded for each cover; nothing here uses it
     * for paging.
     */
    private final int pageSize = 20;
    private SearchItemListener listener;
    private Context context;
    /**
     * Chooses the row layout: true gives the books plus a footer, false gives the fixed two-row
     * layout for an empty search.
     */
    private boolean hasResult = true;
    /**
     * Becomes true the first time the hot-search row is bound and is never reset here, so
     * showHotSearch runs at most once per adapter, even if the row is rebound or setBooks switches
     * modes.
     */
    private boolean hotSearchShown = false;

    public SearchResultAdapter(Context context) {
        this.context = context;
        bookList = new ArrayList<>();
    }

    /**
     * Fills one book row from bookList at position, for ITEM positions 0 to bookList.size() - 1. A
     * null or empty detail leaves the description blank; otherwise every '§' is removed. Status 1
     * shows the ongoing label and any other value shows the finished label, joined by " | " to
     * WordCountFormatter's text for getWordSum().
     */
    private void bindBookItem(CommonViewHolder holder, final int position) {

        // A null entry clears the recycled view and its click handler.
        if (bookList.get(position) == null) {
            // Blanks every field that the non-null path writes, so a recycled holder doesn't keep
            // the previous book's text, cover or click target.
            for (int id : new int[]{R.id.normal_title, R.id.normal_description, R.id.normal_status_and_count, R.id.normal_tag, R.id.normal_score}) {
                ((TextView) holder.findView(id)).setText(null);
            }
            ((ImageView) holder.findView(R.id.normal_iv)).setImageDrawable(null);
            holder.findView(R.id.normal_iv).setTag(null);
            holder.getItemView().setOnClickListener(null);
            return;
        }

        //封面
        ImageLoader.getInstance().loadRounded(pageSize, bookList.get(position).getBookImg(),
                (ImageView) holder.findView(R.id.normal_iv));

        //标题
        ((TextView) holder.findView(R.id.normal_title))
                .setText(bookList.get(position).getBookName());

        //内容概览
        if (bookList.get(position).getDetail() != null
                && !bookList.get(position).getDetail().equals("")) {
            ((TextView) holder.findView(R.id.normal_description))
                    .setText(bookList.get(position).getDetail().replace("§", ""));
        } else {
            ((TextView) holder.findView(R.id.normal_description)).setText("");
        }

        //状态和字数
        StringBuffer sb = new StringBuffer(bookList.get(position).getBookStatus() == 1 ? "连载中" : "完结");
        ((TextView) holder.findView(R.id.normal_status_and_count))
                .setText(sb + " | " + WordCountFormatter.format(bookList.get(position).getWordSum()));

        //标签
        ((TextView) holder.findView(R.id.normal_tag))
                .setText(bookList.get(position).getTags());

        //评分
        ((TextView) holder.findView(R.id.normal_score))
                .setText(bookList.get(position).getScore());


        //条目点击
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads bookList.get(position) at tap time with the position captured
                // at bind time, so it reports whichever book sits at that index then; the view
                // type passed is ITEM's ordinal.
                listener.onItemClick(holder.getItemView(),
                        getItemViewType(position), bookList.get(position).getBookId());
            }
        });
    }

    /**
     * Empties the current list in place, and because setBooks keeps the caller's list itself, that
     * list is emptied too. Neither method notifies the RecyclerView, so a refresh has to be
     * requested separately.
     */
    public void clearBooks() {
        if (bookList == null) return;
        bookList.clear();
    }

    public void setListener(SearchItemListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself, not a copy; it must be non-null when hasResult is true,
     * because getItemCount and getItemViewType call size() on it.
     */
    public void setBooks(List<SearchResultResponseBody.DataBean.BookListBean> books,
                          boolean hasResult) {
        this.bookList = books;
        this.hasResult = hasResult;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three books and hasResult true, getItemCount is 4, positions 0 to 2 are
        // ITEM, and position 3 equals the size, so it is FIND_BOOK. With hasResult false, position
        // 0 is FIND_BOOK and position 1 is HOT_SEARCH.
        if (!hasResult) {
            if (position == 0) {
                return ITEM_TYPE.FIND_BOOK.ordinal();
            } else if (position == 1) {
                return ITEM_TYPE.HOT_SEARCH.ordinal();
            }
            // Not reached through getItemCount, which limits this mode to two rows;
            // onCreateViewHolder sends any unmatched type to the empty layout.
            return -1;
        }
        if (position == bookList.size()) {
            return ITEM_TYPE.FIND_BOOK.ordinal();
        } else {
            return ITEM_TYPE.ITEM.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list with hasResult true still gives one row, the footer alone.
        return hasResult
                ? bookList.size() + 1
                : 2; // 找书入口和热门搜索
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CommonViewHolder baseViewHolder = (CommonViewHolder) holder;

        if (hasResult) {
            // The find-book row gets the same link text, colour and null-checked click action in
            // both modes; only the result_tv message differs.
            if (getItemViewType(position) == ITEM_TYPE.FIND_BOOK.ordinal()) {
                ((TextView) baseViewHolder.findView(R.id.change_interest)).setText("试试帮我找书功能 >>");
                ((TextView) baseViewHolder.findView(R.id.result_tv)).setText("没有爱看书籍？");
                ((TextView) baseViewHolder.findView(R.id.change_interest))
                        .setTextColor(context.getResources().getColor(R.color.color_ff3b30));
                ((TextView) baseViewHolder.findView(R.id.change_interest))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != listener) {
                                    listener.onChangeInterestClick();
                                }
                            }
                        });
            }

            if (getItemViewType(position) == ITEM_TYPE.ITEM.ordinal()) {
                bindBookItem(baseViewHolder, position);
            }

        } else {
            if (getItemViewType(position) == ITEM_TYPE.FIND_BOOK.ordinal()) {
                ((TextView) baseViewHolder.findView(R.id.change_interest)).setText("试试帮我找书功能 >>");
                ((TextView) baseViewHolder.findView(R.id.result_tv)).setText("抱歉，没搜索到相关书籍");
                ((TextView) baseViewHolder.findView(R.id.change_interest))
                        .setTextColor(context.getResources().getColor(R.color.color_ff3b30));
                ((TextView) baseViewHolder.findView(R.id.change_interest))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != listener) {
                                    listener.onChangeInterestClick();
                                }
                            }
                        });
            } else if (getItemViewType(position) == SearchResultAdapter.ITEM_TYPE.HOT_SEARCH.ordinal()
                    && !hotSearchShown) {
                // The flag flips before the callback so that a later bind of this row skips it;
                // the listener gets the search_hot_search_container group to fill.
                hotSearchShown = !hotSearchShown;
                listener.showHotSearch((ViewGroup) baseViewHolder.findView(R.id.search_hot_search_container));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The int is an ITEM_TYPE ordinal as returned by getItemViewType, and each type maps to
        // its own layout.
        if (i == ITEM_TYPE.FIND_BOOK.ordinal()) {
            return CommonViewHolder.create(context, R.layout.search_change_interest, viewGroup);
        } else if (i == ITEM_TYPE.TITLE.ordinal()) {
            CommonViewHolder titleViewHolder = CommonViewHolder.create(context,
                    R.layout.bookrank_toptitle, viewGroup);//无需绑定子条目

            return titleViewHolder;
        } else if (i == ITEM_TYPE.HOT_SEARCH.ordinal()) {
            return CommonViewHolder.create(context, R.layout.search_hot, viewGroup);
        } else if (i == ITEM_TYPE.ITEM.ordinal()) {
            CommonViewHolder normalViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_normal_item, viewGroup);
            //普通条目无需子ViewPager

            return normalViewHolder;
        }
        // not possible
        return CommonViewHolder.create(context,
                R.layout.selection_empty, viewGroup);
    }

    /**
     * The ordinals are the view-type ints shared by getItemViewType and onCreateViewHolder, so
     * reordering the constants changes those values.
     */
    public enum ITEM_TYPE {
        FIND_BOOK,
        HOT_SEARCH,
        ITEM,
        TITLE,
    }

    /**
     * Callbacks to the hosting screen: onItemClick gets the row view, its view type and the tapped
     * book's id. onChangeInterestClick fires from the find-book link, and showHotSearch gets the
     * container for the hot-search row.
     */
    public interface SearchItemListener {
        void onItemClick(View v, int viewType, int bookId);
        void onChangeInterestClick();
        void showHotSearch(ViewGroup vg);
    }
}
