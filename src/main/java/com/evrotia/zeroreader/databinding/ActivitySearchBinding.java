/*
 * Binds the search screen, whose three panels are grouped into small nested bindings that the
 * outer constructor builds. Each nested binding receives its panel's root and looks up its own ids
 * inside that panel. The input field, the clear button and the two lists are found from the screen
 * root. There is no inflate method, so the caller inflates the layout and calls bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;

/** Binding of activity_search: the search bar, and the four panels (hot searches, results, no results, hints). */
public final class ActivitySearchBinding extends ViewDataBinding {

    public final View searchInputClose;
    public final EditText searchInputContent;
    public final SearchTopView searchTopView;
    public final SearchAll searchAll;
    public final SearchNoResultsFound searchNoResultsFound;
    public final RecyclerView resultList;
    public final RecyclerView hintList;

    private ActivitySearchBinding(View root) {
        super(root);
        searchInputClose = root.findViewById(R.id.search_input_close);
        searchInputContent = root.findViewById(R.id.search_input_content);
        // Each panel is found first and then handed to its nested binding, so the panel ids must
        // exist directly in the screen layout for the inner lookups to have a root.
        searchTopView = new SearchTopView(root.findViewById(R.id.search_top_view));
        searchAll = new SearchAll(root.findViewById(R.id.search_all));
        searchNoResultsFound = new SearchNoResultsFound(root.findViewById(R.id.search_no_results_found));
        resultList = root.findViewById(R.id.result_list);
        hintList = root.findViewById(R.id.hint_list);
    }

    public static ActivitySearchBinding bind(View root) {
        return new ActivitySearchBinding(root);
    }

    /** The top bar: its back button. */
    public static final class SearchTopView extends ViewDataBinding {
        public final View searchBack;

        /**
         * The nested constructors are package-private, so code outside this package gets these
         * bindings only through the outer binding's fields.
         */
        SearchTopView(View root) {
            super(root);
            searchBack = root.findViewById(R.id.search_back);
        }
    }

    /** The hot-search panel: the group the hot-search tags go in. */
    public static final class SearchAll extends ViewDataBinding {
        public final ViewGroup hotSearchContentView;

        SearchAll(View root) {
            super(root);
            hotSearchContentView = root.findViewById(R.id.hot_search_content_view);
        }
    }

    /** The no-results panel: its list of other books. */
    public static final class SearchNoResultsFound extends ViewDataBinding {
        public final RecyclerView recyclerView;

        SearchNoResultsFound(View root) {
            super(root);
            // The lookup is scoped to the no-results panel, so it finds that panel's recycler_view
            // even if the same id is used elsewhere in the screen.
            recyclerView = root.findViewById(R.id.recycler_view);
        }
    }
}
