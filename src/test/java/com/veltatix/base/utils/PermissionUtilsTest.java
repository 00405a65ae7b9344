/*
 * Exercises PermissionUtils group checks and its request flow. Group names such as STORAGE,
 * LOCATION, PHONE and NET stand for sets of manifest permissions, which are granted or denied
 * through the shadow application. A request starts UtilsTransActivity, which the test builds from
 * the recorded intent. The test then feeds a result into onRequestPermissionsResult and reads the
 * lists that the FullCallback stored into the three fields. Each callback overwrites the fields,
 * so a test reads them only after delivering its own result.
 */
package com.veltatix.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * STORAGE asks for these two, in this order, as the request assertion shows.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application mApp;
    /**
     * Filled only by the callback in request(), so they stay null until a result is delivered.
     */
    private List<String> mGranted;
    private List<String> mDeniedForever;
    private List<String> mDenied;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        Utils.init(mApp);
    }

    @Test
    public void groupIsGrantedOnlyWhenEachOfItsPermissionsIs() {
        shadowOf(mApp).grantPermissions(READ, WRITE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET);
        assertTrue(PermissionUtils.isGroupGranted("STORAGE", "LOCATION", "PHONE"));
        // INTERNET is granted but ACCESS_NETWORK_STATE is not, so adding NET makes the whole check
        // fail.
        assertFalse(PermissionUtils.isGroupGranted("STORAGE", "NET", "LOCATION", "PHONE"));

        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(PermissionUtils.isGroupGranted("STORAGE", "NET", "LOCATION", "PHONE"));
        // Revoking either one of STORAGE's two permissions is enough to fail the group.
        shadowOf(mApp).denyPermissions(WRITE);
        assertFalse(PermissionUtils.isGroupGranted("STORAGE"));
    }

    @Test
    public void requestAsksThroughUtilsTransActivityAndReportsTheGrant() {
        UtilsTransActivity activity = request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ, WRITE}, asked.requestedPermissions);

        // The application's grant state is brought in line with the result before the result is
        // delivered.
        shadowOf(mApp).grantPermissions(READ, WRITE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList(READ, WRITE), mGranted);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestReportsTheDenial() {
        UtilsTransActivity activity = request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();

        // Only READ is granted, so WRITE is expected in both the denied list and the
        // denied-forever list.
        shadowOf(mApp).grantPermissions(READ);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList(READ), mGranted);
        assertEquals(Arrays.asList(WRITE), mDenied);
        assertEquals(Arrays.asList(WRITE), mDeniedForever);
    }

    /**
     * Starts a STORAGE request, checks that it launched UtilsTransActivity, and builds that
     * activity from the same intent so its permission request gets recorded.
     */
    private UtilsTransActivity request() {
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                mGranted = granted;
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                mDeniedForever = deniedForever;
                mDenied = denied;
            }
        }).request();
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(UtilsTransActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, after which the shadow holds the permissions
        // request the callers read.
        return Robolectric.buildActivity(UtilsTransActivity.class, intent).setup().get();
    }
}
