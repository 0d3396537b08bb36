package com.evrotia.zeroreader.ui.main.selection.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The store list's two-column grid of recommended books: one title per cell.
 */
public class RecommendAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private final Context context;
    private final List<String> titles = new ArrayList<>();

    private BaseAdapter owner;
    private int row;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    /** The cells of the owner's row: a tap on cell i reaches the owner's listener with i as rowPosition. */
    public void setData(List<String> titles, BaseAdapter owner, int row) {
        this.titles.clear();
        this.titles.addAll(titles);
        this.owner = owner;
        this.row = row;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.selection_recommend, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        ((android.widget.TextView) holder.getItemView()).setText(titles.get(position));
        owner.setItemClick(holder.getItemView(), row, position, null);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
