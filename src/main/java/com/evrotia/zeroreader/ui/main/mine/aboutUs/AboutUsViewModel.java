/*
 * A view model that adds nothing to its base class; the constructor only passes the Application
 * upward.
 */
package com.evrotia.zeroreader.ui.main.mine.aboutUs;

import android.app.Application;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

public class AboutUsViewModel extends BaseAndroidViewModel {
    public AboutUsViewModel(@NonNull Application application) {
        super(application);
    }

}
