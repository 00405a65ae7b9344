/*
 * Dialog that lets the user pick which source captions are recognised from (video only, recording
 * only, or all), choose whether to clear existing captions, and start speech dictation through
 * VoiceDictationHelper. A show overload stores the voice parameters and a SpeechListener. The
 * start button then runs dictation with those parameters, or first asks the listener's onPrepare
 * for parameters built for the chosen type when none were given, and dismisses. onStart resets the
 * choice to all on each open, and dismiss clears the listener, so show must be called again with a
 * listener before start or close do anything.
 */
package com.veltatix.myvideo.view.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.myvideo.R;
import com.veltatix.speaker.VoiceDictationHelper;
import com.veltatix.speaker.bean.VoiceParam;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 识别字幕操作
 * <p>
 * 整个弹窗可分为以下部分
 * <p>
 * 顶部标题 清空字幕
 * 类型选择 包含了选择仅识别视频 仅识别录音 识别全部
 * 操作按钮 开始识别
 */
public class IdentifyCaptionDlg extends Dialog implements View.OnClickListener{

    /**
     * 仅视频
     */
    private static final int TYPE_VIDEO = 0;
    /**
     * 仅录音
     */
    private static final int TYPE_RECORD = 1;

    /**
     * 识别全部
     */
    private static final int TYPE_ALL = 2;
    /**
     * 关闭当前window的操作
     */
    private ImageView mCloseView;
    /**
     * 清除字幕
     */
    private RadioButton mRbtClearCaption;
    /**
     * 开始识别
     */
    private Button mBtStartIdentify;

    /**
     * Selected type, one of TYPE_VIDEO, TYPE_RECORD or TYPE_ALL. It is passed to onPrepare only
     * when no parameters were supplied.
     */
    private int mType;
    private ImageButton mBtnOnlyVideo;
    private ImageButton mBtnOnlyRecord;
    private ImageButton mBtnAll;
    private VoiceDictationHelper.SpeechListener mSpeechListener;
    private List<VoiceParam> mVoiceParams;
    /**
     * Whether the recording option can be chosen. When false, the recording label is greyed and
     * its button ignores taps. It keeps its last value until the three-argument show sets it
     * again.
     */
    private boolean mHasAudio = true;
    private TextView mTvOnlyVideo;
    private TextView mTvOnlyRecord;
    private TextView mTvAll;

