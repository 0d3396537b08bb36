/*
 * Binds the update-and-end list screen: a title bar binding, the SmartRefreshLayout and the
 * RecyclerView, each found once. There is no inflate method, so the caller inflates the layout and
 * passes its root to bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of activity_updateandend: title bar, the refresh layout and its book list. */
public final class ActivityUpdateandendBinding extends ViewDataBinding {

    public final TitleBarBinding titleBar;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private ActivityUpdateandendBinding(View root) {
        super(root);
        // This screen uses TitleBarBinding instead of the CommonActionBarBinding used by the other
        // screens, so code written for the common action bar does not apply here.
        titleBar = TitleBarBinding.bind(root.findViewById(R.id.title_bar));
        refreshLayout = root.findViewById(R.id.refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ActivityUpdateandendBinding bind(View root) {
        return new ActivityUpdateandendBinding(root);
    }
}
