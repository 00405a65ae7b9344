/*
 * Installs shadows that let the framework's TextToSpeech run, binding to a speech service declared
 * in the app's manifest. connectToEngine creates that service and registers its binder with the
 * shadow Application, then calls the real connectToEngine, which binds to it. dispatchOnInit keeps
 * the real dispatch and records the status for tests. FileDescriptors lets a descriptor be
 * detached and adopted again.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.ParcelFileDescriptor;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lets android.speech.tts.TextToSpeech reach a speech engine of the app under Robolectric. Robolectric's own
 * shadow binds no engine: synthesizeToFile writes the text itself into the file and reports nothing. With
 * {@code @Config(shadows = {InAppTextToSpeech.class, InAppTextToSpeech.FileDescriptors.class})} the framework's
 * TextToSpeech runs: it binds the engine service that the manifest declares for the engine package (directly, as
 * Android 12+ does through a system service that Robolectric lacks), and that service synthesises through the
 * framework's TextToSpeechService, which writes the audio file. initStatus() tells when the engine is bound.
 */
@Implements(TextToSpeech.class)
public class InAppTextToSpeech {
    /**
     * Written on init and read by tests, hence volatile. It is null until the first init and after
     * reset.
     */
    private static volatile Integer sInitStatus;
    @RealObject
    private TextToSpeech mRealTts;

    /** The status the last TextToSpeech reported to its OnInitListener, null before any. */
    public static Integer initStatus() {
        return sInitStatus;
    }

    @Resetter
    public static void reset() {
        sInitStatus = null;
    }

    @Implementation
    protected void dispatchOnInit(int result) {
        // The real dispatch runs first, so the listener has been called before initStatus shows
        // the result.
        reflector(TextToSpeechReflector.class, mRealTts).dispatchOnInit(result);
        sInitStatus = result;
    }

    @Implementation
    protected boolean connectToEngine(String engine) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).setPackage(engine);
        // Finds a service for the TTS action in the engine's package. If none resolves, no binder
        // is registered and the real connect still runs.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info != null) {
            try {
                Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                Service service = Robolectric.buildService(type, intent).create().get();
                // Robolectric's bindService hands this binder back for this intent, so the
                // framework's bind reaches the service built here.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                        service.onBind(intent));
            } catch (ClassNotFoundException e) {
                // A service named in the manifest but missing from the classpath fails here
                // instead of leaving the engine unbound.
                throw new IllegalStateException(e);
            }
        }
        // Clearing mIsSystem makes the real method bind to the service directly.
        ReflectionHelpers.setField(mRealTts, "mIsSystem", false);
        return reflector(TextToSpeechReflector.class, mRealTts).connectToEngine(engine);
    }

    @ForType(TextToSpeech.class)
    interface TextToSpeechReflector {
        @Direct
        boolean connectToEngine(String engine);

        @Direct
        void dispatchOnInit(int result);
    }

    /**
     * The engine keeps the file the client hands it by detaching its descriptor and adopting it again, which
     * Robolectric's shadow cannot do: here the detached descriptor is a second handle on the same file.
     */
    @Implements(ParcelFileDescriptor.class)
    public static class FileDescriptors extends ShadowParcelFileDescriptor {
        private static final Map<Integer, ParcelFileDescriptor> sDetached = new ConcurrentHashMap<>();
        /**
         * Detached numbers start above 1 << 20: the first is 1048577, and each detach takes the
         * next.
         */
        private static final AtomicInteger sNextFd = new AtomicInteger(1 << 20);
        @RealObject
        private ParcelFileDescriptor mRealFd;

        @Implementation
        protected int detachFd() throws IOException {
            int fd = sNextFd.incrementAndGet();
            // The number maps to a duplicate of this descriptor, a second handle on the same file.
            sDetached.put(fd, mRealFd.dup());
            return fd;
        }

        @Implementation
        protected static ParcelFileDescriptor adoptFd(int fd) {
            // remove means each number can be adopted only once. An unknown or reused number gives
            // null.
            return sDetached.remove(fd);
        }
    }
}
