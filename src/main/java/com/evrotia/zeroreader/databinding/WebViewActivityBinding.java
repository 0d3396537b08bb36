/*
 * Binds activity_commonwebview: a nested action bar binding over a WebView, both found once when
 * the binding is created.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_commonwebview: an action bar over a web page. */
public final class WebViewActivityBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final WebView webView;

    private WebViewActivityBinding(View root) {
        super(root);
        // The action bar is bound through CommonActionBarBinding, so its inner views are reached
        // through actionBar rather than as fields of this class.
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        webView = root.findViewById(R.id.web_view);
    }

    public static WebViewActivityBinding inflate(LayoutInflater inflater) {
        // The root comes back detached from any parent.
        return bind(inflater.inflate(R.layout.activity_commonwebview, null, false));
    }

    public static WebViewActivityBinding bind(View root) {
        return new WebViewActivityBinding(root);
    }
}
