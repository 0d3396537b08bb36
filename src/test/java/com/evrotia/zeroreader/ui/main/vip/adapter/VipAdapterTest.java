/*
 * Loads the VIP init data through VipViewModel from the StandInApi server and gives its menu to a
 * VipAdapter. The adapter goes into a RecyclerView inside a FrameLayout that is measured and laid
 * out at 1080×1920, so rows are really bound. The listener records each default-selection report
 * as "id:name". The checks cover the row count, the texts and the hidden tag, the single default
 * report and the first row's selected container.
 */
package com.evrotia.zeroreader.ui.main.vip.adapter;

import static com.evrotia.zeroreader.network.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.StandInApi;
import com.evrotia.zeroreader.network.TestUsers;
import com.evrotia.zeroreader.network.apiRequestBody.VipInitRequestBody;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.ui.main.vip.VipViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP price menu from the server is listed, and its default entry is reported and highlighted. */
@RunWith(RobolectricTestRunner.class)
public class VipAdapterTest {
    @Rule
    public StandInApi api = new StandInApi();

    @Test
    public void the_vip_menu_is_listed_with_its_default_selected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.tourist(app, "i14-vipmenu");
        VipViewModel viewModel = new VipViewModel(app);
        viewModel.requestVipInit(new VipInitRequestBody(app));
        // await returns the Resource. .data.getData() unwraps the response body to the init
        // payload whose menu is listed.
        VipInitResponseBody init = await(viewModel.getVipInitData()).data.getData();

        List<String> defaults = new ArrayList<>();
        VipAdapter adapter = new VipAdapter(app);
        adapter.setListener(new VipAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(String id, String name) {
            }

            @Override
            public void onDefaultItemSelected(String id, String name) {
                // Joining as id:name makes the list print as [1:15] for a single report with id 1
                // and name 15.
                defaults.add(id + ":" + name);
            }
        });
        adapter.setMenus(init.getMenu());
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(app);
        // Measuring and laying out the parent makes the RecyclerView create and bind its rows.
        // Without it getChildCount would be 0.
        parent.addView(list);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        assertEquals("月卡", ((TextView) list.getChildAt(0).findViewById(R.id.project_name)).getText().toString());
        assertEquals("¥40", ((TextView) list.getChildAt(1).findViewById(R.id.project_cost)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.project_tag).getVisibility());
        // Exactly one entry means the default was reported once across the whole layout pass.
        assertEquals("[1:15]", defaults.toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.project_container).isSelected());
    }
}
