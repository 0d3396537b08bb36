/*
 * Binds each TipBean to a vip_tip_item row through CommonViewHolder, with the item count following
 * the tips list. setTips replaces the list without notifying the adapter, so the caller has to
 * call a notify method such as notifyDataSetChanged afterwards for the rows to change.
 */
package com.evrotia.zeroreader.ui.main.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The VIP privileges: an icon over a short text each; on the order dialog (inDialog) the text is white. */
public class VipTipAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private final Context context;
    private final boolean inDialog;
    /**
     * Starts empty, so getItemCount returns 0 before setTips is first called.
     */
    private List<VipInitResponseBody.TipBean> tips = new ArrayList<>();

    public VipTipAdapter(Context context, boolean inDialog) {
        this.context = context;
        this.inDialog = inDialog;
    }

    public void setTips(List<VipInitResponseBody.TipBean> tips) {
        // null becomes an empty list, so getItemCount never sees null. A non-null list is kept by
        // reference, so later changes to it appear the next time rows are bound.
        this.tips = tips == null ? new ArrayList<VipInitResponseBody.TipBean>() : tips;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.vip_tip_item, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        VipInitResponseBody.TipBean tip = tips.get(position);
        TextView text = holder.getView(R.id.tip_text);
        text.setText(tip.getText());
        // inDialog is fixed at construction, so the dialog and the page each need their own
        // adapter to get white and black text.
        text.setTextColor(context.getResources().getColor(inDialog ? R.color.color_white : R.color.color_black));
        // The icon is loaded again on every bind, so a recycled row gets the new tip's icon
        // instead of the old one.
        ImageLoader.getInstance().load(tip.getIcon(), (ImageView) holder.getView(R.id.tip_icon));
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }
}
