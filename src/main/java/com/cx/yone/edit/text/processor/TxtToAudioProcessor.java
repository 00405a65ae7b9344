/*
 * Sends AI text slices to the server in batches and writes the text it returns back into the
 * matching slice descriptions. init must run before process. init splits each AI text's slices
 * into batches of up to 18 request entries and indexes every slice by task index and descId.
 * process puts all batches into a static queue and posts only the first one. Each response
 * callback calls doParamNext, which posts the next batch, so the requests run one after another.
 * When the queue is empty, doParamNext writes the gathered results into the slices and posts
 * AITextRefreshEvent.
 */
package com.cx.yone.edit.text.processor;

import android.text.TextUtils;

import com.cx.yone.edit.event.AITextRefreshEvent;
import com.cx.yone.edit.vo.ReqTextTemp;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.net.YoneNetApi;
import com.google.gson.Gson;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.net.tts.YOnePlayer;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.greenrobot.eventbus.EventBus;

/**
 * 将 AI 文本片段按每批 18 条依次提交服务端，并把返回的文本回填到对应的片段描述中
 */
public class TxtToAudioProcessor extends AbstractProcessor {
    /**
     * Batch request maps waiting to be posted. The field is static, so every instance shares it.
     * process fills it, and doParamNext removes one entry per response.
     */
    private static ConcurrentLinkedDeque<Map<String, Object>> tasksListTemp = new ConcurrentLinkedDeque<>();
    private final String key_token = "jwtToken";
    private final String key_index = "key_index";
    private final String key_param = "param";
    private final String key_taskId = "taskId";
    private final YoneNetApi netApi;
    /**
     * Entries returned by the server, gathered across all batches. They are cleared once the
     * write-back has run.
     */
    List<ReqTextTemp> reqTempNets = new ArrayList<>();
    private Gson gson;
    private YOneTransferBean.YOneAITextVG aiTextVG;
    /**
     * Slice descriptions keyed first by the AI text's task index and then by sliceDescId. init
     * fills this map and the write-back in doParamNext reads it.
     */
    private Map<Long, Map<Long, YOneTransferBean.YOneAIText.SliceDesc>> transferDic = new HashMap<>();
    /**
     * Batches for each taskId; each inner list holds at most 18 request entries.
     */
    private Map<String, List<List<ReqTextTemp>>> listTasks = new HashMap<>();
    private YOnePlayer mYOnePlayer;

    public TxtToAudioProcessor() {
        /**
         * 初始化 Yone 播放器
         */
        mYOnePlayer = new YOnePlayer();
        mYOnePlayer.init(Utils.getApp(), result -> {
        });
        gson = new Gson();
        netApi = new YoneNetApi();
    }

    /**
     * Calling this again adds more batches under the taskIds already in listTasks, because
     * existing lists are kept and appended to.
     */
    public void init(YOneTransferBean.YOneAITextVG aiTextVG) {
        this.aiTextVG = aiTextVG;
        Map<Integer, YOneTransferBean.YOneAIText> listMap = aiTextVG.getAITexts();
        for (Map.Entry<Integer, YOneTransferBean.YOneAIText> entry : listMap.entrySet()) {
            YOneTransferBean.YOneAIText aiText = entry.getValue();
            Map<String, Object> nameParamMap = new HashMap<>();
            nameParamMap.put("alg", "HS256");
            nameParamMap.put("sign_type", "SIGN");
            Map<String, Object> paramObj = new HashMap<>();
            Map<String, List<YOneTransferBean.YOneAIText.SliceDesc>> textSlices = aiText.getTextSlices();
            if (!listTasks.containsKey(aiText.taskId)) {
                listTasks.put(aiText.taskId, new ArrayList<>());
            }
            if (textSlices != null && textSlices.size() > 0) {
                // Only the slice list stored under the text's own taskId is used. A text without
                // one is skipped, but the empty batch list made for it stays in listTasks.
                List<YOneTransferBean.YOneAIText.SliceDesc> slices = textSlices.get(aiText.taskId);
                if (slices == null) {
                    continue;
                }
                int pageSize = 18;
                float pageFloat = slices.size() * 1.00f / pageSize;
                // The page count rounds up: 40 slices give 40 / 18 = 2.22, so 3 pages covering
                // 0–18, 18–36 and 36–40.
                int page = (int) Math.ceil(pageFloat);
                for (int j = 0; j < page; j++) {
                    List<ReqTextTemp> tList = new ArrayList<>();
                    int startPage = j * pageSize;
                    int endPage = slices.size() > startPage + pageSize ? startPage + pageSize : slices.size();
                    List<YOneTransferBean.YOneAIText.SliceDesc> tSlices = new ArrayList<>();
                    if (startPage == endPage) {
                        //去尾操作
                        if (endPage == slices.size()) {
                            tSlices.add(slices.get(endPage - 1));
                        }
                    } else {
                        // subList returns a view backed by slices, not a copy.
                        tSlices = slices.subList(startPage, endPage);
                    }
                    for (YOneTransferBean.YOneAIText.SliceDesc tSlice : tSlices) {
                        ReqTextTemp rTemp = new ReqTextTemp();
                        rTemp.descId = (int) tSlice.sliceDescId;
                        rTemp.aiTextIndex = aiText.getTaskIndex();
                        rTemp.text = tSlice.slicePreText;
                        //整合map
                        if (transferDic.get((long) aiText.getTaskIndex()) == null) {
                            transferDic.put((long) aiText.getTaskIndex(), new HashMap<>());
                        }
                        // A later slice with the same task index and descId replaces the earlier
                        // one in the index.
                        transferDic.get((long) aiText.getTaskIndex()).put(tSlice.sliceDescId, tSlice);

                        tList.add(rTemp);
                    }
                    listTasks.get(aiText.taskId).add(tList);
                }
                YOneLogger.e("YoneTag", "-----listTasks:" + listTasks.toString());
            }
        }
    }

