package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;

/** Binding of activity_category: the action bar with the channel toggles, and the pager of the two channels. */
public final class ActivityCategoryBinding extends ViewDataBinding {

    public final CommonActionBarBinding commonActionBar;
    public final ViewPager viewPager;

    private ActivityCategoryBinding(View root) {
        super(root);
        commonActionBar = CommonActionBarBinding.bind(root.findViewById(R.id.common_action_bar));
        viewPager = root.findViewById(R.id.view_pager);
    }

    public static ActivityCategoryBinding bind(View root) {
        return new ActivityCategoryBinding(root);
    }
}
