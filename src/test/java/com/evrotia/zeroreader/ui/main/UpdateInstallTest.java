/*
 * Launches MainActivity until an UpdateDialog appears, confirms it, and waits for the application
 * to receive the install intent. It then checks the intent's action, MIME type, content scheme and
 * the bytes behind its URI. The second test launches twice and counts the update dialogs shown
 * across both launches. It waits on MainViewModel's force-update LiveData rather than a fixed
 * delay.
 */
package com.evrotia.zeroreader.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.dialog.UpdateDialog;
import com.evrotia.zeroreader.network.StandInApi;
import com.norrobex.startpage.StartActivityTest;

import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home's update dialog downloads the new APK and hands it to the package installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateInstallTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_downloaded_update_goes_to_the_installer() throws Exception {
        // Clears the FileProvider folders, so the file read back below is the one written by this
        // test.
        StartActivityTest.clearFileProviderFolders();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = null;
        // Up to 1000 rounds of 10 ms; the assignment in the condition keeps the latest dialog,
        // which may be null or another dialog if no update dialog ever appears.
        for (int i = 0; i < 1000 && !((dialog = ShadowDialog.getLatestDialog()) instanceof UpdateDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        dialog.findViewById(R.id.update_confirm).performClick();

        Intent install = null;
        // Polls the application's queue of started activities for the installer intent.
        for (int i = 0; i < 1000 && (install = shadowOf(app).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme()); // a file:// address throws on Android 7 and later
        // The content read through the ContentResolver must match the downloaded file's text
        // exactly.
        assertEquals("zeroreader zeroreader-2.0.1.apk",
                Okio.buffer(Okio.source(app.getContentResolver().openInputStream(install.getData()))).readUtf8());
    }

    /** The stand-in allows one update dialog a day: a second launch the same day shows none. */
    @Test
    public void a_second_launch_the_same_day_shows_no_update_dialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the first dialog uses up the day's allowance before the second launch.
        StandInApi.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Given the same activity as owner, ViewModelProvider returns that activity's own
        // MainViewModel, so the await below waits for the second launch's update check.
        ViewModelProvider models = new ViewModelProvider(second,
                ViewModelProvider.AndroidViewModelFactory.getInstance(second.getApplication()));
        StandInApi.await(models.get(MainViewModel.class).getmForceUpdateLiveData());
        // Idle so that any dialog triggered by the result is shown before counting.
        shadowOf(Looper.getMainLooper()).idle();
        int updateDialogs = 0;
        // getShownDialogs includes the first launch's dialog, so a count of 1 means the second
        // launch added none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            updateDialogs += dialog instanceof UpdateDialog ? 1 : 0;
        }
        assertEquals("update dialogs shown", 1, updateDialogs);
    }
}
