/*
 * Holds the punchtheclock screen's views: the back and wallet buttons, the gold and red packet
 * TextViews, three classify TextViews and a FrameLayout main layout. Each one is looked up once.
 * inflate inflates activity_punchtheclock with no parent and passes the root to bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_punchtheclock. */
public final class ActivityPunchtheclockBinding extends ViewDataBinding {

    public final View backBtn;
    public final View walletBtn;
    public final TextView goldBtn;
    public final TextView redPacketBtn;
    /**
     * The three classify views are separate numbered fields rather than a list, so code that
     * treats them as a group has to name all three and keep them in order 1 to 3.
     */
    public final TextView classify1;
    public final TextView classify2;
    public final TextView classify3;
    /**
     * mainLayout is typed FrameLayout, so the view with id main_layout must be that class or its
     * subclass, or the assignment throws a ClassCastException when bind runs.
     */
    public final FrameLayout mainLayout;

    private ActivityPunchtheclockBinding(View root) {
        super(root);
        backBtn = root.findViewById(R.id.back_btn);
        walletBtn = root.findViewById(R.id.wallet_btn);
        goldBtn = root.findViewById(R.id.gold_btn);
        redPacketBtn = root.findViewById(R.id.red_packet_btn);
        classify1 = root.findViewById(R.id.classify_1);
        classify2 = root.findViewById(R.id.classify_2);
        classify3 = root.findViewById(R.id.classify_3);
        mainLayout = root.findViewById(R.id.main_layout);
    }

    public static ActivityPunchtheclockBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_punchtheclock, null, false));
    }

    public static ActivityPunchtheclockBinding bind(View root) {
        return new ActivityPunchtheclockBinding(root);
    }
}
