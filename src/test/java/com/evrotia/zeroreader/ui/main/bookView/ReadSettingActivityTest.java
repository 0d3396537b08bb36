/*
 * Checks that the reading settings screen writes its switch states into the shared ReadConfig
 * singleton. Each test launches the activity with a VIP flag in its intent and then flips switches
 * found by id. The singleton is read straight after setChecked with no looper idling, so the
 * screen must store each value at once from the switch's change handling.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.Switch;
import com.evrotia.zeroreader.setting.ReadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reading settings screen stores its switches; the volume key only for a VIP. */
@RunWith(RobolectricTestRunner.class)
public class ReadSettingActivityTest {
    /**
     * Runs the activity through create, start and resume with the VIP_KEY extra already in its
     * intent, so the flag is there while the screen sets itself up.
     */
    private ReadSettingActivity open(boolean vip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadSettingActivity.class)
                .putExtra(ReadSettingActivity.VIP_KEY, vip);
        return Robolectric.buildActivity(ReadSettingActivity.class, intent).setup().get();
    }

    @Test
    public void vip_switches_are_stored() {
        ReadSettingActivity activity = open(true);
        ((Switch) activity.findViewById(R.id.switch_Btn)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch_volume_btn)).setChecked(true);
        assertTrue(ReadConfig.getInstance().isMainSwitchOn());
        assertTrue(ReadConfig.getInstance().isVolumeKeyEnabled());
    }

    @Test
    public void volume_key_is_not_stored_for_a_non_vip() {
        // With the flag false, checking the volume switch must leave the stored value false.
        ReadSettingActivity activity = open(false);
        ((Switch) activity.findViewById(R.id.switch_volume_btn)).setChecked(true);
        assertFalse(ReadConfig.getInstance().isVolumeKeyEnabled());
    }
}
