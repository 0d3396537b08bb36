/*
 * Follows signing up for a competition from the punch-the-clock screen through three activities
 * built by hand. Each outgoing intent is taken from an activity's shadow and given to the next
 * builder, and the sign-up result is sent back with receiveResult. Reading time is uploaded before
 * any screen so the user qualifies. The helpers shown and await poll the looper until the
 * asynchronously loaded list and buttons show the wanted text.
 */
package com.evrotia.zeroreader.ui.main.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.ui.main.MainRepository;
import com.evrotia.zeroreader.ui.main.competition.CompetitionActivity;
import com.evrotia.zeroreader.ui.main.competition.myCompetition.MyCompetitionActivity;
import com.evrotia.zeroreader.ui.main.competition.view.CompetitionActionView;
import com.evrotia.zeroreader.ui.main.punchtheclock.PunchTheClockActivity;

import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Signing up from the punch-the-clock screen enters the user (the bet leaves the balance); the competition
 * then counts the user and offers the day's punch.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchTheClockSignupActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void signing_up_enters_the_competition_which_then_offers_the_punch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "i13-signup");
        // 30 minutes read today: the gold competition's threshold, and 120 coins of reading levels
        ReadBookTimeRequestBody read = new ReadBookTimeRequestBody(app);
        read.setRead_time(1800);
        // execute() makes the upload synchronous, so the 1800 s of reading are on the server
        // before the punch screen asks for its list.
        ApiManager.getTestApi().uploadReadTime(read).execute();

        PunchTheClockActivity punch = Robolectric.buildActivity(PunchTheClockActivity.class).setup().get();
        // A visible row whose button reads 立即报名 means the competition list has loaded.
        TextView button = await(() -> shown(punch, "立即报名"));
        button.performClick();
        // The request code and intent are kept so the sign-up result can later be handed back to
        // punch with the same intent.
        ShadowActivity.IntentForResult signup = shadowOf(punch).getNextStartedActivityForResult();
        assertEquals(PunchTheClockActivity.REQUEST_CODE_SIGNUP, signup.requestCode);
        assertEquals(1, signup.intent.getIntExtra(PunchTheClockSignupActivity.ACTIVITY_ID, 0));
        // Clears intents still queued on punch, so the getNextStartedActivity call after the 去打卡
        // click returns that click's intent.
        shadowOf(punch).clearNextStartedActivities();

        PunchTheClockSignupActivity page = Robolectric.buildActivity(PunchTheClockSignupActivity.class, signup.intent).setup().get();
        page.findViewById(R.id.signup_next_btn).performClick();
        // Idling between the two clicks runs whatever the next button posted before the sign-up
        // button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.signup_btn).performClick();
        // The page starts MyCompetitionActivity only after the sign-up answer, so this polls for
        // that intent.
        Intent steps = await(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(MyCompetitionActivity.class.getName(), steps.getComponent().getClassName());
        assertEquals("七日阅读打卡", steps.getStringExtra(MyCompetitionActivity.TITLE_KEY));
        // The user info is read straight from the repository. A balance of "20" shows the bet has
        // been taken from the coins.
        assertEquals("20", StandInApi.await(new MainRepository().getUserInfo(new UserInfoRequestBody(app))).data.getData().getUser_coin());

        page.onBackPressed();
        // The page's result code and intent are passed to punch, after which its list must show
        // 去打卡 for this competition.
        shadowOf(punch).receiveResult(signup.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        TextView open = await(() -> shown(punch, "去打卡"));
        // The summary text sits in the button's parent row, and "1人参与" shows the signed-up user is
        // counted.
        assertEquals("每天阅读30分钟，打卡7天，1人参与", ((TextView) ((View) open.getParent()).findViewById(R.id.competition_info)).getText().toString());
        open.performClick();

        CompetitionActivity competition = Robolectric.buildActivity(CompetitionActivity.class, shadowOf(punch).getNextStartedActivity()).setup().get();
        ViewGroup action = competition.findViewById(R.id.action_container);
        // The punch button is child 1 of the first CompetitionActionView. Polling yields null
        // until such a view is in the container.
        Button punchButton = await(() -> action.getChildCount() > 0 && action.getChildAt(0) instanceof CompetitionActionView
                ? (Button) ((ViewGroup) action.getChildAt(0)).getChildAt(1) : null);
        assertEquals("立即打卡", punchButton.getText().toString());
        punchButton.performClick();
        // Only the non-null check in await matters here: it gets action once the button reads
        // 今日已打卡, so a punch that never registers fails.
        await(() -> action.getChildCount() > 0 && "今日已打卡".contentEquals(((Button) ((ViewGroup) action.getChildAt(0)).getChildAt(1)).getText()) ? action : null);
    }

    /** The action button of the list shown, once it reads the given text. */
    private static TextView shown(PunchTheClockActivity activity, String text) {
        ViewGroup main = activity.findViewById(R.id.main_layout);
        for (int c = 0; c < main.getChildCount(); c++) {
            TextView button = main.getChildAt(c).findViewById(R.id.competition_btn);
            // Only a visible row counts, so a hidden row with the same button text is skipped.
            if (main.getChildAt(c).getVisibility() == View.VISIBLE && text.contentEquals(button.getText())) {
                return button;
            }
        }
        // null tells await to keep polling.
        return null;
    }

    /**
     * The value is checked once before any idling and then after each round of idle and 10 ms
     * sleep. It is still null after 500 rounds only if it never appeared, and assertNotNull then
     * fails.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 500 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            got = value.get();
        }
        assertNotNull(got);
        return got;
    }
}
