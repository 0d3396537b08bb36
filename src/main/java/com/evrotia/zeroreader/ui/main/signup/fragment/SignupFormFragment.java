/*
 * Inflates the sign-up form, and on its button starts a SignupPresenter sign-up. The host activity
 * supplies the activity id through its intent and receives the outcome as a SignupView.
 */
package com.evrotia.zeroreader.ui.main.signup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ui.main.signup.PunchTheClockSignupActivity;
import com.evrotia.zeroreader.ui.main.signup.SignupPresenter;
import com.evrotia.zeroreader.ui.main.signup.SignupView;

/**
 * The sign-up form: its button signs the user up for the competition of the screen's activity_id;
 * the screen (a SignupView) hears the outcome.
 */
public class SignupFormFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_signup_form, container, false);
        root.findViewById(R.id.signup_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the activity's intent at tap time; 0 is used when the ACTIVITY_ID
                // extra is missing.
                int activityId = requireActivity().getIntent().getIntExtra(PunchTheClockSignupActivity.ACTIVITY_ID, 0);
                // A new presenter is created on each tap. Its observations are tied to this
                // fragment's view lifecycle and end when the view is destroyed. The cast throws
                // ClassCastException if the host activity does not implement SignupView.
                new SignupPresenter(requireActivity().getApplication())
                        .signup(getViewLifecycleOwner(), activityId, (SignupView) requireActivity());
            }
        });
        return root;
    }
}
