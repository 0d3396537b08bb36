/*
 * Binds the classify_filterbar layout: seven option items, each a FilterItemBinding over its own
 * include, plus the type RecyclerView. Because every item is searched for name_text only inside
 * its own root, the seven name_text views stay distinct. Only bind exists, so the bar's root must
 * come from the layout that includes it.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

/** Binding of classify_filterbar: the book-status options, the type list and the word-count options. */
public final class ClassifyFilterbarBinding extends ViewDataBinding {

    /**
     * The status options are numbered 1 to 3 and the word-count options 1 to 4; each field maps to
     * the id with the same suffix, for example wordSumItem4 to classify_filterbar_wordsum_item_4.
     */
    public final FilterItemBinding bookStatusItem1;
    public final FilterItemBinding bookStatusItem2;
    public final FilterItemBinding bookStatusItem3;
    public final RecyclerView typeRecyclerView;
    public final FilterItemBinding wordSumItem1;
    public final FilterItemBinding wordSumItem2;
    public final FilterItemBinding wordSumItem3;
    public final FilterItemBinding wordSumItem4;

    private ClassifyFilterbarBinding(View root) {
        super(root);
        bookStatusItem1 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_bookstatus_item_1));
        bookStatusItem2 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_bookstatus_item_2));
        bookStatusItem3 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_bookstatus_item_3));
        typeRecyclerView = root.findViewById(R.id.classify_filterbar_stype);
        wordSumItem1 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_wordsum_item_1));
        wordSumItem2 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_wordsum_item_2));
        wordSumItem3 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_wordsum_item_3));
        wordSumItem4 = FilterItemBinding.bind(root.findViewById(R.id.classify_filterbar_wordsum_item_4));
    }

    public static ClassifyFilterbarBinding bind(View root) {
        return new ClassifyFilterbarBinding(root);
    }
}
