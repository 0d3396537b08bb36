/*
 * Declares a view model that only hands the application to its base class and keeps no state of
 * its own.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.goldRule;

import android.app.Application;
import android.support.annotation.NonNull;

import com.evrotia.zeroreader.base.BaseAndroidViewModel;

public class GoldRuleViewModel extends BaseAndroidViewModel {

    public GoldRuleViewModel(@NonNull Application application) {
        super(application);
    }
}
