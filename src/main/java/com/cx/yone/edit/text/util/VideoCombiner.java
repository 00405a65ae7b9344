/*
 * Runs one pass over the inputs on the calling thread. The first piece's extractor sets up the
 * muxer's tracks and starts it. Every piece then has its video and its audio copied with times
 * shifted by a running offset, which moves past each finished piece. One buffer and one BufferInfo
 * serve every sample of every piece. The listener hears start, one progress call per finished
 * piece, and exactly one finished call, on success or after a caught failure.
 */
package com.cx.yone.edit.text.util;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Joins MP4 pieces one after another into one file without re-encoding: the first piece's video
 * and audio formats make the output's tracks, and each piece's samples follow the previous
 * piece's end.
 */
public class VideoCombiner {

    /**
     * Every callback runs on the thread that called combineVideo.
     */
    public interface VideoCombineListener {
        void onCombineStart();

        /** current of sum pieces are in. */
        void onCombineProcessing(int current, int sum);

        void onCombineFinished(boolean isSuccess);
    }

    private final List<String> mInputs;
    private final String mOutPath;
    private final VideoCombineListener mListener;

    public VideoCombiner(List<String> inputs, String outPath, VideoCombineListener listener) {
        mInputs = inputs;
        mOutPath = outPath;
        mListener = listener;
    }

    /**
     * Blocks until all pieces are written. IO and runtime failures are caught, so the caller
     * learns of them only through onCombineFinished(false).
     */
    public void combineVideo() {
        mListener.onCombineStart();
        MediaMuxer muxer = null;
        boolean success = false;
        try {
            muxer = new MediaMuxer(mOutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // -1 means the output has no track of that kind; copy skips any track left at -1.
            int videoTrack = -1;
            int audioTrack = -1;
            // The time in microseconds at which the current piece begins in the output.
            long offset = 0;
            // The size is YoneClipVideo.DEFAULT_INPUT_SIZE (1024 * 1024 bytes), and the buffer is
            // reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocate(YoneClipVideo.DEFAULT_INPUT_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int piece = 0; piece < mInputs.size(); piece++) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(mInputs.get(piece));
                    int sourceVideo = findTrack(extractor, "video/");
                    int sourceAudio = findTrack(extractor, "audio/");
                    // Tracks can only be added before start, so the first piece alone decides the
                    // output's tracks. A later piece's video or audio is copied only if the first
                    // piece had that kind.
                    if (piece == 0) {
                        if (sourceVideo >= 0) {
                            videoTrack = muxer.addTrack(extractor.getTrackFormat(sourceVideo));
                        }
                        if (sourceAudio >= 0) {
                            audioTrack = muxer.addTrack(extractor.getTrackFormat(sourceAudio));
                        }
                        // start must follow every addTrack and come before any writeSampleData.
                        muxer.start();
                    }
                    // Video is copied in full, then audio, each with only its own track selected.
                    // end is the later of the two tracks' last sample time plus one.
                    long end = Math.max(copy(extractor, sourceVideo, muxer, videoTrack, offset, buffer, info),
                            copy(extractor, sourceAudio, muxer, audioTrack, offset, buffer, info));
                    // The next piece starts after the later of this piece's last sample and its
                    // declared duration. Example: offset 0 and a last video sample at 4,966,666 µs
                    // give end 4,966,667, and a declared 5,000,000 µs duration makes the next
                    // offset 5,000,000.
                    offset = Math.max(end, offset + duration(extractor, sourceVideo, sourceAudio));
                } finally {
                    // Released in finally, so a piece that fails to open still frees its extractor
                    // before the exception reaches the outer catch.
                    extractor.release();
                }
                // Sent only after the piece has been copied; a piece that throws sends no
                // progress.
                mListener.onCombineProcessing(piece + 1, mInputs.size());
            }
            // stop finishes the MP4. If it throws, success stays false.
            muxer.stop();
            success = true;
        } catch (IOException | RuntimeException e) {
            success = false;
        } finally {
            // muxer stays null when its constructor fails, for example on an output path that
            // cannot be written.
            if (muxer != null) {
                muxer.release();
            }
        }
        mListener.onCombineFinished(success);
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, so with two video tracks the
     * lower index is used; returns -1 when none matches.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /** The piece's length by its tracks' declared durations, 0 when none declares one. */
    private static long duration(MediaExtractor extractor, int... tracks) {
        long duration = 0;
        for (int track : tracks) {
            // Negative indices from findTrack are skipped. The longest declared duration among the
            // rest wins.
            if (track >= 0) {
                MediaFormat format = extractor.getTrackFormat(track);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                }
            }
        }
        return duration;
    }

    /**
     * Copies one source track into a muxer track, times moved by offset; gives the time after the
     * last sample written (offset when none).
     */
    private static long copy(MediaExtractor extractor, int sourceTrack, MediaMuxer muxer, int muxerTrack, long offset,
                             ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // When either track is missing, this track adds nothing and the end stays at offset.
        if (sourceTrack < 0 || muxerTrack < 0) {
            return offset;
        }
        long end = offset;
        extractor.selectTrack(sourceTrack);
        int size;
        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
            // Extractor times are microseconds from the piece's own start; adding offset places
            // them after the earlier pieces.
            long time = offset + extractor.getSampleTime();
            // The BufferInfo offset is 0 because readSampleData wrote the sample at the buffer's
            // start. The extractor's sample flags are passed on unchanged.
            info.set(0, size, time, extractor.getSampleFlags());
            muxer.writeSampleData(muxerTrack, buffer, info);
            // The +1 puts end strictly after the last sample, so the next piece's first sample
            // cannot share its time.
            end = Math.max(end, time + 1);
            extractor.advance();
        }
        // Unselecting the track lets the following copy call read only its own track from this
        // extractor.
        extractor.unselectTrack(sourceTrack);
        return end;
    }
}
