/*
 * Binds the rank screen with the same shape as the competition screen: an action bar binding, a
 * MagicIndicator and a ViewPager, each resolved once by id in the private constructor. inflate
 * inflates activity_rank detached, and bind wraps a given root. Nothing here links the indicator
 * and the pager.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of activity_rank. */
public final class ActivityRankBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final MagicIndicator magicIndicator;
    public final ViewPager viewPager;

    private ActivityRankBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        magicIndicator = root.findViewById(R.id.magic_indicator);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityRankBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_rank, null, false));
    }

    public static ActivityRankBinding bind(View root) {
        return new ActivityRankBinding(root);
    }
}
