/*
 * Builds the settings view in a bare activity, clicks the scroll page mode and the volume-key
 * switch, and checks the selection marks, the global reader state and the page-mode broadcast. It
 * then resets the globals and reloads from LocalSettingPreference to show that both choices were
 * stored. Because this state lives in static fields shared across the process, the preference
 * singleton is bound to the activity first and the defaults are restored after the test.
 */
package com.norrobex.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrotia.zeroreader.R;
import com.jb.book.util.GlobalValue;
import com.norrobex.GlobalVar;
import com.norrobex.preferences.LocalSettingPreference;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader's settings page: a page-turn mode and the volume-key switch chosen there take effect
 * at once (the reader is told of the new mode), and come back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingViewTest {

    /**
     * The globals outlive the test, so 3D mode and volume keys off are put back for whatever runs
     * next.
     */
    @After
    public void restoreDefaults() {
        GlobalVar.setFlipPageMode(GlobalVar.PAGE_MODE_3D);
        GlobalVar.volumeSwitch = false;
    }

    @Test
    public void chosen_page_mode_and_volume_keys_take_effect_and_persist() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Bound before the view is built, so the choices made through the view can be read back
        // through the same singleton later.
        LocalSettingPreference.getInstance().init(activity);
        // Starting with the switch off means a single click must turn it on.
        GlobalVar.volumeSwitch = false;
        SystemSettingView view = new SystemSettingView(activity, null);

        view.findViewById(R.id.scroll_btn).performClick();
        view.findViewById(R.id.volume_switch).performClick();

        assertEquals(View.VISIBLE, view.findViewById(R.id.scroll_sel).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.flip_sel).getVisibility());
        // currFlipStyle 1 is the reader's flip style for the scroll mode clicked here.
        assertEquals(1, GlobalValue.currFlipStyle);
        assertTrue(GlobalVar.volumeSwitch);
        // Robolectric records every sent broadcast, and the last one must be the page-mode change
        // that tells the reader.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("broadcast_pagemode_change", sent.get(sent.size() - 1).getAction());

        // the next start loads the settings back
        GlobalVar.setFlipPageMode(GlobalVar.PAGE_MODE_3D);
        GlobalVar.volumeSwitch = false;
        // After the globals were reset, reloading must bring back the scroll mode's label, its
        // flip style and the volume switch.
        LocalSettingPreference.getInstance().loadLocalSetting();
        assertEquals("上下滑屏", GlobalVar.pageMode);
        assertEquals(1, GlobalValue.currFlipStyle);
        assertTrue(GlobalVar.volumeSwitch);
    }
}
