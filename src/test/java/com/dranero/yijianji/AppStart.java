package com.dranero.yijianji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.veltatix.base.utils.LogPathUtils;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.stub.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import testsupport.Launcher;
import testsupport.UserGrants;

/**
 * The start (README): runs the app under Robolectric as Android starts it and saves a picture of
 * the screen it comes to. Not a test of the suite (its name matches none of surefire's patterns):
 * mvn -B test -Dtest=AppStart. The server stand-in is up and the setting points at it before the
 * manifest's Application (YOneApp) is made; permissions are granted as the user grants them; the
 * manifest's launcher activity starts, and each screen it starts then comes up in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void serverUp() {
        // StandInServer.start() returns the address that NvsServerClient reads from this property;
        // the method is static because JUnit requires that for @BeforeClass.
        System.setProperty(NvsServerClient.SERVER_URL_PROPERTY, StandInServer.start());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserGrants.grantAsked();
        Activity top = Launcher.launch();
        List<Intent> started;
        // Each setup() can start further screens, so the loop asks again after every round and
        // stops only when a round brings none; the last activity built becomes top.
        while (!(started = startedInOrder(app)).isEmpty()) {
            for (Intent intent : started) {
                top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
        }
        // the replies of the server stand-in arrive on the main thread
        for (int i = 0; i < 100; i++) {
            // idle() runs the main-thread tasks already queued, and the sleep gives background
            // work time to post its replies; 100 rounds of 20 ms is about two seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = top.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the qualifiers in
        // @Config.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File picture = new File("target", "start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: the app (" + app.getClass().getName() + ") came to "
                + top.getClass().getName() + "; picture of the screen: " + picture);
        // The file name carries today's date as yyyyMMdd, so it only matches a log the app wrote
        // today.
        File log = new File(LogPathUtils.getMarsLogDir(), "yonexlog/YoneLogrelease_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        File logCopy = new File("target", "start-log.txt").getAbsoluteFile();
        // If the log file is missing, Files.copy throws NoSuchFileException and the run fails
        // here.
        Files.copy(log.toPath(), logCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("start: the app's log " + log + " (copied to " + logCopy + ") begins:\n"
                + Files.readAllLines(log.toPath()).get(0));
    }

    /** The screens asked for since the last call, first asked first (Robolectric hands the last first). */
    private static List<Intent> startedInOrder(Application app) {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Inserting at the front reverses the poll order: if A was started and then B, the
            // polls return B then A, and the list ends up as A, B.
            started.add(0, next);
        }
        return started;
    }
}
