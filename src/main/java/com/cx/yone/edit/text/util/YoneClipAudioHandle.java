/*
 * Copies the compressed samples of one extractor track into a muxer track at the same index,
 * dropping some of them along the way. The extractor, muxer and a reusable read buffer of
 * maxInputSize bytes are supplied at construction. The count and time fields persist across
 * process calls and decide which samples are skipped.
 */
package com.cx.yone.edit.text.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import com.veltatix.base.utils.YOneLogger;

import java.nio.ByteBuffer;

public class YoneClipAudioHandle {
    private MediaExtractor mediaExtractor;

    private MediaMuxer muxer;
    private final ByteBuffer inputBuffer;
    int count = 0;

    public YoneClipAudioHandle(MediaMuxer muxer, MediaExtractor mediaExtractor, int maxInputSize) {
        this.muxer = muxer;
        this.mediaExtractor = mediaExtractor;
        inputBuffer = ByteBuffer.allocate(maxInputSize);
    }

    long startPts = 0;
    long time;

    /**
     * Rewinds to the first sync point, then reads and advances until readSampleData returns a
     * negative size at end of stream. The track is unselected afterwards.
     */
    public void process(int videoTrackIndex) {

        mediaExtractor.selectTrack(videoTrackIndex);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = 0;

        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (true) {
            int presentationTimeUs = mediaExtractor.readSampleData(inputBuffer, 0);
            if (presentationTimeUs < 0)
                break;
            long audioPts = mediaExtractor.getSampleTime();
            if (startPts == 0)
                startPts = System.nanoTime() / 1000;
            mediaExtractor.advance();

            // a sample read while count is at zero is dropped, not written
            if (count % 10000000 < 1) {
                count += 1;
                YOneLogger.e("YoneTag", "--diu----YoneClipAudioHandle:" + audioPts);
                continue;
            } else {
                long s = audioPts / 1000000;
                if (s > time) {
                    time = s;
                    count = 0;
                }
            }
            bufferInfo.offset = 0;
            // The value returned by readSampleData is the sample's byte count, so it becomes the
            // size to write.
            bufferInfo.size = presentationTimeUs;
            bufferInfo.presentationTimeUs = audioPts;
            muxer.writeSampleData(videoTrackIndex, inputBuffer, bufferInfo);
        }
        mediaExtractor.unselectTrack(videoTrackIndex);
    }


}
