/*
 * Unlike the SDK, whose tracks hand clips to its native engine, this class keeps clips in a Java
 * list and places them only by adding and subtracting their lengths from the in points.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK: what video and audio tracks share, their clips in time order.
 * Appending puts a clip at the track's end; inserting puts it before a clip and moves that clip
 * and the ones after it later; adding puts it at a given point and moves nothing; removing
 * either leaves the space empty or moves the later clips up into it. A clip is made only from a
 * file that can be read and that fits the track; trims must be from 0 up and trim out past trim
 * in, and a trim out past the end of a video or sound is cut to it. A file with no length of its
 * own (a picture) shows for DEFAULT_STILL_LENGTH unless trims say otherwise.
 */
public abstract class NvsTrack<C extends NvsClip> extends NvsObject {
    static final long DEFAULT_STILL_LENGTH = 4_000_000L;

    int mIndex;
    private final List<C> mClips = new ArrayList<>();

    /** The clip for a file, or null when the file's type does not fit this track. */
    abstract C createClip(String filePath, NvsAVFileInfo info, long trimIn, long trimOut);

    public int getIndex() {
        return mIndex;
    }

    public int getClipCount() {
        return mClips.size();
    }

    public C getClipByIndex(int clipIndex) {
        return itemAt(mClips, clipIndex);
    }

    /** The out point of the last clip. */
    public long getDuration() {
        long duration = 0;
        for (C clip : mClips) {
            duration = Math.max(duration, clip.getOutPoint());
        }
        return duration;
    }

    public C appendClip(String filePath) {
        return appendClip(filePath, 0, -1);
    }

    /** A trim out below 0 means the whole file. */
    public C appendClip(String filePath, long trimIn, long trimOut) {
        return insertClip(filePath, trimIn, trimOut, mClips.size());
    }

    public C insertClip(String filePath, long trimIn, long trimOut, int clipIndex) {
        if (clipIndex < 0 || clipIndex > mClips.size()) {
            return null;
        }
        C clip = newClip(filePath, trimIn, trimOut);
        if (clip != null) {
            clip.mInPoint = clipIndex < mClips.size() ? mClips.get(clipIndex).mInPoint : getDuration();
            mClips.add(clipIndex, clip);
            reindex();
            shiftAfter(clipIndex, clip.length());
        }
        return clip;
    }

    public C addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        C clip = inPoint < 0 ? null : newClip(filePath, trimIn, trimOut);
        if (clip != null) {
            clip.mInPoint = inPoint;
            int at = 0;
            while (at < mClips.size() && mClips.get(at).mInPoint <= inPoint) {
                at++;
            }
            mClips.add(at, clip);
            reindex();
        }
        return clip;
    }

    public boolean removeClip(int clipIndex, boolean keepSpace) {
        C clip = getClipByIndex(clipIndex);
        if (clip == null) {
            return false;
        }
        mClips.remove(clipIndex);
        clip.mTrack = null;
        reindex();
        if (!keepSpace) {
            shiftAfter(clipIndex - 1, -clip.length());
        }
        return true;
    }

    /** Moves every clip after the one at clipIndex by offset microseconds. */
    void shiftAfter(int clipIndex, long offset) {
        for (int i = clipIndex + 1; i < mClips.size(); i++) {
            mClips.get(i).mInPoint += offset;
        }
    }

    private C newClip(String filePath, long trimIn, long trimOut) {
        NvsAVFileInfo info = NvsAVFileInfo.read(filePath);
        if (info == null) {
            return null;
        }
        long fileDuration = info.getDuration();
        long end = trimOut < 0 ? (fileDuration > 0 ? fileDuration : DEFAULT_STILL_LENGTH) : trimOut;
        if (fileDuration > 0 && info.getAVFileType() != NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {
            end = Math.min(end, fileDuration);
        }
        if (trimIn < 0 || end <= trimIn) {
            return null;
        }
        C clip = createClip(filePath, info, trimIn, end);
        if (clip != null) {
            clip.mTrack = this;
        }
        return clip;
    }

    private void reindex() {
        for (int i = 0; i < mClips.size(); i++) {
            mClips.get(i).mIndex = i;
        }
    }

    void describe(StringBuilder out, String kind) {
        out.append(kind).append(" track ").append(mIndex).append('\n');
        for (C clip : mClips) {
            out.append("  ").append(clip).append('\n');
        }
    }
}
