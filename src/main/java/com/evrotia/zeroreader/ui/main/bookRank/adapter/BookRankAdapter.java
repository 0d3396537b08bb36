/*
 * Feeds a RecyclerView with one book ranking split into an explanation row followed by three
 * titled sections built from topBeans, newBeans and moreBeans. getItemViewType derives the row
 * layout from the current list sizes, and onBindViewHolder repeats the same arithmetic to map a
 * position to a section and a list index. bindBookItem fills a book row and wires its click, while
 * clearBookItem blanks a row whose list entry is null. The setters only swap fields and never
 * notify, so the caller must notify the adapter after changing data.
 */
package com.evrotia.zeroreader.ui.main.bookRank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.DateUtils;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.BookRankResponseBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookRankAdapter extends RecyclerView.Adapter {
    private final String TAG = "BookRankAdapter";
    /**
     * Passed as the first argument of ImageLoader.loadRounded for every cover.
     */
    private final int placeholderSize = 20;
    private Context context;
    /**
     * All three lists must stay non-null, since getItemCount and the position arithmetic read
     * their sizes directly.
     */
    private List<BookRankResponseBody.DataBean.RankMoreBean> moreBeans = new ArrayList<>();
    private List<BookRankResponseBody.DataBean.RankOneBean> topBeans = new ArrayList<>();
    private List<BookRankResponseBody.DataBean.RankTwoBean> newBeans = new ArrayList<>();
    private OnItemClickListener listener;
    private String category = null;
    private String explainText = null;

    /**
     * The ordinals 0, 1 and 2 serve as the RecyclerView view type values.
     */
    public enum ITEM_TYPE {
        CALCULATE, TITLE, ITEM
    }


    public BookRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * 书籍排行榜点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int channel, int bookId);
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    /**
     * Returns the adapter's own list rather than a copy, so edits made through it show up after
     * the next notify.
     */
    public List<BookRankResponseBody.DataBean.RankMoreBean> getMoreBeans() {
        return moreBeans;
    }

    public void setMoreBeans(List<BookRankResponseBody.DataBean.RankMoreBean> moreBeans) {
        this.moreBeans = moreBeans;
    }

    public void setTopBeans(List<BookRankResponseBody.DataBean.RankOneBean> topBeans) {
        this.topBeans = topBeans;
    }

    public void setNewBeans(List<BookRankResponseBody.DataBean.RankTwoBean> newBeans) {
        this.newBeans = newBeans;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExplainText(String explain) {
        explainText = explain;
    }

    @Override
    public int getItemCount() {
        // With every list empty, no explanation or title rows appear; otherwise all four fixed
        // rows appear even when some sections are empty.
        if (topBeans.size() == 0 && newBeans.size() == 0 && moreBeans.size() == 0) {
            return 0;
        }
        // One explanation row plus three title rows; for example, 3 top, 2 new and 5 more books
        // give 4+3+2+5 = 14 rows.
        return 4 + topBeans.size() + newBeans.size() + moreBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE.CALCULATE.ordinal();
        } else if (position == 1) {
            return ITEM_TYPE.TITLE.ordinal();
        } else if (position == (topBeans.size() + 1 + 1)) {
            return ITEM_TYPE.TITLE.ordinal();
        } else if (position == (topBeans.size() + 1 + 1 + newBeans.size() + 1)){
            return ITEM_TYPE.TITLE.ordinal();
        } else {
            return ITEM_TYPE.ITEM.ordinal();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.CALCULATE.ordinal()) {
            return CommonViewHolder.create(context, R.layout.bookrank_explain, parent);
        } else if (viewType == ITEM_TYPE.TITLE.ordinal()) {
            return CommonViewHolder.create(context, R.layout.bookrank_title, parent);
        } else if (viewType == ITEM_TYPE.ITEM.ordinal()) {
            return CommonViewHolder.create(context, R.layout.bookrank_item, parent);
        }

        // Reached only for a view type other than the three ordinals.
        return CommonViewHolder.create(context, R.layout.selection_empty, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CommonViewHolder baseViewHolder = (CommonViewHolder) holder;
        // The update time shown is the device's current time at bind, not a value from the data.
        if (getItemViewType(position) == ITEM_TYPE.CALCULATE.ordinal()) {
            ((TextView) baseViewHolder.findView(R.id.calculate_method)).setText(explainText);
            ((TextView) baseViewHolder.findView(R.id.update_time)).setText(DateUtils.formatDate(new Date().getTime()) + "更新");
        }

        if (getItemViewType(position) == ITEM_TYPE.TITLE.ordinal()) {
            // Titles are told apart by position, as in getItemViewType; a null category is
            // appended by StringBuilder as the text null.
            if (position == 1) {
                ((TextView) baseViewHolder.findView(R.id.bookrank_title)).setText(new StringBuilder("最新").append(category).append("前三").toString());
            } else if (position == (topBeans.size() + 1 + 1)) {
                ((TextView) baseViewHolder.findView(R.id.bookrank_title)).setText("新入榜");
            } else {
                ((TextView) baseViewHolder.findView(R.id.bookrank_title)).setText(new StringBuilder("更多").append(category).append("书籍").toString());
            }
        }

        if (getItemViewType(position) == ITEM_TYPE.ITEM.ordinal()) {
            // Hidden first because holders are reused; only top rows turn it back on below.
            baseViewHolder.findView(R.id.bookrank_rank_tag).setVisibility(View.GONE);
            // Top rows map position p to topBeans index p-2 and show rank p-1, so position 2 is
            // rank 1.
            if (position > 1 && position <= (1 + topBeans.size())) {
                // A null entry clears the book item, and the rank number and tags below are
                // still set.
                if (topBeans.get(position - 2) != null) {
                    bindBookItem(baseViewHolder, position, topBeans.get(position - 2).getBookId(),
                            topBeans.get(position - 2).getBookImg(),
                            topBeans.get(position - 2).getBookName(),
                            topBeans.get(position - 2).getTags(),
                            topBeans.get(position - 2).getScore(),
                            topBeans.get(position - 2).getBookStatus(),
                            topBeans.get(position - 2).getRankHotWord(),
                            topBeans.get(position - 2).getIsNewHot());
                } else {
                    clearBookItem(baseViewHolder);
                }
                baseViewHolder.findView(R.id.bookrank_rank_tag).setVisibility(View.VISIBLE);
                ((TextView) baseViewHolder.findView(R.id.bookrank_rank_tv)).setText(String.valueOf(position - 1));
                // The switch runs after bindBookItem, so rank 1's label overrides the text that
                // bindBookItem just restored, and its new-tag shows whatever isNewHot says. Ranks
                // 2 and 3 set the rank image, while rank 1 leaves it unchanged.
                switch (position - 2) {
                    case 0:
                        if (baseViewHolder.findView(R.id.bookrank_newtag).getTag() == null) {
                            // Keep the layout's own text so other rows can restore it on reuse.
                            baseViewHolder.findView(R.id.bookrank_newtag).setTag(((TextView) baseViewHolder.findView(R.id.bookrank_newtag)).getText());
                        }
                        baseViewHolder.findView(R.id.bookrank_newtag).setVisibility(View.VISIBLE);
                        ((TextView) baseViewHolder.findView(R.id.bookrank_newtag)).setText("榜首");
                        break;
                    case 1:
                        ((ImageView) baseViewHolder.findView(R.id.bookrank_ranktag_iv))
                                .setImageDrawable(context.getResources().getDrawable(R.drawable.tag_ic));
                        break;
                    case 2:
                        ((ImageView) baseViewHolder.findView(R.id.bookrank_ranktag_iv))
                                .setImageDrawable(context.getResources().getDrawable(R.drawable.tag_ic));
                        break;
                }
            } else if (position > (topBeans.size() + 1 + 1) && (position <= topBeans.size() + 1 + 1 + newBeans.size())) {
                if (newBeans.get(position - (topBeans.size() + 1 + 1 + 1)) != null) {
                    bindBookItem(baseViewHolder, position, newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getBookId(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getBookImg(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getBookName(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getTags(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getScore(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getBookStatus(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getRankHotWord(),
                            newBeans.get(position - (topBeans.size() + 1 + 1 + 1)).getIsNewHot());
                } else {
                    clearBookItem(baseViewHolder);
                }
            } else {
                // Any remaining item position is a more row with index p-(T+N+4); with T=3 and
                // N=2, position 9 maps to index 0.
                if (moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)) != null) {
                    bindBookItem(baseViewHolder, position, moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getBookId(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getBookImg(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getBookName(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getTags(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getScore(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getBookStatus(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getRankHotWord(),
                            moreBeans.get(position - (topBeans.size() + 1 + 1 + newBeans.size() + 1 + 1)).getIsNewHot());
                } else {
                    clearBookItem(baseViewHolder);
                }
            }

        }
    }

    /**
     * Blanks the five texts, the cover and the cover view's tag, and drops the click listener, so
     * a reused holder shows no earlier book and ignores taps; the new-tag's visibility and text
     * are left as they were.
     */
    private void clearBookItem(CommonViewHolder baseViewHolder) {
        for (int id : new int[]{R.id.bookrank_title, R.id.bookrank_status, R.id.bookrank_tag, R.id.bookrank_score, R.id.bookrank_popularity}) {
            ((TextView) baseViewHolder.findView(id)).setText(null);
        }
        ((ImageView) baseViewHolder.findView(R.id.bookrank_iv)).setImageDrawable(null);
        baseViewHolder.findView(R.id.bookrank_iv).setTag(null);
        baseViewHolder.getItemView().setOnClickListener(null);
    }

    private void bindBookItem(CommonViewHolder baseViewHolder,
                              final int position,
                              final int bookId,
                              String img, String title,
                              String tag, String grade,
                              int status, String hotValue,
                              int isNewHot) {
        // Status 1 picks the ongoing label and any other value the finished one; isNewHot 2 hides
        // the new-tag and any other value shows it.
        ImageLoader.getInstance().loadRounded(placeholderSize, img, (ImageView) baseViewHolder
                .findView(R.id.bookrank_iv));
        ((TextView) baseViewHolder.findView(R.id.bookrank_title)).setText(title);
        ((TextView) baseViewHolder.findView(R.id.bookrank_status)).setText(status == 1 ? "连载中" : "完结");
        ((TextView) baseViewHolder.findView(R.id.bookrank_tag)).setText(tag);
        ((TextView) baseViewHolder.findView(R.id.bookrank_score)).setText(grade);
        ((TextView) baseViewHolder.findView(R.id.bookrank_popularity)).setText(hotValue);
        ((TextView) baseViewHolder.findView(R.id.bookrank_newtag)).setVisibility(isNewHot == 2 ? View.GONE : View.VISIBLE);
        // Restores the layout's text saved by the rank-1 row, so a holder that once showed the
        // rank-1 label does not carry it into another row.
        if (baseViewHolder.findView(R.id.bookrank_newtag).getTag() instanceof CharSequence) {
            ((TextView) baseViewHolder.findView(R.id.bookrank_newtag)).setText((CharSequence) baseViewHolder.findView(R.id.bookrank_newtag).getTag());
        }
        // The listener must be set before rows bind, because rows bound earlier get no click
        // handler until they are bound again.
        if (listener != null) {
            baseViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and bookId are fixed at bind time, while the second argument is the
                    // view type of that position, worked out from the list sizes at the moment of
                    // the click.
                    listener.onItemClick(baseViewHolder.getItemView(), getItemViewType(position), bookId);
                }
            });
        }
    }

}
