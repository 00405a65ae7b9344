/*
 * Lazily builds one shared ExoPlayer SimpleCache in a "video" folder under the template directory,
 * with least-recently-used eviction. release frees the cache and clears the field, so a later
 * getInstance builds a fresh one.
 */
package com.dranetro.cutsame.util;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.veltatix.engine.util.PathUtils;

import java.io.File;

public class VideoCache {
    private static SimpleCache sDownloadCache;

    public static SimpleCache getInstance() {
        if (sDownloadCache == null) {
            File downloadDirectory = new File(PathUtils.getTemplateDir(), "video");
            // The cap is 512 * 1024 * 1024 = 536,870,912 bytes.
            sDownloadCache = new SimpleCache(downloadDirectory, new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024));
        }
        return sDownloadCache;
    }

    public static void release(){
        if (sDownloadCache != null){
            sDownloadCache.release();
            sDownloadCache = null;
        }
    }
}
