package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout preference_first_install_bar: the first-run title bar with its skip button. */
public final class PreferenceFirstInstallBarBinding extends ViewDataBinding {

    public final View skipButton;

    private PreferenceFirstInstallBarBinding(View root) {
        super(root);
        skipButton = root.findViewById(R.id.skip_button);
    }

    public static PreferenceFirstInstallBarBinding bind(View root) {
        return new PreferenceFirstInstallBarBinding(root);
    }
}
