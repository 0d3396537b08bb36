/*
 * Finds the views of activity_withdrawrecord once by id and keeps them in final fields; inflate
 * creates the layout without a parent and hands the root to bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of activity_withdrawrecord. */
public final class ActivityWithdrawrecordBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    /**
     * Unlike the VIP record screen, empty_view here is an included layout, bound through its own
     * binding class rather than held as a plain View.
     */
    public final WithdrawrecordEmptyBinding emptyView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;

    private ActivityWithdrawrecordBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        emptyView = WithdrawrecordEmptyBinding.bind(root.findViewById(R.id.empty_view));
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
    }

    /**
     * The root is not attached to any parent.
     */
    public static ActivityWithdrawrecordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_withdrawrecord, null, false));
    }

    public static ActivityWithdrawrecordBinding bind(View root) {
        return new ActivityWithdrawrecordBinding(root);
    }
}
