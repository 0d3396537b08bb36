/*
 * Shows a WeChat withdrawal confirmation dialog and fills its amount and name text. The
 * constructor inflates a separate copy of the layout and keeps two views from it, while the
 * setters look their views up on the dialog passed in, which must already hold its layout.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

public class WechatGoldWithdrawDialog extends BaseVolDialog1{
    private View containerView;
    private TextView money;
    private TextView userName;
    public WechatGoldWithdrawDialog(Context context){
        super(context);

        containerView = LayoutInflater.from(context).inflate(R.layout.withdraw_goldwithdraw_wc_dlg,null);
        money = containerView.findViewById(R.id.withdraw_money);
        userName = containerView.findViewById(R.id.withdraw_name);

    }

    @Override
    protected int getLayout() {
        return R.layout.withdraw_goldwithdraw_wc_dlg;
    }
    @SuppressLint("SetTextI18n")
    public void setMoney(String money,WechatGoldWithdrawDialog wechatGoldWithdrawDialog) {
        TextView textView = wechatGoldWithdrawDialog.findViewById(R.id.withdraw_money);
        // For money "20" the text reads 将提现20元到您绑定的微信账号; setName likewise prefixes the name with
        // 姓名：.
        textView.setText("将提现" + money + "元到您绑定的微信账号");
    }

    @SuppressLint("SetTextI18n")
    public void setName(String name,WechatGoldWithdrawDialog wechatGoldWithdrawDialog) {
        TextView textView = wechatGoldWithdrawDialog.findViewById(R.id.withdraw_name);
        textView.setText("姓名：" + name);
    }


}
