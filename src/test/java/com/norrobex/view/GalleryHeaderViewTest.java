/*
 * Builds the banner header on a real activity with three banners whose image paths are served by a
 * local test server, then checks the slide marks and that the gallery's huge adapter maps a
 * far-off position back onto the three banners.
 */
package com.norrobex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.server.NorrobexServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner gallery: one slide mark per banner, the selected banner's mark lit, endless rolling. */
@RunWith(RobolectricTestRunner.class)
public class GalleryHeaderViewTest {

    @Test
    public void banners_get_one_mark_each_and_the_selected_one_is_lit() throws Exception {
        NorrobexServer server = NorrobexServer.start(0);
        try {
            // Set before the header exists; the banner img values are bare paths.
            GlobalVar.host = server.host();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            GalleryHeaderView header = new GalleryHeaderView(activity);
            List<ItemWrapper> banners = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                ItemWrapper w = new ItemWrapper();
                w.img = "/cover/10" + i + ".jpg";
                w.item = "banner" + i;
                banners.add(w);
            }
            header.LoadData(banners);
            ViewGroup marks = (ViewGroup) header.findViewById(R.id.slideitem);
            assertEquals(3, marks.getChildCount());
            // Mark 0 is lit before any selection; the other marks show the background drawable.
            assertEquals(R.drawable.banner_slide_item, shadowOf(((ImageView) marks.getChildAt(0)).getDrawable())
                    .getCreatedFromResId());
            assertEquals(R.drawable.banner_slide_bg, shadowOf(((ImageView) marks.getChildAt(1)).getDrawable())
                    .getCreatedFromResId());
            assertEquals(Integer.MAX_VALUE, header.getGallery().getAdapter().getCount());
            // Position 1073741824 is 2^30, which leaves 1 when divided by 3, matching banner2 and
            // the lit mark 1 checked below.
            header.onItemSelected(header.getGallery(), null, 1073741823 + 1, 0);
            assertEquals(R.drawable.banner_slide_item, shadowOf(((ImageView) marks.getChildAt(1)).getDrawable())
                    .getCreatedFromResId());
            assertEquals("banner2", header.getGallery().getAdapter().getItem(1073741823 + 1));
        } finally {
            // Stopped in finally so a failed assertion still shuts the server.
            server.stop();
        }
    }
}
