/*
 * Shows an Alipay withdrawal confirmation dialog from its own layout and fills three text views
 * with amount, name and account. Each setter looks the view up on the dialog passed in, not on
 * this, so that dialog must already hold the layout, or the lookup yields null and setText fails.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

public class AlipayGoldWithdrawDialog extends BaseVolDialog1{
    public AlipayGoldWithdrawDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.withdraw_goldwithdraw_alipay_dlg;
    }

    @SuppressLint("SetTextI18n")
    public void setMoney(String money, AlipayGoldWithdrawDialog alipayGoldWithdrawDialog) {
        TextView textView = alipayGoldWithdrawDialog.findViewById(R.id.withdraw_money);
        // For money "50" the text reads 将提现50元到您绑定的支付宝账号.
        textView.setText("将提现" + money + "元到您绑定的支付宝账号");
    }

    @SuppressLint("SetTextI18n")
    public void setName(String name, AlipayGoldWithdrawDialog alipayGoldWithdrawDialog) {
        TextView textView = alipayGoldWithdrawDialog.findViewById(R.id.withdraw_name);
        textView.setText("姓名：" + name);
    }

    @SuppressLint("SetTextI18n")
    public void setAccount(String account, AlipayGoldWithdrawDialog alipayGoldWithdrawDialog) {
        TextView textView = alipayGoldWithdrawDialog.findViewById(R.id.withdraw_account);
        textView.setText("账号：" + account);
    }
}
