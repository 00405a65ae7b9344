package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the video SDK: the engine. It makes timelines (held in memory, see NvsTimeline),
 * reads file information from the files themselves (NvsAVFileInfo), and plays, seeks and compiles
 * a timeline without decoding or drawing anything:
 * <ul>
 * <li>playback moves the timeline's position with the main looper's clock from the start to the
 * end point, reporting the position about every 40 ms and the end of the stream when it gets
 * there; stop() ends it early and reports that it stopped;</li>
 * <li>seeking sets the position and reports it;</li>
 * <li>compiling writes a plain text description of the timeline to the output path (first line
 * COMPILED_MAGIC, then "size WxH", "duration D", the compiled range, bit rate grade, flags and
 * compile configurations, then the timeline: resolution, tracks, clips with their files, in and
 * out points, trims, speeds and effects, timeline effects, captions and stickers), after
 * reporting its progress in ten steps; getAVFileInfo reads such a file back as a video of that
 * size and duration. Success reports progress 100, then finished, then completed (not canceled);
 * a file that cannot be written reports failed; stop() during a compile reports completed with
 * canceled set.</li>
 * </ul>
 * Every callback is delivered on the main thread (through the main looper), after the call that
 * caused it has returned. Paths beginning with "assets:/" are read from the app's assets.
 */