    @Override
    public String process() {
        List<Observable<Map<String, Object>>> observableList = new ArrayList<>();
        //构建Map 下次发送请求使用
        for (Map.Entry<String, List<List<ReqTextTemp>>> entryChild : listTasks.entrySet()) {
            Object taskId = entryChild.getKey();
            List<List<ReqTextTemp>> activeList = entryChild.getValue();
            for (List<ReqTextTemp> paraCh : activeList) {
                Map<String, Object> param = new HashMap<>();
                // The batch's position across all taskIds, stored as a string: "0", "1" and so on.
                param.put(key_index, observableList.size() + "");
                param.put(key_param, paraCh);
                param.put(key_taskId, taskId);
                Observable<Map<String, Object>> observable = Observable.just(param);
                observableList.add(observable);
                tasksListTemp.add(param);
            }
        }
        // Only the first batch is posted here. The rest are posted from the response callbacks, so
        // this chain has one request in flight at a time.
        if (tasksListTemp.size() > 0) {
            Map<String, Object> paramQueue = tasksListTemp.pollFirst();
            doPostIterable(paramQueue);
        }
        // The result is a fixed label; the real outcome arrives later through AITextRefreshEvent.
        return "-----------------TTSAudioProcessor";
    }

    private void doPostIterable(Map<String, Object> paramQueue) {
        if (paramQueue == null) {
            return;
        }
        HashMap<String, Object> reqMap = new HashMap<>();
        // reqMap is sent empty and later reused to carry the error fields passed to reportError.
        YoneNetApi.getMusicInfo(reqMap, paramQueue.get(key_param), new YoneRequestCallback<List<ReqTextTemp>>() {
            @Override
            public void onSuccess(YoneBaseResponse<List<ReqTextTemp>> resResponse) {
                if (resResponse.getObj() != null) {
                    YOneLogger.e("YoneTag", "----YoneBaseResponse--choice---res:" + resResponse.toString());
                    List<ReqTextTemp> reqTexts = resResponse.getObj();
                    if (reqTexts == null) {
                        return;
                    }
                    // On a response with a body, the entries are kept and the next batch is
                    // posted.
                    reqTempNets.addAll(reqTexts);
                    doParamNext();
                } else {
                    // A response without a body drops all queued batches. doParamNext then finds
                    // the queue empty and runs the write-back with the entries gathered so far.
                    tasksListTemp.clear();
                    doParamNext();
                    reqMap.put("resCode", resResponse.getResultCode());
                    reqMap.put("resMsg", resResponse.getMsg());
                    reqMap.put("resTime", System.currentTimeMillis());
                    EventBus.getDefault().post(new YOnePostMsgEvent("code:"+resResponse.getResultCode()+" tip:"+resResponse.getMsg()));
                    YoneNetApi.reportError(reqMap); //保留错误
                }
            }

            @Override
            public void onError(YoneBaseResponse<List<ReqTextTemp>> resResponse) {
                // A failed request also drops the remaining batches and goes straight to the
                // write-back.
                tasksListTemp.clear();
                doParamNext();
                EventBus.getDefault().post(new YOnePostMsgEvent("code:"+resResponse.getResultCode()+" tip:"+resResponse.getMsg()));
            }
        });
    }

    /**
     * Synchronized on the instance, so calls coming from different callback threads take turns at
     * polling the queue and running the write-back.
     */
    private synchronized void doParamNext() {
        YOneLogger.e("...doParamNext.." + tasksListTemp.size());
        if (tasksListTemp.size() > 0) {
            try {
                Map<String, Object> paramQueue = tasksListTemp.pollFirst();
                doPostIterable(paramQueue);
            } catch (Exception e) {
                // An exception while posting is only logged. The chain stops there, and no refresh
                // event is posted.
                YOneLogger.e("luyang...2...tasksMap1111.." + e.getMessage());
            }
        } else {
            //所有请求结束后，把返回的文本回填到片段描述
            boolean allClear = true;
            if (reqTempNets.size() > 0) {
                for (ReqTextTemp reqTempNet : reqTempNets) {
                    // Entries whose aiTextIndex or descId match no indexed slice are skipped.
                    Map<Long, YOneTransferBean.YOneAIText.SliceDesc> sliceDescMap = transferDic.get(reqTempNet.aiTextIndex);
                    if (sliceDescMap == null) {
                        continue;
                    }
                    YOneTransferBean.YOneAIText.SliceDesc sliceDesc = sliceDescMap.get((long) reqTempNet.descId);
                    if (sliceDesc == null) {
                        continue;
                    }
                    // Text is written only when the slice has none yet or aiTextVG has no
                    // auto-mean UUID. The first slice failing this test ends the loop, so later
                    // entries stay unwritten and allClear becomes false.
                    if (TextUtils.isEmpty(sliceDesc.sliceText) || TextUtils.isEmpty(aiTextVG.getAutoMeanUUID())) {
                        sliceDesc.sliceText = reqTempNet.text;
                    } else {
                        allClear = false;
                        break;
                    }
                }
                // updateAutoMeanSignUUId(false) is called only when every matched entry was
                // written.
                if (allClear) {
                    aiTextVG.updateAutoMeanSignUUId(false);
                }
            }
            // The refresh event is posted even when nothing was written. The buffer is then
            // cleared for the next run.
            EventBus.getDefault().post(new AITextRefreshEvent(true));
            reqTempNets.clear();
        }
    }
}
