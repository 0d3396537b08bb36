/*
 * Holds the seven views of one envelope item, found by id inside the root passed to bind; its
 * fields and ids match GoldcenterContinuationReditemBinding line for line, and this class is the
 * one used for the five reading levels. A typed field throws ClassCastException if its id names a
 * view of another type, while an absent id leaves the field null.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of one red envelope of the gold centre's rows (layout goldcenter_continuation_reditem). */
public final class GoldcenterContinuationReditem2Binding extends ViewDataBinding {

    public final View lineLeft;
    public final View lineRight;
    public final View mongolia;
    public final ImageView redEnvelop;
    public final ImageView redEnvelopCheck;
    public final TextView redEnvelopCount;
    public final TextView redEnvelopStatus;

    private GoldcenterContinuationReditem2Binding(View root) {
        super(root);
        lineLeft = root.findViewById(R.id.line_left);
        lineRight = root.findViewById(R.id.line_right);
        mongolia = root.findViewById(R.id.mongolia);
        redEnvelop = root.findViewById(R.id.red_envelop);
        redEnvelopCheck = root.findViewById(R.id.red_envelop_check);
        redEnvelopCount = root.findViewById(R.id.red_envelop_count);
        redEnvelopStatus = root.findViewById(R.id.red_envelop_status);
    }

    public static GoldcenterContinuationReditem2Binding bind(View root) {
        return new GoldcenterContinuationReditem2Binding(root);
    }
}
