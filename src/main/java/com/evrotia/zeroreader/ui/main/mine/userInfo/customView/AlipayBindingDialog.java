/*
 * Shows a dialog with three text fields and lets callers set or read any one of them by a position
 * from 1 to 3. Both helpers look the views up on the dialog passed in, not on this instance. The
 * caller must therefore pass a dialog built from this layout.
 */
package com.evrotia.zeroreader.ui.main.mine.userInfo.customView;

import android.content.Context;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

/**
 * 描述: 自定义dialog
 */
public class AlipayBindingDialog extends BaseVolDialog1 {

    public AlipayBindingDialog(Context context) {
        super(context);
    }



    @Override
    protected int getLayout() {
        // The layout must contain the three userinfo_edittext views that the helpers below look
        // up.
        return R.layout.userinfo_alipaybinding_dlg;
    }


    /**
     * 设置文本
     * @param i
     * @param message
     * @param dialog
     */
    public void setEditText(int i,String message,AlipayBindingDialog dialog) {
        // Positions outside 1 to 3 fall through the switch and change nothing.
        switch (i) {
            case 1:
                TextView textView = (TextView) dialog.findViewById(R.id.userinfo_edittext_1);
                textView.setText(message);
                break;
            case 2:
                textView = (TextView) dialog.findViewById(R.id.userinfo_edittext_2);
                textView.setText(message);
                break;
            case 3:
                textView = (TextView) dialog.findViewById(R.id.userinfo_edittext_3);
                textView.setText(message);
                break;
        }

    }

    /**
     * 获取文本
     * @param i
     * @param dialog
     */
    public String getEditTextContent(int i,AlipayBindingDialog dialog) {
        // Starts empty, so an unknown position returns an empty string rather than null.
        String textContent = "";
        TextView textViewOne;
        switch (i) {
            case 1:
                // Each case reads the view's current text, so the result reflects whatever the
                // user has typed, not only what setEditText put there.
                TextView textView = (TextView) dialog.findViewById(R.id.userinfo_edittext_1);
                textViewOne = textView;
                textContent = textViewOne.getText().toString();
                break;
            case 2:
                textView = (TextView) dialog.findViewById(R.id.userinfo_edittext_2);
                textViewOne = textView;
                textContent = textViewOne.getText().toString();
                break;
            case 3:
                textView = (TextView) dialog.findViewById(R.id.userinfo_edittext_3);
                textViewOne = textView;
                textContent = textViewOne.getText().toString();
                break;
        }
        return textContent;
    }
}
