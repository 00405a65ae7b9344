/*
 * Packs a slice path into an archive on a single background worker, uploads it, and blocks the
 * calling thread by polling isExecuteNet every 10 ms until a worker step or network callback
 * clears it. With VIDEO_TAG, an already known remote main path skips the upload; otherwise the
 * upload's first URL becomes that path, and then a storyboard request sends it with the slice
 * fragments and applies the returned config to the context. With AUDIO_TAG, returned file names
 * are matched to slices to copy task ids and remote URLs into the slices and AI texts. The worker
 * and callbacks share processTag, tarPath and the flag with process(), and failures swap
 * processTag for an error constant, post a message event and report the error.
 */
package com.cx.yone.edit.text.processor;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cx.yone.edit.vo.ReqStoryboardInfo;
import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.UploadConvertBean;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.cx.yone.net.YoneNetApi;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.event.YOnePostMsgEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class TarZipUploadProcessor extends AbstractProcessor {
    public static final String VIDEO_TAG = "VIDEO_TAG";
    public static final String AUDIO_TAG = "AUDIO_TAG";
    /**
     * Returned by process() in place of the tar path when packing (FILE) or a network call (NET)
     * fails; process() checks for both before deciding what to return.
     */
    public static final String FILE_PROCESSOR_ERROR = "file_processor_error";
    public static final String NET_PROCESSOR_ERROR = "net_processor_error";

    /**
     * Either a path to pack or one of the two upstream error strings, which process() returns
     * unchanged without starting any work.
     */
    private final String tarSlicePath;
    /**
     * Starts as VIDEO_TAG or AUDIO_TAG and selects the upload branch; callbacks may overwrite it
     * with an error constant, and process() replaces it with tarPath when neither error is set.
     */
    private String processTag;
    private String tarPath = "";
    private YoneNetApi netApi;
    private final YOneEditContext mYoneContext;

    /**
     * Cleared by the worker when packing fails or by a network callback that ends the flow;
     * process() keeps spinning while it is true.
     */
    private Boolean isExecuteNet = true;

    LifecycleEventObserver lifeCycleObserve = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
            }
        }
    };

    public TarZipUploadProcessor(Lifecycle lifecycle, YOneEditContext context, String tarSlicePath, String tag) {
        // Posted to the UI thread because androidx Lifecycle.addObserver must be called on the
        // main thread.
        ThreadUtils.runOnUiThread(() -> lifecycle.addObserver(lifeCycleObserve));
        mYoneContext = context;
        this.tarSlicePath = tarSlicePath;
        processTag = tag;
        if (netApi == null) {
            netApi = new YoneNetApi();
        }
    }

    /**
     * Returns at once for the two upstream error markers; otherwise packs and uploads on the
     * single-thread pool while this thread waits, then returns tarPath or an error tag.
     */
    @Override
    public String process() {
        if (tarSlicePath.equals("videoInfo_processor_error")) {
            YOneLogger.e("tarzip process video process error");
            return "videoInfo_processor_error";
        }

        if (tarSlicePath.equals("audioInfo_processor_error")) {
            YOneLogger.e("tarzip process audio process error");
            return "audioInfo_processor_error";
        }

        // Packing and network work run off the calling thread; the archive is requested from the
        // slice's parent directory and file name.
        ThreadUtils.getSinglePool().execute(() -> {
            File file = new File(tarSlicePath);
            File targetTar = (TarNZipUtil.fileToTar(tarSlicePath, file.getParent(), file.getName()));

            if (targetTar != null && targetTar.exists()) {
                log("-----targetTar:" + targetTar.getPath());
                // Recorded before any network call so process() can return it once the callbacks
                // clear the flag.
                tarPath = targetTar.getPath();
                doNet(targetTar);
            } else {
                YOneLogger.e("tarzip process tar file is not exists error");

                // Clearing the flag here ends the wait, and process() then returns
                // FILE_PROCESSOR_ERROR.
                isExecuteNet = false;
                processTag = FILE_PROCESSOR_ERROR;
            }
        });

        // Block until the upload callbacks finish
        while (isExecuteNet) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {

            }
        }

        // The caller receives the tar path recorded by the worker, or the error tag of a failed
        // pack or upload.
        if (!FILE_PROCESSOR_ERROR.equals(processTag) && !NET_PROCESSOR_ERROR.equals(processTag)) {
            processTag = tarPath;
        }
        return processTag;
    }

    /**
     * A video whose main file is already uploaded goes straight to the storyboard request; any
     * other case uploads the archive under processTag and handles the reply per tag.
     */
    private void doNet(File targetTar) {
        if (Objects.equals(processTag, VIDEO_TAG) && !TextUtils.isEmpty(mYoneContext.getRemoteMainPath())) {
            YOneLogger.d("tarzip process main path exist to doNet");
            doVideoNet();
            return;
        }

        // Starts empty; only onError fills it with result code, message and time before passing it
        // to reportError.
        HashMap<String, Object> reqMap = new HashMap<>();

        YoneNetApi.uploadVideoFile(processTag, reqMap, targetTar, new YoneRequestCallback<List<UploadConvertBean>>() {
            @Override
            public void onSuccess(YoneBaseResponse<List<UploadConvertBean>> data) {
                log("----TarZipUploadProcessor: onSuccess" + data.toString());
                // Each returned item is matched to the slice whose upId equals the last path
                // segment of its file URL, e.g. a URL ending in /s3 matches the slice with upId
                // s3.
                if (Objects.equals(processTag, AUDIO_TAG)) {
                    if (data.getObj() != null && data.getObj().size() > 0) {

                        // 处理切片结果
                        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = mYoneContext.getSLiceSign().getSlices();
                        YOneTransferBean.YOneAITextVG vg = mYoneContext.getAITextVG();
                        vg.setAiTextConfirm(-1);
                        vg.setAutoMean(-1);
                        Map<Integer, YOneTransferBean.YOneAIText> aiTexts = vg.getAITexts();
                        for (int i = 0; i < data.getObj().size(); i++) {
                            UploadConvertBean bean = data.getObj().get(i);
                            if (bean == null) break;
                            File f = new File(bean.getFileUrl());
                            String name = f.getName();
                            for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
                                if (slice.upId.equals(name)) {
                                    // 移除原来的索引
                                    mYoneContext.getAITextVG().rmAIText(slice.sliceIndex);
                                    slice.taskId = bean.getTaskId();
                                    slice.remoteFileUrl = bean.getFileUrl();
                                    // The AI text is looked up by the item's position i in the
                                    // response, not by the slice index.
                                    if (aiTexts != null && aiTexts.size() > i) {
                                        YOneTransferBean.YOneAIText aiText = aiTexts.get(i);
                                        if (aiText == null) break;
                                        aiText.taskId = slice.taskId;
                                        Map<String, List<YOneTransferBean.YOneAIText.SliceDesc>> aiTextSlices = aiText.getTextSlices();
                                        if (aiTextSlices != null && aiTextSlices.size() > 0) {
                                            // Keys are copied first because the loop below removes
                                            // entries from the same map, which would break
                                            // iteration over its entry set.
                                            List<String> oldKeys = new ArrayList<>();
                                            for (Map.Entry<String, List<YOneTransferBean.YOneAIText.SliceDesc>> item : aiTextSlices.entrySet()) {
                                                oldKeys.add(item.getKey());
                                            }
                                            for (String key : oldKeys) {
                                                // Each old key's descriptions are re-added under the
                                                // new task id, then the old key is dropped, leaving
                                                // only entries keyed by the new id.
                                                aiText.replaceTextSlices(aiText.taskId, aiTextSlices.get(key));
                                                aiTextSlices.remove(key);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Records result 1 only when the reply had items; the error paths record
                        // 0.
                        mYoneContext.getSLiceSign().updateUploadSignResult(1);
                    }

                    // Audio ends the wait here even when the reply was empty.
                    isExecuteNet = false;
                } else if (Objects.equals(processTag, VIDEO_TAG)) {
                    if (data.getObj() != null && data.getObj().size() > 0) {
                        // Only the first item's URL is kept; doVideoNet refuses to send a request
                        // without it.
                        UploadConvertBean bean = data.getObj().get(0);
                        mYoneContext.setRemoteMainPath(bean.getFileUrl());
                    }
                    doVideoNet();
                }
            }

            @Override
            public void onError(YoneBaseResponse<List<UploadConvertBean>> data) {
                log("----TarZipUploadProcessor: upload error," + data);
                // The original tag is saved so the sign result and message below still follow the
                // branch that failed, after processTag is overwritten.
                String tag = processTag;
                processTag = NET_PROCESSOR_ERROR;
                isExecuteNet = false;
                // With no response, the wait still ends but nothing is posted or reported.
                if (data == null) {
                    return;
                }

                if (Objects.equals(tag, VIDEO_TAG)) {
                    mYoneContext.getSLiceSign().updateUploadSignResult(0);
                    EventBus.getDefault().post(new YOnePostMsgEvent("code:" + data.getResultCode() + " tip:" + data.getMsg() + " AI 解析远程失败，请重试"));
                } else if (Objects.equals(tag, AUDIO_TAG)) {
                    mYoneContext.getSLiceSign().updateUploadSignResult(0);
                    EventBus.getDefault().post(new YOnePostMsgEvent("code:" + data.getResultCode() + " tip:" + data.getMsg() + " 片段提交远程失败，请重试"));
                } else {
                    EventBus.getDefault().post(new YOnePostMsgEvent("code:" + data.getResultCode() + " tip:" + data.getMsg()));
                }

                reqMap.put("resCode", data.getResultCode());
                reqMap.put("resMsg", data.getMsg());
                reqMap.put("resTime", System.currentTimeMillis());

                netApi.reportError(reqMap);
            }
        });
    }

    /**
     * An empty remote main path posts a message and ends the wait without a request, leaving
     * processTag as VIDEO_TAG so process() returns tarPath.
     */
    private void doVideoNet() {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = mYoneContext.getSLiceSign().getSlices();
        if (TextUtils.isEmpty(mYoneContext.getRemoteMainPath())) {
            EventBus.getDefault().post(new YOnePostMsgEvent("AI解析接口数据异常，请重新上传"));
            isExecuteNet = false;
            return;
        }
        ReqStoryboardInfo reqStoryboardInfo = new ReqStoryboardInfo();
        reqStoryboardInfo.setVideoPath(mYoneContext.getRemoteMainPath());
        if (slices.size() > 0) {
            for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
                // Each slice adds its start and end (engine microseconds) as one storyboard
                // fragment in ms.
                reqStoryboardInfo.addBordSlice(slice.sliceStartIndex / 1000, slice.sliceEndIndex / 1000);
            }
        }

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("videoPath", reqStoryboardInfo.getVideoPath());
        // The fragment list is sent only when it is non-empty; otherwise only videoPath goes out.
        if (reqStoryboardInfo.getVideoCommonFragments().size() > 0) {
            parameters.put("videoCommonFragments", reqStoryboardInfo.getVideoCommonFragments());
        }

        HashMap<String, Object> reqMap = new HashMap<>();

        YoneNetApi.getStoryboardInfo(parameters, reqMap, new YoneRequestCallback<ResYoneEffectCofig>() {
            @Override
            public void onSuccess(YoneBaseResponse<ResYoneEffectCofig> data) {
                if (data.getObj() != null) {
                    ResYoneEffectCofig obj = data.getObj();
                    mYoneContext.configEffect(obj);
                }
                // processTag is untouched on success, so process() returns tarPath.
                isExecuteNet = false;
            }

            @Override
            public void onError(YoneBaseResponse<ResYoneEffectCofig> data) {
                log("--------getStoryboardInfo:error=" + data);
                processTag = NET_PROCESSOR_ERROR;
                isExecuteNet = false;

                reqMap.put("resCode", data.getResultCode());
                reqMap.put("resMsg", data.getMsg());
                reqMap.put("resTime", System.currentTimeMillis());
                EventBus.getDefault().post(new YOnePostMsgEvent("code:" + data.getResultCode() + " tip:" + data.getMsg()));

                netApi.reportError(reqMap);
            }
        });
    }
}
