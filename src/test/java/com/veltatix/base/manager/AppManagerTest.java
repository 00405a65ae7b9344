/*
 * Checks AppManager's record of started activities and one entry of its numeric route table under
 * Robolectric. Three empty activity classes are started in order so the manager sees a stack of
 * three. setUp initialises Utils with the application and calls UserGrants.grantAsked before each
 * test.
 */
package com.veltatix.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.veltatix.base.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.UserGrants;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * The classes are separate so backToActivity can pick one out by class.
     */
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    public static class Third extends Activity {
    }

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        Utils.init(mApp);
        UserGrants.grantAsked();
    }

    @Test
    public void backToActivityFinishesOnlyTheActivitiesAboveIt() {
        Activity first = Robolectric.buildActivity(First.class).setup().get();
        Activity second = Robolectric.buildActivity(Second.class).setup().get();
        Activity third = Robolectric.buildActivity(Third.class).setup().get();
        // The activity started last is reported as current.
        assertEquals(third, AppManager.getInstance().currentActivity());

        // Only the activities started after First are finished, and First itself stays open.
        AppManager.getInstance().backToActivity(First.class);

        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(third.isFinishing());
    }

    @Test
    public void route61591OpensLoginWithTheBundleAsScheme() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1004");

        // The route number selects the login screen, and the bundle travels along as the "scheme"
        // extra.
        AppManager.startActivity(61591, bundle);

        // The shadow application records the started intent instead of launching it, so the target
        // and extras can be read here.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.veltatix.myvideo.activity.LoginActivity", intent.getComponent().getClassName());
        assertEquals("1004", intent.getBundleExtra("scheme").getString("type"));
    }
}
