/*
 * Turns each text item of an AI text group into a speech audio file through YOnePlayer, one item
 * at a time, then renames the output folder and reports to the loader chain. process() records
 * every item's task path in kMaps, feeds the items in sequence through an RxJava concat, and
 * blocks its calling thread until kMaps is empty. An item's key is removed when the player signals
 * done or when the item has no text, and onError clears the whole map so every wait ends. init
 * must run before process so outFileParent is set.
 */
package com.cx.yone.edit.text.processor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.net.tts.YOnePlayer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TTSAudioProcessor extends AbstractProcessor{

    private YOneTransferBean.YOneAITextVG aiTextVG;
    private final YOneTransferBean.YOneAISpeaker ttsSpeaker;
    private YOnePlayer mYOnePlayer;
    private File outFileParent;

    /**
     * Maps task path to text for items not yet finished, and the waits in process() and onNext end
     * only when keys are removed. After filling, every access locks the map itself, because doDone
     * callbacks, the Rx worker and process() touch it on different threads. Items that share a
     * task path share one key.
     */
    HashMap<String, String> kMaps;


    public TTSAudioProcessor(YOneTransferBean.YOneAISpeaker ttsSpeaker,YOneTransferBean.YOneAITextVG vg, YOnePlayer player) {
        aiTextVG = vg;
        this.ttsSpeaker = ttsSpeaker;
        kMaps = new HashMap<String, String>();
        mYOnePlayer = player;
    }

    public void init(String outFileParentPath) {
        outFileParent = new File(outFileParentPath);
    }

    @Override
    public String process() {
        log("[YOneSlice]tts语音识别转换使用...");
        Map<Integer, YOneTransferBean.YOneAIText> vgMaps = aiTextVG.getAITexts();
        List<Observable<YOneTransferBean.YOneAIText>> groups = new ArrayList<>();
        // Items are spoken in the order the returned map iterates its entries.
        for (Map.Entry<Integer, YOneTransferBean.YOneAIText> entry : vgMaps.entrySet()) {
            groups.add(Observable.just(entry.getValue()));
            kMaps.put(entry.getValue().getTaskPath(), entry.getValue().text);
        }
        // concat subscribes to each inner just() on an io thread only after the previous one
        // completes. Because onNext blocks until its item's key is removed, item n+1 never starts
        // before item n is done.
        Observable.
                concat(Observable.fromIterable(groups).
                        map(textObservable -> textObservable.subscribeOn(Schedulers.io()))).
                subscribe(new Observer<YOneTransferBean.YOneAIText>() {
                    @Override
                    public void onSubscribe( Disposable d) {
                    }

                    @Override
                    public void onNext( YOneTransferBean.YOneAIText yOneAIText) {
                        // The progress callback is registered before doSpeak so it is in place
                        // when that task finishes.
                        mYOnePlayer.addTaskProgress(new YOnePlayer.ITTSProgressCallBack() {
                            @Override
                            public void doStart() {
                            }

                            @Override
                            public void doDone() {
                                try {
                                    MediaExtractor mediaExtractor = new MediaExtractor();
                                    // Reads the first track's duration from
                                    // <outFolder>/<taskPath>.aac; for example, task path "a1"
                                    // gives ".../a1.aac". Any failure leaves ttsDuration
                                    // unchanged, and the key is removed either way, so the waits
                                    // still end.
                                    mediaExtractor.setDataSource(outFileParent.getAbsolutePath() + File.separator +
                                            yOneAIText.getTaskPath()+".aac");
                                    //获取音频时长
                                    long mDuration = mediaExtractor.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION);
                                    // KEY_DURATION is in microseconds, and only a positive value
                                    // replaces the stored one.
                                    if (mDuration > 0) {
                                        yOneAIText.ttsDuration = mDuration;
                                    }
                                } catch (Exception e) {
                                }
                                synchronized (kMaps) { kMaps.remove(yOneAIText.getTaskPath()); }
                            }
                        });
                        // Each slice contributes sliceText, or slicePreText when sliceText is
                        // empty. For example, slice "Hi" followed by a slice with empty text and
                        // pre-text "there" gives "Hithere".
                        String allText="";
                        for (Map.Entry<String, List<YOneTransferBean.YOneAIText.SliceDesc>> entry : yOneAIText.getTextSlices().entrySet()) {
                            for (YOneTransferBean.YOneAIText.SliceDesc desc : entry.getValue()) {
                                allText+=(TextUtils.isEmpty(desc.sliceText) ? desc.slicePreText : desc.sliceText);
                            }
                        }
                        yOneAIText.sliceTexts = allText;
                        // Sets the folder and task path for the file before speaking, so the audio
                        // lands where doDone later reads it.
                        mYOnePlayer.initFileDesc(outFileParent.getAbsolutePath(), yOneAIText.getTaskPath());
                        if(!TextUtils.isEmpty(yOneAIText.sliceTexts)){
                            mYOnePlayer.doSpeak(ttsSpeaker.getCurActor(), yOneAIText.sliceTexts, yOneAIText.taskId, false);
                            // Polls every 10 ms until doDone removes this key. It blocks the Rx
                            // worker, which is what holds back the next item.
                            while (isPending(yOneAIText.getTaskPath())) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }else{
                            // Empty text posts a user message naming the slice index and skips
                            // speaking.
                            EventBus.getDefault().post(new YOnePostMsgEvent("您提交片段没有内容，请检查第"+yOneAIText.getSliceIndex()+"个片段"));
                            // Removing this task's key lets process() wait only for the remaining tasks.
                            synchronized (kMaps) { kMaps.remove(yOneAIText.getTaskPath()); }
                        }
                    }

                    @Override
                    public void onError( Throwable e) {
                        EventBus.getDefault().post(new YOnePostMsgEvent(e.getMessage()));
                        // Clearing every key releases process() at once, then the failure is
                        // reported to the loader.
                        synchronized (kMaps) { kMaps.clear(); }
                        onProcessFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        boolean renamed = false;
                        if (outFileParent.exists()) {
                            // Renames the output folder to a sibling named by the group's root
                            // path, so /x/tmp becomes /x/<rootPath>. The player is stopped whether
                            // or not the rename works.
                            renamed = outFileParent.renameTo(new File(outFileParent.getParent() + File.separator + aiTextVG.getRootPath()));
                        }
                        mYOnePlayer.stop();
                        // The renamed folder is the result: without it the transfer failed.
                        if (renamed) {
                            onProcessSuccess();
                        } else {
                            onProcessFailed("tts folder not renamed:" + outFileParent);
                        }
                    }
                });
        // Blocks the caller until every key is removed. The returned string is not read by
        // YoneLoaderProcessor, which ignores what process() returns.
        while (anyPending()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return "-----------------TTSAudioProcessor";
    }

    private boolean isPending(String taskPath) {
        synchronized (kMaps) {
            return kMaps.containsKey(taskPath);
        }
    }

    private boolean anyPending() {
        synchronized (kMaps) {
            return !kMaps.isEmpty();
        }
    }
}
