/*
 * Calls MainRepository's tourist login and user-info requests directly, with StandInApi.await
 * blocking for each Resource. login writes the given uid into the device's uid file, logs in and
 * returns the user id. The first test saves that id in "userLogin" so the info request carries it,
 * then checks for a tourist with coin "0". The second shows that the same uid always gets the same
 * id and a different uid a different one.
 */
package com.evrotia.zeroreader.ui.main;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;

import com.evrotia.zeroreader.config.AppConstants;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.apiRequestBody.TouristLoginRequestBody;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.TouristLoginResponseBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.util.UserSessionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home start: a tourist login keyed by the device's uid file, then that user's info. */
@RunWith(RobolectricTestRunner.class)
public class TouristLoginTest {
    @Rule
    public StandInApi api = new StandInApi();

    /**
     * JUnit builds a new instance for each test, so every test reads the application afresh.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String login(MainRepository repository, String uid) throws Exception {
        // The uid file is written before the request, since the tourist login is keyed by it.
        UserSessionUtils.writeFile(uid, AppConstants.KEY_PREFIX, AppConstants.KEY_SUFFIX);
        // getBookDetailData is the repository call that, given a TouristLoginRequestBody, performs
        // the tourist login.
        Resource<TouristLoginResponseBody> r = await(repository.getBookDetailData(new TouristLoginRequestBody(app)));
        assertEquals(Status.SUCCESS, r.status);
        return r.data.getData().getId();
    }

    @Test
    public void tourist_login_then_user_info() throws Exception {
        MainRepository repository = new MainRepository();
        String id = login(repository, "device-a");
        // commit() writes synchronously, so the UserInfoRequestBody built next already sees the
        // id.
        app.getSharedPreferences("userLogin", Context.MODE_PRIVATE).edit().putString("userId", id).commit();

        // the common fields of the body carry the stored user id
        Resource<VolcanonovleResponseBody<UserInfoResponseBody>> info = await(repository.getUserInfo(new UserInfoRequestBody(app)));

        assertEquals(Status.SUCCESS, info.status);
        // login returns the id as a String, while user info gives an int, hence parseInt.
        assertEquals(Integer.parseInt(id), info.data.getData().getId());
        assertEquals(1, info.data.getData().getIs_tourist());
        assertEquals("0", info.data.getData().getUser_coin());
    }

    @Test
    public void the_same_device_logs_in_as_the_same_tourist() throws Exception {
        MainRepository repository = new MainRepository();
        String first = login(repository, "device-b");
        assertEquals(first, login(repository, "device-b"));
        // The same repository is reused; only the uid in the file changes, and device-c gets a
        // different tourist.
        assertNotEquals(first, login(repository, "device-c"));
    }
}
