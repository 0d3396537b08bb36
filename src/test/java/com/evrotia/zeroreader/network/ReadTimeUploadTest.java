/*
 * Checks the reading-time upload and what a failed request looks like. The first test signs in as
 * a tourist and uploads 600 through RetrofitManager's callback API. It polls the main looper until
 * onSuccess stores the response, then loads user info through LoginRepository to check today's
 * time and coins. The second test stops the StandInApi rule's server before asking for user info,
 * and expects an ERROR resource with no data.
 */
package com.evrotia.zeroreader.network;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evrotia.zeroreader.network.apiRequestBody.ReadBookTimeRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.ReadBookTimeResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.mine.login.LoginRepository;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Response;

/** Reading time goes up through the callback client; a server that cannot be reached is an ERROR without data. */
@RunWith(RobolectricTestRunner.class)
public class ReadTimeUploadTest {
    @Rule
    public StandInApi api = new StandInApi();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploaded_reading_time_counts_for_today() throws Exception {
        TestUsers.tourist(app, "reader-device");
        ReadBookTimeRequestBody body = new ReadBookTimeRequestBody(app);
        body.setRead_time(600);
        // An AtomicReference carries the response out of the callback, which may run on another
        // thread, to the polling loop below.
        final AtomicReference<Response<VolcanonovleResponseBody<ReadBookTimeResponseBody>>> answer = new AtomicReference<>();
        RetrofitManager.getInstance().uploadReadTime(body, new RetrofitManager.NetWorkCallBack<VolcanonovleResponseBody<ReadBookTimeResponseBody>>() {
            @Override
            public void onSuccess(Response<VolcanonovleResponseBody<ReadBookTimeResponseBody>> response) {
                answer.set(response);
            }

            @Override
            public void onError(Call<VolcanonovleResponseBody<ReadBookTimeResponseBody>> call) {
                throw new AssertionError("no answer");
            }
        });
        // Up to 500 rounds of idling with a 10 ms sleep each, about 5 seconds, so a callback
        // posted to the main looper gets to run.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, answer.get().body().getStatus_code());

        Resource<VolcanonovleResponseBody<UserInfoResponseBody>> info = await(new LoginRepository().getUserInfo(new UserInfoRequestBody(app)));
        // The 600 sent comes back as 10 in today's read time, a factor of 60.
        assertEquals(10, info.data.getData().getToday_readtime());
        // the 5-minute reading level pays its coins
        assertEquals("20", info.data.getData().getUser_coin());
    }

    @Test
    public void an_unreachable_server_gives_an_error_without_data() throws Exception {
        // The rule's zeroreader.api property still names this server, so the request goes to an
        // address where nothing now answers.
        api.server.stop();
        Resource<VolcanonovleResponseBody<UserInfoResponseBody>> r = await(new LoginRepository().getUserInfo(new UserInfoRequestBody(app)));
        assertEquals(Status.ERROR, r.status);
        assertNull(r.data);
    }
}
