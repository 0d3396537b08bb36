/*
 * A dialog in the transparent style, built from dialog_first_signin, that shows the reward text
 * set through setMissionCoin and passes its button's tap to a callback.
 */
package com.evrotia.zeroreader.cumstonView;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

/**
 * Tells of the first sign-in's reward; its button hands over to the callback.
 */
public class FirstSignInDialog extends Dialog {

    public interface FirstSignInDialogCallback {
        void onClickListener();
    }

    private FirstSignInDialogCallback callBack;
    private final TextView coin;

    public FirstSignInDialog(Context context) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_first_signin);
        coin = findViewById(R.id.first_signin_coin);
        // The button does not dismiss the dialog; closing it is up to the callback's owner. A tap
        // before setCallBack does nothing.
        findViewById(R.id.first_signin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickListener();
                }
            }
        });
    }

    public void setCallBack(FirstSignInDialogCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * The text is shown as given, so the caller formats the amount.
     */
    public void setMissionCoin(String money) {
        coin.setText(money);
    }
}
