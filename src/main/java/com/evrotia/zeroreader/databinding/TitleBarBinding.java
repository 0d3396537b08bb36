/*
 * Binds an included title_bar by its root, exposing its back control as a plain View and its title
 * as a TextView.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout title_bar: its back button and title. */
public final class TitleBarBinding extends ViewDataBinding {

    public final View backView;
    public final TextView titleView;

    private TitleBarBinding(View root) {
        super(root);
        // Lookups start at the include root, so a title bar included twice yields two independent
        // bindings.
        backView = root.findViewById(R.id.back_view);
        titleView = root.findViewById(R.id.title_view);
    }

    public static TitleBarBinding bind(View root) {
        return new TitleBarBinding(root);
    }
}
