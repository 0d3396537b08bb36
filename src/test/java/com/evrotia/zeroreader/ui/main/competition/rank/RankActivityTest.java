package com.evrotia.zeroreader.ui.main.competition.rank;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.ui.main.goldCenter.GoldCenterRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gold ranking lists the users by their coins, the richest first. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void gold_tab_lists_users_by_coins() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only this tourist earns coins, so the richest-first order puts its row at 0 and the
        // second tourist's 0 coins at 1.
        int coins = touristWithVideoCoins(app, "i15-rich");
        TestUsers.tourist(app, "i15-poor");

        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        RecyclerView gold = goldList(activity);
        for (int i = 0; i < 500 && gold.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        layOut(gold);
        assertEquals(2, gold.getAdapter().getItemCount());
        assertEquals(String.valueOf(coins), ((TextView) gold.getChildAt(0).findViewById(R.id.rank_num_1)).getText().toString());
        assertEquals("0", ((TextView) gold.getChildAt(1).findViewById(R.id.rank_num_1)).getText().toString());
    }

    /** A ranking of one user shows that user's row, not the no-record placeholder. */
    @Test
    public void gold_tab_shows_the_only_user() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int coins = touristWithVideoCoins(app, "solo");

        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        // With the activity as owner, ViewModelProvider returns the RankViewModel already stored
        // for it, so awaiting its result waits for the ranking request the screen itself made.
        RankViewModel ranks = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(RankViewModel.class);
        // The ranking must hold exactly one user.
        assertEquals(1, await(ranks.getRankResult()).data.getData().size());
        RecyclerView gold = goldList(activity);
        layOut(gold);
        // The single user appears as exactly one laid-out row.
        assertEquals(1, gold.getChildCount());
        TextView row = gold.getChildAt(0).findViewById(R.id.rank_num_1);
        assertNotNull("the only user's row shows the no-record placeholder", row);
        assertEquals(String.valueOf(coins), row.getText().toString());
    }

    /** Signs a new tourist in and earns one video's coins, which it returns. */
    private static int touristWithVideoCoins(Context app, String name) throws Exception {
        TestUsers.tourist(app, name);
        GetWelfareRequestBody video = new GetWelfareRequestBody(app);
        // Type 5 claims a video reward and sets no day, unlike the login gift's type 3, which
        // does.
        video.setType(5);
        return await(new GoldCenterRepository().getWelfare(video)).data.getData().getMoney();
    }

    private static RecyclerView goldList(RankActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page 0 is the gold tab, and its list is the first child of that page's container.
        return (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
    }

    /**
     * Gives the list a 1080×1920 size so that RecyclerView creates its rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
