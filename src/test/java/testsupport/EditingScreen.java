/*
 * Opens DraftEditActivity over a one-clip timeline, drives the screens it starts for a result, and
 * hands their results back to it. start prepares the app's singletons, writes a 10 s 1920x1080 MP4
 * header, sets the timeline on EditorEngine and only then builds the activity. A test then calls
 * tap (or started), lets the side screen set its result and finish, and calls back.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.activity.DraftEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The editing screen over a draft of one video (walk.mp4, 1920x1080, 10 s), and the side screens
 * it opens from its bar: started as it starts them, their result handed back to it.
 */
public final class EditingScreen {
    private EditingScreen() {
    }

    public static DraftEditActivity open() throws Exception {
        return start().get();
    }

    /** The editing screen's controller, for a test that ends the screen. */
    public static ActivityController<DraftEditActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Utils and PreferencesManager are set up with the application before the activity is
        // built, which runs create, start and resume.
        Utils.init(app);
        UserGrants.grantAsked();
        PreferencesManager.get().init(app);
        MediaData media = new MediaData();
        // The duration is in microseconds: 10_000_000 gives 10 s.
        media.setPath(MediaFiles.mp4(app.getCacheDir(), "walk.mp4", 1920, 1080, 10_000_000L));
        EditorEngine.getInstance().setCurrentTimeline(EditorEngine.getInstance().createTimeline(Collections.singletonList(media)));
        ActivityController<DraftEditActivity> editor = Robolectric.buildActivity(DraftEditActivity.class).setup();
        // Runs work the screen posted while it was being set up, so it is settled when start
        // returns.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Taps the editing screen's button and brings up the screen it starts. */
    public static <T extends Activity> T tap(DraftEditActivity editor, int buttonId, Class<T> screen) {
        editor.findViewById(buttonId).performClick();
        return started(editor, screen);
    }

    /** Brings up the screen that the editing screen has started for a result. */
    public static <T extends Activity> T started(DraftEditActivity editor, Class<T> screen) {
        // peek leaves the request queued, so back can still take it later. Calling started twice
        // without back would build the same request twice.
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen has finished: its result goes back to the editing screen. */
    public static void back(DraftEditActivity editor, Activity screen) {
        // getNext removes the request. Its intent goes back together with the side screen's result
        // code and result intent, so the editor's onActivityResult can see which request is being
        // answered.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ShadowActivity shadow = shadowOf(screen);
        shadowOf(editor).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
