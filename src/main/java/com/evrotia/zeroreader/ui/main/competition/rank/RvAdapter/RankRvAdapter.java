/*
 * Binds a leaderboard list to a RecyclerView. getItemCount and getItemViewType together choose
 * between one placeholder row for an empty list and one ranked row per entry. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills only the ranked rows. The rank
 * list and the current user id come in through the two setters and are read again on every bind.
 */
package com.evrotia.zeroreader.ui.main.competition.rank.RvAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.ImageLoader;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.RankResponseBody;

import java.util.ArrayList;
import java.util.List;

public class RankRvAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    //排行榜
    private List<RankResponseBody> rankList = new ArrayList<>();
    private Context context;
    //当前用户id
    private int currentUserId;

    public RankRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * View types reach RecyclerView as these constants' ordinals and are turned back with
     * values()[...], so the declaration order is the mapping; reordering the constants changes the
     * ints on both sides together.
     */
    public enum ITEM_TYPE{
        //无积分记录
        NO_RECORD,
        //项目
        ITEM,
        //填充页
        EMPTY,
    }
    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than NO_RECORD or ITEM falls through to the generic empty layout.
        if(viewType == ITEM_TYPE.NO_RECORD.ordinal()){
            //加载无积分记录
            return CommonViewHolder.create(context, R.layout.mycompetition_norecord, parent);
        }else if(viewType==ITEM_TYPE.ITEM.ordinal()){
            // 加载 排行榜
            return CommonViewHolder.create(context, R.layout.rank_item,parent);
        }else
            return CommonViewHolder.create(context, R.layout.common_empty_view,parent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // Only ITEM rows need data; the no-record and empty layouts are shown as inflated.
        ITEM_TYPE type = ITEM_TYPE.values()[getItemViewType(position)];
        if(type==ITEM_TYPE.ITEM){
            // Holders are recycled, so without this reset a row could keep the medal, the hidden
            // rank text or the red colour from the row it showed before.
            resetItemStyle(holder);
            if(currentUserId == rankList.get(position).getUserId()){
                ((TextView)holder.getView(R.id.rank_tv)).setTextColor(context.getResources().getColor(R.color.color_ff3b30));
                ((TextView)holder.getView(R.id.rank_name)).setTextColor(context.getResources().getColor(R.color.color_ff3b30));
               ((TextView) holder.getView(R.id.rank_num_1)).setTextColor(context.getResources().getColor(R.color.color_ff3b30));
                ((TextView)holder.getView(R.id.rank_num_2)).setTextColor(context.getResources().getColor(R.color.color_ff3b30));
            }
            // The first three rows show a medal image instead of a number; from the fourth row on
            // the number is position+1, so position 3 shows "4".
            if(position==0){
                ((ImageView)holder.getView(R.id.rank_iv)).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadResource(R.drawable.rank_1,(ImageView)holder.getView(R.id.rank_iv));
                ((TextView)holder.getView(R.id.rank_tv)).setVisibility(View.GONE);
            }else if(position==1){
                ((ImageView)holder.getView(R.id.rank_iv)).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadResource(R.drawable.rank_2,(ImageView)holder.getView(R.id.rank_iv));
                ((TextView)holder.getView(R.id.rank_tv)).setVisibility(View.GONE);
            }else if(position==2){
                ((ImageView)holder.getView(R.id.rank_iv)).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadResource(R.drawable.rank_3,(ImageView)holder.getView(R.id.rank_iv));
                ((TextView)holder.getView(R.id.rank_tv)).setVisibility(View.GONE);
            }else {
                ((TextView)holder.getView(R.id.rank_tv)).setText(position+1+"");
            }
            // An empty URL falls back to the bundled default avatar; otherwise the image is loaded
            // rounded, with the dp_20 dimension converted to pixels and cut to an int as the
            // rounding size.
            if(!rankList.get(position).getHeadimgUrl().equals("")){
                ImageLoader.getInstance().loadRounded(   (int)context.getResources().getDimension(R.dimen.dp_20),rankList.get(position).getHeadimgUrl(),(ImageView)holder.getView(R.id.rank_avatar));
            }else {
                ImageLoader.getInstance().loadResource(R.drawable.avatar,(ImageView)holder.getView(R.id.rank_avatar));
            }
            ((TextView)holder.getView(R.id.rank_name)).setText(rankList.get(position).getNickName()+"");
            ((TextView) holder.getView(R.id.rank_num_1)).setText(rankList.get(position).getRewards()+"");
            ((TextView)holder.getView(R.id.rank_num_2)).setText(rankList.get(position).getTotalNumber()+"");
        }
    }

    /**
     * Puts back every property that the highlight or medal branches may change: medal hidden, rank
     * text shown, and all four texts in the default colour.
     */
    private void resetItemStyle(@NonNull CommonViewHolder holder) {
        ((ImageView)holder.getView(R.id.rank_iv)).setVisibility(View.GONE);
        ((TextView)holder.getView(R.id.rank_tv)).setVisibility(View.VISIBLE);
        ((TextView)holder.getView(R.id.rank_tv)).setTextColor(context.getResources().getColor(R.color.color_333333));
        ((TextView)holder.getView(R.id.rank_name)).setTextColor(context.getResources().getColor(R.color.color_333333));
        ((TextView) holder.getView(R.id.rank_num_1)).setTextColor(context.getResources().getColor(R.color.color_333333));
        ((TextView)holder.getView(R.id.rank_num_2)).setTextColor(context.getResources().getColor(R.color.color_333333));
    }

    public void setRankList(List<RankResponseBody> list){
        // Keeps the given list reference itself and makes no notify call, so the rows change only
        // on the next rebind.
        this.rankList = list;
    }

    public void setCurrentUserId(int currentUserId){
        this.currentUserId = currentUserId;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the no-record placeholder can appear; a list of 5
        // entries gives 5 rows.
        return rankList.size()>0?rankList.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size, not on position, so every row in one list gets
        // the same type.
        if(rankList.isEmpty()){
            return ITEM_TYPE.NO_RECORD.ordinal();
        }else if(getItemCount()>=1&&getItemCount()<=rankList.size()){
            return ITEM_TYPE.ITEM.ordinal();
        }else
            return ITEM_TYPE.EMPTY.ordinal();
    }
}
