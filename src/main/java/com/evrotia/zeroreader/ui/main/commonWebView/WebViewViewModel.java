package com.evrotia.zeroreader.ui.main.commonWebView;

import android.app.Application;

import androidx.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

/**
 * ViewModel of the web page screen; the screen reads nothing from it (its data comes through other classes).
 */
public class WebViewViewModel extends BaseAndroidViewModel {

    public WebViewViewModel(@NonNull Application application) {
        super(application);
    }
}
