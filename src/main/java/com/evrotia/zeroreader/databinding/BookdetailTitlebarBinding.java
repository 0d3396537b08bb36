/*
 * Keeps the four views of the included bookdetail_titlebar layout, each found by a
 * titlebar_-prefixed id inside the given root so they cannot clash with the host screen's own back
 * or title views. Only bind is offered, so the caller passes the root of the include.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of the included layout bookdetail_titlebar: the bar that fades in while scrolling. */
public final class BookdetailTitlebarBinding extends ViewDataBinding {

    public final View back;
    public final View background;
    public final View content;
    public final TextView title;

    private BookdetailTitlebarBinding(View root) {
        super(root);
        back = root.findViewById(R.id.titlebar_back);
        background = root.findViewById(R.id.titlebar_background);
        content = root.findViewById(R.id.titlebar_content);
        title = root.findViewById(R.id.titlebar_title);
    }

    public static BookdetailTitlebarBinding bind(View root) {
        return new BookdetailTitlebarBinding(root);
    }
}
