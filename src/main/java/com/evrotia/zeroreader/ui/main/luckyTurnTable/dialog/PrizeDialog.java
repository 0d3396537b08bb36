/*
 * Builds the prize dialog from its layout in the constructor, keeps the amount text view for
 * setAmount, and routes the confirm and close taps to one listener. Neither tap dismisses the
 * dialog here; the listener decides what follows.
 */
package com.evrotia.zeroreader.ui.main.luckyTurnTable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

/**
 * Shows the amount a turntable draw won, with a confirm button and a close button.
 */
public class PrizeDialog extends Dialog {

    public interface PrizeDialogListener {
        void onConfirm();

        void onClose();
    }

    private PrizeDialogListener listener;
    private final TextView amount;

    public PrizeDialog(Context context) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_prize);
        amount = findViewById(R.id.prize_amount);
        // A tap before setListener has been called, or after the listener is set to null, does
        // nothing.
        findViewById(R.id.prize_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.prize_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; both buttons read the field at tap time, so setting it after
     * the dialog is shown still takes effect.
     */
    public void setListener(PrizeDialogListener listener) {
        this.listener = listener;
    }

    public void setAmount(String text) {
        amount.setText(text);
    }
}
