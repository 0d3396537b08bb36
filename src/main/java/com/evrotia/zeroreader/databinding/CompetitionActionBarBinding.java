/*
 * Finds the back view and the wallet entry of the competition action bar inside the root passed to
 * bind; it reuses the common_action_bar_back id of the common bar, which stays distinct because
 * each binding searches only its own root.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout competition_action_bar: back, and the way to the wallet. */
public final class CompetitionActionBarBinding extends ViewDataBinding {

    public final View commonActionBarBack;
    public final View competitionMywallet;

    private CompetitionActionBarBinding(View root) {
        super(root);
        commonActionBarBack = root.findViewById(R.id.common_action_bar_back);
        competitionMywallet = root.findViewById(R.id.competition_mywallet);
    }

    public static CompetitionActionBarBinding bind(View root) {
        return new CompetitionActionBarBinding(root);
    }
}
