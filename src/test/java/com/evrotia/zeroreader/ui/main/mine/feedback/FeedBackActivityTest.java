/*
 * Fills the feedback form as a fresh tourist and checks that the button stays disabled with only
 * the content filled. It then fills the contact field, submits, and waits for the screen to finish
 * with a success toast.
 */
package com.evrotia.zeroreader.ui.main.mine.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback is sent only once both fields hold text; the server's answer closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void feedback_is_submitted() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i14-feedback");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.feedback_content)).setText("第三章 缺了一段");
        // With the contact field still empty the button must be off, so this is checked before the
        // second field is set.
        assertFalse(activity.findViewById(R.id.feedback_btn).isEnabled());
        ((android.widget.EditText) activity.findViewById(R.id.feedback_contact)).setText("13800000000");
        activity.findViewById(R.id.feedback_btn).performClick();
        // Runs up to 500 rounds of looper idling with 10 ms sleeps. If the screen never finishes,
        // the assert after the loop fails the test.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertEquals("火山小说：反馈成功！", ShadowToast.getTextOfLatestToast());
    }
}
