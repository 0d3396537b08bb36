package com.evrotia.zeroreader.redpackui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrotia.zeroreader.R;

/** A dialog showing the layout given to setLayout; its views are reached by id. */
public class RedPackDialog extends Dialog {

    public RedPackDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
    }

    public void setLayout(int layoutId) {
        setContentView(layoutId);
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
