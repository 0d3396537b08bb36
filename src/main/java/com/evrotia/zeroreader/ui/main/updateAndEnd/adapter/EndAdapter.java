/*
 * Feeds a RecyclerView a two-section list of books: a title row, then the recommendList rows, then
 * a second title row, then the moreBooks rows. setRecommendList and setMoreBooks each swap in a
 * whole list and call notifyDataSetChanged. After that, getItemCount and getItemViewType work out
 * the layout from the two list sizes alone. onCreateViewHolder picks a layout for each view type.
 * onBindViewHolder maps each position back to a list index, then sets title text, hands the book's
 * fields to bindNormalItem, or clears the row through clearNormalItem when the entry is null. A
 * listener given to setListener is attached to item rows as they are bound.
 */
package com.evrotia.zeroreader.ui.main.updateAndEnd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.ArrayUtils;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.EndMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.EndRecommendResponseBody;

import java.util.ArrayList;
import java.util.List;

public class EndAdapter extends RecyclerView.Adapter {
    /**
     * Only the ordinals are used. TITLE (0) and ITEM (1) are the numbers getItemViewType returns
     * and onCreateViewHolder tests, so reordering the constants changes both places at once.
     */
    public enum ITEM_TYPE {
        TITLE,
        ITEM
    }

    private final int pageSize = 20;
    /**
     * Starts empty so getItemCount works before any data arrives. setMoreBooks replaces it as a
     * whole, and it must not become null, because getItemCount calls size() on it.
     */
    private List<EndMoreResponseBody.DataBean.BookListBean> moreBooks = new ArrayList<>();
    /**
     * Same rules as moreBooks: it starts empty, is replaced as a whole by setRecommendList, and
     * must not be null.
     */
    private List<EndRecommendResponseBody.DataBean> recommendList = new ArrayList<>();
    private Context context;
    /**
     * Read when an item row is bound, not when it is clicked. While it is null, bound rows get no
     * new click handler.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * itemType is getItemViewType of the clicked position, which is the ITEM ordinal for bound
         * rows. position is the adapter position captured at bind time, and bookId comes from that
         * row's book.
         */
        void onItemClick(View view, int itemType, int position, int bookId);
    }

    /**
     * Affects only rows bound afterwards, because bindNormalItem reads the field while binding.
     * Rows already on screen keep their handler until they are rebound.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public EndAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list object, so a caller that edits it changes what the adapter
     * reads and must then trigger a notify call for the view to refresh.
     */
    public List<EndMoreResponseBody.DataBean.BookListBean> getMoreBooks() {
        return moreBooks;
    }

    /**
     * Keeps the given reference and redraws every row. No partial notification is made.
     */
    public void setMoreBooks(List<EndMoreResponseBody.DataBean.BookListBean> moreBooks) {
        this.moreBooks = moreBooks;
        notifyDataSetChanged();
    }

    public void setRecommendList(List<EndRecommendResponseBody.DataBean> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Both title rows are counted only when at least one list has entries. For example, 3
        // recommended and 5 more books give 2 + 3 + 5 = 10 rows, and two empty lists give 0 rows
        // with no titles.
        return (recommendList.size() == 0 && moreBooks.size() == 0) ? 0 : 2 + recommendList.size() + moreBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Titles sit at 0 and right after the last recommended book, so with 3 recommended books
        // they are at 0 and 4. With an empty recommendList the second title is at 1, directly
        // below the first.
        if (position == 0 || position == recommendList.size() + 1) {
            return ITEM_TYPE.TITLE.ordinal();
        }
        return ITEM_TYPE.ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from CommonViewHolder.create in onCreateViewHolder, so this cast holds.
        CommonViewHolder baseHolder = (CommonViewHolder) holder;
        if (getItemViewType(position) == ITEM_TYPE.TITLE.ordinal()) {
            // The title at 0 heads the recommended books and the other title heads the more books.
            // Both hide the right-hand text view.
            if (position == 0) {
                ((TextView) baseHolder.getView(R.id.recommend_top_title)).setText("人气完结");
                ((TextView) baseHolder.getView(R.id.recommend_right_tv)).setVisibility(View.GONE);
            } else {
                ((TextView) baseHolder.getView(R.id.recommend_top_title)).setText("更多完结");
                ((TextView) baseHolder.getView(R.id.recommend_right_tv)).setVisibility(View.GONE);
            }
        }
        if (getItemViewType(position) == ITEM_TYPE.ITEM.ordinal()) {
            // Positions 1 to recommendList.size() are recommended books at index position - 1.
            // Every other ITEM position goes to the more-books branch.
            if (position > 0 && position <= recommendList.size()) {
                //空指针问题
                if (ArrayUtils.hasNull(recommendList.get(position - 1))) {
                    // When hasNull is true the row is not bound and its views are cleared.
                    clearNormalItem(baseHolder);
                    return;
                }
                bindNormalItem(baseHolder, position,
                        recommendList.get(position - 1).getBookId(),
                        recommendList.get(position - 1).getBookImg(),
                        recommendList.get(position - 1).getBookName(),
                        recommendList.get(position - 1).getTags(),
                        recommendList.get(position - 1).getScore(),
                        recommendList.get(position - 1).getDetail(),
                        recommendList.get(position - 1).getBookStatus(),
                        recommendList.get(position - 1).getWordSum());
            } else {
                // More books begin two rows after the recommended ones because two titles come
                // first. With 3 recommended books, position 5 maps to index 5 - 2 - 3 = 0. A null
                // entry clears the row instead of binding it.
                if (moreBooks.get(position - 2 - recommendList.size()) == null) {
                    clearNormalItem(baseHolder);
                    return;
                }
                bindNormalItem(baseHolder, position,
                        moreBooks.get(position - 2 - recommendList.size()).getBookId(),
                        moreBooks.get(position - 2 - recommendList.size()).getBookImg(),
                        moreBooks.get(position - 2 - recommendList.size()).getBookName(),
                        moreBooks.get(position - 2 - recommendList.size()).getTags(),
                        moreBooks.get(position - 2 - recommendList.size()).getScore(),
                        moreBooks.get(position - 2 - recommendList.size()).getDetail(),
                        moreBooks.get(position - 2 - recommendList.size()).getBookStatus(),
                        moreBooks.get(position - 2 - recommendList.size()).getWordSum());
            }
        }
    }

    /**
     * Blanks every view of a reused item row, so that nothing from the book it last showed stays
     * visible.
     */
    private void clearNormalItem(CommonViewHolder holder) {
        ((ImageView) holder.getView(R.id.normal_iv)).setImageDrawable(null);
        ((TextView) holder.getView(R.id.normal_title)).setText("");
        ((TextView) holder.getView(R.id.normal_description)).setText("");
        ((TextView) holder.getView(R.id.normal_status_and_count)).setText("");
        ((TextView) holder.getView(R.id.normal_tag)).setText("");
        ((TextView) holder.getView(R.id.normal_score)).setText("");
        // Removing the handler keeps a cleared row from still reporting clicks for its previous
        // book.
        holder.itemView.setOnClickListener(null);
    }

    private void bindNormalItem(CommonViewHolder holder, int position, int bookId, String bookImg, String bookName, String tags, String score, String detail, int bookStatus, int wordSum) {
        // Fills the image, title, description, status line, tag and score. detail must not be
        // null, since length() and replace are called on it. Empty detail gives empty text, and
        // otherwise every § character is removed.
        ImageLoader.getInstance().loadRounded(20, bookImg, ((ImageView) holder.getView(R.id.normal_iv)));
        ((TextView) holder.getView(R.id.normal_title)).setText(bookName);
        ((TextView) holder.getView(R.id.normal_description)).setText(detail.length() > 0 ? detail.replace("§", "") : "");
        // Status 1 gets one label and any other value gets the other. The line then reads label, "
        // | ", and the formatted word count.
        String state = bookStatus == 1 ? "连载中" : "完结";
        ((TextView) holder.getView(R.id.normal_status_and_count)).setText(new StringBuilder(state).append(" | ").append(WordCountFormatter.format(wordSum)).toString());
        ((TextView) holder.getView(R.id.normal_tag)).setText(tags);
        ((TextView) holder.getView(R.id.normal_score)).setText(score);
            /*
            * 点击
            * */
        if (listener != null) {
            // A new handler is made on each bind so that it carries this row's position and
            // bookId. The itemType it passes is recomputed at click time from that position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, getItemViewType(position), position, bookId);
                }
            });
        }
    }


    /*
     * ViewHolder
     * */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // TITLE gets the title layout and every other view type gets the item layout, which holds
        // the view ids that bindNormalItem and clearNormalItem look up.
        return viewType == ITEM_TYPE.TITLE.ordinal() ? CommonViewHolder.create(context, R.layout.recommend_title, parent) : CommonViewHolder.create(context, R.layout.selection_normal_item, parent);
    }
}
