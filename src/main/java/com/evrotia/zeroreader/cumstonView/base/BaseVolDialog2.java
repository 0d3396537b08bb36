/*
 * Same constructor set-up as BaseVolDialog1: the transparent style, the subclass's layout, and a
 * confirm button passed to one listener, without a text setter.
 */
package com.evrotia.zeroreader.cumstonView.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evrotia.zeroreader.R;

/**
 * A notice dialog of the layout getLayout() with one confirm button (id vol_dialog_confirm); its
 * tap goes to the listener.
 */
public abstract class BaseVolDialog2 extends Dialog {

    public interface OnDialogClickListener {
        void onConfirm();
    }

    private OnDialogClickListener dialogListener;

    public BaseVolDialog2(Context context) {
        super(context, R.style.dialog_tran);
        // This runs during construction, so the subclass's getLayout must not depend on its own
        // fields.
        setContentView(getLayout());
        // A layout without a vol_dialog_confirm view makes findViewById return null, and the
        // constructor then throws.
        findViewById(R.id.vol_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onConfirm();
                }
            }
        });
    }

    protected abstract int getLayout();

    public void setDialogListener(OnDialogClickListener listener) {
        dialogListener = listener;
    }

    public void dismissDialog() {
        dismiss();
    }
}
