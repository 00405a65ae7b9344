/*
 * Converts the video track of a source file into a small, silent mp4 and returns the folder
 * holding it. The constructor names the output "video-" plus an MD5 of the source path and today's
 * date. The folder is rootPath plus that name. process returns at once if a matching .tar.gz of at
 * least 2 KiB already sits beside that folder. Otherwise it starts one convertor task per video
 * track, picks bitrate and height from the track's width, and blocks until onFinish empties
 * taskIds. The lifecycle observer cancels any tasks still listed when the owner is destroyed.
 */
package com.cx.yone.edit.text.processor;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.meicam.sdk.NvsMediaFileConvertor;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.myvideo.util.AppCrashHandler;
import com.veltatix.net.event.YOnePostMsgEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 将源文件的视频轨转换为无音频的低码率视频
 */
public class YOneVideoInfoProcessor extends AbstractProcessor {

    private final String sourcePath;
    public static final String VIDEO_PROCESSOR_ERROR = "videoInfo_processor_error";
    private final NvsMediaFileConvertor mMediaFileConvert;
    private String mVideoTarRootPath;
    private final String mVideoTarRootFileName;

    /**
     * Ids of running convertor tasks. process, onFinish and the lifecycle observer share this list
     * and lock on it.
     */
    List<Long> taskIds = new ArrayList<>();

    public YOneVideoInfoProcessor(Lifecycle lifecycle, String rootPath, String sourcePath) {
        ThreadUtils.runOnUiThread(() -> {
            lifecycle.addObserver(lifeCycleObserve);
        });
        this.sourcePath = sourcePath;
        String cInfo = sourcePath + new SimpleDateFormat("yyyyMMdd").format(new Date());
        mVideoTarRootFileName = "video-" + getMD5Str(cInfo);
        mVideoTarRootPath = rootPath + mVideoTarRootFileName + File.separator;
        mMediaFileConvert = new NvsMediaFileConvertor();
    }

    @Override
    public String process() {
        log("[Videoupload]文件解析...");
        // Ids left from an earlier run are dropped so the wait below covers only this run's tasks.
        taskIds.clear();
        try {
            File root = new File(mVideoTarRootPath);
            if (!root.exists()) {
                root.mkdirs();
            }
            File tarFile = new File(root.getParent() + File.separator + mVideoTarRootFileName + ".tar.gz");
            // File.length gives 0 for a missing file, so a missing archive or one under 2048 bytes
            // gets a delete. Only an archive of 2 KiB or more leads to the early return.
            if (tarFile.length() < 2 * 1024) {
                tarFile.delete();
            }
            if (tarFile.exists()) {
                log(tarFile.getAbsolutePath() + "[Videoupload]" + "tarFile exist!");
                return mVideoTarRootPath;
            }
            mMediaFileConvert.setMeidaFileConvertorCallback(new NvsMediaFileConvertor.MeidaFileConvertorCallback() {

                @Override
                public void onFinish(long taskId, String srcPath, String destPath, int index) {
                    // Runs on the convertor's thread; the lock waits until the task's id is listed.
                    synchronized (taskIds) {
                        File audioFile = new File(destPath);
                        // A result under 2048 bytes is deleted. Clearing every id ends the wait,
                        // and process returns VIDEO_PROCESSOR_ERROR.
                        if (audioFile.length() < 2 * 1024) {
                            YOneLogger.e("video compress size too small error");
                            audioFile.delete();
                            taskIds.clear();
                            mVideoTarRootPath = VIDEO_PROCESSOR_ERROR;
                            EventBus.getDefault().post(new YOnePostMsgEvent("视频数据过小，AI解析失败,请退出重新选择操作"));
                        } else {
                            taskIds.remove(taskId);
                        }
                    }
                }

                @Override
                public void notifyAudioMuteRage(long taskId, long startTime, long endTime) {

                }

                @Override
                public void onProgress(long taskId, float progress) {

                }
            }, false);
            MediaExtractor mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(sourcePath);
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = mediaExtractor.getTrackFormat(i);
                String oriMime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (oriMime.startsWith("video")) {
                    // Reads the track's width, not its height, to pick the settings.
                    int pixelHeight = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);// 以宽为主
                    Hashtable<String, Object> meidaParam = new Hashtable<>();
                    meidaParam.put("convertor-no-audio", true);
                    // For example, a track 1920 wide gets bitrate 128 and height 120. One 1080
                    // wide is not above 1080, so it gets 300 and 240.
                    if (pixelHeight > 1080) {
                        meidaParam.put("bitrate", 128);
                        meidaParam.put("custom-video-height", 120);
                    } else {
                        meidaParam.put("bitrate", 300);
                        meidaParam.put("custom-video-height", 240);
                    }
                    String path = mVideoTarRootPath + mVideoTarRootFileName + ".mp4";
                    synchronized (taskIds) {
                        // Converts the whole track, from 0 to its KEY_DURATION. Starting the task
                        // and adding its id under the lock keeps onFinish from removing the id
                        // first.
                        long taskId = mMediaFileConvert.convertMeidaFile(sourcePath, path, false, 0, mediaFormat.getLong(MediaFormat.KEY_DURATION), meidaParam);
                        taskIds.add(taskId);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is reported and shown to the user. The ids are cleared so the wait
            // ends, and the error constant becomes the result.
            AppCrashHandler.getInstance().handleException(Thread.currentThread(), new Throwable("video compress error:" + e.getMessage()));
            taskIds.clear();

            EventBus.getDefault().post(new YOnePostMsgEvent("AI 解析视频失败请重试"));
            mVideoTarRootPath = VIDEO_PROCESSOR_ERROR;
            e.printStackTrace();
        }
        //等待所有转换任务结束
        while (taskIds.size() > 0) {
            try {
                // Blocks the calling thread, checking every 10 ms, until every listed task has
                // finished or the list was cleared.
                Thread.sleep(10);
            } catch (Exception e) {

            }
        }
        log(mVideoTarRootPath + "[Videoupload]文件解析完毕!");
        return mVideoTarRootPath;
    }

    private String getMD5Str(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        //16是表示转换为16进制数
        String hexStr = new BigInteger(1, digest).toString(16);
        return hexStr;
    }

    LifecycleEventObserver lifeCycleObserve = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (mMediaFileConvert != null) {
                    if (taskIds.size() > 0) {
                        List<Long> ids;
                        synchronized (taskIds) {
                            // Copies the ids under the lock so onFinish can change the list while
                            // the cancels run.
                            ids = new ArrayList<>(taskIds);
                        }
                        for (Long taskId : ids) {
                            mMediaFileConvert.cancelTask(taskId);
                        }
                    }
                }
            }
        }
    };
}
