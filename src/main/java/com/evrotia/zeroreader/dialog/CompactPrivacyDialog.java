/*
 * A dialog with a single agree button that cannot be cancelled. The click goes to a listener set
 * later; the dialog does not dismiss itself, so the listener decides what happens next.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrotia.zeroreader.R;

/**
 * The short first-run privacy notice of some channels: agree only.
 */
public class CompactPrivacyDialog extends Dialog {

    public interface CompactPrivacyDialogListener {
        void onAgree();
    }

    private CompactPrivacyDialogListener listener;

    public CompactPrivacyDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_privacy_compact);
        // Back presses and outside taps do not close it, which leaves the agree button, or the
        // listener's own code, as the way on.
        setCancelable(false);
        findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    public void setListener(CompactPrivacyDialogListener listener) {
        this.listener = listener;
    }
}
