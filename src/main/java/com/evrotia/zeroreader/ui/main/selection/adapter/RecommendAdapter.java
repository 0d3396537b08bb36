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

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.selection_recommend, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        ((android.widget.TextView) holder.getItemView()).setText(titles.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
