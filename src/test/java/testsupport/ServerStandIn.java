package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltatix.base.utils.Utils;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.logic.manager.YOnePreferencesManager;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.stub.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in, points the clients at it through the setting, and readies what the
 * Application (YOneApp.initApplication) sets up for the server calls; waits for the results that
 * arrive on the main thread.
 */
public final class ServerStandIn {
    private static final long TIMEOUT_MS = 10000;

    private ServerStandIn() {
    }

    public static Application start() {
        // The property is set before the clients' initConfig calls below.
        System.setProperty(NvsServerClient.SERVER_URL_PROPERTY, StandInServer.start());
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PreferencesManager.get().init(app);
        YOneServerClient.get().initConfig(app, "");
        NvsServerClient.get().initConfig(app, "");
        YOnePreferencesManager.get().init(app);
        return app;
    }

    /** Runs the main looper until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline uses the wall clock rather than Robolectric's clock, which idle() does not
        // move forward.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no result from the server stand-in in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the background work time to post its result before the next
            // check, so the loop does not spin.
            Thread.sleep(10);
        }
    }
}
