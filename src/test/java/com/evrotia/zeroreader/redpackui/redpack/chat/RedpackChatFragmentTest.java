/*
 * Hosts RedpackChatFragment in a bare FragmentActivity and checks that clicking city_group starts
 * RedPackActivity with EXTRA_TYPE set to TYPE_CITY_GROUP. commitNow attaches the fragment
 * synchronously, so its views can be found straight away.
 */
package com.evrotia.zeroreader.redpackui.redpack.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.redpackui.redpack.RedPackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab opens the red-packet group that was tapped. */
@RunWith(RobolectricTestRunner.class)
public class RedpackChatFragmentTest {

    @Test
    public void tapping_the_city_group_opens_it() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added into android.R.id.content, the host activity's content root.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RedpackChatFragment()).commitNow();
        host.findViewById(R.id.city_group).performClick();
        // Robolectric records the start instead of launching it, so the intent is read back from
        // the host's shadow.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RedPackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(RedPackActivity.TYPE_CITY_GROUP, started.getIntExtra(RedPackActivity.EXTRA_TYPE, 0));
    }
}
