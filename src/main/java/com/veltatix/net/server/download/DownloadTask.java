/*
 * Runs one HTTP download through OkGo's OkHttp client: start builds the request and target file,
 * enqueue sends it and retries transport failures, write streams the body to disk while replacing
 * the shared progress field, and every event is posted to the main thread with a snapshot of that
 * field. folder and fileName are read once by start, so they must be set before it. remove sets
 * the removed flag, which the OkHttp callback checks before posting finish or error, and drops the
 * task from OkDownload when it is still the one under its tag.
 */
package com.veltatix.net.server.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.veltatix.net.OkGo;
import com.veltatix.net.model.Progress;
import com.veltatix.net.request.base.Request;
import com.veltatix.net.server.OkDownload;
import com.veltatix.net.utils.OkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: the request's body is written to folder/fileName (the url's last segment when no
 * name is given), reporting progress at most every PROGRESS_INTERVAL_MS to the registered
 * listeners on the main thread.
 */
public class DownloadTask {
    /**
     * The write loop posts onProgress only when at least this much uptime has passed since the
     * last post; the final count is always posted after the loop.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String tag;
    private final Request<File, ? extends Request> request;
    /**
     * Copy-on-write, so listeners can be registered or removed from any thread while a posted loop
     * iterates them on the main thread.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private String folder;
    private String fileName;
    /**
     * Replaced on each retry; volatile so that remove, on another thread, cancels whichever
     * attempt is current.
     */
    private volatile Call call;
    /**
     * Set only by remove and never cleared; OkHttp callback threads read it to suppress events
     * after a removal.
     */
    private volatile boolean removed;
    /**
     * A total of -1 before any body arrives; each update is a new object, so a captured reference
     * keeps the value it had when posted.
     */
    private volatile Progress progress = new Progress(0, -1);

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.tag = tag;
        this.request = request;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Registers under the tag, which remove later uses to take the task out again.
     */
    public DownloadTask save() {
        OkDownload.getInstance().addTask(tag, this);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public void unRegister(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        okhttp3.Request rawRequest;
        try {
            // A request that cannot be built is reported through onError, with no onStart before
            // it.
            rawRequest = request.generateRequest();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        // Without a file name the url's last path segment is used, e.g. .../files/a.apk gives
        // a.apk; a null folder makes the name a relative path.
        File file = new File(folder, TextUtils.isEmpty(fileName) ? rawRequest.url().pathSegments()
                .get(rawRequest.url().pathSize() - 1) : fileName);
        // Posted before the call is enqueued, so onStart is queued on the main thread ahead of any
        // progress event.
        OkGo.runOnUiThread(() -> {
            for (DownloadListener listener : listeners) {
                listener.onStart(progress);
            }
        });
        // retriesLeft counts extra attempts: a retry count of 2 allows at most three calls.
        enqueue(rawRequest, file, request.getRetryCount());
    }

    private void enqueue(okhttp3.Request rawRequest, File file, int retriesLeft) {
        call = OkGo.getInstance().getOkHttpClient().newCall(rawRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelling in remove ends the call as a failure; it is dropped here so no retry
                // or onError follows onRemove.
                if (removed) {
                    return;
                }
                if (retriesLeft > 0) {
                    // A retry reuses the same request and target file and starts again from the
                    // first byte.
                    enqueue(rawRequest, file, retriesLeft - 1);
                } else {
                    fail(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx reply or a missing body becomes an IOException and goes straight
                    // to onError; only onFailure retries.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    write(body, file);
                    if (!removed) {
                        // The finish event carries the last progress set by write, whose total
                        // equals the bytes received.
                        Progress done = progress;
                        OkGo.runOnUiThread(() -> {
                            for (DownloadListener listener : listeners) {
                                listener.onFinish(file, done);
                            }
                        });
                    }
                } catch (IOException e) {
                    if (!removed) {
                        fail(e);
                    }
                }
            }
        });
    }

    private void write(ResponseBody body, File file) throws IOException {
        File parent = file.getParentFile();
        // another download may make the same folder at once
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        // -1 when the server sends no length; progress events then carry -1 as total until the
        // end.
        long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        // FileOutputStream truncates an existing file, so every attempt rewrites it from the
        // start; both streams close even when a read fails.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                progress = new Progress(current, total);
                long now = SystemClock.uptimeMillis();
                // lastReport starts at 0 and uptime is far larger, so the first chunk is posted at
                // once; chunks at 1000, 1050 and 1120 ms post at 1000 and 1120 only.
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    reportProgress();
                }
            }
        }
        // Total is set to the bytes actually written, so the final event reaches 100% even when
        // the length was unknown.
        progress = new Progress(current, current);
        reportProgress();
    }

    private void reportProgress() {
        // Reads the field once so the posted lambda reports this value, not a later one.
        Progress now = progress;
        OkGo.runOnUiThread(() -> {
            for (DownloadListener listener : listeners) {
                listener.onProgress(now);
            }
        });
    }

    private void fail(Throwable t) {
        // Logged only when OkLogger debug is on; listeners get the progress reached before the
        // failure.
        OkLogger.e("download " + tag + " failed", t);
        Progress failed = progress;
        OkGo.runOnUiThread(() -> {
            for (DownloadListener listener : listeners) {
                listener.onError(failed);
            }
        });
    }

    /**
     * Stops the download and takes the task out of OkDownload; listeners hear onRemove.
     */
    public void remove() {
        // A second call does nothing, so onRemove is posted once.
        if (removed) {
            return;
        }
        removed = true;
        if (call != null) {
            call.cancel();
        }
        // A newer task saved under the same tag is left in place.
        if (OkDownload.getInstance().getTask(tag) == this) {
            OkDownload.getInstance().removeTask(tag);
        }
        Progress removedAt = progress;
        OkGo.runOnUiThread(() -> {
            for (DownloadListener listener : listeners) {
                listener.onRemove(removedAt);
            }
        });
    }
}
