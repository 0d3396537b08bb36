package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of common_status_bar_layout: the view standing in for the status bar's height. */
public final class CommonStatusBarLayoutBinding extends ViewDataBinding {

    public final View statusBarView;

    private CommonStatusBarLayoutBinding(View root) {
        super(root);
        statusBarView = root.findViewById(R.id.status_bar_view);
    }

    public static CommonStatusBarLayoutBinding bind(View root) {
        return new CommonStatusBarLayoutBinding(root);
    }
}
