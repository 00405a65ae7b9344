/*
 * Grants every permission the app's manifest requests, in Robolectric's shadow of the test
 * Application.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's Application (YOneApp) sends every screen but a few back to the main screen unless
 * storage, location and phone are granted. A test that opens such a screen first grants what the
 * manifest asks for, as the user (and for the normal ones the installer) grants it.
 */
public final class UserGrants {
    private UserGrants() {
    }

    public static void grantAsked() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // requestedPermissions holds the uses-permission entries read back with
            // GET_PERMISSIONS, so a permission later added to the manifest is granted without
            // changing this code.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
