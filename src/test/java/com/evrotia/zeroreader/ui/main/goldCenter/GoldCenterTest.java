package com.evrotia.zeroreader.ui.main.goldCenter;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.GetWelfareRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.GoldCenterRequestBody;
import com.evrotia.zeroreader.network.responsebody.GetWelfareResponseBody;
import com.evrotia.zeroreader.network.responsebody.GoldCenterReponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Welfare tab: the gold centre, and claiming the day's login gift. */
@RunWith(RobolectricTestRunner.class)
public class GoldCenterTest {
    @Rule
    public StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();
    private final GoldCenterRepository repository = new GoldCenterRepository();

    @Before
    public void login() throws Exception {
        TestUsers.tourist(app, "gold-device");
    }

    private GoldCenterReponseBody goldCenter() throws Exception {
        Resource<VolcanonovleResponseBody<GoldCenterReponseBody>> r = await(repository.initGoldCenter(new GoldCenterRequestBody(app)));
        // Asserts success here so that callers can read the body without checking the status
        // themselves.
        assertEquals(Status.SUCCESS, r.status);
        return r.data.getData();
    }

    private Resource<VolcanonovleResponseBody<GetWelfareResponseBody>> claimDay(int day) throws Exception {
        GetWelfareRequestBody body = new GetWelfareRequestBody(app);
        // Type 3 is the login gift, and the day selects which day of it is claimed.
        body.setType(3);
        body.setDay(day);
        return await(repository.getWelfare(body));
    }

    @Test
    public void claiming_the_login_gift_raises_the_balance() throws Exception {
        GoldCenterReponseBody before = goldCenter();
        assertEquals("0", before.getMoneyList().getUser_coin());
        // The same grid entry, row 0, item 1, first day, is checked before and after the claim:
        // is_receive is 3 before and 1 after.
        assertEquals(3, before.getWelfare_centre().get(0).get(1).getDay().get(0).getIs_receive());

        Resource<VolcanonovleResponseBody<GetWelfareResponseBody>> claim = claimDay(1);
        assertEquals(Status.SUCCESS, claim.status);
        int coins = claim.data.getData().getMoney();

        GoldCenterReponseBody after = goldCenter();
        assertEquals(String.valueOf(coins), after.getMoneyList().getUser_coin());
        assertEquals(1, after.getWelfare_centre().get(0).get(1).getDay().get(0).getIs_receive());
    }

    @Test
    public void an_error_envelope_reaches_the_caller_with_its_message() throws Exception {
        // The first claim succeeds, and the second claim for the same day comes back as an error.
        claimDay(1);
        Resource<VolcanonovleResponseBody<GetWelfareResponseBody>> again = claimDay(1);

        // The failed claim still carries its envelope: status_code 0, with status_msg repeated in
        // the data's msg and in Resource.message.
        assertEquals(Status.ERROR, again.status);
        assertEquals(0, again.data.getStatus_code());
        assertEquals(again.data.getStatus_msg(), again.data.getData().getMsg());
        assertEquals(again.data.getStatus_msg(), again.message);
        assertNull(again.data.getData().getReason());
        // Only the first claim's 100 coins are counted, so the refused repeat added nothing.
        assertEquals("100", goldCenter().getMoneyList().getUser_coin());
    }
}
