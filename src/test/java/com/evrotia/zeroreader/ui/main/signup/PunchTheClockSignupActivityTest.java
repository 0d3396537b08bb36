package com.evrotia.zeroreader.ui.main.signup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.ui.main.competition.myCompetition.MyCompetitionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing up for a competition opens "my competitions" with that competition's steps, and back reports the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockSignupActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void signing_up_opens_my_competitions_with_the_steps() throws Exception {
        TestUsers.tourist(RuntimeEnvironment.getApplication(), "i15-signup");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PunchTheClockSignupActivity.class)
                .putExtra(PunchTheClockSignupActivity.PAGE_TYPE, 2)
                .putExtra(PunchTheClockSignupActivity.ACTIVITY_ID, 2);
        PunchTheClockSignupActivity activity = Robolectric.buildActivity(PunchTheClockSignupActivity.class, intent).setup().get();
        activity.findViewById(R.id.signup_btn).performClick();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(MyCompetitionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("三日阅读挑战", started.getStringExtra(MyCompetitionActivity.TITLE_KEY));
        assertEquals("每天阅读满20分钟", started.getStringExtra(MyCompetitionActivity.SIGNUP_DATA_2_KEY));

        activity.onBackPressed();
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(true, shadowOf(activity).getResultIntent().getBooleanExtra("signup", false));
    }
}