public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 1;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 2;

    static final String ASSETS_PREFIX = "assets:/";
    static final String COMPILED_MAGIC = "# video SDK stand-in timeline";
    private static final long FRAME_MILLIS = 40;
    private static final int COMPILE_STEPS = 10;
    /** The resolution grade that takes the height given to setCustomCompileVideoHeight. */
    private static final int CUSTOM_HEIGHT_GRADE = 256;
    /** Output heights of resolution grades 0 to 4; any other grade keeps the timeline's height. */
    static final int[] GRADE_HEIGHTS = {360, 480, 720, 1080, 2160};
    /** Bit 4: the exporter takes HEVC and HDR colour settings (written into the description). */
    private static final int HDR_CAPS = 4;

    private static NvsStreamingContext sInstance;
    private static Context sAppContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager mAssetPackageManager = new NvsAssetPackageManager();
    private final Runnable mPlayTick = this::onPlayTick;
    private int mState = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline mPlayTimeline;
    private long mPlayStart;
    private long mPlayEnd;
    private long mPlayStartUptime;
    private Compile mCompile;
    private int mCustomCompileHeight;
    private Map<String, Object> mCompileConfigurations = new TreeMap<>();
    private PlaybackCallback mPlaybackCallback;
    private PlaybackCallback2 mPlaybackCallback2;
    private SeekingCallback mSeekingCallback;
    private StreamingEngineCallback mStreamingEngineCallback;
    private CompileCallback mCompileCallback;
    private CompileCallback2 mCompileCallback2;

    private NvsStreamingContext() {
    }

    public static synchronized NvsStreamingContext getInstance() {
        if (sInstance == null) {
            sInstance = new NvsStreamingContext();
        }
        return sInstance;
    }

    /** Keeps the application context (for "assets:/" paths); the stand-in checks no licence. */
    public static NvsStreamingContext init(Context context, String sdkLicenseFilePath, int flags) {
        keepContext(context);
        return getInstance();
    }

    /** 1: the human-detection calls below are there. */
    public static int hasARModule() {
        return 1;
    }

    /** True when the model file can be read; the stand-in detects nothing with it. */
    public static boolean initHumanDetection(Context context, String modelFilePath, String licenseFilePath, int features) {
        keepContext(context);
        return canRead(modelFilePath);
    }

    public static boolean initHumanDetectionExt(Context context, String modelFilePath, String licenseFilePath, int features) {
        return initHumanDetection(context, modelFilePath, licenseFilePath, features);
    }

    /** True when the data file can be read. */
    public static boolean setupHumanDetectionData(int dataType, String dataFilePath) {
        return canRead(dataFilePath);
    }

    /** Reader pool limits: the stand-in decodes nothing, so it keeps no readers to limit. */
    public static void setMaxIconReader(int count) {
    }

    public static void setMaxReaderCount(int count) {
    }

    public static void setMaxImageReaderCount(int count) {
    }

    /** Null for a missing resolution or one without a positive size. */
    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0) {
            return null;
        }
        return new NvsTimeline(videoEditRes, videoFps, audioEditRes);
    }

    /** Stops whatever the engine is doing with the timeline. */
    public synchronized boolean removeTimeline(NvsTimeline timeline) {
        if (timeline != null && (timeline == mPlayTimeline || (mCompile != null && mCompile.mTimeline == timeline))) {
            stop();
        }
        return timeline != null;
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        return NvsAVFileInfo.read(avFilePath);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return mAssetPackageManager;
    }

    /** Null when the file cannot be read or holds no picture. */
    public NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath) {
        NvsAVFileInfo info = getAVFileInfo(videoFilePath);
        if (info == null || info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
            return null;
        }
        return new NvsVideoFrameRetriever(info);
    }

    /**
     * The frame of the timeline at the time: a blank (black) bitmap of the timeline's size scaled by
     * proxyScale (null: its full size). Null for a time outside the timeline.
     */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return null;
        }
        NvsVideoResolution res = timeline.getVideoRes();
        double scale = proxyScale == null || proxyScale.den == 0 ? 1 : proxyScale.num / (double) proxyScale.den;
        Bitmap frame = Bitmap.createBitmap((int) Math.max(1, Math.round(res.imageWidth * scale)),
                (int) Math.max(1, Math.round(res.imageHeight * scale)), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    public int getEngineHDRCaps() {
        // A fixed value here, where the SDK reports what the device it runs on can do.
        return HDR_CAPS;
    }

    public synchronized int getStreamingEngineState() {
        return mState;
    }

    public boolean connectTimelineWithLiveWindowExt(NvsTimeline timeline, NvsLiveWindowExt liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.mTimeline = timeline;
        liveWindow.invalidate();
        return true;
    }

    public synchronized long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) {
            return 0;
        }
        return timeline == mPlayTimeline ? playPosition() : timeline.mCurrentPosition;
    }

    /**
     * Plays from startTime to endTime (an end below 0 or past the timeline's duration means its
     * end). False, and nothing reported, while compiling or for an empty range.
     */
    public synchronized boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                                 boolean preload, int flags) {
        if (timeline == null || mCompile != null) {
            return false;
        }
        long duration = timeline.getDuration();
        long end = endTime < 0 || endTime > duration ? duration : endTime;
        if (startTime < 0 || startTime >= end) {
            return false;
        }
        stopPlayback();
        mPlayTimeline = timeline;
        mPlayStart = startTime;
        mPlayEnd = end;
        mPlayStartUptime = SystemClock.uptimeMillis();
        timeline.mCurrentPosition = startTime;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        mHandler.post(() -> {
            PlaybackCallback callback = mPlaybackCallback;
            if (callback != null) {
                callback.onPlaybackPreloadingCompletion(timeline);
            }
        });
        mHandler.postDelayed(mPlayTick, FRAME_MILLIS);
        return true;
    }

    /** False while compiling or for a time outside the timeline; stops playback first. */
    public synchronized boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || mCompile != null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return false;
        }
        stopPlayback();
        setState(STREAMING_ENGINE_STATE_STOPPED);
        timeline.mCurrentPosition = timestamp;
        mHandler.post(() -> {
            SeekingCallback callback = mSeekingCallback;
            if (callback != null) {
                callback.onSeekingTimelinePosition(timeline, timestamp);
            }
        });
        return true;
    }

    /** Ends playback (reported as stopped) or a compile (reported as completed and canceled). */
    public synchronized void stop() {
        stopPlayback();
        Compile compile = mCompile;
        if (compile != null) {
            mCompile = null;
            mHandler.removeCallbacks(compile);
            deliverCompileEnd(compile.mTimeline, false, true);
        }
        setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    public synchronized void setCustomCompileVideoHeight(int videoHeight) {
        mCustomCompileHeight = videoHeight;
    }

    /** Kept for every later compile until set again; null clears them. */
    public synchronized void setCompileConfigurations(Hashtable<String, Object> compileConfigurations) {
        mCompileConfigurations = compileConfigurations == null ? new TreeMap<>() : new TreeMap<>(compileConfigurations);
    }

    /**
     * Compiles startTime to endTime (cut to the timeline's duration) into outputFilePath. False, and
     * nothing reported, while another compile runs, for an empty path or an empty range.
     */
    public synchronized boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                                int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || mCompile != null || outputFilePath == null || outputFilePath.isEmpty()) {
            return false;
        }
        long end = Math.min(endTime, timeline.getDuration());
        if (startTime < 0 || end <= startTime) {
            return false;
        }
        stopPlayback();
        NvsVideoResolution res = timeline.getVideoRes();
        int height = res.imageHeight;
        if (videoResolutionGrade == CUSTOM_HEIGHT_GRADE && mCustomCompileHeight > 0) {
            height = mCustomCompileHeight;
        } else if (videoResolutionGrade >= 0 && videoResolutionGrade < GRADE_HEIGHTS.length) {
            height = GRADE_HEIGHTS[videoResolutionGrade];
        }
        int width = (int) Math.round(height * (double) res.imageWidth / res.imageHeight) / 2 * 2;
        mCompile = new Compile(timeline, outputFilePath, "size " + width + "x" + height + "\nduration " + (end - startTime)
                + "\nrange " + startTime + " " + end + "\nbitrate grade " + videoBitrateGrade + "\nflags " + flags + "\n");
        setState(STREAMING_ENGINE_STATE_COMPILE);
        mHandler.post(mCompile);
        return true;
    }

    public synchronized void setPlaybackCallback(PlaybackCallback callback) {
        mPlaybackCallback = callback;
    }

    public synchronized void setPlaybackCallback2(PlaybackCallback2 callback) {
        mPlaybackCallback2 = callback;
    }

    public synchronized void setSeekingCallback(SeekingCallback callback) {
        mSeekingCallback = callback;
    }

    public synchronized void setStreamingEngineCallback(StreamingEngineCallback callback) {
        mStreamingEngineCallback = callback;
    }

    public synchronized void setCompileCallback(CompileCallback callback) {
        mCompileCallback = callback;
    }

    public synchronized void setCompileCallback2(CompileCallback2 callback) {
        mCompileCallback2 = callback;
    }

    /** Opens a file path, or an "assets:/" path in the app's assets. */
    static InputStream openFile(String path) throws IOException {
        if (!path.startsWith(ASSETS_PREFIX)) {
            return new FileInputStream(path);
        }
        Context context = appContext();
        if (context == null) {
            throw new FileNotFoundException(path);
        }
        return context.getAssets().open(path.substring(ASSETS_PREFIX.length()));
    }

    /** The context kept from init, or else the running application's. */
    private static synchronized Context appContext() {
        if (sAppContext == null) {
            try {
                keepContext((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return sAppContext;
    }

    private static synchronized void keepContext(Context context) {
        if (context != null) {
            sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    static boolean canRead(String path) {
        if (path == null) {
            return false;
        }
        try (InputStream in = openFile(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private long playPosition() {
        return Math.min(mPlayEnd, mPlayStart + (SystemClock.uptimeMillis() - mPlayStartUptime) * 1000);
    }

    private synchronized void onPlayTick() {
        NvsTimeline timeline = mPlayTimeline;
        if (timeline == null) {
            return;
        }
        long position = playPosition();
        timeline.mCurrentPosition = position;
        mHandler.post(() -> {
            PlaybackCallback2 callback = mPlaybackCallback2;
            if (callback != null) {
                callback.onPlaybackTimelinePosition(timeline, position);
            }
        });
        if (position < mPlayEnd) {
            mHandler.postDelayed(mPlayTick, FRAME_MILLIS);
            return;
        }
        mPlayTimeline = null;
        mHandler.post(() -> {
            PlaybackCallback callback = mPlaybackCallback;
            if (callback != null) {
                callback.onPlaybackEOF(timeline);
            }
        });
        setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    private void stopPlayback() {
        NvsTimeline timeline = mPlayTimeline;
        if (timeline == null) {
            return;
        }
        timeline.mCurrentPosition = playPosition();
        mPlayTimeline = null;
        mHandler.removeCallbacks(mPlayTick);
        mHandler.post(() -> {
            PlaybackCallback callback = mPlaybackCallback;
            if (callback != null) {
                callback.onPlaybackStopped(timeline);
            }
        });
    }

    private void setState(int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        mHandler.post(() -> {
            StreamingEngineCallback callback = mStreamingEngineCallback;
            if (callback != null) {
                callback.onStreamingEngineStateChanged(state);
            }
        });
    }

    private void deliverCompileProgress(NvsTimeline timeline, int progress) {
        mHandler.post(() -> {
            CompileCallback callback = mCompileCallback;
            if (callback != null) {
                callback.onCompileProgress(timeline, progress);
            }
        });
    }

    /** Written: finished, then completed; not written: failed; canceled: completed with canceled set. */
    private void deliverCompileEnd(NvsTimeline timeline, boolean written, boolean canceled) {
        mHandler.post(() -> {
            CompileCallback callback = mCompileCallback;
            CompileCallback2 callback2 = mCompileCallback2;
            if (!canceled && callback != null) {
                if (written) {
                    callback.onCompileFinished(timeline);
                } else {
                    callback.onCompileFailed(timeline);
                }
            }
            if ((written || canceled) && callback2 != null) {
                callback2.onCompileCompleted(timeline, canceled);
            }
        });
    }

    /** One compile: each run is a tenth of the range; the last writes the description. */
    private class Compile implements Runnable {
        final NvsTimeline mTimeline;
        private final String mOutputPath;
        private final String mHeader;
        private final Map<String, Object> mConfigurations;
        private int mStep;

        Compile(NvsTimeline timeline, String outputPath, String header) {
            mTimeline = timeline;
            mOutputPath = outputPath;
            mHeader = header;
            mConfigurations = mCompileConfigurations;
        }

        @Override
        public void run() {
            synchronized (NvsStreamingContext.this) {
                if (mCompile != this) {
                    return;
                }
                mStep++;
                if (mStep < COMPILE_STEPS) {
                    deliverCompileProgress(mTimeline, mStep * 100 / COMPILE_STEPS);
                    mHandler.post(this);
                    return;
                }
                mCompile = null;
                boolean written = write();
                if (written) {
                    deliverCompileProgress(mTimeline, 100);
                }
                deliverCompileEnd(mTimeline, written, false);
                setState(STREAMING_ENGINE_STATE_STOPPED);
            }
        }

        private boolean write() {
            File file = new File(mOutputPath);
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                out.write(COMPILED_MAGIC + "\n" + mHeader);
                for (Map.Entry<String, Object> entry : mConfigurations.entrySet()) {
                    out.write("config " + entry.getKey() + " = " + entry.getValue() + "\n");
                }
                out.write(mTimeline.toString());
                return true;
            } catch (IOException e) {
                file.delete();
                return false;
            }
        }
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface SeekingCallback {
        void onSeekingTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }
}
