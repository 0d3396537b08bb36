/*
 * A two-button dialog in which confirm calls a listener and cancel dismisses the dialog itself.
 * setContent and the four-string constructor look up the texts by id in dialog_confirm. After
 * setContentLayout swaps the layout, setOnViewClickListener wires views of the new layout by id.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

/**
 * A title, a message and two buttons: confirm goes to the listener, cancel closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public ConfirmDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, so the listener must close it if needed;
                // with no listener set, the click does nothing and the dialog stays up.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ConfirmDialog(Activity activity, String title, String content, String ok, String cancel) {
        this(activity);
        setContent(title, content, ok, cancel);
    }

    public void setContent(String title, String content, String ok, String cancel) {
        ((TextView) findViewById(R.id.confirm_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_dialog_content)).setText(content);
        ((TextView) findViewById(R.id.confirm_dialog_ok)).setText(ok);
        ((TextView) findViewById(R.id.confirm_dialog_cancel)).setText(cancel);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /** Replaces the dialog's content with the given layout. */
    public void setContentLayout(int layoutId) {
        // The constructor's click handlers and views belong to the replaced layout. If the new
        // layout lacks the confirm_dialog ids, findViewById returns null and a later setContent
        // throws NullPointerException.
        setContentView(layoutId);
    }

    public void setOnViewClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
