/*
 * Finds the earn tab's video mission by its visible text rather than by id, then clicks it. The
 * test checks that the remaining-views line drops from 5 to 4, and that the coin total read back
 * through MainRepository is "50". find and await together poll the whole decor view until a given
 * text appears.
 */
package com.evrotia.zeroreader.ui.main.goldCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.ui.main.MainActivity;
import com.evrotia.zeroreader.ui.main.MainRepository;

import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The earn tab's video mission: the data turns the video slot on, so the video plays and its reward is paid. */
@RunWith(RobolectricTestRunner.class)
public class VideoRewardTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void a_watched_video_pays_its_coins() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView video = await(() -> find(main.getWindow().getDecorView(), "看视频"));
        assertNotNull(find(main.getWindow().getDecorView(), "今日还可观看5次"));

        video.performClick();
        await(() -> find(main.getWindow().getDecorView(), "今日还可观看4次"));
        // The balance is requested afresh through the repository rather than read from a view, so
        // it shows what the server returns after the reward.
        assertEquals("50", StandInApi.await(new MainRepository().getUserInfo(new UserInfoRequestBody(main))).data.getData().getUser_coin());
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text equals the
     * string, or null when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks once, then polls up to 500 more times, idling the main looper and sleeping 10 ms each
     * round. If the supplier never yields a value, the test fails at assertNotNull.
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
