/*
 * Holds the single name_text view of one filter_item include, found inside the root passed to
 * bind, so each option of a bar gets its own text view even though the id repeats.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of filter_item: one option of the classify filter bar. */
public final class FilterItemBinding extends ViewDataBinding {

    public final TextView nameText;

    private FilterItemBinding(View root) {
        super(root);
        nameText = root.findViewById(R.id.name_text);
    }

    public static FilterItemBinding bind(View root) {
        return new FilterItemBinding(root);
    }
}
