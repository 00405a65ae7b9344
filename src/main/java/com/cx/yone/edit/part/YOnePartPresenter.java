/*
 * Presenter for the part menu, where most base callbacks are empty. confirm totals the slice
 * durations, estimates the point cost and shows a confirmation dialog. Confirming opens a common
 * pop, and its retry action runs the segment transfer pipeline on the io scheduler and sets the
 * pop's status from the result. On success the sign's UUID is synced and a code refresh event is
 * emitted. Event 1037 moves the view's selection, and attachLifeCycle must run before a retry
 * because the processors receive the lifecycle.
 */
package com.cx.yone.edit.part;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;

import com.cx.yone.edit.BaseYOnePresenter;
import com.cx.yone.edit.YOneCommonMenu;
import com.cx.yone.edit.text.processor.TarZipUploadProcessor;
import com.cx.yone.edit.text.processor.YOneSliceInfoProcessor;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.YOneCommonDialog;
import com.veltatix.user.yone.YOneUserState;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class YOnePartPresenter extends BaseYOnePresenter<YOnePartMenu, YOneTransferBean.YOneSliceSign.YOneSlice> {


    private Lifecycle lifecycle;
    public void attachLifeCycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public boolean updateData(int position, boolean isUpdateView) {
        //Ignore refresh slice business logic
        return true;
    }

    @Override
    public void applyToAll() {

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // 1037: selected position changed
        if (event.getEventType() == 1037) {
            int position = event.getIntValue();
            // Moves the menu's selected row to the position carried by the event.
            getView().updateSelectPosition(position);
        }
    }

    //单选模式
    @Override
    public void onItemClicked(YOneTransferBean.YOneSliceSign.YOneSlice sticker, boolean enable) {
        //Ignore the logic to handle item click events
    }

    @Override
    public void onProgressChanged(float index, String tag, boolean fromUser) {
    }

    @Override
    public void reset(List<IBaseInfo> currentmode) {
    }

    @Override
    public void onStopTrackingTouch() {
    }

    @Override
    public void getData(Context context) {
    }

    @Override
    public void confirm() {
        YOneTransferBean.YOneSliceSign sLiceSign = mYoneContext.getSLiceSign();
        //统计token额度
        if (sLiceSign.getSlices().size() > 0 && getView() instanceof YOneCommonMenu) {
            long totalMs = 0;
            for (YOneTransferBean.YOneSliceSign.YOneSlice slice : sLiceSign.getSlices()) {
                long duration = slice.sliceEndIndex - slice.sliceStartIndex;
                totalMs += duration;
            }
            YOnePartMenu resettingMenu = getView();
            int mark = YOneUserState.get().getAppMark();
            // Dividing by 1000 twice treats the slice times as microseconds. For example, slices
            // 0–30,000,000 and 40,000,000–55,000,000 total 45,000,000, which is 45 s.
            double totalSeconds = (totalMs/1000f)/1000f;
            // One point is charged per started 20 s, so 45 s costs ceil(2.25) = 3 points.
            int needMark = (int) Math.ceil(totalSeconds / 20d);
            int pointsDuration = (int) Math.ceil(totalSeconds);
            String dialogText = "当前剩余点数：" + mark + " ，本次标记共计时长 "+ pointsDuration + " s约需消耗 "+ needMark+ "点";
            // The confirm action of this dialog opens the transfer pop through doDialog.
            resettingMenu.showDialog(dialogText,
                    () -> doDialog(sLiceSign));
        }
    }

    private void doDialog(YOneTransferBean.YOneSliceSign sliceSign) {
        // The pop's confirm does nothing, and its retry starts the transfer, so the same pop can
        // rerun the work after a failure.
        dialog = showCommonPop(new YOneCommonDialog.EventListener() {

            @Override
            public void onConfirm() {

            }

            @Override
            public void onRetry() {
                // There is no observeOn, so this callback runs on an io scheduler thread.
                doSegTransfer(lifecycle, mYoneContext, sliceSign, mYoneContext.getRootPath(), mYoneContext.getMainPath()).subscribe(flowsReaction -> {
                    // first is the tar/zip upload result. These three tags mean failure, and any
                    // other value counts as success.
                    if (flowsReaction.first.equals("audioInfo_processor_error")
                            || flowsReaction.first.equals("file_processor_error")
                            || flowsReaction.first.equals("net_processor_error")) {
                        dialog.resetStatus(YOneCommonDialog.Status.FAILE);
                    } else {
                        // The UUID is synced before the refresh event, so listeners read the new
                        // code.
                        sliceSign.syncSignUUid();
                        dialog.resetStatus(YOneCommonDialog.Status.FINISH);
                        //刷新分段编码
                        Bundle bundle = new Bundle();
                        bundle.putInt("menu_event_part_code_refersh", 0);
                        mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, bundle);
                    }

                }, Throwable::printStackTrace);
            }
        });
        dialog.showDialog();
    }

    /**
     * 执行分段转译处理流程
     */
    Observable<Pair<String, String>> doSegTransfer(Lifecycle lifecycle, YOneEditContext yOneEditContext, YOneTransferBean.YOneSliceSign sliceSign, String rootPath, String mainPath) {
        // These two updates run at once on the calling thread when the chain is built, before
        // anything subscribes.
        yOneEditContext.getSLiceSign().uploadSign = 0;
        yOneEditContext.getAITextVG().updateAutoMeanSignUUId(true);
        // The slice info processor produces the slices, the upload processor sends them under
        // "AUDIO_TAG", and its string result is paired with those slices. All of this runs on the
        // io scheduler.
        return Observable.just(sliceSign)
                .map(slicesign->new YOneSliceInfoProcessor(lifecycle, sliceSign, rootPath, mainPath).process())
                .map(slices-> new Pair<>(new TarZipUploadProcessor(this.lifecycle, yOneEditContext, slices, "AUDIO_TAG").process(), slices))
                .subscribeOn(Schedulers.io());
    }

}
