/*
 * Holds the views of a mine_preference tree, found once when the binding is built, either from a
 * fresh inflate or from a root passed to bind. Each of the ten tags is an included preference_item
 * with its own PreferenceItemBinding, so a tag's text view is reached as, for example,
 * tagWuxia.preferenceItem. The two bars are nested bindings in the same way.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of mine_preference: ten reading-preference tags, the action bar or first-run bar, and the submit button. */
public final class MinePreferenceBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    /**
     * Both bars are looked up every time the binding is built, whichever of them the screen goes
     * on to show.
     */
    public final PreferenceFirstInstallBarBinding firstInstallBar;
    public final PreferenceItemBinding tagFantasy;
    public final PreferenceItemBinding tagWuxia;
    public final PreferenceItemBinding tagGaming;
    public final PreferenceItemBinding tagSciFi;
    public final PreferenceItemBinding tagUrban;
    public final PreferenceItemBinding tagHistory;
    public final PreferenceItemBinding tagTimeTravel;
    public final PreferenceItemBinding tagAncientRomance;
    public final PreferenceItemBinding tagModernRomance;
    public final PreferenceItemBinding tagFantasyRomance;
    public final View submitButton;
    public final ImageView submitImage;

    private MinePreferenceBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        firstInstallBar = PreferenceFirstInstallBarBinding.bind(root.findViewById(R.id.first_install_bar));
        // Each tag id names the root of one include, and the nested binding searches only inside
        // that root, so all ten tags can share the inner id preference_item without clashing.
        tagFantasy = PreferenceItemBinding.bind(root.findViewById(R.id.tag_fantasy));
        tagWuxia = PreferenceItemBinding.bind(root.findViewById(R.id.tag_wuxia));
        tagGaming = PreferenceItemBinding.bind(root.findViewById(R.id.tag_gaming));
        tagSciFi = PreferenceItemBinding.bind(root.findViewById(R.id.tag_sci_fi));
        tagUrban = PreferenceItemBinding.bind(root.findViewById(R.id.tag_urban));
        tagHistory = PreferenceItemBinding.bind(root.findViewById(R.id.tag_history));
        tagTimeTravel = PreferenceItemBinding.bind(root.findViewById(R.id.tag_time_travel));
        tagAncientRomance = PreferenceItemBinding.bind(root.findViewById(R.id.tag_ancient_romance));
        tagModernRomance = PreferenceItemBinding.bind(root.findViewById(R.id.tag_modern_romance));
        tagFantasyRomance = PreferenceItemBinding.bind(root.findViewById(R.id.tag_fantasy_romance));
        submitButton = root.findViewById(R.id.submit_button);
        submitImage = root.findViewById(R.id.submit_image);
    }

    public static MinePreferenceBinding inflate(LayoutInflater inflater) {
        // The inflated tree has no parent and is not attached; the caller must add it, for
        // instance through setContentView, before it is shown.
        return bind(inflater.inflate(R.layout.mine_preference, null, false));
    }

    public static MinePreferenceBinding bind(View root) {
        return new MinePreferenceBinding(root);
    }
}
