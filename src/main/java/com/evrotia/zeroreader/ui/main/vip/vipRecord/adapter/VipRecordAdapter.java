/*
 * Renders VIP purchase records as one row per record, followed by a single footer row.
 * getItemCount adds the footer only when there is at least one record. getItemViewType maps
 * positions below the list size to ITEM and the position equal to the size to FOOTER.
 * onBindViewHolder fills record rows with the order id, icon, title, end and purchase times, tip,
 * pay method and amount, and leaves footer rows as inflated. setRecords only replaces the list, so
 * the caller must notify the adapter.
 */
package com.evrotia.zeroreader.ui.main.vip.vipRecord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.DateUtils;
import com.evrotia.zeroreader.util.ImageLoader;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.VipRecordResponseBody;

import java.util.ArrayList;
import java.util.List;

public class VipRecordAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private Context context;

    /**
     * Starts empty so getItemCount returns 0 before any records arrive.
     */
    private List<VipRecordResponseBody> records = new ArrayList<>();


    public enum ITEM_TYPE{
        ITEM,
        FOOTER,
        EMPTY,
    }


    public VipRecordAdapter(Context context) {
        this.context = context;
    }


    @Override
    @NonNull
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are the enum ordinals: 0 for a record, 1 for the footer, 2 for empty.
        if(viewType == ITEM_TYPE.ITEM.ordinal()){
            return CommonViewHolder.create(context, R.layout.vip_record_item,parent);
        }
        else if(viewType == ITEM_TYPE.FOOTER.ordinal()){
            return CommonViewHolder.create(context, R.layout.vip_record_footer,parent);
        }
        else {
            return CommonViewHolder.create(context, R.layout.common_empty_view,parent);
        }
    }

    /**
     * Stored as given and not copied; a null list would throw in getItemCount.
     */
    public void setRecords(List<VipRecordResponseBody> records) {
        this.records = records;


    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // Footer and empty rows have fixed layouts, so there is nothing to bind.
        if(getItemViewType(position) == ITEM_TYPE.FOOTER.ordinal()){
            return;
        }
        if(getItemViewType(position) == ITEM_TYPE.EMPTY.ordinal()){
            return;
        }
        if (getItemViewType(position) == ITEM_TYPE.ITEM.ordinal()) {
            ((TextView)holder.getView(R.id.viprecord_order_id)).setText(new StringBuilder("订单号：").append(records.get(position).getId()).toString());
            // The icon is loaded asynchronously by the ImageLoader singleton into the row's
            // ImageView.
            ImageLoader.getInstance().load(records.get(position).getIcon(), ((ImageView)holder.getView(R.id.viprecord_ic)));
            ((TextView)holder.getView(R.id.viprecord_type)).setText(records.get(position).getTitle());
            ((TextView)holder.getView(R.id.viprecord_expire_time)).setText(new StringBuilder("有效期至：").append(DateUtils.format(records.get(position).getEnd_time(),"yyyy-MM-dd HH:mm")).toString());
            ((TextView)holder.getView(R.id.viprecord_buy_time)).setText(new StringBuilder("购买时间：").append(DateUtils.format(records.get(position).getAdd_time(),"yyyy-MM-dd HH:mm")).toString());
            ((TextView)holder.getView(R.id.viprecord_duration)).setText(records.get(position).getTip());
            // Pay type "2" shows 支付宝 and "3" shows 微信支付. Any other value clears the text, and a
            // null pay type throws.
            if(records.get(position).getPay_type().equals("2")){
                ((TextView)holder.getView(R.id.viprecord_payway)).setText("支付宝");
            }else if(records.get(position).getPay_type().equals("3")){
                ((TextView)holder.getView(R.id.viprecord_payway)).setText("微信支付");
            }else{
                ((TextView)holder.getView(R.id.viprecord_payway)).setText("");
            }

            ((TextView)holder.getView(R.id.viprecord_cost)).setText(records.get(position).getPay_money());



        }



    }


    @Override
    public int getItemCount() {
        // With no records there is no footer either; the activity shows its own empty view
        // instead.
        if (records.size() == 0) {
            return 0;
        } else {
            // One extra row for the footer
            return records.size()+1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 satisfy position+1 <= 3 and give ITEM, and position 3
        // gives 4 == 4 and FOOTER. EMPTY lies beyond getItemCount and is never reached.
        if(position+1<=records.size()){
            return ITEM_TYPE.ITEM.ordinal();
        }else  if(position+1 == records.size()+1){
            return ITEM_TYPE.FOOTER.ordinal();
        }
        else{
            return ITEM_TYPE.EMPTY.ordinal();

        }
    }
}
