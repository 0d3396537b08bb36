/*
 * Keeps the rows in a list set by setData and the selection as a set of row positions, which
 * callers share through getSelectedPositions. Each bind reads editMode and the selection, so any
 * change to either rebinds all rows or the touched row. Taps on a row or on its shelf button go to
 * one listener, which gets the whole item and decides what to do.
 */
package com.evrotia.zeroreader.ui.main.readRecord.adapter;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.adapter.CommonViewHolder;
import com.evrotia.zeroreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The reading-record rows: cover, name, last chapter read and time, with an add-to-shelf button
 * for books not on the shelf. In edit mode a tap selects or unselects the row (by position)
 * instead of opening the book.
 */
public class BookRecordAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /** One shown record; data is the server's BookListBean. */
    public static class BookRecordItem {
        public Object data;
        public boolean isInBookrack;
        public String content;
        public String name;
        public String ImgUrl;
        public String time;
    }

    public interface OnItemActionListener {
        void onSelectionChanged();

        void onAddShelfClick(String name, Object item);

        void onBookClick(String name, Object item);
    }

    /**
     * Replaced, not copied, by setData; a null list gives a count of zero.
     */
    private List<BookRecordItem> items = new ArrayList<>();
    /**
     * Holds positions, not items. setData and setEditMode leave it as it is, so callers empty it
     * with clearSelection when the rows change.
     */
    private final HashSet<Integer> selectedPositions = new HashSet<>();
    private OnItemActionListener listener;
    private boolean editMode;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<BookRecordItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, so changes a caller makes to it show up on the next bind.
     */
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Adds positions 0 to size - 1 and keeps any already there; with three rows the set becomes
     * {0, 1, 2}.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CommonViewHolder.create(parent.getContext(), R.layout.bookrecord_item, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        final BookRecordItem item = items.get(position);
        ((TextView) holder.getView(R.id.bookrecord_name)).setText(item.name);
        ((TextView) holder.getView(R.id.bookrecord_content)).setText(item.content);
        ((TextView) holder.getView(R.id.bookrecord_time)).setText(item.time);
        ImageLoader.getInstance().load(item.ImgUrl, (ImageView) holder.getView(R.id.bookrecord_cover));
        TextView add = holder.getView(R.id.bookrecord_add_shelf);
        // A book already on the shelf gets the other label and a disabled button, so only books
        // off the shelf send onAddShelfClick.
        add.setText(item.isInBookrack ? "已在书架" : "加入书架");
        add.setEnabled(!item.isInBookrack);
        add.setVisibility(editMode ? android.view.View.GONE : android.view.View.VISIBLE);
        holder.getView(R.id.bookrecord_check).setVisibility(editMode ? android.view.View.VISIBLE : android.view.View.GONE);
        ((CheckBox) holder.getView(R.id.bookrecord_check)).setChecked(selectedPositions.contains(position));
        add.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddShelfClick(item.name, item);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind, since rows may
            // have moved. The remove-then-add toggles it: an unselected row at 2 is added, and a
            // second tap removes it.
            int at = holder.getAdapterPosition();
            if (editMode) {
                if (!selectedPositions.remove(at)) {
                    selectedPositions.add(at);
                }
                // Only this row is rebound, so its checkbox shows the new state before the
                // listener is told.
                notifyItemChanged(at);
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            } else if (listener != null) {
                listener.onBookClick(item.name, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
