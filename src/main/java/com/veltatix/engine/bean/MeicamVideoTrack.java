/*
 * Builds on the media-track base to hold video clips, plus a sorted map of transitions keyed by
 * the index of the clip each one follows. Clip edits go through the base's insert, add, remove,
 * split and merge methods. onClipsMoved, overridden from the base, rebuilds every SDK transition
 * at its new index. parseToLocalData and recoverFromLocalData save and restore clips before
 * transitions, because a transition needs the clip after it to exist.
 */
package com.veltatix.engine.bean;

import android.text.TextUtils;

import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.local.LMeicamTransition;
import com.veltatix.engine.local.LMeicamVideoClip;
import com.veltatix.engine.local.LMeicamVideoTrack;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A video track: its clips in time order and the transitions between them (each kept by the
 * index of the clip it leaves, and following that clip when clips come and go).
 */
public class MeicamVideoTrack extends MeicamMediaTrack<NvsVideoTrack, NvsVideoClip, MeicamVideoClip>
        implements TimelineDataParserAdapter<LMeicamVideoTrack> {
    /**
     * A TreeMap keeps the keys sorted, so getTransitionByCollectionIndex and parseToLocalData see
     * transitions in clip order.
     */
    private TreeMap<Integer, MeicamTransition> transitions = new TreeMap<>();

    MeicamVideoTrack(NvsVideoTrack track, int index) {
        super(track, "videoTrack", index);
    }

    @Override
    MeicamVideoClip wrap(NvsVideoClip clip) {
        return new MeicamVideoClip(clip);
    }

    public MeicamVideoClip getVideoClip(int index) {
        return clipAt(index);
    }

    /** True when the track's sound is off. */
    public boolean isMute() {
        // Only a volume of exactly 0 counts as mute; 0.01 does not.
        return getVolume() == 0;
    }

    public MeicamVideoClip appendVideoClip(String filePath) {
        // An index equal to the clip count puts the clip after the last one; the trim range 0 to
        // -1 is passed unchanged to insertAt.
        return insertAt(filePath, getClipCount(), 0, -1);
    }

    /** A clip of the file (trim in to trim out) put before the clip at the index. */
    public MeicamVideoClip addVideoClip(String filePath, int index, long trimIn, long trimOut) {
        return insertAt(filePath, index, trimIn, trimOut);
    }

    /** A clip of the file (trim in to trim out) put at a point of the timeline. */
    public MeicamVideoClip addVideoClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return addAt(filePath, inPoint, trimIn, trimOut);
    }

    /** A copy of the clip, with other trims, put at a point of the timeline. */
    public MeicamVideoClip addVideoClip(MeicamVideoClip clip, long inPoint, long trimIn, long trimOut) {
        return addCopyAt(clip, inPoint, trimIn, trimOut, false);
    }

    /** A copy of the clip put before the clip at the index. */
    public MeicamVideoClip insertVideoClip(MeicamVideoClip clip, int index) {
        // A null clip gives null and leaves the track untouched; otherwise the clip keeps its own
        // trims.
        return clip == null ? null : insertCopyAt(clip, index, clip.getTrimIn(), clip.getTrimOut());
    }

    public MeicamVideoClip insertVideoClip(MeicamVideoClip clip, int index, long trimIn, long trimOut) {
        return insertCopyAt(clip, index, trimIn, trimOut);
    }

    public MeicamVideoClip removeVideoClip(int index, boolean keepSpace) {
        return remove(index, keepSpace);
    }

    public MeicamVideoClip splitVideoClip(int index, long splitPoint) {
        return split(index, splitPoint);
    }

    public void mergeVideoClip(int leftIndex) {
        merge(leftIndex);
    }

    /** Moves the clip at one index to another; the clips between close up or make room. */
    public boolean moveClip(int fromIndex, int toIndex) {
        MeicamVideoClip clip = clipAt(fromIndex);
        // toIndex is checked against the count before removal. With 3 clips, moving 0 to 2 passes
        // the check; after removal 2 clips remain, and inserting at 2 puts the clip last.
        if (clip == null || toIndex < 0 || toIndex >= getClipCount() || fromIndex == toIndex) {
            return false;
        }
        // keepSpace is false, so the later clips close up before the copy goes in at toIndex, and
        // the track then holds a new clip object.
        remove(fromIndex, false);
        return insertCopyAt(clip, toIndex, clip.getTrimIn(), clip.getTrimOut()) != null;
    }

    public MeicamTransition getTransition(int clipIndex) {
        return transitions.get(clipIndex);
    }

    public int getTransitionCount() {
        return transitions.size();
    }

    /** The transition at that place in index order. */
    public MeicamTransition getTransitionByCollectionIndex(int index) {
        // Copies the values into a list on every call. The index is a position in clip order, not
        // a clip index: with transitions after clips 1 and 4, index 1 gives the one after clip 4.
        return index >= 0 && index < transitions.size() ? new ArrayList<>(transitions.values()).get(index) : null;
    }

    /**
     * A transition of the type ("builtin", else a package) and name or package id after the clip
     * at the index; an empty id takes the transition there off. Null when there is no next clip.
     */
    public MeicamTransition buildTransition(int clipIndex, String type, String desc) {
        // A null desc also counts as empty and removes the transition.
        if (TextUtils.isEmpty(desc)) {
            removeTransition(clipIndex);
            return null;
        }
        NvsVideoTransition sdkTransition = setSdkTransition(clipIndex, type, desc);
        // Null comes back when the track has no SDK object or the SDK gives no transition; the map
        // is then left as it was.
        if (sdkTransition == null) {
            return null;
        }
        MeicamTransition transition = new MeicamTransition(sdkTransition, type, desc, clipIndex);
        transition.setTrackIndex(getIndex());
        // put replaces any transition already held at that index.
        transitions.put(clipIndex, transition);
        return transition;
    }

    /** A copy of the transition (type, id, duration, icon) after the clip at the index. */
    public MeicamTransition buildTransition(MeicamTransition from, int clipIndex) {
        if (from == null) {
            return null;
        }
        NvsVideoTransition sdkTransition = setSdkTransition(clipIndex, from.getType(), from.getDesc());
        if (sdkTransition == null) {
            return null;
        }
        // copyTo makes the copy for the new SDK transition and clip index, and the track index is
        // then set to this track's.
        MeicamTransition transition = from.copyTo(sdkTransition, clipIndex);
        transition.setTrackIndex(getIndex());
        transitions.put(clipIndex, transition);
        return transition;
    }

    public MeicamTransition removeTransition(int clipIndex) {
        MeicamTransition transition = transitions.remove(clipIndex);
        if (transition != null && getObject() != null) {
            // Passing null to setBuiltinTransition empties the SDK slot, and it is used for
            // package transitions as well.
            getObject().setBuiltinTransition(clipIndex, null);
            // The removed object is detached, so it no longer refers to an SDK transition.
            transition.setObject(null);
        }
        return transition;
    }

    /** The transition after every clip but the last; false when there are fewer than two clips. */
    public boolean applyTransitionToAll(MeicamTransition from) {
        if (from == null || getClipCount() < 2) {
            return false;
        }
        // With 4 clips this builds at indices 0, 1 and 2; nothing follows the last clip.
        for (int i = 0; i < getClipCount() - 1; i++) {
            buildTransition(from, i);
        }
        return true;
    }

    public void removeAllTransition() {
        // Iterates over a copy of the keys because removeTransition changes the map.
        for (Integer clipIndex : new ArrayList<>(transitions.keySet())) {
            removeTransition(clipIndex);
        }
    }

    private NvsVideoTransition setSdkTransition(int clipIndex, String type, String desc) {
        if (getObject() == null) {
            return null;
        }
        // Any type other than "builtin" is taken as a package.
        return MeicamTransition.TYPE_BUILTIN.equals(type) ? getObject().setBuiltinTransition(clipIndex, desc)
                : getObject().setPackagedTransition(clipIndex, desc);
    }

    /**
     * Transitions follow their clips: clips coming at an index move the transitions from there on;
     * a clip going takes the transition into it and moves the later ones back. A transition after
     * the last clip goes.
     */
    @Override
    void onClipsMoved(int index, int delta) {
        TreeMap<Integer, MeicamTransition> moved = new TreeMap<>();
        for (Map.Entry<Integer, MeicamTransition> entry : transitions.entrySet()) {
            int clipIndex = entry.getKey();
            // When clips were removed at index, the transition leaving clip index-1 led into a
            // removed clip and is dropped. With transitions at 0 to 3 and one clip removed at 2,
            // the one at 1 goes, 0 stays, 2 becomes 1 and 3 becomes 2.
            if (delta < 0 && clipIndex == index - 1) {
                continue;
            }
            // When clips were inserted, keys at or after index move up by delta: one clip inserted
            // at 1 leaves 0 in place and moves 1 to 2.
            moved.put(clipIndex >= index ? clipIndex + delta : clipIndex, entry.getValue());
        }
        // Every SDK transition is cleared first, so rebuilding at a new index leaves none at the
        // old one.
        removeAllTransition();
        for (Map.Entry<Integer, MeicamTransition> entry : moved.entrySet()) {
            // Uses the clip count as it is now, so the clip list must already show the change;
            // keys that fall past the second-to-last clip are dropped.
            if (entry.getKey() >= 0 && entry.getKey() < getClipCount() - 1) {
                buildTransition(entry.getValue(), entry.getKey());
            }
        }
    }

    @Override
    void setIndex(int index) {
        super.setIndex(index);
        // Each transition carries the track index, so it is kept in step when the track moves.
        for (MeicamTransition transition : transitions.values()) {
            transition.setTrackIndex(index);
        }
    }

    @Override
    public LMeicamVideoTrack parseToLocalData() {
        LMeicamVideoTrack data = new LMeicamVideoTrack(getIndex());
        setCommondData(data);
        for (MeicamVideoClip clip : clips) {
            data.getClipInfoList().add(clip.parseToLocalData());
        }
        for (MeicamTransition transition : transitions.values()) {
            LMeicamTransition local = new LMeicamTransition();
            local.setIndex(transition.getIndex());
            local.setType(transition.getType());
            local.setDesc(transition.getDesc());
            local.setDuration(transition.getDuration());
            local.setIconResourceId(transition.getIconResourceId());
            local.setIconPath(transition.getIconPath());
            data.getTransitions().add(local);
        }
        return data;
    }

    @Override
    public void recoverFromLocalData(LMeicamVideoTrack data) {
        setShow(data.isShow());
        setVolume(data.getVolume());
        for (LMeicamVideoClip local : data.getClipInfoList()) {
            // Each clip is placed by its saved in point and then gets the rest of its saved state.
            MeicamVideoClip clip = addAt(local.getFilePath(), local.getInPoint(), local.getTrimIn(), local.getTrimOut());
            if (clip != null) {
                clip.recoverFromLocalData(local);
                loadClips();
            }
        }
        // Transitions come after every clip, since a transition can only be set where a next clip
        // exists.
        for (LMeicamTransition local : data.getTransitions()) {
            MeicamTransition transition = buildTransition(local.getIndex(), local.getType(), local.getDesc());
            if (transition != null) {
                transition.setDuration(local.getDuration());
                transition.setIconResourceId(local.getIconResourceId());
                transition.setIconPath(local.getIconPath());
            }
        }
    }
}
