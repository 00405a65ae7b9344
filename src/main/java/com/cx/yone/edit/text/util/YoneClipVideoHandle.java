/*
 * Copies every compressed sample of one extractor track unchanged into the muxer track with the
 * same index, so the caller's muxer track order must match the extractor's.
 */
package com.cx.yone.edit.text.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public class YoneClipVideoHandle {
    private final MediaExtractor mediaExtractor;
    private MediaMuxer muxer;
    private ByteBuffer inputBuffer;

    public YoneClipVideoHandle(MediaMuxer muxer, MediaExtractor mediaExtractor, int maxInputSize) {
        this.muxer = muxer;
        this.mediaExtractor = mediaExtractor;
        inputBuffer = ByteBuffer.allocate(maxInputSize);
    }

    long startPts = 0;


    /**
     * Reads samples in extractor order until readSampleData returns a negative size at end of
     * stream, then unselects the track. No seek is made, so reading starts from the extractor's
     * current position.
     */
    public void process(int videoTrackIndex) {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        mediaExtractor.selectTrack(videoTrackIndex);
        while (true) {
            int presentationTimeUs = mediaExtractor.readSampleData(inputBuffer, 0);
            if (presentationTimeUs < 0)
                break;
            long videoPts = mediaExtractor.getSampleTime();
            if (startPts == 0)
                startPts = System.nanoTime() / 1000;
            // Flags are read before advance so they belong to this sample. Passing them on lets
            // the muxer mark sync frames.
            int flags = mediaExtractor.getSampleFlags();
            mediaExtractor.advance();
            bufferInfo.offset = 0;
            bufferInfo.size = presentationTimeUs;
            bufferInfo.flags = flags;
            bufferInfo.presentationTimeUs = videoPts;
            muxer.writeSampleData(videoTrackIndex, inputBuffer, bufferInfo);
        }
        mediaExtractor.unselectTrack(videoTrackIndex);
    }
}
