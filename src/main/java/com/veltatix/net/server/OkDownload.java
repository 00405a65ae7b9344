/*
 * Keeps DownloadTasks in a concurrent map keyed by tag, so any thread can look them up. request
 * only builds a task, and getTask finds it only after addTask. A second addTask with the same tag
 * replaces the earlier entry without calling remove on it.
 */
package com.veltatix.net.server;

import com.veltatix.net.request.base.Request;
import com.veltatix.net.server.download.DownloadTask;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads by tag. request makes a task; save puts it here, where it stays until removed.
 */
public class OkDownload {
    private final ConcurrentHashMap<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    private OkDownload() {
    }

    private static final class Holder {
        private static final OkDownload INSTANCE = new OkDownload();
    }

    public static OkDownload getInstance() {
        return Holder.INSTANCE;
    }

    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        return new DownloadTask(tag, request);
    }

    public void addTask(String tag, DownloadTask task) {
        taskMap.put(tag, task);
    }

    public boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /**
     * Takes the task out and stops it if it is still running.
     */
    public void removeTask(String tag) {
        // The task is removed from the map first, so a concurrent getTask no longer finds it while
        // it is being stopped. An unknown tag does nothing.
        DownloadTask task = taskMap.remove(tag);
        if (task != null) {
            task.remove();
        }
    }
}
