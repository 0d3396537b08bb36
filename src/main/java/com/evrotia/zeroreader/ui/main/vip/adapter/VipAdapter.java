/*
 * Shows purchasable VIP menu entries in a RecyclerView and keeps one of them selected. setListener
 * must be called before any row is bound, because binding and clicks both call the listener.
 * setMenus only swaps the list, so the caller must notify the adapter afterwards. The first bound
 * entry whose default flag is "1" is reported through onDefaultItemSelected. Later clicks move
 * selectedPosition, rebind every row and report through onItemSelected. Each row's container
 * selected state is derived from selectedPosition on every bind.
 */
package com.evrotia.zeroreader.ui.main.vip.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.adapter.CommonViewHolder;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private Context context;

    private List<VipInitResponseBody.MenuBean> menus = new ArrayList<>();
    private OnItemActionListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until a default entry is bound or a row is
     * clicked.
     */
    private int selectedPosition = -1;
    /**
     * Cleared once a default entry is reported; setMenus does not reset it, so a later list's
     * default is not reported again.
     */
    private boolean defaultPending = true;
    public enum ITEM_TYPE{
        ITEM,
        EMPTY,
    }



    public interface OnItemActionListener{

        void onItemSelected(String id,String name);
        void onDefaultItemSelected(String id,String name);
    }


    public VipAdapter(Context context) {
        this.context = context;
    }


    /**
     * For example, tapping row 2 sets selectedPosition to 2, and the full rebind selects row 2's
     * container and clears every other row. The listener then gets row 2's id and current price.
     */
    private void onItemClick(int position, View view){
        selectedPosition = position;
        notifyDataSetChanged();
        listener.onItemSelected(menus.get(position).getId(),menus.get(position).getCurrent_price());
    }

    @Override
    @NonNull
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == ITEM_TYPE.ITEM.ordinal()){
            return CommonViewHolder.create(context, R.layout.vip_buy_item,parent);
        }
        else  {
            return CommonViewHolder.create(context, R.layout.common_empty_view,parent);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The reference is stored as given, without notifying the adapter; a null list would throw in
     * getItemCount.
     */
    public void setMenus(List<VipInitResponseBody.MenuBean> menus) {
        this.menus = menus;

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE.ITEM.ordinal()) {
            // An empty tag hides the tag view, and a null tag throws here.
            holder.getView(R.id.project_tag).setVisibility(menus.get(position).getTag().equals("")?View.GONE:View.VISIBLE);
            ((TextView)holder.getView(R.id.project_tag)).setText(menus.get(position).getTag());
            ((TextView)holder.getView(R.id.project_name)).setText(menus.get(position).getTitle());
            ((TextView)holder.getView(R.id.project_cost)).setText(new StringBuilder("¥").append(menus.get(position).getCurrent_price()).toString());
            ((TextView)holder.getView(R.id.project_last_cost)).setText(menus.get(position).getOriginal_price());
            ((TextView)holder.getView(R.id.project_last_cost)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView)holder.getView(R.id.project_descr)).setText(menus.get(position).getDescription());
            // The default menu entry is reported and selected only once, on its first bind
            if(defaultPending){
                // While the default is still pending, non-default rows are cleared first; the
                // position check below then sets the final state anyway.
                if(menus.get(position).getDefaultX().equals("1")){
                    listener.onDefaultItemSelected(menus.get(position).getId(),menus.get(position).getCurrent_price());
                    selectedPosition = position;
                    holder.getView(R.id.project_container).setSelected(true);
                    defaultPending = false;
                }else {
                    holder.getView(R.id.project_container).setSelected(false);
                }
            }
            // Recycled views carry their old selected state, so every bind must set it explicitly
            // from selectedPosition.
            if(position == selectedPosition){
                holder.getView(R.id.project_container).setSelected(true);
            }else {
                holder.getView(R.id.project_container).setSelected(false);
            }

            // The captured position stays current because each click triggers a full rebind that
            // re-creates these listeners.
            holder.itemView.setOnClickListener(v->onItemClick(position,v));
        }



    }


    @Override
    public int getItemCount() {
        // An empty list yields no rows, so the empty layout is never shown by this adapter.
        if (menus.size() == 0) {
            return 0;
        } else {
            return menus.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position below getItemCount is at most menus.size(), so all bound rows get the
        // ITEM layout.
        if (position<=menus.size()) {
            return ITEM_TYPE.ITEM.ordinal();
        } else {
            return ITEM_TYPE.EMPTY.ordinal();
        }
    }
}
