/*
 * Binds the signup screen, of which only the back button is held. inflate inflates activity_signup
 * with no parent, and bind looks up that one id. Any other view of the layout has to be found by
 * callers themselves.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_signup. */
public final class ActivitySignupBinding extends ViewDataBinding {

    public final View backBtn;

    private ActivitySignupBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.back_btn);
    }

    public static ActivitySignupBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_signup, null, false));
    }

    public static ActivitySignupBinding bind(View root) {
        return new ActivitySignupBinding(root);
    }
}
