/*
 * Lists one channel's categories, each row showing the category's picture and name. setData swaps
 * in the given list and treats null as empty. onBindViewHolder fills the row and attaches a click
 * handler that reports the row's current position, with the category's type id and name, to the
 * listener.
 */
package com.evrotia.zeroreader.ui.main.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.CategoryResponseBody;
import com.evrotia.zeroreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** One channel's categories (the flag says which channel; both look alike): picture and name; a tap reports the category's type id and name. */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int sType, String title);
    }

    private final Context context;
    private List<CategoryResponseBody.DataBean.CategoryBean> categories = new ArrayList<>();
    private OnItemClickListener listener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept as given, not copied. notifyDataSetChanged is not called here, so the
     * caller refreshes the adapter after setData.
     */
    public void setData(boolean isBoy, List<CategoryResponseBody.DataBean.CategoryBean> categories) {
        this.categories = categories == null ? new ArrayList<>() : categories;
    }

    /**
     * Never throws on a null list, because setData replaces null with an empty list.
     */
    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous ViewHolder with no cached fields, so each bind looks the views up with
        // findViewById.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The category is captured for the click lambda at bind time, so a tap reports the id and
        // name of the category bound to that row.
        final CategoryResponseBody.DataBean.CategoryBean category = categories.get(position);
        ((TextView) holder.itemView.findViewById(R.id.category_name)).setText(category.getStypeName());
        ImageLoader.getInstance().load(category.getImg(), (ImageView) holder.itemView.findViewById(R.id.category_img));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so it reflects moves since binding. It
                // can be RecyclerView.NO_POSITION (-1) while the row is being removed.
                listener.onItemClick(v, holder.getAdapterPosition(), category.getStypeId(), category.getStypeName());
            }
        });
    }
}
