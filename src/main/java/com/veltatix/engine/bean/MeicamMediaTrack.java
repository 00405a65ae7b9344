/*
 * Keeps a list of clip wrappers in step with an SDK track that holds the real clips. Each change
 * first goes through the SDK track's add, insert or remove calls. Then loadClips walks the SDK
 * track from index 0, reuses the wrapper whose SDK clip is the same object or wraps a new one, and
 * renumbers and reloads every clip. Subclasses supply wrap and may react to shifts in
 * onClipsMoved. onClipsMoved always runs after loadClips, so any clip index it reads is already
 * the new one.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTrack;

import java.util.ArrayList;

/**
 * What video and audio tracks share: their clips, in the order of the SDK track, each holding
 * its SDK clip. Every change goes to the SDK track first; then the clips take their places and
 * read their times back from it. A clip added from another clip (one removed before, or a copy)
 * is a copy of it holding a new SDK clip made from its file and trims.
 *
 * @param <T> the SDK track
 * @param <S> the SDK clip
 * @param <C> the clip
 */
public abstract class MeicamMediaTrack<T extends NvsTrack<S>, S extends NvsClip, C extends MeicamMediaClip<S>> extends TrackInfo<T> {
    /**
     * Held in SDK order by loadClips. A wrapper appended here before loadClips stays only if the
     * walk finds its SDK clip on the track.
     */
    final ArrayList<C> clips = new ArrayList<>();

    MeicamMediaTrack(T track, String type, int index) {
        super(track, type, index);
    }

    /** A clip of this model for an SDK clip of this track. */
    abstract C wrap(S clip);

    /** After clips came or went at an index (delta clips, below 0 for gone ones). */
    void onClipsMoved(int index, int delta) {
    }

    @Override
    public int getClipCount() {
        // After every change this equals the SDK track's clip count, because loadClips rebuilds
        // the list from that track.
        return clips.size();
    }

