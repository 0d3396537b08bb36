/*
 * Supplies only its layout resource to the base dialog class and adds no state or behavior of its
 * own.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView;

import android.content.Context;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

public class UnbindWechatDialog extends BaseVolDialog1{
    public UnbindWechatDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.withdraw_unbindwechat_dialog;
    }
}
