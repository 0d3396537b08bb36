/*
 * Checks that the Robolectric application is the instance BaseApplication reports, and that
 * starting it wrote two values: the version code under appVersion in otherSettings, and a
 * millisecond install time under installTimeStamp in OutsideAdSettings.
 */
package com.evrotia.zeroreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evrotia.zeroreader.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as BaseApplication and records a new install: its version and the install time. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void a_new_install_records_its_version_and_install_time() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertEquals(AppConstants.getAppVersionCode(app),
                app.getSharedPreferences("otherSettings", Context.MODE_PRIVATE).getString("appVersion", ""));
        String installed = app.getSharedPreferences("OutsideAdSettings", Context.MODE_PRIVATE).getString("installTimeStamp", "");
        // The empty default comes back only if the key was never written.
        assertFalse(installed.isEmpty());
        // in milliseconds, taken at this start
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(installed)) < 3600_000L);
    }
}
