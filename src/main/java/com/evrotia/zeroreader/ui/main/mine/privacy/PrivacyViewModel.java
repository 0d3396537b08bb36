/*
 * Adds no state or behaviour; it only passes the Application to BaseAndroidViewModel.
 */
package com.evrotia.zeroreader.ui.main.mine.privacy;

import android.app.Application;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

public class PrivacyViewModel extends BaseAndroidViewModel {
    public PrivacyViewModel(@NonNull Application application) {
        super(application);
    }
}
