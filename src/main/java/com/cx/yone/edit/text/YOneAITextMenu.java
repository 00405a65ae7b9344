/*
 * Drives the AI text editing menu: it adds one tab per marked slice in the edit context, registers
 * an AI text entry for each slice, and asks the presenter to fetch recognition results for slices
 * that have none yet. Clicking a tab checks that the slice marks were submitted, then fills the
 * list with that slice's text segments or shows a waiting tip. Checking the recognize box starts a
 * TxtToAudioProcessor, and a later AITextRefreshEvent re-selects the current tab on the UI thread.
 * Confirm opens a dialog whose retry runs a background TTS transfer and polls until its output
 * folder exists or the transfer reports failure. EventBus registration is made in initView and
 * removed in onDetachedFromWindow.
 */
package com.cx.yone.edit.text;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cx.yone.edit.YOneCommonMenu;
import com.cx.yone.edit.event.AITextRefreshEvent;
import com.cx.yone.edit.text.processor.TxtToAudioProcessor;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.business.assets.view.AssetsTypeTabView;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.view.YOneCommonDialog;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;
import com.veltatix.net.tts.YOnePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YOneAITextMenu extends YOneCommonMenu<YOneTransferBean.YOneAIText.SliceDesc> {

    /**
     * 数据绑定点
     */
    private final YOneEditContext mYoneContext;
    /**
     * Slice-sign state from the edit context. The slices list below is fetched once, and tab
     * positions index it directly because the tabs are built in the same order.
     */
    private final YOneTransferBean.YOneSliceSign mSignSlices;
    private final List<YOneTransferBean.YOneSliceSign.YOneSlice> slices;
    /**
     * Reused for every emitted event and cleared before each use, so a key from an earlier event
     * never travels with the next one.
     */
    private final Bundle mChannelBundle;
    /**
     * Holds the most recent text-to-audio processor; each check of the recognize box replaces it.
     */
    private TxtToAudioProcessor processor;
    YOneCommonDialog dialog;
    /**
     * Wires the buttons, the tab click handler and the tabs themselves, then restores the
     * recognize checkbox from the stored autoMean flag.
     */
    public YOneAITextMenu(Context context, YOneEditContext yOneEditContext) {
        super(context);
        mYoneContext = yOneEditContext;
        mSignSlices = yOneEditContext.getSLiceSign();
        slices = yOneEditContext.getSLiceSign().getSlices();
        mAdapter.refreshYoneContext(yOneEditContext);
        mAssetsTypeTab.setVisibility(VISIBLE);
        mChannelBundle = new Bundle();
        mBottomConfigBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //AI页面默认的待截取片段为当前选择的片段。
                int currentSelectPosition = mAssetsTypeTab.getCurrentSelectPosition();
                mChannelBundle.clear();
                // The preview uses the slice under the selected tab, e.g. with tab 2 selected it
                // sends slices.get(2).sliceIndex.
                mChannelBundle.putInt("menu_event_part_preview_slice", slices.get(currentSelectPosition).sliceIndex);
                mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mChannelBundle);
            }
        });
        mAddOpt.setVisibility(GONE);
        mAIRecognize.setVisibility(VISIBLE);
        mCBTxt.setVisibility(VISIBLE);
        mIVSave.setVisibility(VISIBLE);
        mIVSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                mChannelBundle.clear();
                // Save only emits the dismiss key, with value -1, on the same YONE_PART channel as
                // the preview.
                mChannelBundle.putInt("menu_event_aitext_dismiss", -1);
                mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mChannelBundle);
            }
        });
        mAssetsTypeTab.setItemClickedListener(new AssetsTypeTabView.ItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                // A failed UUID check means the marks changed after submission, so a resubmit
                // dialog is shown instead of loading text.
                if (mYoneContext.getSLiceSign().checkSignUUId()) {
                    YOneTransferBean.YOneAITextVG aiTextVG = mYoneContext.getAITextVG();
                    //需要确保任务ID是否提交过了
                    if (mYoneContext.getSLiceSign().uploadSign < 0) {
                        if (slices.size()>0){
                            setLoadingTipTxt("您标记的片段还未提交(注：每次操作均需重新提交)，请先提交!");
                        }else {
                            setLoadingTipTxt("请先进行片段标记处理!");
                        }
                        mCBRecognize.setClickable(false);
                        mBottomConfigBtn.setVisibility(GONE);
                        aiTextVG.setAiTextConfirm(-1);
                        aiTextVG.setAutoMean(-1);
                        return;
                    }
                    if (slices.size() > 0) {
                        // The tab position picks the slice, and the AI text is then looked up by
                        // that slice's sliceIndex, not by position.
                        YOneTransferBean.YOneAIText aiText = aiTextVG.getAIText(slices.get(position).sliceIndex);
                        if (aiText != null) {
                            //每次操作之前，都安全性的初始化数据。
                            mAdapter.setNewData(new ArrayList<>());
                            // Segments are stored per task ID, and only the list under the entry's
                            // current taskId is shown.
                            List<YOneTransferBean.YOneAIText.SliceDesc> textSlices = aiText.getTextSlices().get(aiText.taskId);
                            if (textSlices != null && textSlices.size() > 0) {
                                mAdapter.setNewData(textSlices);
                                mCBRecognize.setClickable(true);
                                mBottomConfigBtn.setVisibility(VISIBLE);
                                controlLoadingView(false);
                            } else {
                                mCBRecognize.setClickable(false);
                                setLoadingTipTxt("您标记的片段正在处理中，请稍后...");
                                mBottomConfigBtn.setVisibility(GONE);
                            }
                        } else {
                            mCBRecognize.setClickable(false);
                            setLoadingTipTxt("您标记的片段正在处理中，请稍后...");
                            mBottomConfigBtn.setVisibility(GONE);
                        }
                    } else {
                        mCBRecognize.setClickable(false);
                        setLoadingTipTxt("您标记的片段未保存成功，请重新操作...");
                        mBottomConfigBtn.setVisibility(GONE);
                    }
                } else {
                    //AI版本更新了片段但是，并未提交
                    toUpdateTipUpload();
                }
            }

        });

        // Builds one tab per slice and, in the same pass, sets up that slice's AI text entry.
        List<AssetsTypeTabView.AssetsTypeBean> assetsTypeBeans = new ArrayList<>();
        if (slices != null && slices.size() > 0) {
            YOneTransferBean.YOneAITextVG aiText = yOneEditContext.getAITextVG();
            Map<Integer, YOneTransferBean.YOneAIText> aiTexts = aiText.getAITexts();
            for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
                AssetsTypeTabView.AssetsTypeBean assetsTypeBean = new AssetsTypeTabView.AssetsTypeBean();
                assetsTypeBean.tabText = "AI文案片段-" + slice.sliceIndex;
                // The index span divided by 1,000,000 gives seconds for the tab label, e.g. start
                // 0 and end 2,500,000 give 2.5 followed by "s".
                assetsTypeBean.descText = FormatUtils.objectFormat2String((slice.sliceEndIndex - slice.sliceStartIndex) / 1000000.f) + "s";
                assetsTypeBeans.add(assetsTypeBean);
                //首次相关的数据信息处理机制
                YOneTransferBean.YOneAIText yoneAIText = aiText.addAIText(slice.sliceIndex);
                yoneAIText.taskId = slice.taskId;
                yoneAIText.text = "AI文案片段" + slice.sliceIndex;
                YOneTransferBean.YOneAIText text = aiTexts.get(slice.sliceIndex);
                // If segments are already cached, tab 0 is selected at once while the list is
                // still empty. Otherwise the presenter queries them, and whichever response
                // arrives first while the list is empty selects tab 0.
                if (text.getTextSlices() != null && text.getTextSlices().size() > 0) {
                    if (getAdapter().getItemCount() == 0) {
                        mAssetsTypeTab.setSelected(0);
                    }
                } else {
                    //查询understand结果
                    ((YOneAITextPresenter) mPresenter).requestTypeTabDesc(yOneEditContext, slice, new YOneAITextPresenter.ITextRefreshCallBack() {
                        @Override
                        public void doRefresh(Object data) {
                            if (getAdapter().getItemCount() == 0) {
                                mAssetsTypeTab.setSelected(0);
                            }
                        }
                    });
                }
            }
            mAssetsTypeTab.setNewData(assetsTypeBeans);
        }

        // autoMean above 0 means automatic voicing was left on.
        mCBRecognize.setChecked(mYoneContext.getAITextVG().getAutoMean() > 0);
    }

    private void toUpdateTipUpload() {
        // The action passed with the dialog sets uploadSign to -1, which sends later tab clicks to
        // the not-submitted branch.
        showDialog("检测到您更新了片段，请重新提交片段", () -> mYoneContext.getSLiceSign().uploadSign = -1);
    }

    @Override
    public void initView() {
        super.initView();
        //响应是否进行tts自动配音操作
        EventBus.getDefault().register(this);
        mCBRecognize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                YOneTransferBean.YOneAITextVG aiTextVG = mYoneContext.getAITextVG();
                // Stores the choice as 1 or -1. Checking locks the box and shows a loading dot
                // until the refresh event arrives; unchecking only calls
                // updateAutoMeanSignUUId(true).
                aiTextVG.setAutoMean(isChecked ? 1 : -1);
                if (isChecked) {
                    controlDotLoadingView(true);
                    mCBRecognize.setClickable(false);
                    requestData(aiTextVG);
                } else {
                    mYoneContext.getAITextVG().updateAutoMeanSignUUId(true);
                }
            }
        });
        ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        // The list gets a fixed height from a dimension resource, not its content height.
        lp.height = (int) Utils.getApp().getResources().getDimension(R.dimen.yone_ai_text_list_size);
        mRecyclerView.setLayoutParams(lp);

        //纵向列表
        LinearLayoutManagerWrapper linearLayoutManager = new LinearLayoutManagerWrapper(getContext(), 1, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDecoration(15, 15));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Each call builds a fresh processor from the current AI text state and starts it immediately.
     */
    private void requestData(YOneTransferBean.YOneAITextVG yOneAITextVG) {
        //核心的启动请求
        processor = new TxtToAudioProcessor();
        processor.init(yOneAITextVG);
        processor.process();
    }

    @Override
    public BaseSelectAdapter<YOneTransferBean.YOneAIText.SliceDesc> getAdapter() {
        // Created lazily, so the adapter can be requested before this class has set one.
        if (mAdapter == null) {
            mAdapter = new YOneAITextAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(YOneTransferBean.YOneAIText.SliceDesc data, boolean status) {
    }

    @Override
    protected void setContentText(TextView view) {
        view.setText(R.string.main_yone_menu_name_ai);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Every call creates a new presenter bound to this menu.
        YOneAITextPresenter mAITextPresenter = new YOneAITextPresenter();
        mAITextPresenter.attachView(this);
        return mAITextPresenter;
    }

    /**
     * Created once, on the first confirm, with an empty audio listener, and then reused by every
     * later transfer.
     */
    YOnePlayer mYOnePlayer;
    public void updateYoneRefresh() {
        if (mYOnePlayer == null) {
            mYOnePlayer = new YOnePlayer();
            mYOnePlayer.init(Utils.getApp(), audioResult -> {

            });
        }
        // Each confirm creates a new dialog and replaces the field, which the retry task reads to
        // report FINISH or FAILE.
        dialog = YOneCommonDialog.create(getContext(), new YOneCommonDialog.EventListener() {
            @Override
            public void onRetry() {
                ThreadUtils.getCachedPool().execute(new Runnable() {
                    // Poll interval in milliseconds for the folder check below.
                    private long waitTimes = 10;
                    // Set when the transfer reports a failure; the wait below then ends with it.
                    private volatile boolean transferFailed;
                    @Override
                    public void run() {
                        //删除原来所有的tts文件再重新进行尝试
                        if (mYoneContext.getAISpeaker().getIsReset() < 0) {
                            YOneTransferBean.YOneAITextVG aiTextVG = mYoneContext.getAITextVG();
                            Map<Integer, YOneTransferBean.YOneAIText> aiTexts = aiTextVG.getAITexts();
                            if (aiTexts != null && aiTexts.size() > 0) {
                                for (Map.Entry<Integer, YOneTransferBean.YOneAIText> entry : aiTexts.entrySet()) {
                                    if (!TextUtils.isEmpty(entry.getValue().taskId)){
                                        String ttsPath = Utils.getApp().getFilesDir() + File.separator + aiTextVG.getRootPath();
                                        File ttsPathFile = new File(ttsPath);
                                        if (ttsPathFile.isDirectory() && ttsPathFile.exists()) {
                                            FileUtils.delete(ttsPathFile);
                                        }
                                    }
                                }
                            }
                        }
                        // Setting isReset to 1 makes later retries skip the deletion until
                        // something sets it negative again.
                        mYoneContext.getAISpeaker().setIsReset(1);
                        YOneTransferBean.YOneAITextVG aiTextVG = mYoneContext.getAITextVG();
                        aiTextVG.setAiTextConfirm(1);
                        // The transfer is judged complete once this refreshed root folder exists.
                        String rootPath = Utils.getApp().getFilesDir() + File.separator + aiTextVG.getRootPathByRefresh(true);
                        ((YOneAITextPresenter) mPresenter).doTextTransfer(aiTextVG, mYoneContext.getAISpeaker(), mYOnePlayer,
                                result -> transferFailed = result.getInt(YoneLoaderProcessor.PROCESSOR_RESULT_CODE) == YoneLoaderProcessor.result_error);
                        //轮询判断文件夹是否被创建
                        while (true) {
                            File rootPathFile = new File(rootPath);
                            if (rootPathFile.exists()) {
                                break;
                            }
                            if (transferFailed) {
                                dialog.resetStatus(YOneCommonDialog.Status.FAILE);
                                return;
                            }
                            try {
                                //等待其写入操作。
                                Thread.sleep(waitTimes);
                            } catch (Exception e) {
                            }
                        }
                        dialog.resetStatus(YOneCommonDialog.Status.FINISH);
                    }
                });
            }

            @Override
            public void onConfirm() {
            }
        });
        dialog.showDialog();
    }

    /**
     * ASYNC delivery runs on a background thread, so the UI work is posted to the checkbox's
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void loadAITextResult(AITextRefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            if (refreshEvent.success) {
                if (mCBRecognize != null) {
                    mCBRecognize.post(new Runnable() {
                        @Override
                        public void run() {
                            controlDotLoadingView(false);
                            // Re-selecting the current tab reruns the tab handler, which loads the
                            // new segments and makes the checkbox clickable again.
                            mAssetsTypeTab.setSelected(mAssetsTypeTab.getCurrentSelectPosition());
                        }
                    });
                }


            } else {
                ToastUtils.showLong("获取语音文本失败");
            }
        }
    }


}
