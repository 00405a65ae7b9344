/*
 * Converts each slice of a source file into a 16 kHz mono mp3 and returns the folder that holds
 * them. The constructor derives the folder from rootPath plus the sign's UUID. It derives the file
 * name stem from an MD5 of the source path plus today's date. It also captures the main track's
 * last clip, whose trim, in point and speed map slice times onto file times. process starts one
 * convertor task per slice, records each output's name in the slice's upId, and blocks until
 * onFinish has removed every task id. An output under 2 KiB, or an exception, turns the return
 * value into AUDIO_PROCESSOR_ERROR.
 */
package com.cx.yone.edit.text.processor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.meicam.sdk.NvsMediaFileConvertor;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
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
 * 将源文件的各个片段转换为 16kHz 单声道 mp3 音频
 */
public class YOneSliceInfoProcessor extends AbstractProcessor {

    private final String singUUid;
    private final String sourcePath;
    public static final String AUDIO_PROCESSOR_ERROR = "audioInfo_processor_error";
    private final NvsMediaFileConvertor mMediaFileConvert;
    private final YOneTransferBean.YOneSliceSign sign;
    private String mSliceRootPath;
    private final String mSliceRootFileName;
    private final List<YOneTransferBean.YOneSliceSign.YOneSlice> slices;
    /** The source's clip on the timeline, the main track's last (the menus' source). */
    private final MeicamVideoClip mSourceClip;

    public YOneSliceInfoProcessor(Lifecycle lifecycle, YOneTransferBean.YOneSliceSign sign, String rootPath, String sourcePath) {
        ThreadUtils.runOnUiThread(() -> {
            lifecycle.addObserver(lifeCycleObserve);
        });
        this.sign = sign;
        this.singUUid = sign.getSignUUId();
        this.slices = sign.getSlices();
        this.sourcePath = sourcePath;
        // The stem changes each day: the same source gets the same names on one day and new ones
        // the next.
        String cInfo = sourcePath + new SimpleDateFormat("yyyyMMdd").format(new Date());
        mSliceRootFileName = getMD5Str(cInfo);
        mSliceRootPath = rootPath + singUUid + File.separator;
        mMediaFileConvert = new NvsMediaFileConvertor();
        EditorEngine engine = EditorEngine.getInstance();
        // Needs the main video track to hold at least one clip when the processor is built.
        mSourceClip = engine.getVideoClip(0, engine.getVideoTrack(0).getClipCount() - 1);
    }

    /** A time of the timeline (a slice's) as the time of the source file that the source clip plays there. */
    private long fileTime(long timelineTime) {
        // For example, trimIn 2,000,000, inPoint 10,000,000 and speed 2.0 map timeline time
        // 13,000,000 to 2,000,000 + 3,000,000 × 2 = 8,000,000.
        return mSourceClip.getTrimIn() + (long) ((timelineTime - mSourceClip.getInPoint()) * mSourceClip.getSpeed());
    }

    @Override
    public String process() {
        log("[YOneSlice]文件解析...");
        List<Long> taskIds = new ArrayList<>();
        try {
            File root = new File(mSliceRootPath);
            if (!root.exists()) {
                root.mkdirs();
            }
            mMediaFileConvert.setMeidaFileConvertorCallback(new NvsMediaFileConvertor.MeidaFileConvertorCallback() {

                @Override
                public void onFinish(long taskId, String srcPath, String destPath, int index) {
                    // Runs on the convertor's thread; the lock waits until the task's id is listed.
                    synchronized (taskIds) {
                        File audioFile = new File(destPath);
                        // An output under 2048 bytes counts as too short. Clearing every id ends
                        // the wait in process at once, and the error constant becomes the return
                        // value.
                        if (audioFile.length() < 2 * 1024) {
                            taskIds.clear();
                            mSliceRootPath = AUDIO_PROCESSOR_ERROR;
                            EventBus.getDefault().post(new YOnePostMsgEvent("第"+index+"段片段较短,请调整片段大小"));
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
            for (int i = 0; i < slices.size(); i++) {
                YOneTransferBean.YOneSliceSign.YOneSlice oneSlice = slices.get(i);
                // Files are named by stem and slice index, for example audio-<stem>0.mp3,
                // audio-<stem>1.mp3. upId keeps the same name without the folder.
                String audioPath = mSliceRootPath + "audio-" + mSliceRootFileName + i + ".mp3";
                File audioFile = new File(audioPath);
                if (!audioFile.exists()) {
                    audioFile.createNewFile();
                }
                oneSlice.upId = "audio-" + mSliceRootFileName + i + ".mp3";
                Hashtable<String, Object> meidaParam = new Hashtable<>();
                meidaParam.put("convertor-no-video", true);
                // Audio only, 16 kHz mono. The slice's start and end indexes, as times of the
                // file, select the source range.
                meidaParam.put("custom-audio-sample-rate", 16000);// 16 KHz
                meidaParam.put("custom-audio-channel", 1);
                // Holding the lock while the task starts and its id is added keeps onFinish from
                // removing the id before it is listed.
                synchronized (taskIds) {
                    taskIds.add(mMediaFileConvert.convertMeidaFile(sourcePath, audioPath, false, fileTime(oneSlice.sliceStartIndex), fileTime(oneSlice.sliceEndIndex), meidaParam));
                }
            }
        } catch (Exception e) {
            // The failure is reported to the crash handler and the user. The ids are cleared so
            // the wait below ends, and the error constant is returned.
            AppCrashHandler.getInstance().handleException(Thread.currentThread(), new Throwable("audio compress error:" + e.getMessage()));
            taskIds.clear();
            EventBus.getDefault().post(new YOnePostMsgEvent("audio compress error:" + e.getMessage() + "AI 解析语音失败请重试"));
            mSliceRootPath = AUDIO_PROCESSOR_ERROR;
            e.printStackTrace();
        }

        //等待所有转换任务结束
        while (taskIds.size() > 0) {
            try {
                // Blocks the calling thread, checking every 10 ms, until onFinish or the error
                // path has emptied taskIds.
                Thread.sleep(10);
            } catch (Exception e) {

            }
        }
        log("[YOneSlice]文件解析完毕!");
        return mSliceRootPath;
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

                }
            }
        }
    };
}
