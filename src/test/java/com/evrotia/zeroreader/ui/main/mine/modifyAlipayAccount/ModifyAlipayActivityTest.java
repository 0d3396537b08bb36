/*
 * Saves Alipay details on one instance of the screen, then opens a second instance to check they
 * come back. Each instance prefills from a request when it is created, so each waits on that
 * request before typing or asserting. The phone number typed with spaces is expected back without
 * them, 13800000000.
 */
package com.evrotia.zeroreader.ui.main.mine.modifyAlipayAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;

/** The Alipay details are saved on the server and filled in again when the screen next opens. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAlipayActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * Polls at most 500 times with looper idling and 10 ms sleeps, and never fails by itself; the
     * asserts after each call do that.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The generic findViewById call casts the found view to EditText.
     */
    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void the_alipay_account_is_saved_and_shown_again() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i14-alipay");
        ModifyAlipayActivity first = Robolectric.buildActivity(ModifyAlipayActivity.class).setup().get();
        // the prefill request runs first: its loading dialog closes when the (empty) details are in
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        field(first, R.id.real_name_input).setText("张三");
        // typed with spaces: the number is checked and sent without them
        field(first, R.id.tel_number_input).setText("138 0000 0000");
        field(first, R.id.alipay_account_input).setText("zhangsan@example.com");
        first.findViewById(R.id.binding_btn).performClick();
        // The save round trip is taken as over when the first screen finishes, before the second
        // screen asks for the details.
        waitFor(first::isFinishing);
        assertTrue(first.isFinishing());

        ModifyAlipayActivity again = Robolectric.buildActivity(ModifyAlipayActivity.class).setup().get();
        // The fields start empty until the prefill answers, so the test waits for the account
        // field to fill before it asserts.
        waitFor(() -> field(again, R.id.alipay_account_input).length() > 0);
        assertEquals("zhangsan@example.com", field(again, R.id.alipay_account_input).getText().toString());
        assertEquals("13800000000", field(again, R.id.tel_number_input).getText().toString());
    }
}
