/*
 * Binds the my-competition screen: a common action bar binding, a MagicIndicator and a ViewPager,
 * each resolved by id once in the private constructor. inflate builds the tree from
 * activity_mycompetition detached, and bind accepts any root of that layout. Nothing here links
 * the indicator to the pager, so callers must wire them together.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of activity_mycompetition. */
public final class ActivityMyCompetitionBinding extends ViewDataBinding {

    public final CommonActionBarBinding titleBar;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;

    private ActivityMyCompetitionBinding(View root) {
        super(root);
        titleBar = CommonActionBarBinding.bind(root.findViewById(R.id.title_bar));
        magicIndicator = root.findViewById(R.id.magic_indicator);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityMyCompetitionBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_mycompetition, null, false));
    }

    public static ActivityMyCompetitionBinding bind(View root) {
        return new ActivityMyCompetitionBinding(root);
    }
}
