/*
 * Hosts the video export screen inside a caller-supplied container, replacing whatever views it
 * held and keeping the screen on. After construction, process() builds the presenter's timeline,
 * binds the views, fills in the cover, size estimate and default resolution and frame rate.
 * Pressing compile opens a common dialog; its retry callback runs two config processors in order
 * and, on success, rebuilds the timeline, sets the encoder color transfer parameter and starts the
 * compile. CompilePresenter then reports back through the CompileView callbacks, which swap
 * between the parameter panel and the progress panel.
 */
package com.cx.yone.edit.text.processor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.cx.yone.edit.text.YoneLoaderProcessor;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.model.NvsError;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.base.view.CustomCompileParamView;
import com.veltatix.base.view.bean.CompileParamData;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.CompileView;
import com.veltatix.myvideo.activity.presenter.CompilePresenter;
import com.veltatix.myvideo.downLoad.DownloadProgressBar;
import com.veltatix.myvideo.view.YOneCommonDialog;
import com.veltatix.myvideo.view.editview.CompileProgress;

/**
 * Implements CompileView so the CompilePresenter attached in the constructor can report compile
 * start, progress and end to this class.
 */
public class YoneExportProcessor extends AbstractProcessor implements View.OnClickListener, CompileView {

    private final ViewGroup mContainer;
    private final IExportProcessorReload outterReload;
    private View contentView;
    private CompilePresenter mPresenter;

    /**
     * Handed to YoneConfigApplyAgainProcessor. It rebuilds the presenter's timeline first and then
     * forwards to the caller's reload. That caller's reload is checked for null because the
     * constructor accepts any reload.
     */
    private IExportProcessorReload innerReload = new IExportProcessorReload() {
        @Override
        public void doReload() {
            if (mPresenter != null) {
                mPresenter.initTimeline();
            }
            if (outterReload != null) {
                outterReload.doReload();
            }
        }
    };

    private ImageView mIvBack;
    private ScrollView mScrollView;
    private View mLlCompileParent;
    private ImageView mImageCover;
    private Button mTvCompile;
    private CustomCompileParamView mCustomResolution;
    private CustomCompileParamView mCustomFrameRate;
    private View mRlCompileProgressParent;
    private CompileProgress mEditCompileProgress;
    private TextView mTvCompileProgress;
    private Button mBtCompileCancel;
    private TextView mTvCompileResult;
    private ViewGroup mClProgress;
    private DownloadProgressBar mPdDown;
    private ImageView mIvHomeKey;
    /**
     * Set only by the back button and cleared in initData. When it is true, onCompileEnd leaves a
     * failed compile's screen alone instead of restoring the parameter panel.
     */
    private boolean isBackAndCancel;
    private TextView mTvFileSize;
    private SwitchCompat mSwitchViewToHevc;

    private RadioButton mRadioButtonConfigNone;
    private RadioButton mRadioButtonConfigSt2084;
    private RadioButton mRadioButtonConfigHlg;
    private RadioButton mRadioButtonConfigHdr10plus;
    private View mConfigLayoutNone;
    private View mConfigLayoutSt2084;
    private View mConfigLayoutHlg;
    private View mConfigLayoutHdr10Plus;
    private View mConfigHintView;
    /**
     * Holds one of "none", "st2084", "hlg" or "hdr10plus", set by the radio clicks. It reaches the
     * presenter only while the HEVC switch is checked; otherwise "none" is sent.
     */
    private String mExportConfig = "none";

    private final YOneEditContext yOneEditContext;

