/*
 * Looks up the views of the activity_viprecord layout once and keeps them in final fields, so a
 * screen can reach them without repeated lookups. inflate builds the layout and hands its root to
 * bind, which runs the constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of activity_viprecord: the records list in its refresh layout, and the empty view. */
public final class ActivityViprecordBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final View emptyView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;

    private ActivityViprecordBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        emptyView = root.findViewById(R.id.empty_view);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root is detached and the caller must
     * set it as content itself.
     */
    public static ActivityViprecordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_viprecord, null, false));
    }

    public static ActivityViprecordBinding bind(View root) {
        return new ActivityViprecordBinding(root);
    }
}
