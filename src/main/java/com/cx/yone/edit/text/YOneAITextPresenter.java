/*
 * Serves the AI text menu. It queries caption results for each slice's task ID and writes the
 * returned utterances into the context's AI text entries, and it runs TTS transfers on a
 * single-thread pool. requestTypeTabDesc records task ID to slice before the request, because the
 * response resolves its slice by the returned ID. Confirm opens the menu's refresh dialog, and
 * message event 1037 forwards a position to the view.
 */
package com.cx.yone.edit.text;

import android.content.Context;
import android.text.TextUtils;

import com.cx.yone.edit.text.processor.AbstractProcessor;
import com.cx.yone.edit.text.processor.TTSAudioProcessor;
import com.cx.yone.edit.vo.ResQueryConvertBean;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.cx.yone.net.YoneNetApi;
import com.google.gson.Gson;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.net.tts.YOnePlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YOneAITextPresenter extends BaseConfirmPresenter<YOneAITextMenu> {
    /**
     * Maps a task ID to the first slice seen with it; entries are only added, never replaced or
     * removed.
     */
    Map<String, YOneTransferBean.YOneSliceSign.YOneSlice> taskIdTextKV = new HashMap<>();

    private final YoneNetApi netApi;
    private final Gson gson;
    /**
     * Holds the most recent TTS processor; each transfer replaces it.
     */
    private TTSAudioProcessor ttsProcessor;


    public YOneAITextPresenter() {
        netApi = new YoneNetApi();
        gson = new Gson();
    }

    @Override
    public void getData(Context context) {

    }

    @Override
    public void onItemClicked(IBaseInfo data, boolean handler) {
        // The flag only chooses which event type is sent with the clicked item.
        if (handler) {
            MessageEvent.sendEvent(data, 1064);
        } else {
            MessageEvent.sendEvent(data, 1062);
        }
    }

    @Override
    public void onProgressChanged(float progress, String text, boolean isUser) {

    }

    @Override
    public void onStopTrackingTouch() {

    }

    @Override
    public void confirm() {
        getView().updateYoneRefresh();
    }

    @Override
    public void applyToAll() {

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Type 1037 carries a list position, which is passed on to the view's selection.
        if (event.getEventType() == 1037) {
            int position = event.getIntValue();
            getView().updateSelectPosition(position);
        }
    }

    @Override
    public boolean updateData(int selectPosition, boolean reset) {
        // Always reports success, whatever the arguments.
        return true;
    }

    @Override
    public void reset(List<IBaseInfo> selectedData) {

    }

    public void requestTypeTabDesc(YOneEditContext mYoneContext, YOneTransferBean.YOneSliceSign.YOneSlice slice, ITextRefreshCallBack refreshCallBack) {
        // An empty task ID sends no request; a message is posted only when the upload result is 0.
        if (!TextUtils.isEmpty(slice.taskId)) {
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("task_id", slice.taskId);
            if (!taskIdTextKV.containsKey(slice.taskId)) {
                taskIdTextKV.put(slice.taskId, slice);
            }
            YoneNetApi.getVolcanoCaption(requestMap, new YoneRequestCallback<ResQueryConvertBean>() {
                @Override
                public void onSuccess(YoneBaseResponse<ResQueryConvertBean> response) {
                    ResQueryConvertBean resolveBean = response.getObj();
                    if (resolveBean != null && resolveBean.getResp() != null) {
                        // The slice comes from the response's ID, while the captured slice still
                        // supplies the times logged, the duration and the key used for the
                        // callback.
                        YOneTransferBean.YOneSliceSign.YOneSlice yOneSlice = taskIdTextKV.get(resolveBean.getResp().getId());
                        YOneTransferBean.YOneAITextVG aiText = mYoneContext.getAITextVG();
                        YOneTransferBean.YOneAIText text = aiText.getAIText(yOneSlice.sliceIndex);
                        if (text != null) {
                            text.sliceTexts = resolveBean.getResp().getText();
                            text.taskId = resolveBean.getResp().getId();
                            // Old segments are cleared first, so a repeated query replaces the
                            // list instead of appending to it.
                            text.clearTextSlices();
                            YOneLogger.e("YoneTag", "--------slice----time:" + slice.sliceStartIndex+"----endTime:" + slice.sliceEndIndex);
                            if (resolveBean.getResp() != null && resolveBean.getResp().getUtterances().size() > 0) {
                                for (ResQueryConvertBean.TaskQueryDesc.AIUtterances utterances : resolveBean.getResp().getUtterances()) {
                                    // Each utterance becomes one segment under the response's task
                                    // ID, with its text and start and end times.
                                    YOneTransferBean.YOneAIText.SliceDesc sliceDesc = text.addTextSlice(resolveBean.getResp().getId());
                                    sliceDesc.slicePreText = utterances.getText();
                                    sliceDesc.start_time = utterances.getStart_time();
                                    sliceDesc.end_time = utterances.getEnd_time();
                                }
                                // The text duration is set from the slice bounds only when at
                                // least one utterance was returned.
                                text.setTxtDuration(slice.sliceStartIndex,slice.sliceEndIndex);
                            }
                            YOneLogger.e("YoneTag", "--------aiText----yOneSlice.sliceEndIndex:" + slice.sliceEndIndex+"----testEnd:" + (slice.sliceStartIndex+ 0L));
                            // The callback receives the segment list stored under the slice's task
                            // ID.
                            refreshCallBack.doRefresh(text.getTextSlices().get(slice.taskId));
                        }
                    }
                }

                @Override
                public void onError(YoneBaseResponse<ResQueryConvertBean> response) {
                    // A failed request does not call the callback; the code and message are posted
                    // as an EventBus message instead.
                    EventBus.getDefault().post(new YOnePostMsgEvent("code:" + response.getResultCode() + " tip:" + response.getMsg()));
                }
            });

        } else {
            if (mYoneContext.getSLiceSign().getUploadSignResult() == 0) {
                EventBus.getDefault().post(new YOnePostMsgEvent("上传的AI 语音解析失败，请重新上传"));
            }
        }
    }

    public void doTextTransfer(YOneTransferBean.YOneAITextVG yOneAITextVG, YOneTransferBean.YOneAISpeaker aiSpeaker, YOnePlayer mYOnePlayer, AbstractProcessor.IProcessorCallback resultCallback) {
        // The single-thread pool runs transfers one after another in the order they were
        // submitted.
        ThreadUtils.getSinglePool().execute(() -> {
            ttsProcessor = new TTSAudioProcessor(aiSpeaker, yOneAITextVG, mYOnePlayer);
            // The callback is attached before init and process, so the result of this run reaches
            // it.
            ttsProcessor.setProcessorCallback(resultCallback);
            ttsProcessor.init(yOneAITextVG.processTTSInfo());
            ttsProcessor.process();
        });
    }

    /**
     * The menu implements this with the raw type and uses it only as a signal.
     */
    public interface ITextRefreshCallBack<T> {
        void doRefresh(T data);
    }
}