    /**
     * Clears the parent before adding the inflated layout, so the container holds only this
     * screen. The layout is inflated with attachToRoot false and then added explicitly. The
     * keep-screen-on flag is applied only when the container's context is a FragmentActivity.
     */
    public YoneExportProcessor(ViewGroup parent, YOneEditContext context, final IExportProcessorReload reload) {
        this.outterReload = reload;
        mContainer = parent;
        parent.removeAllViews();
        yOneEditContext = context;
        mPresenter = new CompilePresenter();
        contentView = LayoutInflater.from(parent.getContext()).inflate(getViewLayoutId(), parent, false);
        parent.addView(contentView);
        // The view fields stay null until process() calls initView, so the screen's widgets cannot
        // be used before process() has run.
        mPresenter.attachView(this);
        if(parent.getContext() instanceof FragmentActivity) {
            ((FragmentActivity)parent.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private int getViewLayoutId() {
        return R.layout.yone_export_compile;
    }

    /**
     * Returns a fixed tag string. initView must run before requestData, because requestData writes
     * into the views it binds.
     */
    @Override
    public String process() {
        initData();
        initView();
        requestData();
        return "-----------------PublicProductProcessor";
    }

    /**
     * Resets the back flag so a reused screen starts as if no back press happened, then builds the
     * presenter's timeline.
     */
    protected void initData() {
        isBackAndCancel = false;
        mPresenter.initTimeline();
    }

    private void initView() {
        mIvBack = contentView.findViewById(R.id.iv_compile_back);
        mScrollView = contentView.findViewById(R.id.scrollView);
        mLlCompileParent = contentView.findViewById(R.id.ll_params);
        mImageCover = contentView.findViewById(R.id.iv_cover);
        mTvCompile = contentView.findViewById(R.id.tv_compile);
        mCustomResolution = contentView.findViewById(R.id.custom_resolution);
        mCustomFrameRate = contentView.findViewById(R.id.custom_frame_rate);
        mRlCompileProgressParent = contentView.findViewById(R.id.fl_compile_progress);
        mEditCompileProgress = contentView.findViewById(R.id.edit_compile_progress);
        mTvCompileProgress = contentView.findViewById(R.id.tv_compile_progress);
        mBtCompileCancel = contentView.findViewById(R.id.bt_compile_cancel);
        mTvCompileResult = contentView.findViewById(R.id.tv_result);
        mClProgress = contentView.findViewById(R.id.cl_progress);
        mPdDown = contentView.findViewById(R.id.pb_download);
        mIvHomeKey = contentView.findViewById(R.id.iv_compile_home);
        mTvFileSize = contentView.findViewById(R.id.tv_size);
        mSwitchViewToHevc = contentView.findViewById(R.id.switch_to_HEVC);
        //EncoderColorTransfer模式选择
        mRadioButtonConfigNone = contentView.findViewById(R.id.rb_export_config_none);
        //默认选中none模式
        mRadioButtonConfigNone.setChecked(true);
        // The radio buttons are linked only by onClick, which unchecks the other three by hand.
        mRadioButtonConfigSt2084 =contentView. findViewById(R.id.rb_export_config_st2084);
        mRadioButtonConfigHlg =contentView. findViewById(R.id.rb_export_config_hlg);
        mRadioButtonConfigHdr10plus = contentView.findViewById(R.id.rb_export_config_hdr10plus);

        mConfigLayoutNone = contentView.findViewById(R.id.ll_export_config_none);

        mConfigLayoutSt2084 = contentView.findViewById(R.id.ll_export_config_st2084);

        mConfigLayoutHlg = contentView.findViewById(R.id.ll_export_config_hlg);

        mConfigLayoutHdr10Plus =contentView. findViewById(R.id.ll_export_config_hdr10plus);

        mConfigHintView =contentView. findViewById(R.id.tv_export_config);

        // Without this engine HDR capability bit, the HEVC/HDR export options are hidden
        if ((NvsStreamingContext.getInstance().getEngineHDRCaps() & 4) == 0) {
            goneView(contentView.findViewById(R.id.tv_export_switch_to_HEVC),contentView. findViewById(R.id.tv_hdr_export_setting),
                    mSwitchViewToHevc, mConfigLayoutNone, mConfigLayoutSt2084,
                    mConfigLayoutHlg, mConfigLayoutHdr10Plus, mConfigHintView);
        }

        // cl_progress is bound to the same id as mClProgress.
        tv_status = contentView.findViewById(R.id.tv_status);
        cl_content = contentView.findViewById(R.id.cl_content);
        cl_progress = contentView.findViewById(R.id.cl_progress);

        // Called last because initListener runs controlHevc, which needs the config layouts bound
        // above.
        initListener();
    }

    private void initListener() {
        mIvHomeKey.setOnClickListener(this);
        mTvCompile.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtCompileCancel.setOnClickListener(this);
        // While the user drags inside a selector, the ScrollView is told not to intercept, so a
        // vertical drift doesn't turn into a scroll. onRelease hands touch handling back to it.
        mCustomResolution.setOnFunctionSelectedListener(new CustomCompileParamView.OnFunctionSelectedListener() {
            @Override
            public void onSelected(CompileParamData data) {
                // The true flag tells the presenter that a resolution changed, not a frame rate.
                setFileSize(data, true);
            }

            @Override
            public void onTouched() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onRelease() {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            }
        });
        mCustomFrameRate.setOnFunctionSelectedListener(new CustomCompileParamView.OnFunctionSelectedListener() {
            @Override
            public void onSelected(CompileParamData data) {
                setFileSize(data, false);
            }

            @Override
            public void onTouched() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onRelease() {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            }
        });

        // setChecked fires the listener only when the state changes, and the switch may already be
        // unchecked. The explicit controlHevc(false) therefore always applies the initial hidden
        // state.
        mSwitchViewToHevc.setOnCheckedChangeListener((buttonView, isChecked) -> controlHevc(isChecked));
        mSwitchViewToHevc.setChecked(false);
        controlHevc(false);
        mRadioButtonConfigNone.setOnClickListener(this);
        mRadioButtonConfigSt2084.setOnClickListener(this);
        mRadioButtonConfigHlg.setOnClickListener(this);
        mRadioButtonConfigHdr10plus.setOnClickListener(this);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the config rows keep their space and the layout doesn't
     * shift when HEVC is toggled.
     */
    private void controlHevc(boolean isChecked) {
        if (isChecked) {
            showView(mConfigLayoutNone, mConfigLayoutSt2084, mConfigLayoutHlg, mConfigLayoutHdr10Plus, mConfigHintView);
        } else {
            hideView(mConfigLayoutNone, mConfigLayoutSt2084, mConfigLayoutHlg, mConfigLayoutHdr10Plus, mConfigHintView);
        }
    }

    /**
     * The presenter turns the selection into a display string, and this method only shows it. The
     * flag says which selector changed.
     */
    private void setFileSize(CompileParamData data, boolean isResolution) {
        String fileSize = this.mPresenter.calculateFileSize(data, isResolution);
        mTvFileSize.setText(fileSize);
    }

    private void requestData() {
        mImageCover.setImageBitmap(mPresenter.grabImageFromTimeline());
        // Passing null data asks for the initial estimate before any selector has a value.
        setFileSize(null, false);

        // Runs on the UI thread 100 ms after requestData. It picks the 720 entry from the
        // resolution array and the 30 entry from the frame rate array as the defaults.
        mCustomResolution.postDelayed(() -> {
            CompileParamData customResolutionData = mPresenter.getCompileParams(Utils.getApp().getResources().getStringArray(R.array.custom_resolution),
                    Utils.getApp().getResources().getString(R.string.int720));
            mCustomResolution.setSelectedData(customResolutionData);
            //帧率
            CompileParamData customFrameRateData = mPresenter.getCompileParams(Utils.getApp().getResources().getStringArray(R.array.custom_frame_rate),
                    Utils.getApp().getResources().getString(R.string.frame_rate_30));
            mCustomFrameRate.setSelectedData(customFrameRateData);
        }, 100);
    }

    /**
     * GONE removes the views from layout entirely, unlike hideView below, which keeps their space.
     */
    private void goneView(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View... views) {
        for (View view : views) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void unCheck(RadioButton button) {
        button.setChecked(false);
    }

    /**
     * Asks the presenter to stop any running compile. It does nothing if the presenter is null.
     */
    private void cancelCompile() {
        if(mPresenter != null) {
            mPresenter.stopCompileVideo();
        }
    }

    /**
     * Detaches the screen from whichever parent holds it now. It does nothing if the screen was
     * already removed.
     */
    private void finish() {
        if (contentView.getParent() != null) {
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_compile_back) {
            // The flag is set before cancelling, so a failed end seen afterwards does not restore
            // the panel.
            isBackAndCancel = true;
            cancelCompile();
            finish();
        }else if(id == R.id.tv_compile) {
            // Ignores rapid repeat taps so that only one dialog and one loader chain start.
            if(Utils.isFastClick()) return;
            // The dialog is kept in a field so the loader callbacks can reset its status.
            // onConfirm does nothing.
            yOneCommonDialog = showCommonPop(new YOneCommonDialog.EventListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onRetry() {
                    // YoneConfigApplyProcessor runs first, then YoneConfigApplyAgainProcessor,
                    // which may trigger innerReload. Both outcomes return the dialog to FINISH,
                    // and only success starts the compile.
                    YoneLoaderProcessor loader = new YoneLoaderProcessor();
                    loader.setLoaderProssorCallback(new YoneLoaderProcessor.ILoaderCallback() {
                        @Override
                        public void onSuccess() {
                            yOneCommonDialog.resetStatus(YOneCommonDialog.Status.FINISH);
                            // Re-applies keep-screen-on before the long compile, again only for a
                            // FragmentActivity context.
                            if(contentView.getContext() instanceof FragmentActivity) {
                                ((FragmentActivity)contentView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                            // The timeline is rebuilt after the config processors ran, so the
                            // compile uses their result.
                            mPresenter.initTimeline();
                            mPresenter.prepareCallBack();
                            // The key string is passed exactly as written. Example: with the
                            // switch on and hlg chosen, "hlg" is sent; with the switch off, "none"
                            // is sent whatever was chosen.
                            mPresenter.putParam("encorder color transfer", mSwitchViewToHevc.isChecked() ? mExportConfig : "none");
                            mPresenter.compileVideo();
                        }

                        @Override
                        public void onFailed(String string) {
                            YOneLogger.e("YoneTag","-----onFailed---string:"+string);
                            yOneCommonDialog.resetStatus(YOneCommonDialog.Status.FINISH);
                        }
                    });
                    loader.addProcessor(new YoneConfigApplyProcessor(yOneEditContext));
                    loader.addProcessor(new YoneConfigApplyAgainProcessor(yOneEditContext, innerReload));
                    loader.process();
                }
            });
            yOneCommonDialog.showDialog();
        }else if(id == R.id.bt_compile_cancel) {
            cancelCompile();
        }else if (id == R.id.rb_export_config_none) {
            // Each branch records its mode and unchecks the other three buttons. Example: tapping
            // HLG stores "hlg" and unchecks none, st2084 and hdr10plus.
            mExportConfig = "none";
            unCheck(mRadioButtonConfigHlg);
            unCheck(mRadioButtonConfigSt2084);
            unCheck(mRadioButtonConfigHdr10plus);
        } else if (id == R.id.rb_export_config_st2084) {
            mExportConfig = "st2084";
            unCheck(mRadioButtonConfigHlg);
            unCheck(mRadioButtonConfigNone);
            unCheck(mRadioButtonConfigHdr10plus);
        } else if (id == R.id.rb_export_config_hlg) {
            mExportConfig = "hlg";
            unCheck(mRadioButtonConfigNone);
            unCheck(mRadioButtonConfigSt2084);
            unCheck(mRadioButtonConfigHdr10plus);
        } else if (id == R.id.rb_export_config_hdr10plus) {
            mExportConfig = "hdr10plus";
            unCheck(mRadioButtonConfigHlg);
            unCheck(mRadioButtonConfigSt2084);
            unCheck(mRadioButtonConfigNone);
        }
    }

    /**
     * The dialog is built from the container's context. Showing it is left to the caller.
     */
    private YOneCommonDialog showCommonPop(YOneCommonDialog.EventListener listener) {
        return  YOneCommonDialog.create(mContainer.getContext(), listener);
    }

    /**
     * Moves focus to the progress panel and hides the parameters, compile button and size.
     */
    @Override
    public void onCompileStart() {
        mRlCompileProgressParent.setFocusable(true);
        mRlCompileProgressParent.requestFocus();
        mRlCompileProgressParent.setVisibility(View.VISIBLE);
        mLlCompileParent.setVisibility(View.GONE);
        mTvCompile.setVisibility(View.GONE);
        mTvFileSize.setVisibility(View.GONE);
    }

    @Override
    public void onCompileProgress(int progress) {
        mEditCompileProgress.setProgress(progress);
        // The progress text is the raw value with a percent sign: 45 becomes "45%".
        mTvCompileProgress.setText(progress + "%");
    }

    @Override
    public void onCompileEnd(boolean result, String outputPath) {
        // On success only the result text is shown. The parameter panel stays hidden, so there is
        // no way back to it here.
        if (result) {
            mTvCompileResult.setVisibility(View.VISIBLE);
            mRlCompileProgressParent.setVisibility(View.GONE);
        } else {
            // A failure not caused by back resets the progress to 0 and brings back the parameter
            // panel, compile button and size, so the user can try again.
            if (!isBackAndCancel) {
                mRlCompileProgressParent.setVisibility(View.GONE);
                mRlCompileProgressParent.setFocusable(false);
                mEditCompileProgress.setProgress(0);
                mTvCompileProgress.setText("0%");
                mLlCompileParent.setVisibility(View.VISIBLE);
                mTvCompile.setVisibility(View.VISIBLE);
                mTvFileSize.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Implemented by the owner of this screen. It is called after innerReload has rebuilt the
     * timeline.
     */
    public interface IExportProcessorReload {
        public void doReload();
    }

    @Override
    public void onError(NvsError error) {
    }

    @Override
    public void onDismissDialog() {
    }

    @Override
    public void onShowDialog() {
    }

    /**
     * Always true, so the presenter treats this view as active whatever state the screen is in.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Assigned when compile is pressed and read by the loader callbacks.
     */
    YOneCommonDialog yOneCommonDialog;
    boolean flag = false;

    TextView tv_status;
    ConstraintLayout cl_progress;
    ConstraintLayout cl_content;
}
