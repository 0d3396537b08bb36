/*
 * An update prompt whose update and cancel buttons each call the listener without dismissing.
 * setContent fills only the texts it is given. setForceUpdate either hides cancel and blocks
 * back/outside dismissal, or restores both, and it can be called before or after setContent.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

/**
 * Offers a new version of the app: its notes, update and cancel; a forced update cannot be
 * cancelled or dismissed.
 */
public class UpdateDialog extends Dialog {

    public interface Listener {
        void onUpdate();

        void onCancel();
    }

    private Listener listener;
    /**
     * The four views are looked up once in the constructor and reused by setContent and
     * setForceUpdate, so they always point at dialog_update's views.
     */
    private final TextView title;
    private final TextView content;
    private final TextView update;
    private final TextView cancel;

    public UpdateDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_update);
        title = findViewById(R.id.update_title);
        content = findViewById(R.id.update_content);
        update = findViewById(R.id.update_confirm);
        cancel = findViewById(R.id.update_cancel);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Title, notes and the two button labels; a null keeps the layout's text. */
    public void setContent(String title, String content, String updateText, String cancelText) {
        setIfGiven(this.title, title);
        setIfGiven(this.content, content);
        setIfGiven(update, updateText);
        setIfGiven(cancel, cancelText);
    }

    public void setForceUpdate(boolean force) {
        // With force true, cancel becomes GONE (taking no space) and the dialog is not cancelable.
        // With force false, cancel is VISIBLE and the dialog cancelable again, so the flag can be
        // switched back.
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        setCancelable(!force);
    }

    private static void setIfGiven(TextView view, String text) {
        // A null keeps the current text, while an empty string replaces it with nothing.
        if (text != null) {
            view.setText(text);
        }
    }
}
