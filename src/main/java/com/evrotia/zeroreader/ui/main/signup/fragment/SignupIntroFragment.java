/*
 * Shows the intro layout, and on its next button replaces itself with a SignupFormFragment in the
 * main_layout container.
 */
package com.evrotia.zeroreader.ui.main.signup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evrotia.zeroreader.R;

/** What a punch-the-clock competition is; its button goes on to the sign-up form. */
public class SignupIntroFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_signup_intro, container, false);
        root.findViewById(R.id.signup_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replace is not added to the back stack, so Back does not return to the
                // intro. The main_layout container has to exist in the host activity's layout.
                getFragmentManager().beginTransaction()
                        .replace(R.id.main_layout, new SignupFormFragment()).commit();
            }
        });
        return root;
    }
}
