/*
 * Sets up a dialog in its constructor: applies the transparent style, sets the subclass's layout
 * and connects the confirm button to whichever listener was set last.
 */
package com.evrotia.zeroreader.cumstonView.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

/**
 * A dialog of the layout getLayout() with one confirm button (id vol_dialog_confirm, a TextView
 * whose text setConfirmText / setButtonText changes); its tap goes to the confirm listener.
 */
public abstract class BaseVolDialog1 extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener confirmListener;

    public BaseVolDialog1(Context context) {
        super(context, R.style.dialog_tran);
        // getLayout is called from the constructor, before the subclass's own fields are
        // initialised, so it must return a constant and must not rely on instance state.
        setContentView(getLayout());
        // A tap does not dismiss the dialog; the listener or the caller closes it with close.
        findViewById(R.id.vol_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    protected abstract int getLayout();

    /**
     * This and setConfirmListener write the same field, so the later call replaces the earlier
     * listener.
     */
    public void setOnConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * The confirm view must be a TextView in every subclass layout, or this cast throws.
     */
    public void setConfirmText(String text) {
        ((TextView) findViewById(R.id.vol_dialog_confirm)).setText(text);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }

    public void close() {
        dismiss();
    }
}
