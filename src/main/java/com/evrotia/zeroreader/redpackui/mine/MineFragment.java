/*
 * Shows RedpackAccount's coins and money when its view is built and again on each COIN_CHANGED
 * event, as long as its view exists. The listener is registered in initView and removed in
 * onDestroyView. The withdraw button opens the withdrawal screen.
 */
package com.evrotia.zeroreader.redpackui.mine;

import android.content.Intent;
import android.view.View;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.base.BaseDatabindFragment;
import com.evrotia.zeroreader.databinding.FragmentRedpackMineBinding;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.redpackui.account.RedpackAccount;
import com.evrotia.zeroreader.redpackui.withdraw.RedPackWithDrawActivity;

/**
 * The mine tab of the red-packet home: the red-packet coins and their money, as RedpackAccount
 * holds them (shown again on each EventType.COIN_CHANGED), and the way to withdraw.
 */
public class MineFragment extends BaseDatabindFragment<FragmentRedpackMineBinding> {

    /**
     * Held in a final field so the same instance is removed in onDestroyView.
     */
    private final EventLisener coinListener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object data) {
            // The null binding check skips events that come when no view is bound.
            if (eventCode == EventType.COIN_CHANGED && viewBinding != null) {
                showAccount();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_redpack_mine;
    }

    @Override
    protected void initView() {
        showAccount();
        // Registered after the first display, so an event can only redraw values that are already
        // shown.
        EventCenter.addEventLisener(coinListener);
    }

    @Override
    protected void initListener() {
        viewBinding.withdrawButton.setOnClickListener(this);
    }

    @Override
    protected void touchToRefresh() {
    }

    private void showAccount() {
        viewBinding.coinText.setText(String.valueOf(RedpackAccount.coins));
        // The money string is shown as it stands with the approximate sign and yuan suffix; the
        // default "0" shows as "≈0元".
        viewBinding.moneyText.setText("≈" + RedpackAccount.money + "元");
    }

    @Override
    public void onClick(View v) {
        if (v == viewBinding.withdrawButton) {
            startActivity(new Intent(mContext, RedPackWithDrawActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes, so later coin events no longer touch this fragment.
        EventCenter.removeEventListener(coinListener);
        super.onDestroyView();
    }
}
