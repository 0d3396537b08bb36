/*
 * Binds the red pack main screen: a banner container group, a TabLayout and a ViewPager, each
 * found once by id. inflate inflates activity_redpackmain with no parent, and bind wraps any root
 * of that layout. Tying the tabs to the pager is left to callers, since nothing here does it.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.google.android.material.tabs.TabLayout;

/** Binding of activity_redpackmain: the tab pages over a bottom tab bar and a banner slot. */
public final class ActivityRedpackmainBinding extends ViewDataBinding {

    public final ViewGroup bannerContainer;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private ActivityRedpackmainBinding(View root) {
        super(root);
        bannerContainer = root.findViewById(R.id.banner_container);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityRedpackmainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_redpackmain, null, false));
    }

    public static ActivityRedpackmainBinding bind(View root) {
        return new ActivityRedpackmainBinding(root);
    }
}
