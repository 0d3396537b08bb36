/*
 * Checks how the pay callback screen reacts to a payment response delivered in its launch intent.
 * Each test packs a PayResp into the intent's extras, builds and creates the activity under
 * Robolectric, and records every event code EventCenter hands to a listener. openWith registers
 * the listener just before the activity is created, so events posted while it starts are captured.
 * tearDown removes the listener, because EventCenter is reached through static calls and the
 * registration would otherwise carry into the next test.
 */
package com.evrotia.zeroreader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat opens the pay callback screen with the payment result; it relays a success and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Event codes in the order they arrive; the tests check both how many there are and which
     * ones.
     */
    private final List<Integer> events = new ArrayList<>();
    private final EventLisener listener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object data) {
            events.add(eventCode);
        }
    };

    @After
    public void tearDown() {
        EventCenter.removeEventListener(listener);
    }

    private WXPayEntryActivity openWith(PayResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the bundle, which then becomes the intent's
        // extras that the activity reads back.
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle);
        EventCenter.addEventLisener(listener);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
    }

    @Test
    public void paid_result_posts_pay_success_and_closes() {
        PayResp paid = new PayResp();
        // An errCode of 0 is the success case, so exactly one WX_PAY_SUCCESS event is expected.
        paid.errCode = 0;
        WXPayEntryActivity activity = openWith(paid);
        assertEquals(1, events.size());
        assertEquals(EventType.WX_PAY_SUCCESS, (int) events.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaid_result_posts_nothing_and_closes() {
        // An untouched PayResp must post no event, yet the screen still finishes.
        WXPayEntryActivity activity = openWith(new PayResp());
        assertTrue(events.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
