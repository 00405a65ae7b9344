/*
 * The two local paths are final and fixed at construction. The remote path starts null and is set
 * later by whoever uploads the source. The class declares no lifecycle methods of its own, so any
 * lifecycle handling comes from subclasses.
 */
package com.cx.yone.logic.vm;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

/**
 * The paths of one YOne editing session, kept for the activity that hosts it: the local source
 * video being edited, the folder the session's work files go under, and the source's URL on the
 * server once it was uploaded. Subclasses are made by YOneEditContextModelFactory through the
 * public (editPath, rootPath) constructor, and observe the host's lifecycle once it adds them.
 */
public class YOneEditLifeViewModel extends ViewModel implements LifecycleObserver {

    /**
     * What a menu tells the host about; YOneEmitterDispatch maps each to its handler.
     */
    public enum YOneEmitTEnum {
        YONE_MUSIC, YONE_CHOOSE_WATERMARKER, YONE_CAPTION, YONE_PART, YONE_CUT
    }

    private final String mMainPath;
    private final String mRootPath;
    /**
     * Protected so subclasses can set it directly. It stays null until setRemoteMainPath is
     * called, so readers must allow for a source not yet uploaded.
     */
    protected String mRemoteMainPath;

    public YOneEditLifeViewModel(String editPath, String rootPath) {
        mMainPath = editPath;
        mRootPath = rootPath;
    }

    /**
     * The local source video: slices are converted from it and thumbnails taken from it.
     */
    public String getMainPath() {
        return mMainPath;
    }

    /**
     * The session's work folder, ending in "/".
     */
    public String getRootPath() {
        // Returned exactly as passed to the constructor; the trailing "/" is up to whoever builds
        // the model.
        return mRootPath;
    }

    public String getRemoteMainPath() {
        return mRemoteMainPath;
    }

    public void setRemoteMainPath(String remoteMainPath) {
        mRemoteMainPath = remoteMainPath;
    }
}
