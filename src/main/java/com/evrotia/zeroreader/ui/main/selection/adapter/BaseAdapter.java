/*
 * Base class for the selection-screen adapters. It inflates a view holder for each ITEM_TYPE
 * ordinal, and for the banner and grid types it builds the nested ViewPager or two-column
 * RecyclerView, keeping their adapters in public fields for subclasses to fill. The versions of
 * getItemCount, getItemViewType and onBindViewHolder here report no rows and bind nothing, so
 * subclasses supply them. bindNormalItem fills a book row, and setItemClick sends its taps to the
 * SelectionListener given through setListener.
 */
package com.evrotia.zeroreader.ui.main.selection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.LogUtils;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;

/**
 * @Description : Adapter基类
 */

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "BaseAdapter";

    /**
     * Read when setItemClick runs and again inside each click handler; it is public so subclasses
     * can call its other callbacks.
     */
    public SelectionListener listener;
    public Context context;

    /*ViewPager*/
    public ViewPager bannerPager;

    /**
     * Replaced by a new BannerAdapter each time a BANNER holder is created, so it refers to the
     * adapter of the most recently created banner.
     */
    public BannerAdapter bannerAdapter;
    /**
     * Likewise refers to the adapter of the inner grid of the most recently created GRID holder.
     */
    public RecommendAdapter recommendAdapter;

    /**
     * This is passed as the corner radius to ImageLoader.loadRounded for every cover.
     */
    public final int pageSize = 20;

    //枚举所有条目类型
    public enum ITEM_TYPE {
        /**
         * The ordinals are the view-type ints that onCreateViewHolder compares against, so
         * changing the order shifts every value subclasses return; ordinal 0 is also what
         * RecyclerView.Adapter's default getItemViewType returns.
         */
        BANNER,
        TITLE,
        RECOMMEND,
        CHANGE_INTEREST,
        ITEM,
        GRID,
        NO_MORE,
        CATEGORY,
        WEEK_SEE,
        JUMP_TO_SOMEWHERE,
        EMPTY,
    }

    public enum TARGET_ACT {
        LIKE,
        RANK,
        RANK_MALE_SCORE,
        RANK_FEMALE_SCORE,
        CATEGORY,
        CATEGORY_FEMALE,
    }

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    //处理普通条目数据
    public void bindNormalItem(CommonViewHolder holder, final int position, final int rowPosition,
                                  String iconUrl, String title, String description, int status,
                                  int count, String tags,
                                  String score) {
        //封面
        ImageLoader.getInstance().loadRounded(pageSize, iconUrl,
                (ImageView) holder.findView(R.id.normal_iv));

        //标题
        ((TextView) holder.findView(R.id.normal_title))
                .setText(title);

        //内容概览
        ((TextView) holder.findView(R.id.normal_description))
                .setText(description.replace("§", ""));

        //状态和字数
        StringBuffer sb = new StringBuffer(status == 1 ? "连载中" : "完结");
        ((TextView) holder.findView(R.id.normal_status_and_count))
                .setText(sb + " | " + WordCountFormatter.format(count));

        //标签
        ((TextView) holder.findView(R.id.normal_tag))
                .setText(tags);

        //评分
        ((TextView) holder.findView(R.id.normal_score))
                .setText(score);

        // Logs the cover URL at debug level after the row is filled. description must be non-null,
        // because replace is called on it above; status 1 selects the ongoing label and any other
        // value the finished one.
        LogUtils.debug(TAG, iconUrl);

        //条目点击
        setItemClick(holder.getItemView(), position, rowPosition, null);
    }

    //条目点击回调
    public void setItemClick(View target, final int position, final int rowPosition, final String extra) {
        // With no listener set at bind time, no handler is attached and the view keeps whatever
        // click handler it had, so setListener has to come before binding. extra is null when
        // called from bindNormalItem.
        if (listener != null)
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("testOnClick", "normalItem");
                // The view type comes from the subclass's getItemViewType for the bound position;
                // position and rowPosition are passed back unchanged.
                listener.onNormalItemClick(target, getItemViewType(position), position, rowPosition, extra);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView.Adapter's default returns 0, which is BANNER's ordinal, so a subclass that
        // doesn't override this gets banner rows throughout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a subclass overrides this.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Each branch inflates one layout; TITLE, CHANGE_INTEREST, JUMP_TO_SOMEWHERE, NO_MORE and
        // EMPTY need no child views bound here.
        if (i == ITEM_TYPE.BANNER.ordinal()) {
            CommonViewHolder bannerViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_banner, viewGroup);
            // The pager and its adapter are attached once at creation, so subclasses can later
            // supply banner data through bannerAdapter.
            bannerPager = (ViewPager) bannerViewHolder.findView(R.id.banner_vp);
            bannerAdapter = new BannerAdapter(context);
            bannerPager.setAdapter(bannerAdapter);

            return bannerViewHolder;
        } else if (i == ITEM_TYPE.TITLE.ordinal()) {
            CommonViewHolder titleViewHolder = CommonViewHolder.create(context,
                    R.layout.recommend_title, viewGroup);//无需绑定子条目

            return titleViewHolder;
        } else if (i == ITEM_TYPE.RECOMMEND.ordinal()) {
            CommonViewHolder recommendViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_recommend, viewGroup);
            return recommendViewHolder;
        } else if (i == ITEM_TYPE.CHANGE_INTEREST.ordinal()) {
            CommonViewHolder changeViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_change_intrest, viewGroup);//无需绑定子条目

            return changeViewHolder;
        } else if (i == ITEM_TYPE.JUMP_TO_SOMEWHERE.ordinal()) {
            CommonViewHolder changeViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_jump_to_another, viewGroup);//无需绑定子条目

            return changeViewHolder;
        } else if (i == ITEM_TYPE.ITEM.ordinal()) {
            CommonViewHolder normalViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_normal_item, viewGroup);
            //普通条目无需子ViewPager

            return normalViewHolder;
        } else if (i == ITEM_TYPE.GRID.ordinal()) {
            CommonViewHolder categoryViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_grid_layout, viewGroup);

            //绑定子条目
            RecyclerView gridView = (RecyclerView) categoryViewHolder.findView(R.id.recommend_grid);
            recommendAdapter = new RecommendAdapter(context);
            // Lays the grid out in two columns with SpaceItemDecoration spacing; the decoration is
            // added only to this newly created RecyclerView, so it is not stacked again when the
            // holder is reused.
            gridView.setLayoutManager(new GridLayoutManager(context, 2));
            gridView.addItemDecoration(new SpaceItemDecoration(context));
            gridView.setAdapter(recommendAdapter);

            return categoryViewHolder;
        } else if (i == ITEM_TYPE.NO_MORE.ordinal()) {
            CommonViewHolder changeViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_nomore, viewGroup);//无需绑定子条目

            return changeViewHolder;
        } else if (i == ITEM_TYPE.EMPTY.ordinal()) {
            CommonViewHolder emptyViewHolder = CommonViewHolder.create(context,
                    R.layout.selection_empty, viewGroup);//无需绑定子条目

            return emptyViewHolder;
        }

        // Types with no branch above, such as CATEGORY and WEEK_SEE, reach this return unless a
        // subclass overrides this method.
        return null;
    }

    /**
     * Callbacks to the selection screen; within this class only onNormalItemClick is invoked, with
     * the tapped view, its view type, both positions and the extra string.
     */
    public interface SelectionListener {
        void onNormalItemClick(View v, int viewType, int position, int rowPosition, String extra);

        void onCategoryClick(String target);

        void onPositionChanged(int newPosition);
    }
}
