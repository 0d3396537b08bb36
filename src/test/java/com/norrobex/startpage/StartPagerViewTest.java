/*
 * Stores a start-image schedule in LocalSettingPreference and writes a 3×5 PNG into the cover
 * folder, named by the MD5 of the second image path, before building StartPagerView in a bare
 * activity. The view must use that file as its background, hide the logo, show the bottom strip
 * and report that this is not a first launch. The bitmap's height of 5 tells the test's image
 * apart from any other background.
 */
package com.norrobex.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import com.evrotia.zeroreader.R;
import com.norrobex.GlobalVar;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.util.MD5;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The splash shows the server's start image of the current time slot, once it is on the card, instead of the logos. */
@RunWith(RobolectricTestRunner.class)
public class StartPagerViewTest {

    @Test
    public void start_image_of_the_current_slot_replaces_the_logos() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LocalSettingPreference.getInstance().init(activity);
        // the schedule as the start request (4491) leaves it: the other slot is over, the second runs all day
        LocalSettingPreference.getInstance().setValue("startDisplayStartTime", "0,0");
        LocalSettingPreference.getInstance().setValue("startDisplayEndTime", "1,240000");
        LocalSettingPreference.getInstance().setValue("startDisplayImgId", "/splash/1.png,/splash/2.png");
        // mkdirs creates the cover folder in case no earlier code has made it.
        new File(GlobalVar.bookCoverPath).mkdirs();
        // The file name is the MD5 of the image path, the name under which the view finds the
        // image in the cover folder.
        try (FileOutputStream out = new FileOutputStream(GlobalVar.bookCoverPath + MD5.getInstance().encode("/splash/2.png"))) {
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Built after the schedule and the file exist, since the assertions read the view's state
        // straight after construction with no polling.
        StartPagerView view = new StartPagerView(activity, null);

        BitmapDrawable bg = (BitmapDrawable) view.findViewById(R.id.start_bg).getBackground();
        assertEquals(5, bg.getBitmap().getHeight());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.norrobex_logo).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottomshow).getVisibility());
        assertTrue(!view.getiIsFirstPub());
    }
}
