/*
 * Holds a list adapter's rows in a list it owns, which setData replaces, and puts a tap listener
 * on each bound row that reports the row's current position and item.
 */
package com.evrotia.zeroreader.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T that reports taps on a row with its position and item.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object obj);
    }

    protected final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * The caller's elements are copied in, so later changes to the caller's list do not reach the
     * adapter. A null list makes addAll throw after the old items were already cleared.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // A subclass that overrides onBindViewHolder must call super, or its rows get no tap
        // listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after rows move. It is negative (NO_POSITION) once the row is gone, and then the
                // item passed is null.
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, at, at < 0 ? null : items.get(at));
                }
            }
        });
    }
}
