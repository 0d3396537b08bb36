package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of the included layout withdrawrecord_empty (shown when there are no records). */
public final class WithdrawrecordEmptyBinding extends ViewDataBinding {

    private WithdrawrecordEmptyBinding(View root) {
        super(root);
    }

    public static WithdrawrecordEmptyBinding bind(View root) {
        return new WithdrawrecordEmptyBinding(root);
    }
}
