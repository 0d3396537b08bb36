/*
 * Opens the bind-phone screen as a fresh tourist and asks for a code for a number. It reads that
 * code back from the StandInApi rule's server and submits it. The screen is then expected to close
 * with the number kept in the userLogin preferences.
 */
package com.evrotia.zeroreader.ui.main.mine.bindingPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A phone is bound with the code the server sent to it, and the number is kept. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Idles the main looper in 10 ms steps for at most 500 rounds. On timeout it returns without
     * failing, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void the_phone_is_bound_with_the_sent_code() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i14-phone");
        BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.binding_phone)).setText("13900001111");
        activity.findViewById(R.id.binding_sendbtn).performClick();
        // The code only exists once the send request has reached the server, hence the wait before
        // it is typed.
        waitFor(() -> api.server.lastPhoneCode("13900001111") != null);
        ((EditText) activity.findViewById(R.id.binding_code)).setText(api.server.lastPhoneCode("13900001111"));
        activity.findViewById(R.id.binding_btn).performClick();
        waitFor(activity::isFinishing);
        // Needed because waitFor does not fail by itself when the screen never finishes.
        assertTrue(activity.isFinishing());
        assertEquals("13900001111", activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE).getString("phoneNum", null));
    }
}