    C clipAt(int index) {
        // Out-of-range indices, negative ones included, give null rather than throwing. This is
        // how remove, split and merge turn a bad index into a null or false result.
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    /** The out point of the last clip. */
    public long getDuration() {
        // 0 when there is no SDK track; otherwise what the SDK track reports.
        return getObject() == null ? 0 : getObject().getDuration();
    }

    @Override
    void setIndex(int index) {
        // Clips carry their track's index as well, so renumbering a track passes the new number on
        // to each of them.
        super.setIndex(index);
        for (C clip : clips) {
            clip.setTrackIndex(index);
        }
    }

    /** Puts the clips in the SDK track's order and reads their times back. */
    void loadClips() {
        T track = getObject();
        // Without an SDK track the list is left exactly as it was.
        if (track == null) {
            return;
        }
        ArrayList<C> ordered = new ArrayList<>();
        for (int i = 0; i < track.getClipCount(); i++) {
            S sdkClip = track.getClipByIndex(i);
            C clip = null;
            // Matching is by identity of the SDK clip, so a wrapper keeps its settings when the
            // clips are reordered.
            for (C known : clips) {
                if (known.getObject() == sdkClip) {
                    clip = known;
                    break;
                }
            }
            // An SDK clip that has no wrapper, such as one the SDK put there itself, gets a fresh
            // one from wrap.
            if (clip == null) {
                clip = wrap(sdkClip);
                clip.setOwner(this);
            }
            ordered.add(clip);
        }
        // A wrapper whose SDK clip is no longer on the track is dropped here.
        clips.clear();
        clips.addAll(ordered);
        for (int i = 0; i < clips.size(); i++) {
            C clip = clips.get(i);
            clip.setTrackIndex(getIndex());
            clip.setIndex(i);
            // loadData runs after the index and track index are set, so it reads the times of the
            // clip's final place.
            clip.loadData();
        }
    }

    /** The clip for a new SDK clip; null when the SDK made none. */
    C add(S sdkClip) {
        if (sdkClip == null) {
            return null;
        }
        C clip = wrap(sdkClip);
        clip.setOwner(this);
        clips.add(clip);
        loadClips();
        return clip;
    }

    /** A copy of the clip holding the new SDK clip (with the settings of the clip it copies). */
    @SuppressWarnings("unchecked")
    C addCopy(C from, S sdkClip, boolean newCreateTag) {
        if (sdkClip == null) {
            return null;
        }
        // The clone keeps the settings of from, and newCreateTag is handed on to clone. The clone
        // then takes the new SDK clip in place of from's.
        C copy = (C) from.clone(newCreateTag);
        copy.setObject(sdkClip);
        copy.setOwner(this);
        clips.add(copy);
        // bindToTimeline runs while the copy still sits at the end of the list. The loadClips call
        // after it moves the copy into the SDK track's order.
        copy.bindToTimeline();
        loadClips();
        return copy;
    }

    C addAt(String filePath, long inPoint, long trimIn, long trimOut) {
        // inPoint places the clip on the timeline, and trimIn and trimOut choose the part of the
        // file. The result is null without an SDK track or when addClip returns null.
        return getObject() == null ? null : add(getObject().addClip(filePath, inPoint, trimIn, trimOut));
    }

    C insertAt(String filePath, int index, long trimIn, long trimOut) {
        C clip = getObject() == null ? null : add(getObject().insertClip(filePath, trimIn, trimOut, index));
        if (clip != null) {
            // clip.getIndex() is already the new place, because add ran loadClips. For example,
            // inserting at 2 reports onClipsMoved(2, 1) for the clips from 2 on.
            onClipsMoved(clip.getIndex(), 1);
        }
        return clip;
    }

    C addCopyAt(C from, long inPoint, long trimIn, long trimOut, boolean newCreateTag) {
        if (from == null || getObject() == null) {
            return null;
        }
        return addCopy(from, getObject().addClip(from.getFilePath(), inPoint, trimIn, trimOut), newCreateTag);
    }

    C insertCopyAt(C from, int index, long trimIn, long trimOut) {
        if (from == null || getObject() == null) {
            return null;
        }
        // A copy inserted this way always passes false as newCreateTag, unlike addCopyAt.
        C clip = addCopy(from, getObject().insertClip(from.getFilePath(), trimIn, trimOut, index), false);
        if (clip != null) {
            onClipsMoved(clip.getIndex(), 1);
        }
        return clip;
    }

    /** Takes the clip off; without keepSpace the clips after it move up. Null when there is none. */
    C remove(int index, boolean keepSpace) {
        C clip = clipAt(index);
        // The SDK removal must succeed before the list changes, so a refused removal leaves the
        // model and the SDK in step.
        if (clip == null || getObject() == null || !getObject().removeClip(index, keepSpace)) {
            return null;
        }
        clips.remove(clip);
        // The removed wrapper is cut off from its SDK clip and its track but keeps its settings,
        // so addCopy can later bring it back as a copy.
        clip.setObject(null);
        clip.setOwner(null);
        loadClips();
        // Reported at the removed index; for example, removing clip 3 reports (3, -1).
        onClipsMoved(index, -1);
        return clip;
    }

    /**
     * Cuts the clip in two at the timeline point; the second part (a new clip, with the settings
     * of the first) is returned. Null when the point is not inside the clip.
     */
    @SuppressWarnings("unchecked")
    C split(int index, long splitPoint) {
        C left = clipAt(index);
        // The point must lie strictly between inPoint and outPoint, since a cut at either end
        // would leave one part empty.
        if (left == null || getObject() == null || splitPoint <= left.getInPoint() || splitPoint >= left.getOutPoint()) {
            return null;
        }
        // The source time at the cut, scaled by speed. For example, inPoint 1,000,000, trimIn
        // 500,000, speed 2 and splitPoint 1,400,000 give 500,000 + round(400,000 × 2) = 1,300,000.
        // That value is the left part's new trim out and the right part's trim in.
        long splitTrim = left.getTrimIn() + Math.round((splitPoint - left.getInPoint()) * left.getSpeed());
        // Inserting the second part moves the clips after it; shortening the first part and giving
        // the second its speed move them back, so they keep their places.
        S sdkClip = getObject().insertClip(left.getFilePath(), splitTrim, left.getTrimOut(), index + 1);
        if (sdkClip == null) {
            return null;
        }
        // clone(true) copies the left part's settings into the right part and passes true as its
        // create tag.
        C right = (C) left.clone(true);
        right.setObject(sdkClip);
        right.setOwner(this);
        clips.add(right);
        left.getObject().changeTrimOutPoint(splitTrim, true);
        right.bindToTimeline();
        loadClips();
        // Reported at the left clip's index, with one clip added.
        onClipsMoved(index, 1);
        return right;
    }

    /** Joins the clip after the one at the index back to it (undoes a split). */
    boolean merge(int leftIndex) {
        C left = clipAt(leftIndex);
        C right = clipAt(leftIndex + 1);
        if (left == null || right == null || getObject() == null) {
            return false;
        }
        // The left part's trim out is stretched to the right part's trim out. The two source
        // ranges form one only when the right part began where the left ended, as after split.
        left.getObject().changeTrimOutPoint(right.getTrimOut(), false);
        getObject().removeClip(leftIndex + 1, true);
        clips.remove(right);
        right.setObject(null);
        right.setOwner(null);
        loadClips();
        // Reported at leftIndex + 1, the place the right part had.
        onClipsMoved(leftIndex + 1, -1);
        return true;
    }

    /** Takes in a clip the SDK put on the track itself. */
    @Override
    public void recoverFromTimelineData(NvsObject obj) {
        // obj itself is not read; loadClips wraps any SDK clip that has no wrapper.
        loadClips();
    }
}
