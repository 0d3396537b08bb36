/*
 * Passes only its layout resource to the base dialog class, with no extra state or behavior.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView;

import android.content.Context;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

public class WithDrawApplyDialog extends BaseVolDialog1{
    public WithDrawApplyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.withdraw_withdrawapply_dialog;
    }
}
