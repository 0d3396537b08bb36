/*
 * Binds the five level items of goldcenter_redenvelop_read, wrapping the views with ids level1 to
 * level5 in the item binding with the 2 suffix. Each level's envelope, check image, count and
 * status are looked up inside that level's own root, so level5.redEnvelopCheck is the one inside
 * level5 only. A missing level id fails at bind time inside the item binding.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of goldcenter_redenvelop_read: the five levels of reading envelopes. */
public final class GoldcenterRedenvelopReadBinding extends ViewDataBinding {

    public final GoldcenterContinuationReditem2Binding level1;
    public final GoldcenterContinuationReditem2Binding level2;
    public final GoldcenterContinuationReditem2Binding level3;
    public final GoldcenterContinuationReditem2Binding level4;
    public final GoldcenterContinuationReditem2Binding level5;

    private GoldcenterRedenvelopReadBinding(View root) {
        super(root);
        level1 = GoldcenterContinuationReditem2Binding.bind(root.findViewById(R.id.level1));
        level2 = GoldcenterContinuationReditem2Binding.bind(root.findViewById(R.id.level2));
        level3 = GoldcenterContinuationReditem2Binding.bind(root.findViewById(R.id.level3));
        level4 = GoldcenterContinuationReditem2Binding.bind(root.findViewById(R.id.level4));
        level5 = GoldcenterContinuationReditem2Binding.bind(root.findViewById(R.id.level5));
    }

    public static GoldcenterRedenvelopReadBinding bind(View root) {
        return new GoldcenterRedenvelopReadBinding(root);
    }
}
