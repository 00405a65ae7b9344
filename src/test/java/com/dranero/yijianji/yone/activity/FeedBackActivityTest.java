package com.dranero.yijianji.yone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dranero.yijianji.R;
import com.veltatix.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerStandIn;
import testsupport.Taps;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() {
        // the app lets this screen stay only with storage granted
        shadowOf(ServerStandIn.start()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Taps.forgetLastTap();
    }

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() throws InterruptedException {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_feedback_contact)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("导出太慢了");
        activity.findViewById(R.id.btn_feedback_submit).performClick();

        ServerStandIn.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // The logged line shows that the contact, the platform, the version and the text all reach
        // the server.
        assertTrue(StandInServer.log().contains("feedback from 13800000001 (Android, version 1.1.1): 导出太慢了"));
    }

    @Test
    public void feedbackWithoutTextIsRefusedWithTheServersMessage() throws InterruptedException {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Both fields are left empty, so the server's refusal is what gets tested.
        activity.findViewById(R.id.btn_feedback_submit).performClick();

        // A refused submit leaves the screen open, so this waits for any toast at all.
        ServerStandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("feedback content missing", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
