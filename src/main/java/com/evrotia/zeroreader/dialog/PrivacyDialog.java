/*
 * A non-cancelable agree/disagree dialog. Each button calls its own listener method and neither
 * dismisses the dialog, so the listener decides whether it closes.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrotia.zeroreader.R;

/**
 * The first-run privacy notice: agree or disagree.
 */
public class PrivacyDialog extends Dialog {

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    private PrivacyDialogListener listener;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps are ignored, so one of the two buttons, or the listener's
        // code, must end the dialog.
        setCancelable(false);
        findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagree does nothing here beyond the callback; with no listener set, the dialog
                // simply stays open.
                if (listener != null) {
                    listener.onDisagree();
                }
            }
        });
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }
}
