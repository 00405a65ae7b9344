package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the video SDK: converts media files in the background, one task after another.
 * The stand-in transcodes nothing: a task copies the source file (a path or an "assets:/" path)
 * to the destination, whatever the reverse flag and configurations (bit rate, size, sample rate,
 * no audio or video) ask, and an MP4's copy holds the part of the range asked for that the source
 * has: its movie header gives that part's length (its samples are copied whole); a range that does
 * not end after it starts or starts at or after the source's end, or a source or destination that
 * cannot be opened, writes no file. Each task then reports progress
 * 1 (when written) and onFinish with its id, the two paths and its index, the order in which this
 * convertor was given it, from 0. A task canceled before it runs writes and reports nothing.
 * Callbacks come on the main thread when asked for, else on the convertor's thread.
 */
public class NvsMediaFileConvertor {
    private static final AtomicLong sTaskIds = new AtomicLong();
    private static final ExecutorService sWorker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "NvsMediaFileConvertor");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<Long> mCanceled = ConcurrentHashMap.newKeySet();
    private volatile MeidaFileConvertorCallback mCallback;
    private volatile boolean mCallbackInUiThread;
    private int mTaskCount;

    public NvsMediaFileConvertor() {
    }

    public void setMeidaFileConvertorCallback(MeidaFileConvertorCallback callback, boolean callbackInUiThread) {
        mCallback = callback;
        mCallbackInUiThread = callbackInUiThread;
    }

    public synchronized long convertMeidaFile(String srcFilePath, String dstFilePath, boolean reverse, long fromPosition,
                                              long toPosition, Hashtable<String, Object> configurations) {
        long taskId = sTaskIds.incrementAndGet();
        int index = mTaskCount++;
        sWorker.execute(() -> {
            if (mCanceled.remove(taskId)) {
                return;
            }
            boolean written = fromPosition >= 0 && toPosition > fromPosition && copy(srcFilePath, dstFilePath)
                    && keepRange(dstFilePath, fromPosition, toPosition);
            report(() -> {
                MeidaFileConvertorCallback callback = mCallback;
                if (callback != null) {
                    if (written) {
                        callback.onProgress(taskId, 1f);
                    }
                    callback.onFinish(taskId, srcFilePath, dstFilePath, index);
                }
            });
        });
        return taskId;
    }

    public void cancelTask(long taskId) {
        mCanceled.add(taskId);
    }

    private void report(Runnable report) {
        if (mCallbackInUiThread) {
            mHandler.post(report);
        } else {
            report.run();
        }
    }

    private static boolean copy(String srcFilePath, String dstFilePath) {
        if (srcFilePath == null || dstFilePath == null) {
            return false;
        }
        try (InputStream in = NvsStreamingContext.openFile(srcFilePath);
             OutputStream out = new FileOutputStream(dstFilePath)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            new File(dstFilePath).delete();
            return false;
        }
    }

    /**
     * The MP4 movie header's duration (timescale units) set to the length of the range's part (µs)
     * within it; a range that starts at or after its end leaves no file. Other files stay as they are.
     */
    private static boolean keepRange(String path, long fromPosition, long toPosition) {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            long end = file.length();
            long at = 0;
            while (at + 8 <= end) {
                file.seek(at);
                long size = file.readInt() & 0xFFFFFFFFL;
                String type = new String(new byte[]{file.readByte(), file.readByte(), file.readByte(), file.readByte()},
                        StandardCharsets.ISO_8859_1);
                if ("moov".equals(type)) {
                    end = at + size;
                    at += 8;
                } else if ("mvhd".equals(type)) {
                    int version = file.readInt() >>> 24;
                    file.skipBytes(version == 1 ? 16 : 8);
                    long timescale = file.readInt() & 0xFFFFFFFFL;
                    long durationAt = file.getFilePointer();
                    long sourceEnd = (version == 1 ? file.readLong() : file.readInt() & 0xFFFFFFFFL) * 1_000_000L / timescale;
                    if (fromPosition >= sourceEnd) {
                        throw new IOException("the range starts at or after the source's end");
                    }
                    long duration = (Math.min(toPosition, sourceEnd) - fromPosition) * timescale / 1_000_000L;
                    file.seek(durationAt);
                    if (version == 1) {
                        file.writeLong(duration);
                    } else {
                        file.writeInt((int) duration);
                    }
                    return true;
                } else if (size < 8) {
                    return true;
                } else {
                    at += size;
                }
            }
            return true;
        } catch (IOException e) {
            new File(path).delete();
            return false;
        }
    }

    public interface MeidaFileConvertorCallback {
        void onProgress(long taskId, float progress);

        void onFinish(long taskId, String srcFilePath, String dstFilePath, int index);

        void notifyAudioMuteRage(long taskId, long startTime, long endTime);
    }
}
