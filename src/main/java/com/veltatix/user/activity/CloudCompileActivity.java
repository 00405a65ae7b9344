/*
 * Lets the user set a job title, resolution and frame rate for the current draft, then hands that
 * draft to the shared CloudCompileManager for cloud compiling. initData must run before initView,
 * because initView already writes the draft's file name into the manager as its title. After that,
 * every title edit and picker choice is pushed into the same manager at once. requestData loads
 * the cover and fills the two pickers. The compile button calls compileDraft, asking first when
 * the project id is already known to the cloud, and closes the screen with RESULT_OK.
 */
package com.veltatix.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.view.CustomCompileParamView;
import com.veltatix.base.view.bean.CompileParamData;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.user.R;
import com.veltatix.user.manager.CloudCompileManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @des 云端合成
 * @see CloudCompileManager
 */
public class CloudCompileActivity extends BaseActivity implements View.OnClickListener {
    private CustomCompileParamView mCustomResolution;
    private CustomCompileParamView mCustomFrameRate;
    private EditText mEditView;
    private ImageView mIvBack;
    private ImageView mImageCover;
    private Button mTvCompile;
    /**
     * Singleton shared with the rest of the app; title, size level and fps set here accumulate in
     * it until compileDraft reads the draft.
     */
    private CloudCompileManager mCloudCompiler;

    @Override
    protected int bindLayout() {
        return R.layout.activity_cloud_compile;
    }

    @Override
    protected void initData(Bundle bundle) {
        mCloudCompiler = CloudCompileManager.getInstance();
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_compile_back);
        mImageCover = findViewById(R.id.iv_cover);
        mTvCompile = findViewById(R.id.tv_compile);
        mCustomResolution = findViewById(R.id.custom_resolution);
        mCustomFrameRate = findViewById(R.id.custom_frame_rate);
        mEditView = findViewById(R.id.et_job_name);
        // With no current draft, the edit box stays empty and the manager keeps whatever title it
        // already held.
        DraftData currentDraftData = DraftManager.getInstance().getCurrentDraftData();
        if (currentDraftData != null) {
            String fileName = currentDraftData.getFileName();
            mCloudCompiler.setTitle(fileName);
            mEditView.setText(fileName);
        }
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the box sets an empty title in the manager.
                mCloudCompiler.setTitle(mEditView.getText().toString());
            }
        });
        mCustomResolution.setOnFunctionSelectedListener(new CustomCompileParamView.OnFunctionSelectedListener() {
            @Override
            public void onSelected(CompileParamData data) {
                // Resolution labels carry a trailing "p", so "1080p" becomes 1080; a label that is
                // still not an integer after stripping throws NumberFormatException.
                mCloudCompiler.setSizeLevel(Integer.parseInt(data.getShowData().replace("p", "")));
            }

            @Override
            public void onTouched() {

            }

            @Override
            public void onRelease() {

            }
        });
        mCustomFrameRate.setOnFunctionSelectedListener(new CustomCompileParamView.OnFunctionSelectedListener() {
            @Override
            public void onSelected(CompileParamData data) {
                // Frame rate labels are parsed as they are, for example "30" gives 30.
                mCloudCompiler.setFps(Integer.parseInt(data.getShowData()));
            }

            @Override
            public void onTouched() {

            }

            @Override
            public void onRelease() {

            }
        });
        mTvCompile.setOnClickListener(this);
    }

    @Override
    protected void requestData() {
        DraftData currentDraftData = DraftManager.getInstance().getCurrentDraftData();
        if (currentDraftData != null) {
            ImageLoader.loadUrl(this, currentDraftData.getCoverPath(), mImageCover);
        }
        // Posted to the view's queue so the pickers receive their lists after the view has been
        // attached.
        mCustomResolution.post(new Runnable() {
            @Override
            public void run() {
                mCustomResolution.setSelectedData(getCompileParams(getResources().getStringArray(R.array.custom_resolution), getResources().getString(R.string.int720)));
                mCustomFrameRate.setSelectedData(getCompileParams(getResources().getStringArray(R.array.custom_frame_rate), getResources().getString(R.string.frame_rate_30)));
            }
        });
    }

    /**
     * Returns null for a null array and an empty list for an empty one; each label becomes one
     * entry, and every entry equal to recommend is flagged, so duplicate labels are all flagged.
     */
    public List<CompileParamData> getCompileParams(String[] showData, String recommend) {
        if (showData == null)
            return null;
        List<CompileParamData> list = new ArrayList<>(showData.length);
        if (showData.length > 0) {
            for (String item : showData) {
                CompileParamData data = new CompileParamData();
                data.setShowData(item);
                data.setRecommend(item.equals(recommend));
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_compile_back) {
            finish();
        } else if (id == R.id.tv_compile) {
            DraftData draftData = DraftManager.getInstance().getCurrentDraftData();
            // With no draft to compile, the screen closes without setting a result, so the caller
            // gets the default RESULT_CANCELED.
            if (draftData == null) {
                finish();
                return;
            }
            // Confirming compiles under the existing project id; cancelling swaps in a new random
            // upper-case UUID as the project id first, and both paths then compile and finish the
            // same way.
            if (mCloudCompiler.isCloud(draftData.getProjectId())) {
                PluginManager.get().getUserPlugin().showCloudUploadConfirmPop(this, new IUserPlugin.OnEventListener() {
                    @Override
                    public void onConfirm(Object event) {
                        mCloudCompiler.compileDraft(draftData);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        draftData.setProjectId(UUID.randomUUID().toString().toUpperCase());
                        mCloudCompiler.compileDraft(draftData);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            } else {
                mCloudCompiler.compileDraft(draftData);
                // RESULT_OK tells the caller that compileDraft was called.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
