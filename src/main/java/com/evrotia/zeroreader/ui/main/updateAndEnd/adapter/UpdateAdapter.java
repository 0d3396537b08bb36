/*
 * Backs a RecyclerView with a two-section book list: a title row, then the recommendList rows,
 * then a second title row, then the moreBooks rows. setRecommendList and setMoreBooks replace a
 * whole list and call notifyDataSetChanged. getItemCount and getItemViewType then derive the
 * layout from the two sizes. onCreateViewHolder chooses a layout per view type. onBindViewHolder
 * turns each position into a list index, then sets title text, passes the book's fields to
 * bindNormalItem, or blanks the row with clearNormalItem when the entry is null. A listener from
 * setListener is attached to item rows during binding.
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
import com.evrotia.zeroreader.network.responsebody.UpdateMoreResponseBody;
import com.evrotia.zeroreader.network.responsebody.UpdateRecommendResponseBody;

import java.util.ArrayList;
import java.util.List;

public class UpdateAdapter extends RecyclerView.Adapter {
    /**
     * Only the ordinals matter. TITLE (0) and ITEM (1) are what getItemViewType returns and what
     * onCreateViewHolder compares against.
     */
    public enum ITEM_TYPE {
        TITLE,
        ITEM
    }

    private final int pageSize = 20;
    /**
     * Starts empty so getItemCount works before data is set. setMoreBooks replaces it, and it must
     * never be null, since getItemCount calls size() on it.
     */
    private List<UpdateMoreResponseBody.DataBean.BookListBean> moreBooks = new ArrayList<>();
    /**
     * Follows the same rules as moreBooks: it starts empty, is replaced by setRecommendList, and
     * must not be null.
     */
    private List<UpdateRecommendResponseBody.DataBean> recommendList = new ArrayList<>();
    private Context context;
    /**
     * Checked while an item row is bound, not when it is clicked. While it is null, bound rows get
     * no new click handler.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * itemType is getItemViewType of the clicked position, the ITEM ordinal for bound rows.
         * position is the adapter position captured when the row was bound, and bookId is that
         * row's book id.
         */
        void onItemClick(View view, int itemType, int position, int bookId);
    }

    /**
     * Affects only rows bound after this call, because bindNormalItem reads the field during
     * binding. Visible rows keep their handler until rebound.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public UpdateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Hands out the adapter's own list object. A caller who changes it alters what the adapter
     * reads and must trigger a notify call to refresh the view.
     */
    public List<UpdateMoreResponseBody.DataBean.BookListBean> getMoreBooks() {
        return moreBooks;
    }

    /**
     * Stores the given reference and redraws all rows. No partial notification is made.
     */
    public void setMoreBooks(List<UpdateMoreResponseBody.DataBean.BookListBean> moreBooks) {
        this.moreBooks = moreBooks;
        notifyDataSetChanged();
    }

    /**
     * Replaces the recommended section and redraws all rows, which also moves the second title and
     * every more-books row.
     */
    public void setRecommendList(List<UpdateRecommendResponseBody.DataBean> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Titles are counted only when some list is non-empty. For example, 4 recommended and 20
        // more books give 2 + 4 + 20 = 26 rows, and two empty lists give 0.
        return (recommendList.size() == 0 && moreBooks.size() == 0) ? 0 : 2 + recommendList.size() + moreBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Titles are at 0 and at recommendList.size() + 1, so with 4 recommended books they are at
        // 0 and 5. With no recommended books, both titles are at 0 and 1.
        if (position == 0 || position == recommendList.size() + 1) {
            return ITEM_TYPE.TITLE.ordinal();
        }
        return ITEM_TYPE.ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder building every holder with CommonViewHolder.create.
        CommonViewHolder baseHolder = (CommonViewHolder) holder;
        if (getItemViewType(position) == ITEM_TYPE.TITLE.ordinal()) {
            // Position 0 heads the recommended section and the other title heads the more-books
            // section. Both hide the right-hand text view.
            if (position == 0) {
                ((TextView) baseHolder.getView(R.id.recommend_top_title)).setText("人气更新");
                ((TextView) baseHolder.getView(R.id.recommend_right_tv)).setVisibility(View.GONE);
            } else {
                ((TextView) baseHolder.getView(R.id.recommend_top_title)).setText("更多更新");
                ((TextView) baseHolder.getView(R.id.recommend_right_tv)).setVisibility(View.GONE);
            }
        }
        if (getItemViewType(position) == ITEM_TYPE.ITEM.ordinal()) {
            // Positions 1 to recommendList.size() are recommended books at index position - 1. The
            // remaining ITEM positions belong to moreBooks.
            if (position > 0 && position <= recommendList.size()) {
                //空指针问题
                if (ArrayUtils.hasNull(recommendList.get(position - 1))) {
                    // When hasNull is true the row is cleared and not bound.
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
                // Subtracting 2 skips the two titles and subtracting recommendList.size() skips
                // the recommended rows. With 4 recommended books, position 6 maps to index 0. A
                // null entry blanks the row instead.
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
     * Clears every view of a reused item row, so that no image or text from the book it last
     * displayed remains.
     */
    private void clearNormalItem(CommonViewHolder holder) {
        ((ImageView) holder.getView(R.id.normal_iv)).setImageDrawable(null);
        ((TextView) holder.getView(R.id.normal_title)).setText("");
        ((TextView) holder.getView(R.id.normal_description)).setText("");
        ((TextView) holder.getView(R.id.normal_status_and_count)).setText("");
        ((TextView) holder.getView(R.id.normal_tag)).setText("");
        ((TextView) holder.getView(R.id.normal_score)).setText("");
        // Removing the handler keeps a blanked row from still firing clicks for its previous book.
        holder.itemView.setOnClickListener(null);
    }

    private void bindNormalItem(CommonViewHolder holder, int position, int bookId, String bookImg, String bookName, String tags, String score, String detail, int bookStatus, int wordSum) {
        // Fills the image, title, description, status line, tag and score. detail must not be
        // null, because replace is called on it, and every § character is stripped from it.
        ImageLoader.getInstance().loadRounded(20, bookImg, ((ImageView) holder.getView(R.id.normal_iv)));
        ((TextView) holder.getView(R.id.normal_title)).setText(bookName);
        ((TextView) holder.getView(R.id.normal_description)).setText(detail.replace("§", ""));
        // Status 1 gets one label and every other value gets the other. The status line reads
        // label, " | ", and the formatted word count.
        String state = bookStatus == 1 ? "连载中" : "完结";
        ((TextView) holder.getView(R.id.normal_status_and_count)).setText(new StringBuilder(state).append(" | ").append(WordCountFormatter.format(wordSum)).toString());
        ((TextView) holder.getView(R.id.normal_tag)).setText(tags);
        ((TextView) holder.getView(R.id.normal_score)).setText(score);
            /*
            * 点击
            * */
        if (listener != null) {
            // A new handler is built on each bind so that it holds this row's position and bookId.
            // The itemType it reports is worked out again at click time from that position.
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

        // TITLE rows get the title layout and all other view types get the item layout, whose view
        // ids are the ones that bindNormalItem and clearNormalItem look up.
        return viewType == ITEM_TYPE.TITLE.ordinal() ? CommonViewHolder.create(context, R.layout.recommend_title, parent) : CommonViewHolder.create(context, R.layout.selection_normal_item, parent);
    }
}
