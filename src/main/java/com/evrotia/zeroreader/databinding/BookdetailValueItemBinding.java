package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout bookdetail_value_item: one value of the book's facts row. */
public final class BookdetailValueItemBinding extends ViewDataBinding {

    public final TextView value;

    private BookdetailValueItemBinding(View root) {
        super(root);
        value = root.findViewById(R.id.value);
    }

    public static BookdetailValueItemBinding bind(View root) {
        return new BookdetailValueItemBinding(root);
    }
}
