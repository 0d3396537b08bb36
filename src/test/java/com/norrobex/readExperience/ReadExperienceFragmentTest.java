/*
 * Opens BookFragmentActivity against a NorrobexServer started fresh for each test. App singletons
 * are reset both before and after each test. The test switches to the person tab, taps refresh,
 * then checks that the shown name is one of a fixed list and that the head image has a drawable.
 */
package com.norrobex.readExperience;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.server.NorrobexServer;
import com.norrobex.startpage.StartActivityTest;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "my" tab: tapping "change head image" gives the user another head image and name through HeadImgServlet. */
@RunWith(RobolectricTestRunner.class)
public class ReadExperienceFragmentTest {
    private NorrobexServer server;

    @Before
    public void setUp() throws Exception {
        // Resetting before the server starts keeps state from earlier tests out of this one.
        new StartActivityTest().resetSingletons();
        server = NorrobexServer.start(0);
        GlobalVar.host = server.host();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        new StartActivityTest().resetSingletons();
    }

    /**
     * Runs a fixed number of 20 ms rounds with no condition; idle(50) waits about one second plus
     * looper work.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void change_head_image_gives_a_head_image_and_name() throws Exception {
        BookFragmentActivity main = Robolectric.buildActivity(BookFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookFragmentActivity.class)).setup().get();
        idle(20);
        ((View) main.findViewById(R.id.textview_person).getParent()).performClick();
        idle(20);
        TextView name = (TextView) main.findViewById(R.id.uName);
        main.findViewById(R.id.refresh).performClick();
        idle(50);
        List<String> names = Arrays.asList("路人甲", "路人乙", "路人丙", "路人丁", "打酱油的", "专业俯卧撑", "粉转黑",
                "潜水王", "马甲一号", "马甲二号", "马甲三号");
        // The shown name is passed as the assert message, so a failure reports it.
        assertTrue(name.getText().toString(), names.contains(name.getText().toString()));
        assertNotNull(((ImageView) main.findViewById(R.id.head_img)).getDrawable());
    }
}
