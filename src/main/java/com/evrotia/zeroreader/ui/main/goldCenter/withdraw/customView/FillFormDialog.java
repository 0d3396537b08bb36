/*
 * Dialog with two text fields that callers fill and read by position, 1 or 2, with each lookup
 * done on the dialog passed in.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.withdraw.customView;

import android.content.Context;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.base.BaseVolDialog1;

public class FillFormDialog extends BaseVolDialog1 {
    public FillFormDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.withdraw_fillform_dialog;
    }

    /**
     * 设置dialog中某一个edittext的内容，1：第一个edittext，2：第二个edittext，其他值不处理
     *
     * @param position:    edittext序号
     * @param content:     设置内容
     * @param formDialog:  dialog
     */
    public void setEditText(int position, String content, FillFormDialog formDialog) {
        switch (position) {
            case 1:
                // The fields are read as TextView, which also covers EditText since it extends
                // TextView.
                TextView textView1 = formDialog.findViewById(R.id.userinfo_edittext_1);
                textView1.setText(content);
                break;
            
            case 2:
                TextView textView2 = formDialog.findViewById(R.id.userinfo_edittext_2);
                textView2.setText(content);
                break;
        }
    }

    /**
     * Reads field 1 or 2 on the given dialog; any other position returns an empty string, which
     * callers cannot tell apart from an empty field.
     */
    public String getEditTextContent(int position, FillFormDialog formDialog) {
        switch (position) {
            case 1:
                TextView textView1 = formDialog.findViewById(R.id.userinfo_edittext_1);
                // toString copies the current text, so later edits in the field do not change the
                // returned value.
                return textView1.getText().toString();
            
            case 2:
                TextView textView2 = formDialog.findViewById(R.id.userinfo_edittext_2);
                return textView2.getText().toString();
        }
        return "";
    }
}
