/*
 * Binds the seven day items of goldcenter_redenvelop_login, each by wrapping the view with id day1
 * through day7 in its own item binding. Since every item binding searches only its own subtree,
 * day1.redEnvelopStatus and day7.redEnvelopStatus are different views despite sharing an id. A
 * missing day id hands a null root to the item binding, whose first lookup then fails, so all
 * seven ids must exist in the layout.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of goldcenter_redenvelop_login: the seven days of login envelopes. */
public final class GoldcenterRedenvelopLoginBinding extends ViewDataBinding {

    public final GoldcenterContinuationReditemBinding day1;
    public final GoldcenterContinuationReditemBinding day2;
    public final GoldcenterContinuationReditemBinding day3;
    public final GoldcenterContinuationReditemBinding day4;
    public final GoldcenterContinuationReditemBinding day5;
    public final GoldcenterContinuationReditemBinding day6;
    public final GoldcenterContinuationReditemBinding day7;

    private GoldcenterRedenvelopLoginBinding(View root) {
        super(root);
        day1 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day1));
        day2 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day2));
        day3 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day3));
        day4 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day4));
        day5 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day5));
        day6 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day6));
        day7 = GoldcenterContinuationReditemBinding.bind(root.findViewById(R.id.day7));
    }

    public static GoldcenterRedenvelopLoginBinding bind(View root) {
        return new GoldcenterRedenvelopLoginBinding(root);
    }
}
