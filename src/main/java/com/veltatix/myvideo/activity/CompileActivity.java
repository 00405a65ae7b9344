/*
 * Drives the export screen: CompilePresenter owns the timeline and the export work, and this
 * activity shows parameters and progress and reports user choices. initData asks the presenter to
 * set up the timeline, and requestData fills in the cover, the size estimate and the default
 * resolution and frame rate. Tapping compile passes the color-transfer choice to the presenter and
 * starts the export. The presenter then reports back through onCompileStart, onCompileProgress and
 * onCompileEnd. Leaving the screen cancels any running export. The isBackAndCancel flag then stops
 * a failure callback from bringing the parameter views back.
 */
package com.veltatix.myvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.view.CustomCompileParamView;
import com.veltatix.base.view.bean.CompileParamData;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.CompileView;
import com.veltatix.myvideo.activity.presenter.CompilePresenter;
import com.veltatix.myvideo.view.editview.CompileProgress;

/**
 * des 导出的页面
 */
public class CompileActivity extends BaseMvpActivity<CompilePresenter> implements CompileView, View.OnClickListener {

    private ImageView mImageCover;
    private CustomCompileParamView mCustomResolution;
    private CustomCompileParamView mCustomFrameRate;
    private Button mBtCompileCancel;
    private Button mTvCompile;
    private TextView mTvFileSize;
    private View mRlCompileProgressParent;
    private CompileProgress mEditCompileProgress;
    private TextView mTvCompileProgress;
    private TextView mTvCompileResult;
    private ImageView mIvBack;
    /**
     * Set before an export is cancelled by leaving, so onCompileEnd can tell a user cancel from a
     * real failure.
     */
    private boolean isBackAndCancel;
    private SwitchCompat mSwitchViewToHevc;
    // default is none color transfer
    private String mExportConfig = "none";
    private RadioButton mRadioButtonConfigNone;
    private RadioButton mRadioButtonConfigSt2084;
    private RadioButton mRadioButtonConfigHlg;
    private RadioButton mRadioButtonConfigHdr10plus;

    private View mConfigLayoutNone;
    private View mConfigLayoutSt2084;
    private View mConfigLayoutHlg;
    private View mConfigLayoutHdr10Plus;

    private View mConfigHintView;

    private ScrollView mScrollView;
    private View mLlCompileParent;

