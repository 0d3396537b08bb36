/*
 * Collects the views of activity_competition in final fields when bind runs the constructor, with
 * the action bar wrapped as a CompetitionActionBarBinding over the competition_action_bar include.
 * inflate builds the layout without a parent and sends its root through bind. Fields cover the
 * title and reward texts, a parallel set of last_ texts, the action and progress containers, and
 * the sign views.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_competition. */
public final class CompetitionActivityBinding extends ViewDataBinding {

    public final CompetitionActionBarBinding actionBar;
    public final ImageView backgroundImage;
    public final View backgroundLayout;
    public final LinearLayout contentLayout;
    /**
     * actionContainer and progressContainer are typed ViewGroup, so the views with those ids must
     * be containers; any other view type throws ClassCastException on assignment.
     */
    public final ViewGroup actionContainer;
    public final ViewGroup progressContainer;
    public final TextView titleText;
    public final TextView allRewardText;
    public final TextView rewardLabel;
    public final TextView multipleText;
    public final TextView lastTitleText;
    public final TextView lastComplianceRewardText;
    public final TextView lastYieldText;
    public final TextView lastAllRewardText;
    public final View signLayout;
    public final View signCountLayout;
    public final TextView signCountText;

    private CompetitionActivityBinding(View root) {
        super(root);
        // The action bar id here is competition_action_bar, not the action_bar used by the other
        // screens, and a null result fails inside CompetitionActionBarBinding at its first lookup.
        actionBar = CompetitionActionBarBinding.bind(root.findViewById(R.id.competition_action_bar));
        backgroundImage = root.findViewById(R.id.background_image);
        backgroundLayout = root.findViewById(R.id.background_layout);
        contentLayout = root.findViewById(R.id.content_layout);
        actionContainer = root.findViewById(R.id.action_container);
        progressContainer = root.findViewById(R.id.progress_container);
        titleText = root.findViewById(R.id.title_text);
        allRewardText = root.findViewById(R.id.all_reward_text);
        rewardLabel = root.findViewById(R.id.reward_label);
        multipleText = root.findViewById(R.id.multiple_text);
        lastTitleText = root.findViewById(R.id.last_title_text);
        lastComplianceRewardText = root.findViewById(R.id.last_compliance_reward_text);
        lastYieldText = root.findViewById(R.id.last_yield_text);
        lastAllRewardText = root.findViewById(R.id.last_all_reward_text);
        signLayout = root.findViewById(R.id.sign_layout);
        signCountLayout = root.findViewById(R.id.sign_count_layout);
        signCountText = root.findViewById(R.id.sign_count_text);
    }

    /**
     * attachToRoot is false and no parent is given, so the root carries no parent-derived layout
     * params until the caller adds it.
     */
    public static CompetitionActivityBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_competition, null, false));
    }

    public static CompetitionActivityBinding bind(View root) {
        return new CompetitionActivityBinding(root);
    }
}
