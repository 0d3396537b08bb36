/*
 * Binds the main screen: a TabLayout, a ViewPager and an ImageView held as adView, each found once
 * by id when bind runs. inflate inflates activity_main with no parent, so the returned root must
 * still be set as the activity content or attached somewhere.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.google.android.material.tabs.TabLayout;

/** Binding of activity_main. */
public final class ActivityMainBinding extends ViewDataBinding {

    public final ImageView adView;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    private ActivityMainBinding(View root) {
        super(root);
        adView = root.findViewById(R.id.ad_view);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