    /**
     * 导出的界面的布局
     *
     * @return 导出的界面的布局
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_compile;
    }

    /**
     * 初始化数据
     *
     * @param bundle
     */
    @Override
    protected void initData(Bundle bundle) {
        isBackAndCancel = false;
        mPresenter.initTimeline();
    }


    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_compile_back);
        mScrollView = findViewById(R.id.scrollView);
        mLlCompileParent = findViewById(R.id.ll_params);

        mImageCover = findViewById(R.id.iv_cover);
        mTvCompile = findViewById(R.id.tv_compile);
        mCustomResolution = findViewById(R.id.custom_resolution);
        mCustomFrameRate = findViewById(R.id.custom_frame_rate);
        mRlCompileProgressParent = findViewById(R.id.fl_compile_progress);
        mEditCompileProgress = findViewById(R.id.edit_compile_progress);
        mTvCompileProgress = findViewById(R.id.tv_compile_progress);
        mBtCompileCancel = findViewById(R.id.bt_compile_cancel);
        mTvCompileResult = findViewById(R.id.tv_result);
        mTvFileSize = findViewById(R.id.tv_size);

        mSwitchViewToHevc = findViewById(R.id.switch_to_HEVC);
        mSwitchViewToHevc.setChecked(true);

        mRadioButtonConfigNone = findViewById(R.id.rb_export_config_none);
        mRadioButtonConfigNone.setChecked(true);

        mRadioButtonConfigSt2084 = findViewById(R.id.rb_export_config_st2084);
        mRadioButtonConfigHlg = findViewById(R.id.rb_export_config_hlg);
        mRadioButtonConfigHdr10plus = findViewById(R.id.rb_export_config_hdr10plus);
        mConfigLayoutNone = findViewById(R.id.ll_export_config_none);
        mConfigLayoutSt2084 = findViewById(R.id.ll_export_config_st2084);
        mConfigLayoutHlg = findViewById(R.id.ll_export_config_hlg);
        mConfigLayoutHdr10Plus = findViewById(R.id.ll_export_config_hdr10plus);
        mConfigHintView = findViewById(R.id.tv_export_config);

        // When the engine's HDR caps lack the bit with value 4, every HEVC and HDR control is set
        // to GONE. No radio button can then be clicked, so mExportConfig stays "none" even though
        // the hidden switch is still checked.
        int caps = NvsStreamingContext.getInstance().getEngineHDRCaps();
        boolean hasH265 = (caps & 4) != 0;
        if (!hasH265) {
            goneView(findViewById(R.id.tv_export_switch_to_HEVC), findViewById(R.id.tv_hdr_export_setting),
                    mSwitchViewToHevc, mConfigLayoutNone, mConfigLayoutSt2084,
                    mConfigLayoutHlg, mConfigLayoutHdr10Plus, mConfigHintView);
        }
        initListener();
    }

    private void initListener() {
        mTvCompile.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.iv_compile_home).setOnClickListener(this);
        mBtCompileCancel.setOnClickListener(this);
        // Resolution changes call setFileSize with true and frame-rate changes call it with false,
        // so the presenter can tell which parameter moved.
        mCustomResolution.setOnFunctionSelectedListener(new CustomCompileParamView.OnFunctionSelectedListener() {
            @Override
            public void onSelected(CompileParamData data) {
                setFileSize(data, true);
            }

            @Override
            public void onTouched() {
                // Stops the ScrollView from taking over the touch while the user drags inside the
                // parameter view; onRelease gives it back.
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

        // Toggling only hides the config views with INVISIBLE, which keeps their layout space, so
        // the views below don't shift. GONE is used only when the engine lacks the capability.
        mSwitchViewToHevc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                showView(mConfigLayoutNone, mConfigLayoutSt2084, mConfigLayoutHlg,
                        mConfigLayoutHdr10Plus, mConfigHintView);
            } else {
                hideView(mConfigLayoutNone, mConfigLayoutSt2084, mConfigLayoutHlg,
                        mConfigLayoutHdr10Plus, mConfigHintView);
            }
        });

        mRadioButtonConfigNone.setOnClickListener(this);
        mRadioButtonConfigSt2084.setOnClickListener(this);
        mRadioButtonConfigHlg.setOnClickListener(this);
        mRadioButtonConfigHdr10plus.setOnClickListener(this);
    }

    private void unCheck(RadioButton rb) {
        rb.setChecked(false);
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

    private void goneView(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 请求数据
     */
    @Override
    protected void requestData() {
        // The first size estimate is requested with null data, before any parameter is selected.
        mImageCover.setImageBitmap(mPresenter.grabImageFromTimeline());
        setFileSize(null, false);

        // The default selections of 720 and 30 fps are applied 100 ms later through postDelayed
        // rather than immediately. Each value goes through the presenter's getCompileParams with
        // the full option array.
        mCustomResolution.postDelayed(() -> {
            mCustomResolution.setSelectedData(mPresenter.getCompileParams(getResources()
                    .getStringArray(R.array.custom_resolution), getResources()
                    .getString(R.string.int720)));
            mCustomFrameRate.setSelectedData(mPresenter.getCompileParams(getResources()
                    .getStringArray(R.array.custom_frame_rate), getResources()
                    .getString(R.string.frame_rate_30)));
        }, 100);
    }

    // show the estimated file size for the selected parameter
    private void setFileSize(CompileParamData data, boolean isSelectedValue) {
        mTvFileSize.setText(mPresenter.calculateFileSize(data, isSelectedValue));
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The flag is set before cancelling, so a failure reported by the stop does not restore
        // the parameter views on a closing screen.
        if (vId == R.id.iv_compile_back) {
            isBackAndCancel = true;
            cancelCompile();
            finish();
        } else if (vId == R.id.tv_compile) {
            if (mPresenter != null) {
                // Sends the chosen transfer only while the HEVC switch is on, and "none"
                // otherwise. With the switch off and "hlg" selected, the parameter is "none".
                mPresenter.putParam("encorder color transfer", mSwitchViewToHevc.isChecked() ? mExportConfig : "none");
                mPresenter.compileVideo();
            }
        } else if (vId == R.id.iv_compile_home) {
            // Ignores rapid repeated taps so the main screen is not opened twice.
            if (Utils.isFastClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("save_draft", true);
            try {
                // MainActivity is resolved by name at runtime. If it can't be found, the error is
                // logged and this screen still finishes.
                Class<?> aClass = Class.forName("com.veltatix.myvideo.activity.MainActivity");
                AppManager.getInstance().jumpActivity(this, aClass, bundle);
            } catch (ClassNotFoundException e) {
                LogUtils.e(e);
            }
            finish();
        } else if (vId == R.id.bt_compile_cancel) {
            cancelCompile();
        } else if (vId == R.id.rb_export_config_none) {
            // Each branch records the config string and clears the other three buttons, so only
            // the clicked one stays checked.
            mExportConfig = "none";
            unCheck(mRadioButtonConfigHlg);
            unCheck(mRadioButtonConfigSt2084);
            unCheck(mRadioButtonConfigHdr10plus);
        } else if (vId == R.id.rb_export_config_st2084) {
            mExportConfig = "st2084";
            unCheck(mRadioButtonConfigHlg);
            unCheck(mRadioButtonConfigNone);
            unCheck(mRadioButtonConfigHdr10plus);
        } else if (vId == R.id.rb_export_config_hlg) {
            mExportConfig = "hlg";
            unCheck(mRadioButtonConfigNone);
            unCheck(mRadioButtonConfigSt2084);
            unCheck(mRadioButtonConfigHdr10plus);
        } else if (vId == R.id.rb_export_config_hdr10plus) {
            mExportConfig = "hdr10plus";
            unCheck(mRadioButtonConfigHlg);
            unCheck(mRadioButtonConfigSt2084);
            unCheck(mRadioButtonConfigNone);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and then the export is cancelled with the flag set so
        // its failure callback is ignored.
        super.onBackPressed();
        isBackAndCancel = true;
        cancelCompile();
    }

    private void cancelCompile() {
        if (mPresenter != null) {
            mPresenter.stopCompileVideo();
        }
    }

    @Override
    public void onCompileStart() {
        // The progress panel is made focusable and takes focus when shown, and the parameters,
        // compile button and size text are removed.
        mRlCompileProgressParent.setFocusable(true);
        mRlCompileProgressParent.requestFocus();
        mRlCompileProgressParent.setVisibility(View.VISIBLE);

        mLlCompileParent.setVisibility(View.GONE);
        mTvCompile.setVisibility(View.GONE);
        mTvFileSize.setVisibility(View.GONE);
    }

    @Override
    public void onCompileProgress(int value) {
        // The value is shown as a percent, so the presenter is expected to report 0 to 100.
        mEditCompileProgress.setProgress(value);
        mTvCompileProgress.setText(value + "%");
    }

    @Override
    public void onCompileEnd(boolean isSuccess, String outputPath) {
        // On success the progress panel is swapped for the result text. The parameter views stay
        // gone, so a second export from this screen is not offered.
        if (isSuccess) {
            mTvCompileResult.setVisibility(View.VISIBLE);
            mRlCompileProgressParent.setVisibility(View.GONE);
        } else {
            // compiling did not succeed: restore the parameter views
            if (!isFinishing()) {
                // The views are restored only for a failure the user did not cause by leaving. The
                // progress is reset to 0 so a retry starts from an empty bar.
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
    }

    @Override
    public boolean isActive() {
        // Active only while not finishing and while AppManager reports this instance as the
        // current activity, so callbacks for a screen that has been left or covered see false.
        Activity activity = AppManager.getInstance().currentActivity();
        return !isFinishing() && this.equals(activity);
    }
}
