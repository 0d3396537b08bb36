/*
 * Gives BaseVolDialog2 the withdrawrecord_dlg_status layout resource through getLayout; the base
 * class supplies all other dialog behaviour.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.customView;

import android.content.Context;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog2;

public class WithDrawRecordDialog extends BaseVolDialog2 {

    public WithDrawRecordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.withdrawrecord_dlg_status;
    }
}
