/*
 * Holds the catalogue screen's list, its vertical seek bar and a nested binding for the title bar,
 * all found once when the binding is made.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ui.main.bookView.MyVericalSeekBar;

/** Binding of activity_bookcategory. */
public final class ActivityBookcategoryBinding extends ViewDataBinding {

    public final RecyclerView catalogList;
    public final MyVericalSeekBar seekBar;
    public final CommonActionBarBinding titleBar;

    private ActivityBookcategoryBinding(View root) {
        super(root);
        catalogList = root.findViewById(R.id.catalog_list);
        // The fields are assigned from findViewById without checks, so an id missing from the
        // layout leaves its field null.
        seekBar = root.findViewById(R.id.seek_bar);
        titleBar = CommonActionBarBinding.bind(root.findViewById(R.id.title_bar));
    }

    public static ActivityBookcategoryBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_bookcategory, null, false));
    }

    /**
     * The base screens call this method by name through reflection, so renaming it breaks them.
     */
    public static ActivityBookcategoryBinding bind(View root) {
        return new ActivityBookcategoryBinding(root);
    }
}
