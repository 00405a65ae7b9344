package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltatix.myvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = ServerStandIn.start();
        Fresco.initialize(mApp);
    }

    @Test
    public void showsTheServersEmailAndALongPressSavesTheCodeToTheGallery() throws InterruptedException {
        // Both storage permissions are granted up front, so the long-press save goes straight to
        // the insert without asking for them.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        TextView email = activity.findViewById(R.id.textView4);

        // The email text arrives asynchronously, so waiting for an "@" avoids asserting against
        // the text shown before the answer arrives.
        ServerStandIn.await(() -> email.getText().toString().contains("@"));
        assertEquals("邮箱：service@localhost", email.getText().toString());

        assertTrue(activity.findViewById(R.id.imageView).performLongClick());
        // The shadow content resolver records every insert, so the first recorded insert is the
        // saved picture.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(mApp.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        // Only the shape of the name is matched (eight digits, a dash, six digits), not an exact
        // value.
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("plvlive_\\d{8}-\\d{6}\\.png"));
        assertEquals("已保存至相册~", ShadowToast.getTextOfLatestToast());
    }
}
