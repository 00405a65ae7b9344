/*
 * Keeps one holder's key frames in a map sorted by time and does the editing on them. That covers
 * adding and removing key frames or single parameters, finding the pair around a time, cutting and
 * joining curves, setting control points, reversing, and restoring from a saved set. Removals must
 * be followed by updateKeyFrameControlPoints so curves that no longer join neighbours are marked
 * invalid; removeKeyFrame does this itself when a whole key frame goes. getKeyFrames and
 * setKeyFrames pass the key frame objects themselves to and from saved data.
 */
package com.veltatix.engine.bean;

import android.util.Pair;

import com.veltatix.base.bean.FloatPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The key frames of one holder (an effect, caption or sticker), by time. A key frame holds the
 * parameters set on it; between two key frames holding a parameter its value runs along the
 * curve between them (straight, unless the two key frames share a pair of control points).
 *
 * @param <T> the video SDK object of the holder
 */
public class KeyFrameProcessor<T> implements Serializable {
    /**
     * Keyed by time, the TreeMap keeps key frames in time order with at most one per time; every
     * walk below relies on that order.
     */
    private final TreeMap<Long, MeicamKeyFrame> mKeyFrames = new TreeMap<>();

    public int getKeyFrameCount() {
        return mKeyFrames.size();
    }

    /** The key frame at the time, made empty when there is none. */
    public MeicamKeyFrame addKeyFrame(long atTime) {
        // Asking twice for the same time gives the same key frame, so parameters set on it add up
        // rather than replace the frame.
        MeicamKeyFrame keyFrame = mKeyFrames.get(atTime);
        if (keyFrame == null) {
            keyFrame = new MeicamKeyFrame(atTime);
            mKeyFrames.put(atTime, keyFrame);
        }
        return keyFrame;
    }

    public MeicamKeyFrame getKeyFrame(long atTime) {
        return mKeyFrames.get(atTime);
    }

    /** The key frame at the time when it holds the parameter, else null. */
    public MeicamKeyFrame getKeyFrame(String key, long atTime) {
        MeicamKeyFrame keyFrame = mKeyFrames.get(atTime);
        return keyFrame != null && keyFrame.hasParam(key) ? keyFrame : null;
    }

