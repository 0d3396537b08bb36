package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_bookrank: the action bar with its boy/girl toggle over the list container. */
public final class BookRankBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;

    private BookRankBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
    }

    public static BookRankBinding bind(View root) {
        return new BookRankBinding(root);
    }
}
