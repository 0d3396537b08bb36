/*
 * Wraps the gold rule screen, a common action bar above a WebView, resolving both views once when
 * bound. inflate creates the tree from activity_goldrule detached, and bind turns any root of that
 * layout into a binding.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_goldrule: an action bar over a web page. */
public final class ActivityGoldruleBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final WebView webView;

    private ActivityGoldruleBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        // Only the WebView reference is kept, and loading or configuring a page is left to the
        // caller.
        webView = root.findViewById(R.id.web_view);
    }

    public static ActivityGoldruleBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_goldrule, null, false));
    }

    public static ActivityGoldruleBinding bind(View root) {
        return new ActivityGoldruleBinding(root);
    }
}
