package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of classify_filter_summary: the one-line summary shown while the filter bar is hidden. */
public final class ClassifyFilterSummaryBinding extends ViewDataBinding {

    public final TextView summaryText;

    private ClassifyFilterSummaryBinding(View root) {
        super(root);
        summaryText = root.findViewById(R.id.summary_text);
    }

    public static ClassifyFilterSummaryBinding bind(View root) {
        return new ClassifyFilterSummaryBinding(root);
    }
}