    /** The key frames holding the parameter (all of them for a null key), in time order. */
    public Map<Long, MeicamKeyFrame> getKeyFrameMap(String key) {
        // The LinkedHashMap keeps the TreeMap's time order in the result.
        Map<Long, MeicamKeyFrame> map = new LinkedHashMap<>();
        for (Map.Entry<Long, MeicamKeyFrame> entry : mKeyFrames.entrySet()) {
            if (key == null || entry.getValue().hasParam(key)) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    /**
     * The key frames holding the parameter right before (at or before) and right after the time;
     * null unless there are both.
     */
    public Pair<MeicamKeyFrame, MeicamKeyFrame> getFramePair(String key, long atTime) {
        MeicamKeyFrame before = null;
        MeicamKeyFrame after = null;
        for (MeicamKeyFrame keyFrame : getKeyFrameMap(key).values()) {
            // A key frame at exactly the time counts as before: with key frames at 0, 500 and
            // 1000, time 500 gives the pair 500 and 1000, and time 1000 gives null as nothing
            // comes after it.
            if (keyFrame.getAtTime() <= atTime) {
                before = keyFrame;
            } else {
                after = keyFrame;
                break;
            }
        }
        return before == null || after == null ? null : new Pair<>(before, after);
    }

    /**
     * Takes the parameters off the key frame at the time (all of them for no keys); a key frame
     * left without parameters goes. False when there is no such key frame.
     */
    public boolean removeKeyFrame(String[] keys, long atTime) {
        MeicamKeyFrame keyFrame = mKeyFrames.get(atTime);
        if (keyFrame == null) {
            return false;
        }
        // Named keys come off first, and the key frame goes only if that leaves it empty; with
        // null or no keys it goes whatever it holds.
        if (keys != null) {
            for (String key : keys) {
                keyFrame.removeParam(key);
            }
        }
        if (keys == null || keys.length == 0 || keyFrame.getParams().isEmpty()) {
            mKeyFrames.remove(atTime);
            // Control points are rechecked only when a whole key frame goes, as only then do
            // neighbours change.
            updateKeyFrameControlPoints();
        }
        return true;
    }

    public void removeAllKeyFrame() {
        mKeyFrames.clear();
    }

    /**
     * Cuts the curve of the parameter at the time: a key frame is put there holding the value the
     * curve has at that time. False when the time is not between two key frames of the parameter
     * or already has a key frame.
     */
    public boolean cutKeyFrameCurve(long atTime, String key) {
        Pair<MeicamKeyFrame, MeicamKeyFrame> pair = getFramePair(key, atTime);
        // An existing key frame at the time stops the cut, even one that does not hold this
        // parameter.
        if (pair == null || mKeyFrames.containsKey(atTime)) {
            return false;
        }
        MeicamKeyFrame keyFrame = addKeyFrame(atTime);
        keyFrame.setExtraTag(pair.first.getExtraTag());
        Object from = pair.first.getValue(key);
        Object to = pair.second.getValue(key);
        if (from instanceof Float && to instanceof Float) {
            // Float values are interpolated on a straight line, and the float cast before the
            // division keeps the fraction: from 1.0 at 0 to 3.0 at 1000, a cut at 250 gives part
            // 0.25 and value 1.5.
            float part = (float) (atTime - pair.first.getAtTime()) / (pair.second.getAtTime() - pair.first.getAtTime());
            keyFrame.setFloatVal(key, (Float) from + ((Float) to - (Float) from) * part);
        } else {
            // Other kinds of value are not interpolated: the parameter of this key is taken from a
            // clone of the earlier key frame.
            for (MeicamFxParam<?> param : pair.first.clone().getParams()) {
                if (param.getKey().equals(key)) {
                    keyFrame.getParams().add(param);
                }
            }
        }
        return true;
    }

    /** Joins the curves a cut made: the key frame of the parameter at the time goes. */
    public boolean mergeKeyFrame(long atTime, String key) {
        // The key frame must hold the parameter; removeKeyFrame then takes off only that
        // parameter, and the key frame goes only if it held nothing else.
        if (getKeyFrame(key, atTime) == null) {
            return false;
        }
        return removeKeyFrame(new String[]{key}, atTime);
    }

    /** Joins the two key frames with a curve through the two control points. */
    public boolean addKeyFrameCurve(Pair<MeicamKeyFrame, MeicamKeyFrame> framePair, FloatPoint leftControlPoint,
                                    FloatPoint rightControlPoint, int curveType) {
        // The pair's times are looked up in the map, so the curve goes on the stored key frames
        // even if the pair holds other objects; a null pair, or a time with no stored key frame,
        // gives false.
        MeicamKeyFrame first = framePair == null ? null : mKeyFrames.get(framePair.first.getAtTime());
        MeicamKeyFrame second = framePair == null ? null : mKeyFrames.get(framePair.second.getAtTime());
        if (first == null || second == null) {
            return false;
        }
        // The first key frame gets the forward point and the second the backward one;
        // updateKeyFrameControlPoints checks exactly that pairing between neighbours.
        first.controlPoints().setForward(leftControlPoint, curveType);
        second.controlPoints().setBackward(rightControlPoint, curveType);
        return true;
    }

    /** Takes every key frame off, so the holder keeps its own values again. */
    public void resetKeyFrame(boolean changeKeyBezier) {
        removeAllKeyFrame();
    }

    /** Plays the key frames backwards: the last comes first, and each curve turns round. */
    public void reverseKeyFrame() {
        if (mKeyFrames.isEmpty()) {
            return;
        }
        // Each time t becomes first + last - t, so the span keeps its place: key frames at 100,
        // 300 and 1000 move to 1000, 800 and 100.
        long sum = mKeyFrames.firstKey() + mKeyFrames.lastKey();
        List<MeicamKeyFrame> keyFrames = new ArrayList<>(mKeyFrames.values());
        // The map is cleared before the key frames go back, because a new time can equal another
        // key frame's old time.
        mKeyFrames.clear();
        for (MeicamKeyFrame keyFrame : keyFrames) {
            keyFrame.setAtTime(sum - keyFrame.getAtTime());
            if (keyFrame.getControlPoints() != null) {
                keyFrame.setControlPoints(keyFrame.getControlPoints().reversed());
            }
            mKeyFrames.put(keyFrame.getAtTime(), keyFrame);
        }
    }

    /**
     * Marks as invalid the control points whose curve no longer joins two neighbouring key
     * frames (after key frames went or the holder changed length).
     */
    public void updateKeyFrameControlPoints() {
        MeicamKeyFrame previous = null;
        for (MeicamKeyFrame keyFrame : mKeyFrames.values()) {
            MeicamKeyframeControlPoints points = keyFrame.getControlPoints();
            if (points != null) {
                MeicamKeyframeControlPoints previousPoints = previous == null ? null : previous.getControlPoints();
                // A backward point counts as joined when the key frame before it has a forward
                // point and that frame's getFontPointId equals this frame's getBackPointId.
                boolean joined = previousPoints != null && previousPoints.getForwardControlPoint() != null
                        && points.getBackwardControlPoint() != null
                        && previousPoints.getFontPointId() == points.getBackPointId();
                // Only a backward point that fails the test is marked invalid. A key frame without
                // a backward point is marked valid, and the first key frame is marked invalid if
                // it has one.
                points.setInvalid(!joined && points.getBackwardControlPoint() != null);
            }
            previous = keyFrame;
        }
    }

    /** Puts back copies of the given key frames in place of the present ones. */
    public void restoreKeyFrame(Map<Long, MeicamKeyFrame> keyFrames) {
        mKeyFrames.clear();
        if (keyFrames == null) {
            return;
        }
        for (Map.Entry<Long, MeicamKeyFrame> entry : keyFrames.entrySet()) {
            // The given key frames are not stored themselves; each is cloned and moved to its map
            // key's time, so the key, not the frame's own time, decides its place.
            MeicamKeyFrame keyFrame = entry.getValue().clone();
            keyFrame.setAtTime(entry.getKey());
            mKeyFrames.put(entry.getKey(), keyFrame);
        }
    }

    /**
     * Applies the key frames to the holder's SDK object. The video SDK stand-in draws nothing, so
     * it keeps no key frames of its own: the key frames here are the only ones.
     */
    public void bindToTimeline() {
    }

    List<MeicamKeyFrame> getKeyFrames() {
        // A new list of the stored key frame objects themselves, in time order; changing them
        // changes this processor.
        return new ArrayList<>(mKeyFrames.values());
    }

    void setKeyFrames(List<MeicamKeyFrame> keyFrames) {
        mKeyFrames.clear();
        if (keyFrames != null) {
            for (MeicamKeyFrame keyFrame : keyFrames) {
                // The given key frames are stored themselves, keyed by their own times; of two
                // with the same time the later in the list is kept, and a null list leaves none.
                mKeyFrames.put(keyFrame.getAtTime(), keyFrame);
            }
        }
    }
}
