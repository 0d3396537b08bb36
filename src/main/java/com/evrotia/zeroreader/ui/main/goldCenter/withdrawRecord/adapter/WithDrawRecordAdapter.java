/*
 * Shows withdrawal records in a RecyclerView, binding each record's detail, time, status and error
 * message into four text views of one row layout. The list is handed in from outside through
 * setRecords, and every row uses the same view type.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.WithDrawRecordResponseBody;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRecordAdapter extends RecyclerView.Adapter {
    /**
     * Used only in onCreateViewHolder to inflate the row layout.
     */
    private Context context;
    private final int pageSize = 20;
    private List<WithDrawRecordResponseBody.ListBean> records = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show up in
     * getItemCount and binding.
     */
    public void setRecords(List<WithDrawRecordResponseBody.ListBean> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        ITEM_TYPE itemType = ITEM_TYPE.ITEM;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a CommonViewHolder.
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        ((TextView) viewHolder.getView(R.id.record_detail)).setText(records.get(position).getDetail());
        ((TextView) viewHolder.getView(R.id.record_time)).setText(records.get(position).getStime());
        ((TextView) viewHolder.getView(R.id.record_status)).setText(records.get(position).getStatus());
        ((TextView) viewHolder.getView(R.id.errmsg)).setText(records.get(position).getErrMsg());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.withdrawrecord_item, parent);
    }


    public WithDrawRecordAdapter(Context context) {
        this.context = context;
    }

    public enum ITEM_TYPE {
        ITEM;
    }
}
