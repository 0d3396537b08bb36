package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout withdraw_pay_item: one way to be paid (icon, name, frame), under each name the screens read them by. */
public final class WithdrawPayItemBinding extends ViewDataBinding {

    public final ImageView payIcon;
    public final TextView payName;
    public final View payItemBg;
    public final ImageView iconImage;
    public final TextView nameText;
    public final View itemBackground;

    private WithdrawPayItemBinding(View root) {
        super(root);
        payIcon = root.findViewById(R.id.pay_icon);
        payName = root.findViewById(R.id.pay_name);
        payItemBg = root.findViewById(R.id.pay_item_bg);
        iconImage = payIcon;
        nameText = payName;
        itemBackground = payItemBg;
    }

    public static WithdrawPayItemBinding bind(View root) {
        return new WithdrawPayItemBinding(root);
    }
}
