/*
 * Binds the common_action_bar include and exposes each of its views under several field names.
 * Only six lookups are made (back, title, right title, the toggle layout and its two buttons), and
 * every other field is assigned one of those same objects, so all aliases of one view are
 * interchangeable.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout common_action_bar: its back button, title and right-hand title, the two toggle buttons of a two-list screen, under each name the screens read them by. */
public final class CommonActionBarBinding extends ViewDataBinding {

    public final View back;
    public final View commonActionBarBack;
    public final View backButton;
    public final View imgCustomBack;
    public final TextView title;
    public final TextView commonActionBarTitle;
    public final TextView actionBarTitle;
    public final TextView titleText;
    public final TextView rightTitle;
    public final View backBtn;
    public final View toggleGroup;
    public final TextView toggleBtn1;
    public final TextView toggleBtn2;
    public final View commonActionBarToggleLayout;
    public final TextView commonActionBarToggleBtn1;
    public final TextView commonActionBarToggleBtn2;

    private CommonActionBarBinding(View root) {
        super(root);
        back = root.findViewById(R.id.common_action_bar_back);
        title = root.findViewById(R.id.common_action_bar_title);
        // Aliases must come after the lookup they copy: reading back or title before it is
        // assigned does not compile. Since back, backButton, imgCustomBack, commonActionBarBack
        // and backBtn are one view, a click listener set through any of them replaces one set
        // through another.
        commonActionBarBack = back;
        commonActionBarTitle = title;
        actionBarTitle = title;
        backButton = back;
        imgCustomBack = back;
        titleText = title;
        rightTitle = root.findViewById(R.id.right_title);
        backBtn = back;
        commonActionBarToggleLayout = root.findViewById(R.id.common_action_bar_toggle_layout);
        commonActionBarToggleBtn1 = root.findViewById(R.id.common_action_bar_toggle_btn1);
        commonActionBarToggleBtn2 = root.findViewById(R.id.common_action_bar_toggle_btn2);
        toggleGroup = commonActionBarToggleLayout;
        toggleBtn1 = commonActionBarToggleBtn1;
        toggleBtn2 = commonActionBarToggleBtn2;
    }

    public static CommonActionBarBinding bind(View root) {
        return new CommonActionBarBinding(root);
    }
}
