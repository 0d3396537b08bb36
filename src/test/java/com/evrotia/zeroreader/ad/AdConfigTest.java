/*
 * Checks how AdConfig takes ad slot ids from an ad configuration. The first test fetches the
 * configuration through MainViewModel from the StandInApi rule's server, passes it to putADConfig,
 * then reads the static id fields and the cached copy back. The second test builds a 13-entry info
 * list by hand in which only index 3 has content. Both tests save the static id fields first and
 * restore them in finally, because putADConfig overwrites shared static state that later tests
 * would otherwise see.
 */
package com.evrotia.zeroreader.ad;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.MainViewModel;
import com.evrotia.zeroreader.util.ResponseUtils;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's ad configuration from the API stand-in: AdConfig keeps it in its cache file and
 * takes each slot's CSJ ("jrtt") and GDT ids from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_config_is_cached_and_gives_each_slot_its_csj_and_gdt_ids() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Kept before the call because these fields are static and outlive this test.
        String csjCenter = AdConfig.CSJ_READ_CENTER_ID, gdtCenter = AdConfig.GDT_READ_CENTER_ID;
        String csjRank = AdConfig.CSJ_RACK_BANNER_ID, gdtRank = AdConfig.GDT_RACK_BANNER_ID;
        try {
            MainViewModel viewModel = new MainViewModel(app);
            viewModel.getADConfig(app);
            // await observes the LiveData and runs the main looper until the resource leaves
            // LOADING, so r holds either a success or an error.
            Resource<VolcanonovleResponseBody<ADConfigResponseBody>> r = await(viewModel.getmADConfigLiveData());
            assertTrue(ResponseUtils.isSuccess(r));

            AdConfig.getInstanse().putADConfig(r.data.getData(), app);

            // slot 3 is the reader's centre ad, slot 1 the rank banner; the stand-in's ids end in the slot number
            assertEquals("8300000013", AdConfig.CSJ_READ_CENTER_ID);
            assertEquals("40000000013", AdConfig.GDT_READ_CENTER_ID);
            assertEquals("8300000011", AdConfig.CSJ_RACK_BANNER_ID);
            assertEquals("40000000011", AdConfig.GDT_RACK_BANNER_ID);
            // The cache is read back under the key adconfig. A matching entry count, together with
            // entry 3's default, shows that the whole list was stored and not just the slot ids.
            ADConfigResponseBody cached = AdConfig.getInstanse().loadSDCacheData("adconfig", app, ADConfigResponseBody.class);
            assertEquals(r.data.getData().getInfo().size(), cached.getInfo().size());
            assertEquals("jrtt", cached.getInfo().get(3).getDefult_ad());
        } finally {
            AdConfig.CSJ_READ_CENTER_ID = csjCenter;
            AdConfig.GDT_READ_CENTER_ID = gdtCenter;
            AdConfig.CSJ_RACK_BANNER_ID = csjRank;
            AdConfig.GDT_RACK_BANNER_ID = gdtRank;
        }
    }

    @Test
    public void an_empty_id_or_another_company_keeps_the_slot_id() {
        Application app = RuntimeEnvironment.getApplication();
        String csjCenter = AdConfig.CSJ_READ_CENTER_ID, gdtCenter = AdConfig.GDT_READ_CENTER_ID;
        StringBuilder info = new StringBuilder();
        // Builds 13 entries, indexes 0 to 12, separated by commas, and every entry except index 3
        // is JSON null. Index 3 has an empty jrtt id, id 9 from a company named other, and gdt id
        // g3.
        for (int i = 0; i < 13; i++) {
            info.append(i == 0 ? "" : ",").append(i != 3 ? "null"
                    : "{\"defult_ad\":\"jrtt\",\"advertising_companys\":[{\"advertising_company\":\"jrtt\",\"advertising_id\":\"\"},"
                    + "{\"advertising_company\":\"other\",\"advertising_id\":\"9\"},{\"advertising_company\":\"gdt\",\"advertising_id\":\"g3\"}]}");
        }
        try {
            AdConfig.getInstanse().putADConfig(new Gson().fromJson("{\"info\":[" + info + "]}", ADConfigResponseBody.class), app);

            // The empty jrtt id leaves the CSJ centre id as it was saved, while g3 replaces the
            // GDT one; the other company's id 9 goes into neither field.
            assertEquals(csjCenter, AdConfig.CSJ_READ_CENTER_ID);
            assertEquals("g3", AdConfig.GDT_READ_CENTER_ID);
        } finally {
            AdConfig.CSJ_READ_CENTER_ID = csjCenter;
            AdConfig.GDT_READ_CENTER_ID = gdtCenter;
        }
    }
}
