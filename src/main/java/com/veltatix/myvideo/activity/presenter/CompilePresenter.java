/*
 * Exports the current timeline to a video in DCIM, and first estimates the file size for the
 * chosen settings. calculateFileSize stores the chosen resolution or frame rate, which
 * compileVideo then uses. compileVideo resizes the timeline to the output size, registers the
 * observer and starts the engine. The engine's callbacks, filtered to this timeline during this
 * compile, lead to end, which restores the edit size, unregisters and reports to the view once.
 * initTimeline must run first; without it the cover, size and compile calls do nothing.
 */
package com.veltatix.myvideo.activity.presenter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.view.bean.CompileParamData;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.CompileView;

import java.io.File;
import java.util.Hashtable;

/**
 * Export of the editor's current timeline: its cover, the size estimate for the chosen resolution
 * (the shorter side, "720p") and frame rate, and the compile through the engine into the
 * device's DCIM folder, whose progress and end go to the CompileView.
 */
public class CompilePresenter extends Presenter<CompileView> {
    /** Bits each pixel of a frame takes in the output, for the size estimate. */
    private static final float BITS_PER_PIXEL = 0.1f;
    /** Resolution grade of the SDK that compiles at the custom height. */
    private static final int CUSTOM_HEIGHT_GRADE = 256;
    private static final int BITRATE_GRADE_MEDIUM = 1;

    private MeicamTimeline mTimeline;
    /**
     * Default shorter side in pixels, used until calculateFileSize receives a choice.
     */
    private int mResolution = 720;
    private int mFrameRate = 30;
    /**
     * SDK compile settings from putParam, kept across compiles; compileVideo overwrites "fps" each
     * time.
     */
    private final Hashtable<String, Object> mConfigurations = new Hashtable<>();
    /**
     * Non-null only while a compile runs; it marks the compile as ours and is the path reported at
     * its end.
     */
    private String mOutputPath;
    /** The timeline's own picture size while it compiles at the output's; null otherwise. */
    private NvsVideoResolution mEditResolution;

    private final EngineCallbackObserver mCallbackObserver = new EngineCallbackObserver() {
        @Override
        public boolean isActive() {
            // Reports the observer as active only while a view is attached and says it is active.
            return getView() != null && getView().isActive();
        }

        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            if (isOurs(timeline)) {
                getView().onCompileProgress(progress);
            }
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            if (isOurs(timeline)) {
                end(true);
            }
        }

        @Override
        public void onCompileFailed(NvsTimeline timeline) {
            if (isOurs(timeline)) {
                end(false);
            }
        }

