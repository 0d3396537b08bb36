/*
 * Looks up the views of an already inflated classify screen by id and keeps them in final fields.
 * The action bar and both filter bars are wrapped in their own bindings, so their inner views are
 * reached through those. There is no inflate method here, so the caller inflates the layout and
 * passes its root to bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of activity_classify: tool bar, filter bar and its summary, the refresh layout and its book list. */
public final class ActivityClassifyBinding extends ViewDataBinding {

    public final CommonActionBarBinding toolbar;
    public final ClassifyFilterbarBinding filterBar;
    public final ClassifyFilterSummaryBinding filterSummaryBar;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private ActivityClassifyBinding(View root) {
        super(root);
        toolbar = CommonActionBarBinding.bind(root.findViewById(R.id.toolbar));
        filterBar = ClassifyFilterbarBinding.bind(root.findViewById(R.id.filter_bar));
        // The summary bar is found by the id classify_filterbar_hide, which does not match the
        // field name, so a rename on either side must keep this pairing.
        filterSummaryBar = ClassifyFilterSummaryBinding.bind(root.findViewById(R.id.classify_filterbar_hide));
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ActivityClassifyBinding bind(View root) {
        return new ActivityClassifyBinding(root);
    }
}
