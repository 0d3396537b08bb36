/*
 * Wraps one included preference_item so that the tag's text view can be reached as a field.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout preference_item: one reading-preference tag. */
public final class PreferenceItemBinding extends ViewDataBinding {

    public final TextView preferenceItem;

    private PreferenceItemBinding(View root) {
        super(root);
        // The search starts at the include's root, so the same id in sibling includes stays apart.
        preferenceItem = root.findViewById(R.id.preference_item);
    }

    public static PreferenceItemBinding bind(View root) {
        return new PreferenceItemBinding(root);
    }
}
