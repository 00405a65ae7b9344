/*
 * A single accessor for the holder's key-frame processor, typed by the SDK object so the processor
 * and the object stay matched.
 */
package com.veltatix.engine.interf;

import com.veltatix.engine.bean.KeyFrameProcessor;

/**
 * Something that keeps key frames: video effects, timeline effects, captions, compound captions
 * and stickers. The key frames themselves live in the returned processor.
 *
 * @param <T> the video SDK object the key frames animate
 */
public interface IKeyFrameProcessor<T> {
    KeyFrameProcessor<T> keyFrameProcessor();
}
