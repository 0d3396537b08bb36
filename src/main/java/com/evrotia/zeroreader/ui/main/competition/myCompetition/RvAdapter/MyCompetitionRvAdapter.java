/*
 * Feeds a RecyclerView with the user's competition entries plus one trailing tips row, or with a
 * single no-record row when the list is empty. getItemCount and getItemViewType derive the rows
 * from the list size, and onCreateViewHolder inflates a layout for each view type.
 * onBindViewHolder fills only ITEM rows from the matching list entry. The layout mode given at
 * construction picks which fields an item row shows, and tapping a row passes that entry's
 * activity id to the registered ItemClickListener.
 */
package com.evrotia.zeroreader.ui.main.competition.myCompetition.RvAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.MyCompetitionResponseBody;

import java.util.ArrayList;
import java.util.List;

public class MyCompetitionRvAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Starts empty so the adapter can report one no-record row before setList is called. setList
     * replaces the reference, so it must not be given null, because getItemCount and
     * getItemViewType call size on it.
     */
    private List<MyCompetitionResponseBody.ListBean> list = new ArrayList<>();
    /**
     * Only the value 2 is tested in onBindViewHolder; any other value, including this -1 default,
     * takes the branch that fills the gold-related fields.
     */
    private int layoutMode = -1;
    private Context context;
    private ItemClickListener listener; // 同化item

    /**
     * View types reach RecyclerView as these ordinals (NO_RECORD 0, ITEM 1, TIPS 2, EMPTY 3), so
     * reordering the constants changes the ints that both getItemViewType and onCreateViewHolder
     * compare against.
     */
    public enum ITEM_TYPE {
        NO_RECORD,
        ITEM,
        TIPS,
        EMPTY
    }

    public MyCompetitionRvAdapter(Context context, int layoutMode) {
        this.context = context;

        /**
         * 一种是金币比赛  1
         * 另一种是其他比赛 2
         * */
        this.layoutMode = layoutMode;
    }

    /**
     * The int argument is a view type from getItemViewType; any value other than NO_RECORD, TIPS
     * or ITEM falls through to the blank footer layout.
     */
    @Override
    @NonNull
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 无数据
        if (i == ITEM_TYPE.NO_RECORD.ordinal()) {
            return CommonViewHolder.create(context,R.layout.mycompetition_norecord,viewGroup);
        }

        // 温馨提示
        if (i == ITEM_TYPE.TIPS.ordinal()) {
            return CommonViewHolder.create(context,R.layout.my_competition_tips,viewGroup);
        }

        // item
        if (i == ITEM_TYPE.ITEM.ordinal()) {
            return CommonViewHolder.create(context,R.layout.my_competition_item,viewGroup);
        }

        // 底部空白
        return CommonViewHolder.create(context,R.layout.common_empty_view,viewGroup);
    }

    /**
     * The adapter position is used directly as the list index, which holds because item rows come
     * before the tips row.
     */
    private void handleItemClick(int position, View v){
        listener.onItemClick(list.get(position).getActivityId());
    }

    // 同化item的点击
    public interface ItemClickListener {
        void onItemClick(int activityId);
    }

    public void setListener(ItemClickListener l){
        this.listener = l;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder baseViewHolder, int i) {
        // Re-derived from the position so that only ITEM rows, whose positions are list indices,
        // read from the list; tips and no-record rows bind nothing.
        int innerItemType = getItemViewType(i);

        if (innerItemType == ITEM_TYPE.ITEM.ordinal()) {
            // Set visible first because holders are recycled and the mode-2 branch below hides
            // this view.
            baseViewHolder.findViewById(R.id.mycompetition_bottom_view).setVisibility(View.VISIBLE);

            ((TextView)baseViewHolder.findViewById(R.id.mycompetition_title)).setText(list.get(i).getDetailName());

            ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(null);
            // Status codes 1 to 7 each set a label and a background. For example, status 3 shows
            // the go-check-in label with the gosignin drawable, and status 4 reuses that drawable
            // with a checked-in label. Any other code keeps the null background set just above.
            switch (list.get(i).getStatus()) {
                case 1:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("暂未开始");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_unbegin));
                    break;
                case 2:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("打卡失败");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_failure));
                    break;
                case 3:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("去打卡");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_gosignin));
                    break;
                case 4:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("已打卡");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_gosignin));
                    break;
                case 5:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("等待开奖");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_done));
                    break;
                case 6:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("已完成");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_yet_finish));
                    break;
                case 7:
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setText("失败");
                    ((TextView)baseViewHolder.findViewById(R.id.mycompetition_status)).setBackground(context.getResources().getDrawable(R.drawable.mycompetition_yet_falure));
                    break;
                default:
                    break;
            }

            ((TextView)baseViewHolder.findViewById(R.id.mycompetition_firstdesc)).setText(list.get(i).getFirstContent() + "");
            ((TextView)baseViewHolder.findViewById(R.id.mycompetition_seconddesc)).setText(list.get(i).getSecondContent() + "");

            // Mode 2 anchors the time text to the parent bottom and hides the bottom view. Every
            // other mode centers the time vertically and fills the expected gold, percent and foot
            // texts, and writes 0 as the total gold.
            if(layoutMode == 2) {
                RelativeLayout.LayoutParams textViewParam = (RelativeLayout.LayoutParams) ((TextView)baseViewHolder.findViewById(R.id.mycompetition_time)).getLayoutParams();
                textViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_time)).setLayoutParams(textViewParam);

                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_time)).setText(list.get(i).getShowTime() + "");

                baseViewHolder.findViewById(R.id.mycompetition_bottom_view).setVisibility(View.GONE);
            }else{
                RelativeLayout.LayoutParams textViewParam = (RelativeLayout.LayoutParams) ((TextView)baseViewHolder.findViewById(R.id.mycompetition_time)).getLayoutParams();
                textViewParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_time)).setLayoutParams(textViewParam);

                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_time)).setText(list.get(i).getShowTime() + "");

                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_expect_gold)).setText(list.get(i).getAvgReward()+"");
                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_percent)).setText(list.get(i).getPrecent() + "");
                ((TextView)baseViewHolder.findViewById(R.id.mycompetition_all_gold)).setText("0");

                ((TextView)baseViewHolder.findViewById(R.id.left_content)).setText(list.get(i).getLetfFootContent());
                ((TextView)baseViewHolder.findViewById(R.id.right_content)).setText(list.get(i).getRightFootContent());
            }

            // The lambda captures this bind's position i and uses it as the list index when the
            // row is tapped.
            baseViewHolder.getItemView().setOnClickListener(v->handleItemClick(i, v));
        }

    }

    /**
     * Does not notify RecyclerView, so the caller must call a notify method afterwards for the
     * rows to change.
     */
    public void setList(List<MyCompetitionResponseBody.ListBean> l){
        list = l;
    }

    /**
     * Example: three entries give 4 rows, with positions 0 to 2 as items and 3 as the tips row. An
     * empty list gives 1 row for the no-record view.
     */
    @Override
    public int getItemCount() {
        // 如果列表为空,需要添加一个item用于展现空列表/没有数据的场景
        if (list.size() > 0)
            return list.size() + 1; // +1 表示 温馨提示
        // 无数据
        return 1;
    }

    /**
     * Checked in this order: an empty list makes every position NO_RECORD, then the position just
     * past the last entry is TIPS, then positions inside the list are ITEM. Only a position
     * outside those ranges yields EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        // 无数据
        if (list.size() == 0)
            return ITEM_TYPE.NO_RECORD.ordinal();

        // 默认的列表之后的底部温馨提示
        if (position == list.size())
            return ITEM_TYPE.TIPS.ordinal();

        // item
        if(position >= 0 && position < list.size())
            return ITEM_TYPE.ITEM.ordinal();

        // 底部空白
        return ITEM_TYPE.EMPTY.ordinal();
    }
}
