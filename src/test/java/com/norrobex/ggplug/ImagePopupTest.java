/*
 * Opens ImagePopup on an activity for an image path that the local test server does not serve.
 * Right after show(), the caption is set and the progress bar is visible. The test then polls,
 * idling the main looper, until a toast appears, and expects the failure message with the progress
 * bar hidden.
 */
package com.norrobex.ggplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.server.NorrobexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A picture not yet on disk: the preview opens on the placeholder and fetches the full picture. */
@RunWith(RobolectricTestRunner.class)
public class ImagePopupTest {

    @Test
    public void preview_waits_for_the_picture_and_tells_when_it_cannot_be_had() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            GlobalVar.host = server.host();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImagePopup popup = new ImagePopup(activity);
            // A relative path that the test server at GlobalVar.host has no image for, so the
            // fetch fails.
            popup.setImgUrl("/cover/none.jpg");
            popup.setText("插图一");
            popup.show();
            assertTrue(popup.isShowing());
            View content = popup.getContentView();
            assertEquals("插图一", ((TextView) content.findViewById(R.id.img_text)).getText().toString());
            assertEquals(View.VISIBLE, content.findViewById(R.id.pb_bar).getVisibility());
            // The toast is the only sign that the fetch has ended, so the loop waits on it for up
            // to about ten seconds.
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("加载原图失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, content.findViewById(R.id.pb_bar).getVisibility());
        } finally {
            server.stop();
        }
    }
}
