/*
 * Collects the views of activity_redpack in one constructor pass: a title bar with back button and
 * title text, the message list, and a bottom bar that holds the balance panel and a banner slot.
 * Here the title bar is a plain view, not a nested CommonActionBarBinding.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

/** Binding of activity_redpack: a title bar and the group's messages over a bottom bar (balance panel, banner). */
public final class RedPackBinding extends ViewDataBinding {

    public final View backButton;
    /**
     * Typed as ViewGroup so that a banner view can be added to it as a child.
     */
    public final ViewGroup bannerContainer;
    public final View bottomBar;
    public final RedpackCoinPanelBinding coinPanel;
    public final RecyclerView recyclerView;
    public final View titleBar;
    public final TextView titleText;

    private RedPackBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        bannerContainer = root.findViewById(R.id.banner_container);
        bottomBar = root.findViewById(R.id.bottom_bar);
        // The balance text and the withdraw button sit in the nested panel and are read as
        // coinPanel.coinText and coinPanel.withdrawButton.
        coinPanel = RedpackCoinPanelBinding.bind(root.findViewById(R.id.coin_panel));
        recyclerView = root.findViewById(R.id.recycler_view);
        titleBar = root.findViewById(R.id.title_bar);
        titleText = root.findViewById(R.id.title_text);
    }

    public static RedPackBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_redpack, null, false));
    }

    public static RedPackBinding bind(View root) {
        return new RedPackBinding(root);
    }
}
