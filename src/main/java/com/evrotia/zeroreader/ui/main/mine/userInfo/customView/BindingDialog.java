/*
 * A dialog built from the binding layout that shows one message line, which is set through setText
 * on the dialog passed in.
 */
package com.evrotia.zeroreader.ui.main.mine.userInfo.customView;

import android.app.Activity;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

/**
 * 描述: 自定义dialog
 */
public class BindingDialog extends BaseVolDialog1 {

    public BindingDialog(Activity context) {
        super(context);
    }



    @Override
    protected int getLayout() {
        return R.layout.userinfo_binding_dlg;
    }


    /**
     * 设置文本
     * @param message
     * @param dialog
     */
    public void setText(String message,BindingDialog dialog) {
            // Looks the view up on the given dialog, so that dialog must use the binding layout.
            TextView textView = (TextView) dialog.findViewById(R.id.binding_dlg_text);
            textView.setText(message);
    }
}
