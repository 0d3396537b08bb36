/*
 * Looks up the views of activity_wallet once: a nested action bar binding, two tabs that each have
 * a container, a text and an indicator, and a ViewPager beneath them. Nothing here links the tabs
 * to the pager; the screen that owns this binding has to wire tab clicks and page changes itself.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;

/** Binding of activity_wallet: two tabs over a pager. */
public final class WalletBinding extends ViewDataBinding {

    /**
     * The record tab is kept as three fields, its clickable container, its indicator view and its
     * label, so that each can be styled separately.
     */
    public final View recordTab;
    public final View recordTabIndicator;
    public final TextView recordTabText;
    public final CommonActionBarBinding titleBar;
    public final ViewPager viewPager;
    /**
     * The wallet tab has the same three parts as the record tab.
     */
    public final View walletTab;
    public final View walletTabIndicator;
    public final TextView walletTabText;

    private WalletBinding(View root) {
        super(root);
        recordTab = root.findViewById(R.id.record_tab);
        recordTabIndicator = root.findViewById(R.id.record_tab_indicator);
        recordTabText = root.findViewById(R.id.record_tab_text);
        titleBar = CommonActionBarBinding.bind(root.findViewById(R.id.title_bar));
        viewPager = root.findViewById(R.id.view_pager);
        walletTab = root.findViewById(R.id.wallet_tab);
        walletTabIndicator = root.findViewById(R.id.wallet_tab_indicator);
        walletTabText = root.findViewById(R.id.wallet_tab_text);
    }

    public static WalletBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent; the caller attaches the root.
        return bind(inflater.inflate(R.layout.activity_wallet, null, false));
    }

    public static WalletBinding bind(View root) {
        return new WalletBinding(root);
    }
}
