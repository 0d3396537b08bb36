package com.evrotia.zeroreader.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row inflated from a layout, whose views are looked up by id once and then kept.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    private CommonViewHolder(View itemView) {
        super(itemView);
    }

    public static CommonViewHolder create(Context context, int layoutId, ViewGroup parent) {
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /** getView under the names some adapters call it by. */
    public <T extends View> T findViewById(int id) {
        return getView(id);
    }

    public <T extends View> T findView(int id) {
        return getView(id);
    }

    public View getItemView() {
        return itemView;
    }
}
