/*
 * Each instance serves one competition, found from its reward type and classify. The host sets
 * both with setType, and they survive recreation through the saved state. onCreateView wires the
 * buttons and a fragment-scoped CompetitionViewModel, then loads once. The host can load again
 * through refresh or the two tab methods, which all lead to the same request. The loaded status
 * decides what the action button does, through the entered flag.
 */
package com.evrotia.zeroreader.ui.main.punchtheclock.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.responsebody.CompetitionResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.competition.CompetitionActivity;
import com.evrotia.zeroreader.ui.main.competition.CompetitionViewModel;
import com.evrotia.zeroreader.ui.main.punchtheclock.PunchTheClockActivity;
import com.evrotia.zeroreader.ui.main.signup.PunchTheClockSignupActivity;

/**
 * One list of the punch-the-clock screen: the competition of a reward type (1 gold, 2 red packet) under one
 * of the three classify tabs; the data numbers them gold 1–3, red packet 4–6. Its button signs the user
 * up (PunchTheClockSignupActivity, result to the host) or, once entered, opens the competition. The hosting
 * activity is its Callback.
 */
public class PunchTheClockFragment extends Fragment {

    public interface Callback {
        void openMyCompetition(int classify);

        void onRuleClick();
    }

    /**
     * Set by setType before the fragment is added. For the ids 1 to 6 that the data uses,
     * rewardType is 1 or 2 and classify is 1 to 3.
     */
    private int rewardType;
    private int classify;
    private Callback callback;
    private CompetitionViewModel viewModel;
    private TextView titleView;
    private TextView infoView;
    private TextView actionView;
    /**
     * True once the loaded competition's status is nonzero. It stays false until the first
     * success, so the button starts a sign-up.
     */
    private boolean entered;

    public void setType(int rewardType, int classify) {
        this.rewardType = rewardType;
        this.classify = classify;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework rebuilds the fragment without calling setType, so the
        // fields come back from the bundle. The defaults keep setType's values if a key is
        // missing.
        if (savedInstanceState != null) {
            rewardType = savedInstanceState.getInt("rewardType", rewardType);
            classify = savedInstanceState.getInt("classify", classify);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rewardType", rewardType);
        outState.putInt("classify", classify);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement Callback; any other host makes this cast throw a
        // ClassCastException.
        callback = (Callback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_punchtheclock, container, false);
        titleView = root.findViewById(R.id.competition_title);
        infoView = root.findViewById(R.id.competition_info);
        actionView = root.findViewById(R.id.competition_btn);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads entered at tap time, so the action follows the latest loaded status.
                if (entered) {
                    startActivity(new Intent(getActivity(), CompetitionActivity.class)
                            .putExtra(CompetitionActivity.EXTRA_ACTIVITY_ID, activityId()));
                } else {
                    // Started from the activity, not the fragment, so the result comes back to the
                    // activity's onActivityResult under REQUEST_CODE_SIGNUP. PAGE_TYPE 1 and this
                    // list's activity id go along as extras.
                    requireActivity().startActivityForResult(new Intent(getActivity(), PunchTheClockSignupActivity.class)
                            .putExtra(PunchTheClockSignupActivity.PAGE_TYPE, 1)
                            .putExtra(PunchTheClockSignupActivity.ACTIVITY_ID, activityId()), PunchTheClockActivity.REQUEST_CODE_SIGNUP);
                }
            }
        });
        root.findViewById(R.id.rule_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRuleClick();
            }
        });
        root.findViewById(R.id.my_competition_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openMyCompetition(classify);
            }
        });
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(CompetitionViewModel.class);
        viewModel.getCompetitionData().observe(getViewLifecycleOwner(), new Observer<Resource<VolcanonovleResponseBody<CompetitionResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<CompetitionResponseBody>> resource) {
                // Only a success with a body updates the labels. An error puts the message in the
                // title and clears the info line but leaves entered and the button text as they
                // were. A loading state changes nothing.
                if (resource.status == Status.SUCCESS && resource.data != null && resource.data.getData() != null) {
                    CompetitionResponseBody data = resource.data.getData();
                    titleView.setText(data.getTitle());
                    // Fills the zr_punch_info format with threshold, aims_sign and all_enrollment,
                    // in that order.
                    infoView.setText(getString(R.string.zr_punch_info, data.getThreshold(), data.getAims_sign(), data.getAll_enrollment()));
                    entered = data.getStatus() != 0;
                    actionView.setText(entered ? R.string.zr_punch_open : R.string.zr_punch_signup);
                } else if (resource.status == Status.ERROR) {
                    titleView.setText(resource.message);
                    infoView.setText(null);
                }
            }
        });
        refresh();
        return root;
    }

    /** The gold tab (0..2) now shows this list: it loads its competition again. */
    public void showGoldTab(int tab) {
        refresh();
    }

    /** The red packet tab (0..2) now shows this list: it loads its competition again. */
    public void showRedPacketTab(int tab) {
        refresh();
    }

    /** Loads the competition again (after a sign-up). */
    public void refresh() {
        // Before onCreateView there is no view model yet, so a call from the host at that point
        // does nothing; onCreateView then loads on its own.
        if (viewModel == null) {
            return;
        }
        CompetitionRequestBody body = new CompetitionRequestBody(requireContext());
        body.setActivityid(activityId());
        viewModel.loadCompetition(body);
    }

    /**
     * Gold lists take 1 to 3 and red packet lists take 4 to 6. For example, rewardType 2 with
     * classify 1 gives (2 - 1) * 3 + 1 = 4, and rewardType 1 with classify 3 gives 3.
     */
    private int activityId() {
        return (rewardType - 1) * 3 + classify;
    }
}
