/*
 * Centered progress popup for uploading a draft to the cloud. Its upload listener is built in
 * onCreate, registered with CloudDraftManager when the popup shows and unregistered when it
 * closes, so upload events move the progress bar only while it is visible. Outside touches, back
 * presses and auto-dismiss are all turned off, leaving the success and failure callbacks as the
 * ways it closes, each resetting the bar and showing a centered toast.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;
import com.veltatix.user.CloudDraftManager;
import com.veltatix.user.R;
import com.veltatix.user.manager.ali.ALiHelper;

public class UploadDraftPop extends CenterPopupView {
    private ALiHelper.UploadListener mUploadListener;
    private ProgressBar mPbProgress;

    /**
     * Turning off all three built-in dismiss routes leaves the upload outcome as the only way the
     * popup closes.
     */
    public static UploadDraftPop create(Context context) {
        return (UploadDraftPop) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .asCustom(new UploadDraftPop(context));
    }

    public UploadDraftPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_upload_progress;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mPbProgress = findViewById(R.id.progressbar);
        // The upload's listener, registered with CloudDraftManager while the popup shows.
        mUploadListener = new ALiHelper.UploadListener() {
            // Toast view and its text field, inflated on the first success and reused for later
            // ones.
            TextView tvSuccess;
            View vSuccess;
            @Override
            public void onStart(DraftData draftData) {

            }

            @Override
            public void onProgress(long current, long total) {
                if (mPbProgress != null) {
                    // Converts bytes to a whole percentage: 30 of 120 gives 3000 / 120 = 25;
                    // multiplying first keeps precision under integer division.
                    mPbProgress.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(DraftData draftData, String draftCloudId) {
                if (vSuccess == null) {
                    vSuccess = LayoutInflater.from(getContext()).inflate(R.layout.toast_upload_success, null);
                    tvSuccess = vSuccess.findViewById(R.id.tv_toast_success);
                }
                // The cloud id reported for the upload is formatted into the success message.
                tvSuccess.setText(String.format(getResources().getString(R.string.upload_input_dialog_success), draftCloudId));
                ToastUtils.make().setGravity(Gravity.CENTER, -1, -1).show(vSuccess);
                mPbProgress.setProgress(0);
                UploadDraftPop.this.dismiss();
            }

            @Override
            public void onFailed(String draftCloudId, int errCode) {
                // The bar reset, the toast and the dismissal are posted to the UI thread through
                // ThreadUtils.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPbProgress.setProgress(0);
                        ToastUtils.make().setGravity(Gravity.CENTER, -1, -1).setDurationIsLong(false).show(R.string.upload_fail);
                        UploadDraftPop.this.dismiss();
                    }
                });
            }
        };
    }

    @Override
    protected void onShow() {
        super.onShow();
        CloudDraftManager.getInstance().registerUploadListener(mUploadListener);
    }

    /**
     * Shows the popup, then uploads the draft through the user plugin (UserPlugin.upload, then
     * CloudDraftManager.uploadDraft), whose steps the popup hears from its show on.
     */
    public void show(DraftData draftData) {
        show();
        PluginManager.get().getUserPlugin().upload(draftData, true);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Unregistering on every dismissal stops a closed popup from receiving events of later
        // uploads.
        CloudDraftManager.getInstance().unRegisterUploadListener(mUploadListener);
    }
}
