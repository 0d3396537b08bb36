/*
 * Holds the cover, name, detail, info and tags views of one item_book include, found only inside
 * the root given to bind. The book detail screen binds it three times, and scoping the lookups to
 * each root keeps the three cards' identical ids apart.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout item_book: one recommended book. */
public final class ItemBookBinding extends ViewDataBinding {

    public final ImageView cover;
    public final TextView bookName;
    public final TextView detail;
    public final TextView info;
    public final TextView tags;

    private ItemBookBinding(View root) {
        super(root);
        cover = root.findViewById(R.id.cover);
        bookName = root.findViewById(R.id.book_name);
        detail = root.findViewById(R.id.detail);
        info = root.findViewById(R.id.info);
        tags = root.findViewById(R.id.tags);
    }

    public static ItemBookBinding bind(View root) {
        return new ItemBookBinding(root);
    }
}
