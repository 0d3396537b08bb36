/*
 * Binds activity_goldwithdraw, which repeats the withdraw screen's ids for the amount list, the
 * two pay items, the notices and the button but has no coin or money text fields. inflate creates
 * the layout detached and passes its root to bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

/** Binding of activity_goldwithdraw: the amounts, the two ways to be paid, notices, the withdraw button. */
public final class GoldWithDrawBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final RecyclerView moneyList;
    public final WithdrawPayItemBinding wechatPay;
    public final WithdrawPayItemBinding alipay;
    public final LinearLayout noticeLayout;
    public final View withdrawBtn;

    private GoldWithDrawBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        moneyList = root.findViewById(R.id.money_list);
        // Both pay items share one binding class; each searches only its own include root, so the
        // same inner ids resolve to different views.
        wechatPay = WithdrawPayItemBinding.bind(root.findViewById(R.id.wechat_pay));
        alipay = WithdrawPayItemBinding.bind(root.findViewById(R.id.alipay));
        noticeLayout = root.findViewById(R.id.notice_layout);
        withdrawBtn = root.findViewById(R.id.withdraw_btn);
    }

    public static GoldWithDrawBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_goldwithdraw, null, false));
    }

    public static GoldWithDrawBinding bind(View root) {
        return new GoldWithDrawBinding(root);
    }
}