    public IdentifyCaptionDlg(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_identify_caption);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every open starts from "all", so an earlier choice is not carried over.
        selectType(TYPE_ALL);
        updateItemEnableState();
    }

    private void initView() {

        mCloseView = findViewById(R.id.iv_close);
        mRbtClearCaption = findViewById(R.id.rb_clear_caption);
        mBtStartIdentify = findViewById(R.id.bt_start_identify);
        mBtnOnlyVideo = findViewById(R.id.btn_only_video);
        mBtnOnlyRecord = findViewById(R.id.btn_only_record);
        mBtnAll = findViewById(R.id.btn_all);
        mTvOnlyVideo = findViewById(R.id.tv_only_video);
        mTvOnlyRecord = findViewById(R.id.tv_only_record);
        mTvAll = findViewById(R.id.tv_all);

        mBtnOnlyVideo.setOnClickListener(this);
        mBtnOnlyRecord.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mBtStartIdentify.setOnClickListener(this);
        // Consumes every touch and toggles only on ACTION_DOWN, so each press flips the check
        // state once and the button can also be unchecked, which a RadioButton does not allow by
        // default.
        mRbtClearCaption.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRbtClearCaption.setChecked(!mRbtClearCaption.isChecked());
                }
                return true;
            }
        });
        // Also called in onStart, which runs on every show, so the label colour follows mHasAudio
        // values set by later show calls.
        updateItemEnableState();
    }

    private void updateItemEnableState() {
        // Only the recording label is recoloured; the button image stays as it is.
        int tvColor = mHasAudio ? getContext().getResources().getColor(R.color.color_ff101010) : getContext().getResources().getColor(R.color.color_ffc1c1c1);
        mTvOnlyRecord.setTextColor(tvColor);
    }


    /**
     * 返回清空标志位
     *
     * @return 清空标志位
     */
    public boolean clearCaption() {
        return mRbtClearCaption.isChecked();
    }


    /**
     * 显示当前布局 外部提供识别操作回调
     *
     * @param listener 识别监听
     */
    public void show(VoiceParam param, VoiceDictationHelper.SpeechListener listener) {
        // If an earlier call stored a caller's list, that same list object is cleared and refilled
        // here.
        if (mVoiceParams == null) {
            mVoiceParams = new ArrayList<>(1);
        } else {
            mVoiceParams.clear();
        }
        mVoiceParams.add(param);
        mSpeechListener = listener;
        show();
    }

    /**
     * 显示当前布局 外部提供识别操作回调
     *
     * @param paramList 识别参数
     */
    public void show(List<VoiceParam> paramList, VoiceDictationHelper.SpeechListener listener) {
        // Stores the caller's list itself. A null or empty list makes the start button ask
        // onPrepare for parameters.
        mVoiceParams = paramList;
        mSpeechListener = listener;
        show();
    }

    /**
     * 显示当前布局 外部提供识别操作回调
     *
     * @param listener 识别监听
     */
    public void show(List<VoiceParam> paramList, boolean hasAudio, VoiceDictationHelper.SpeechListener listener) {
        mHasAudio = hasAudio;
        show(paramList, listener);
    }

    @Override
    public void dismiss() {
        // Resets the button text and drops the listener on every dismiss, including the one after
        // starting dictation. With no listener, start and close taps do nothing.
        mBtStartIdentify.setText(R.string.start_identify);
        mSpeechListener = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_start_identify) {
            if (mSpeechListener != null) {
                // A tap while dictation is already running is ignored and the dialog stays open.
                if (VoiceDictationHelper.get().isListening()) {
                    return;
                }
                // Parameters from onPrepare replace the field and are kept, so a later start on
                // the same dialog reuses them unless a show call replaces them.
                if (CommonUtils.isEmpty(mVoiceParams)) {
                    if (mSpeechListener != null) {
                        // 由外部根据识别类型准备识别参数
                        mVoiceParams = mSpeechListener.onPrepare(mType);
                    }
                }
                // More than one entry goes to the list variant and exactly one entry to the
                // single-parameter variant. An empty list starts nothing, but the dialog still
                // dismisses.
                if (mVoiceParams.size() > 1) {
                    VoiceDictationHelper.get().startDictation(mVoiceParams, mSpeechListener);
                } else if (mVoiceParams.size() == 1) {
                    VoiceDictationHelper.get().startDictation(mVoiceParams.get(0), mSpeechListener);
                }
                dismiss();
            }
        } else if (vId == R.id.iv_close) {
            if (mSpeechListener != null) {
                dismiss();
                return;
            }
        } else if (vId == R.id.btn_only_video) {
            selectType(TYPE_VIDEO);
        } else if (vId == R.id.btn_only_record) {
            // Ignored when mHasAudio is false, so the recording option cannot be selected.
            if (mHasAudio) {
                selectType(TYPE_RECORD);
            }
        } else if (vId == R.id.btn_all) {
            selectType(TYPE_ALL);
        }
    }

    /**
     * Updates all three icons together so that only the icon matching mType shows as selected.
     */
    private void selectType(int type) {
        mType = type;
        selectOnlyVideo(mType == TYPE_VIDEO);
        selectOnlyRecord(mType == TYPE_RECORD);
        selectAll(mType == TYPE_ALL);
    }

    /**
     * 仅识别视频字幕的选择
     *
     * @param checked 是否选择
     */
    private void selectOnlyVideo(boolean checked) {
        if (checked) {
            mBtnOnlyVideo.setImageResource(R.mipmap.icon_only_video_selected);
        } else {
            mBtnOnlyVideo.setImageResource(R.mipmap.icon_only_video_unselected);
        }
    }


    /**
     * 仅识别录音字幕的选择
     *
     * @param checked 是否选择
     */
    private void selectOnlyRecord(boolean checked) {
        if (checked) {
            mBtnOnlyRecord.setImageResource(R.mipmap.icon_only_record_selected);
        } else {
            mBtnOnlyRecord.setImageResource(R.mipmap.icon_only_record_unselected);
        }
    }


    /**
     * 识别全部字幕的选择
     *
     * @param checked 是否选择
     */
    private void selectAll(boolean checked) {
        if (checked) {
            mBtnAll.setImageResource(R.mipmap.icon_all_selected);
        } else {
            mBtnAll.setImageResource(R.mipmap.icon_all_unselected);
        }
    }
}
