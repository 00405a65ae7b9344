/*
 * Starts the app's launcher activity from the package's launch intent and keeps each controller in
 * a static list. closeAll pauses, stops and destroys them, then empties the list. Because the list
 * is static, a test that launches should call closeAll, or controllers pile up across tests.
 */
package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the launcher activity that the manifest names, by its launch
 * intent (Robolectric has already made the manifest's Application).
 */
public final class Launcher {
    private static final List<ActivityController<? extends Activity>> LAUNCHED = new ArrayList<>();

    private Launcher() {
    }

    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest's launcher entry. The class named there is
        // loaded by reflection and built with that intent, so it starts as it would from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        LAUNCHED.add(controller);
        return controller.get();
    }

    /**
     * Ends the screens launched, as leaving the app does, so that what they registered with the
     * app's managers (which outlive a test) goes with them.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : LAUNCHED) {
            // A screen the test has already destroyed is skipped, so each one goes through destroy
            // only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        LAUNCHED.clear();
    }
}
