/*
 * Wraps the reading-record screen's root and resolves each of its views by id once, so the screen
 * reads them as fields instead of searching the tree on each use. The fields follow the screen's
 * parts: the header controls, the list with its empty and error states, and the bottom bar used
 * while editing.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

/** Binding of activity_bookrecord: title bar with manage button, the records list, the empty and network-error views, and the edit bar. */
public final class ActivityBookrecordBinding extends ViewDataBinding {

    public final View backButton;
    public final TextView titleView;
    public final TextView manageButton;
    /**
     * This field is typed as a ViewGroup, so the layout must give this id to a container, or the
     * assignment throws ClassCastException.
     */
    public final ViewGroup networkErrorContainer;
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final View networkErrorView;
    public final View bottomEditBar;
    public final View selectAllButton;
    /**
     * The two action buttons are TextViews, so their text can be changed from code.
     */
    public final TextView addShelfButton;
    public final TextView deleteButton;

    private ActivityBookrecordBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        titleView = root.findViewById(R.id.title_view);
        manageButton = root.findViewById(R.id.manage_button);
        networkErrorContainer = root.findViewById(R.id.network_error_container);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
        networkErrorView = root.findViewById(R.id.network_error_view);
        bottomEditBar = root.findViewById(R.id.bottom_edit_bar);
        selectAllButton = root.findViewById(R.id.select_all_button);
        addShelfButton = root.findViewById(R.id.add_shelf_button);
        deleteButton = root.findViewById(R.id.delete_button);
    }

    /**
     * inflate passes no parent and then hands the result to bind, so both entry points build the
     * binding the same way.
     */
    public static ActivityBookrecordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_bookrecord, null, false));
    }

    public static ActivityBookrecordBinding bind(View root) {
        return new ActivityBookrecordBinding(root);
    }
}
