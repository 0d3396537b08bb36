package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout common_action_bar: its back button and title. */
public final class CommonActionBarBinding extends ViewDataBinding {

    public final View back;
    public final TextView title;

    private CommonActionBarBinding(View root) {
        super(root);
        back = root.findViewById(R.id.common_action_bar_back);
        title = root.findViewById(R.id.common_action_bar_title);
    }

    public static CommonActionBarBinding bind(View root) {
        return new CommonActionBarBinding(root);
    }
}
