/*
 * Binds the mine_aboutus layout, taking its action bar from the mine_action_bar include rather
 * than the action_bar id the other screens use. inflate builds a detached copy and routes the root
 * through bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of mine_aboutus: the version line and the privacy, agreement and contact rows. */
public final class MineAboutusBinding extends ViewDataBinding {

    public final CommonActionBarBinding mineActionBar;
    /**
     * The privacy, agreement and contact rows are plain views, so any view type fits; only
     * mineVersion must be a TextView, or binding fails with ClassCastException.
     */
    public final View mineAboutPrivacy;
    public final View mineAboutUseragreement;
    public final View mineContact;
    public final TextView mineVersion;

    private MineAboutusBinding(View root) {
        super(root);
        mineActionBar = CommonActionBarBinding.bind(root.findViewById(R.id.mine_action_bar));
        mineAboutPrivacy = root.findViewById(R.id.mine_about_privacy);
        mineAboutUseragreement = root.findViewById(R.id.mine_about_useragreement);
        mineContact = root.findViewById(R.id.mine_contact);
        mineVersion = root.findViewById(R.id.mine_version);
    }

    public static MineAboutusBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.mine_aboutus, null, false));
    }

    public static MineAboutusBinding bind(View root) {
        return new MineAboutusBinding(root);
    }
}
