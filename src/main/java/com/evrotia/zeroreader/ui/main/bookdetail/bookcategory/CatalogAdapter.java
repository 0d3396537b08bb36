/*
 * Shows the catalogue as a list, one text row per chapter name held in the base adapter's items.
 * onCreateViewHolder inflates catalog_item and keeps its name view in Holder. onBindViewHolder
 * lets the base class bind first, then sets the name at that position.
 */
package com.evrotia.zeroreader.ui.main.bookdetail.bookcategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.base.BaseRecyclerAdapter;

/**
 * The catalogue: one row per chapter name.
 */
public class CatalogAdapter extends BaseRecyclerAdapter<String, CatalogAdapter.Holder> {

    /**
     * Keeps the row's TextView so that binding does not look the view up each time.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.catalog_item_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.name.setText(items.get(position));
    }
}
