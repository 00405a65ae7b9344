/*
 * Works in two passes over one extractor. The first pass seeks every track to the start and takes
 * the earliest sync sample time found as the output's zero. The second pass copies each track in
 * turn from the same seek point until a sample passes the end. Every source track goes into the
 * output, and one buffer sized to the largest declared input size serves all samples.
 */
package com.cx.yone.edit.text.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Cuts a part out of a video without re-encoding: every track's samples from the sync sample at
 * or before the start up to start + length are copied into a new MP4, their times moved to begin
 * at the earliest copied sample.
 */
public class YoneClipVideo {
    /**
     * VideoCombiner uses this as its buffer size too; here it is the smallest buffer allowed.
     */
    static final int DEFAULT_INPUT_SIZE = 1024 * 1024;

    /**
     * Writes the part of src from start for length (microseconds) to "src-index.mp4" and adds its
     * path to outIds. False when src cannot be read or the piece cannot be written.
     */
    public boolean cutVideo(String src, int index, ArrayList<String> outIds, long start, long length) {
        // The piece is written next to the source: src "/a/b.mp4" with index 2 gives
        // "/a/b.mp4-2.mp4".
        String outPath = src + "-" + index + ".mp4";
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            int trackCount = extractor.getTrackCount();
            // A source with no tracks gives false before any output file is made.
            if (trackCount == 0) {
                return false;
            }
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] muxerTracks = new int[trackCount];
            int inputSize = DEFAULT_INPUT_SIZE;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                muxerTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer grows to the largest declared KEY_MAX_INPUT_SIZE, never below 1
                    // MiB, so the largest declared sample fits.
                    inputSize = Math.max(inputSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            muxer.start();
            // base starts at start and can only move earlier. Example: start 5,000,000 µs, a video
            // sync at 4,000,000 and an audio sync at 4,990,000 give base 4,000,000, so video
            // begins at 0 and audio at 990,000.
            long base = start;
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long first = extractor.getSampleTime();
                // getSampleTime gives -1 when the seek left the track with no sample, and that
                // value must not lower base.
                if (first >= 0) {
                    base = Math.min(base, first);
                }
                extractor.unselectTrack(i);
            }
            ByteBuffer buffer = ByteBuffer.allocate(inputSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < trackCount; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    long time = extractor.getSampleTime();
                    // A sample at exactly start + length is still written; the first later sample
                    // ends this track.
                    if (time > start + length) {
                        break;
                    }
                    // Every track was seeked to a sample at or after base, so times start at 0 or
                    // later; max(0, …) clamps any that would not.
                    info.set(0, size, Math.max(0, time - base), extractor.getSampleFlags());
                    muxer.writeSampleData(muxerTracks[i], buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            muxer.stop();
            // The path is added only after stop succeeds, so outIds never lists a piece that
            // failed.
            outIds.add(outPath);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            // Both objects are released on every path, the early false return included.
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
