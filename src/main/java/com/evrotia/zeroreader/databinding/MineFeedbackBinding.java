/*
 * Wraps an inflated mine_feedback tree and finds its child views once, in the private constructor
 * that both inflate and bind lead to. Screens then read the two text fields, the content container
 * and the button as fields, and the title bar through its own nested binding.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of mine_feedback: the content and contact fields and the submit button (feedbackBtn, also read as submitButton). */
public final class MineFeedbackBinding extends ViewDataBinding {

    public final CommonActionBarBinding titleBar;
    public final View feedbackBtn;
    public final View submitButton;
    public final View feedbackContentContainer;
    public final EditText feedbackContent;
    public final EditText feedbackContact;

    private MineFeedbackBinding(View root) {
        super(root);
        titleBar = CommonActionBarBinding.bind(root.findViewById(R.id.title_bar));
        feedbackBtn = root.findViewById(R.id.feedback_btn);
        // Not a second lookup: submitButton holds the same object as feedbackBtn, so a click
        // listener set through either name lands on the one button.
        submitButton = feedbackBtn;
        feedbackContentContainer = root.findViewById(R.id.feedback_content_container);
        feedbackContent = root.findViewById(R.id.feedback_content);
        feedbackContact = root.findViewById(R.id.feedback_contact);
    }

    public static MineFeedbackBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the root comes back detached; the caller must add
        // it to a window or parent itself.
        return bind(inflater.inflate(R.layout.mine_feedback, null, false));
    }

    public static MineFeedbackBinding bind(View root) {
        return new MineFeedbackBinding(root);
    }
}
