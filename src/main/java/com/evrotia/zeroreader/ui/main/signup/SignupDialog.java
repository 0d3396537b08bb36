/*
 * A dialog built on the dlg_signup layout. The caller fills in its title, step texts and button
 * handlers after the dialog is constructed.
 */
package com.evrotia.zeroreader.ui.main.signup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;

/** The steps of a competition sign-up (dlg_signup): its title, four steps and a confirm button. */
public class SignupDialog extends Dialog {

    public SignupDialog(Context context) {
        super(context, R.style.dialog_tran);
        // The content view is set in the constructor, so the findViewById calls in every setter
        // find their views straight away.
        setContentView(R.layout.dlg_signup);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title TextView instead of the
     * window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.signup_title)).setText(title);
    }

    public void setSteps(String step1, String step2, String step3, String step4) {
        ((TextView) findViewById(R.id.signup_step_1)).setText(step1);
        ((TextView) findViewById(R.id.signup_step_2)).setText(step2);
        ((TextView) findViewById(R.id.signup_step_3)).setText(step3);
        ((TextView) findViewById(R.id.signup_step_4)).setText(step4);
    }

    /**
     * viewId must belong to a view inside dlg_signup, or findViewById returns null.
     */
    public void setButtonClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
