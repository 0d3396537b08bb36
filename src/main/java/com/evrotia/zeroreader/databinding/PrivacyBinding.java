/*
 * Binds activity_agreement: a nested action bar binding and the WebView that shows the page, both
 * found once in the constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_agreement: an action bar over a web page. */
public final class PrivacyBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final WebView webView;

    private PrivacyBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        webView = root.findViewById(R.id.web_view);
    }

    public static PrivacyBinding inflate(LayoutInflater inflater) {
        // The ids action_bar and web_view are the same ones WebViewActivityBinding looks up in
        // activity_commonwebview, so code using these two fields works the same on either binding.
        return bind(inflater.inflate(R.layout.activity_agreement, null, false));
    }

    public static PrivacyBinding bind(View root) {
        return new PrivacyBinding(root);
    }
}
