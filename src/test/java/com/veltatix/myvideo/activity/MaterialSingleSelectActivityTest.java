/*
 * Checks the single-pick screen used as the custom sticker's way in. With only pictures listed, a
 * tap on a picture's badge starts the next.action intent carrying the picked MediaData, and the
 * picker finishes. It reuses MaterialSelectActivityTest's MAY_1, page, rows and badge, so the list
 * is read the same way as on the multi-pick screen.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import testsupport.DeviceMedia;
import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class MaterialSingleSelectActivityTest {

    /** The custom sticker's way in: a picture of the device, handed to the crop screen. */
    @Test
    public void thePickedPictureGoesToTheCropScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Only the two storage permissions are granted here, fewer than readyForPicking gives.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMedia.install();
        File made = app.getCacheDir();
        // The video is saved too, so the row count can show that it is left out.
        DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                MediaFiles.mp4(made, "walk.mp4", 1920, 1080, 5_000_000L), MaterialSelectActivityTest.MAY_1, 5000);
        String picture = DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png",
                MediaFiles.png(made, "dog.png", 640, 480), MaterialSelectActivityTest.MAY_1, 0);

        Intent start = new Intent(app, MaterialSingleSelectActivity.class)
                .putExtra("media.type", 2)
                .putExtra("next.action", "com.veltatix.video.CustomAnimate");
        MaterialSingleSelectActivity activity = Robolectric.buildActivity(MaterialSingleSelectActivity.class, start)
                .setup().get();
        RecyclerView list = MaterialSelectActivityTest.page(activity, 0);
        // Two rows, a header and the picture: with the media.type extra given here, the video is
        // not listed.
        assertEquals(2, MaterialSelectActivityTest.rows(list).size());
        // A badge tap picks and leaves at once; there is no Next step on this screen.
        MaterialSelectActivityTest.badge(list, picture).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veltatix.video.CustomAnimate", next.getAction());
        assertEquals(picture, next.<MediaData>getParcelableExtra("bundle.data").getPath());
        // Resolving the action through the package manager shows which activity the manifest maps
        // it to.
        ResolveInfo crop = app.getPackageManager().resolveActivity(next, 0);
        assertEquals("com.veltatix.myvideo.activity.CustomStickerClipActivity", crop.activityInfo.name);
        // The picker closes itself once it has handed the picture on.
        assertTrue(activity.isFinishing());
    }
}
