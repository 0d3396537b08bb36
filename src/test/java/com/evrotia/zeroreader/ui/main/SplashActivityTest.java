/*
 * Builds SplashActivity on a first run and expects the privacy dialog. After the agree click it
 * checks the consent is stored as 1 under "shouldShowPrivaryDialog" in "otherSettings". It then
 * advances the main looper six seconds so the countdown ends, and expects RedPackMainActivity to
 * be started and the splash to be finishing.
 */
package com.evrotia.zeroreader.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.redpackui.main.RedPackMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launcher on a first run: the privacy notice, agreeing stores the consent, and the countdown
 * then opens the red-packet home.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeing_to_the_privacy_notice_leads_to_the_red_packet_home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);

        privacy.findViewById(R.id.privacy_agree).performClick();
        // The default of -1 tells a missing key apart from a stored 0.
        assertEquals(1, splash.getSharedPreferences("otherSettings", Context.MODE_PRIVATE).getInt("shouldShowPrivaryDialog", -1));

        // idleFor moves Robolectric's clock forward and runs the delayed tasks without real
        // waiting; 6 s has to cover the whole countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RedPackMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
