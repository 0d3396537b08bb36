/*
 * A two-button confirmation built on the dialog_record_delete layout. Confirm and cancel each call
 * the listener and neither dismisses the dialog. It stays cancelable, so a back press or outside
 * tap closes it without the listener hearing of it.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrotia.zeroreader.R;

/**
 * Asks before the selected reading records are deleted: confirm deletes, cancel keeps them.
 */
public class LoadingDialog extends Dialog {

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    private OnDialogListener listener;

    public LoadingDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_record_delete);
        findViewById(R.id.record_delete_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, both buttons do nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.record_delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