        // A finished or failed compile already ended through its own callback, so this one handles
        // only a cancel; if it fires after those, isOurs is false because end cleared mOutputPath.
        @Override
        public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
            if (isCanceled && isOurs(timeline)) {
                end(false);
            }
        }
    };

    private boolean isOurs(NvsTimeline timeline) {
        // Callbacks for other timelines, or ones that arrive after the compile ended, are ignored.
        return mOutputPath != null && mTimeline != null && timeline == mTimeline.getObject();
    }

    private void end(boolean success) {
        // The path is read before it is cleared; clearing it makes any later callback for this
        // compile fail isOurs, so the view hears the end only once.
        String outputPath = mOutputPath;
        mOutputPath = null;
        restoreEditSize();
        EngineCallbackManager.get().unregisterCallbackObserver(mCallbackObserver);
        getView().onCompileEnd(success, outputPath);
    }

    private void restoreEditSize() {
        if (mEditResolution != null) {
            mTimeline.changeVideoSize(mEditResolution.imageWidth, mEditResolution.imageHeight);
            mEditResolution = null;
        }
    }

    /** A view that leaves hears no more of the engine. */
    @Override
    public void detachView() {
        // Puts the timeline back to its edit size if the view leaves mid-compile, so the editor
        // does not keep the output size.
        restoreEditSize();
        EngineCallbackManager.get().unregisterCallbackObserver(mCallbackObserver);
        super.detachView();
    }

    /** Takes the editor's current timeline (again, after it was replaced). */
    public void initTimeline() {
        mTimeline = EditorEngine.getInstance().getCurrentTimeline();
    }

    /** The frame where the timeline stands, for the cover. */
    public Bitmap grabImageFromTimeline() {
        if (mTimeline == null) {
            return null;
        }
        // Returns null while initTimeline has not found a timeline.
        return EditorEngine.getInstance().getStreamingContext().grabImageFromTimeline(mTimeline.getObject(),
                mTimeline.getCurrentPosition(), new NvsRational(1, 2));
    }

    /** The choice of showData that is the recommended one, for selecting it; null when it is not one. */
    public CompileParamData getCompileParams(String[] showData, String recommend) {
        // Only the first entry equal to recommend is returned.
        for (String item : showData) {
            if (TextUtils.equals(item, recommend)) {
                CompileParamData data = new CompileParamData();
                data.setShowData(item);
                data.setRecommend(true);
                return data;
            }
        }
        return null;
    }

    /**
     * Takes the chosen resolution (isResolution) or frame rate, when there is one, and gives the
     * size of the timeline's video compiled with them.
     */
    public String calculateFileSize(CompileParamData data, boolean isResolution) {
        if (data != null && !TextUtils.isEmpty(data.getShowData())) {
            // Strips "p" so that "720p" and "30" both parse; text that is still not a number
            // throws NumberFormatException.
            int value = Integer.parseInt(data.getShowData().replace("p", ""));
            if (isResolution) {
                mResolution = value;
            } else {
                mFrameRate = value;
            }
        }
        if (mTimeline == null) {
            return "";
        }
        int[] size = compileSize();
        // Width × height × frames × 0.1 gives bits per second; dividing by 8 gives bytes, and
        // multiplying by the duration in seconds (microseconds / 1,000,000) gives the total. For
        // 1280×720 at 30 fps over 10,000,000 µs: 921,600 × 30 × 0.1 / 8 = 345,600 bytes per
        // second, 3,456,000 bytes in all, about 3.30 MB after dividing by 1024 × 1024.
        double bytes = (double) size[0] * size[1] * mFrameRate * BITS_PER_PIXEL / 8 * mTimeline.getDuration() / 1_000_000d;
        return Utils.getApp().getString(R.string.compile_file_size, bytes / (1024 * 1024));
    }

    /**
     * Width and height of the output: the chosen resolution is the shorter side, the ratio the
     * timeline was made for (its source's) kept, not its picture size's rounded one.
     */
    private int[] compileSize() {
        EditorEngine engine = EditorEngine.getInstance();
        int height = engine.getCustomHeight(mResolution, mTimeline.getMakeRatio());
        // Rounds to the nearest pixel, then down to an even width: height 720 with a factor of
        // 0.5625 gives 405, stored as 404.
        int width = Math.round(height * engine.getWidthByHeight(mTimeline.getMakeRatio())) / 2 * 2;
        return new int[]{width, height};
    }

    /** A compile setting of the SDK, kept for the next compile. */
    public void putParam(String key, String value) {
        mConfigurations.put(key, value);
    }

    /** Registers for the engine's compile callbacks (compileVideo does it too). */
    public void prepareCallBack() {
        EngineCallbackManager.get().registerCallbackObserver(mCallbackObserver);
    }

    /** Compiles the whole timeline; the view hears the start, the progress and the end. */
    public void compileVideo() {
        if (mTimeline == null || getView() == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!FileUtils.createOrExistsDir(dir)) {
            getView().onCompileEnd(false, null);
            return;
        }
        // Registered before the compile starts, so no early callback is missed.
        prepareCallBack();
        mOutputPath = new File(dir, PathUtils.getVideoSaveName()).getAbsolutePath();
        // The chosen frame rate replaces any earlier fps setting.
        mConfigurations.put("fps", new NvsRational(mFrameRate, 1));
        getView().onCompileStart();
        // the SDK takes the width from the timeline's picture size: it has the output's until the end
        int[] size = compileSize();
        // Saved before the resize, so end or detachView can put the timeline back.
        mEditResolution = mTimeline.getVideoResolution();
        mTimeline.changeVideoSize(size[0], size[1]);
        if (!EditorEngine.getInstance().compileTimeline(mTimeline, 0, mTimeline.getDuration(), mOutputPath,
                CUSTOM_HEIGHT_GRADE, size[1], BITRATE_GRADE_MEDIUM, 0, mConfigurations)) {
            // When the engine refuses to start, end still restores the size, unregisters and
            // reports a failure.
            end(false);
        }
    }

    /** Stops a compile; its end is reported as failed. */
    public void stopCompileVideo() {
        // Only a running compile is stopped; the cancel then arrives through onCompileCompleted
        // and ends as a failure.
        if (mOutputPath != null) {
            EditorEngine.getInstance().stop();
        }
    }
}
