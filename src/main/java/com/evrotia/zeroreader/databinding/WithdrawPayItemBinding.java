package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout withdraw_pay_item: one way to be paid (icon, name, frame). */
public final class WithdrawPayItemBinding extends ViewDataBinding {

    public final ImageView payIcon;
    public final TextView payName;
    public final View payItemBg;

    private WithdrawPayItemBinding(View root) {
        super(root);
        payIcon = root.findViewById(R.id.pay_icon);
        payName = root.findViewById(R.id.pay_name);
        payItemBg = root.findViewById(R.id.pay_item_bg);
    }

    public static WithdrawPayItemBinding bind(View root) {
        return new WithdrawPayItemBinding(root);
    }
}
