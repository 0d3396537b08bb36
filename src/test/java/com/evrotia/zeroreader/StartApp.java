/*
 * Drives both launchers under Robolectric to their first real screen and saves each screen as a
 * PNG. The Norrobex part starts its server, points GlobalVar.host at it, builds StartActivity and
 * polls until it starts another activity; the server is stopped in finally whether or not that
 * happens. The SplashActivity part taps the privacy agree button if a dialog is showing, then
 * moves the main looper's clock on six seconds. reached() builds the screen that was asked for,
 * draws its decor view into a bitmap and writes the file.
 */
package com.evrotia.zeroreader;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.ui.main.SplashActivity;
import com.norrobex.GlobalVar;
import com.norrobex.server.NorrobexServer;
import com.norrobex.startpage.StartActivity;
import com.norrobex.startpage.StartActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README, "Build and test"): runs both stand-in servers, starts each launcher under
 * Robolectric, follows it to its first real screen, and writes the screen to target/start/&lt;name&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void start() throws Exception {
        new StartActivityTest().resetSingletons();
        NorrobexServer norrobex = NorrobexServer.start(0);
        try {
            GlobalVar.host = norrobex.host();
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Intent next = null;
            // Polls up to 200 times with a 50 ms sleep, about 10 seconds of wall time. Idling the
            // main looper on each pass runs whatever has been posted back to it since the last
            // pass.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(start).getNextStartedActivity();
            }
            reached(start, next);
        } finally {
            norrobex.stop();
        }

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog gives null when no dialog has been shown, so the agree
        // button is clicked only when there is a dialog.
        if (privacy != null) {
            privacy.findViewById(R.id.privacy_agree).performClick();
        }
        // idleFor advances the paused main-looper clock by six seconds and runs the delayed
        // messages that fall due in that time, so timed work does not need real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        reached(splash, shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the screen the launcher asked for, prints its name and writes its PNG. */
    private static void reached(Activity launcher, Intent next) throws Exception {
        assertNotNull(launcher.getClass().getName() + " opened no screen", next);
        // The class is loaded from the intent's component name, so any Activity the launcher names
        // can be built, and it is built with the same intent so its extras are kept.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // The decor view may not have been laid out under Robolectric, which leaves a width or
        // height of 0. Then 320 by 470 is used instead, because createBitmap rejects a zero size.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 320, h = decor.getHeight() > 0 ? decor.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/" + type.getSimpleName() + ".png");
        // mkdirs creates target/start on the first run; without the folder, FileOutputStream would
        // fail.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START " + launcher.getClass().getName() + " -> " + type.getName() + " (" + png + ")");
    }
}
