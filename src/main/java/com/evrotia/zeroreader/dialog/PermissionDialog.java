/*
 * A non-cancelable dialog with one confirm button. The button calls the listener and does not
 * dismiss the dialog, so the listener must close it or leave it up.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrotia.zeroreader.R;

/**
 * Tells why the app needs its permissions; confirm asks for them again.
 */
public class PermissionDialog extends Dialog {

    public interface PermissionDialogListener {
        void onConfirm();
    }

    private PermissionDialogListener listener;

    public PermissionDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_permission);
        // Without this, a back press or an outside tap could close the dialog and skip the confirm
        // step.
        setCancelable(false);
        findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }
}
