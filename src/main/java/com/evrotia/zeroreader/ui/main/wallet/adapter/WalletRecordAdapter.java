package com.evrotia.zeroreader.ui.main.wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.network.responsebody.WalletResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's coin changes, one row each (withdrawrecord_item): the reason in words, the time and
 * the change.
 */
public class WalletRecordAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private final Context context;
    private final List<WalletResponseBody.ListBean> records = new ArrayList<>();

    public WalletRecordAdapter(Context context) {
        this.context = context;
    }

    /** A page of records: the first replaces the list, a later one is added to its end. */
    public void setRecords(List<WalletResponseBody.ListBean> page, boolean append) {
        if (!append) {
            records.clear();
        }
        records.addAll(page);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.withdrawrecord_item, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        WalletResponseBody.ListBean record = records.get(position);
        ((TextView) holder.getView(R.id.record_detail)).setText(reason(record.getReason()));
        ((TextView) holder.getView(R.id.record_time)).setText(record.getStime());
        ((TextView) holder.getView(R.id.record_status)).setText(record.getMoneyChange());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /** The words of WalletResponseBody's reason codes; an unknown code shows as it is. */
    private static String reason(String code) {
        switch (code) {
            case "1":
                return "签到";
            case "2":
                return "提现";
            case "3":
                return "阅读时长奖励";
            case "4":
                return "签到赢现金活动";
            case "1099":
                return "金币任务";
            default:
                return code;
        }
    }
}
