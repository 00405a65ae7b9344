/*
 * Builds the request from the two text fields when submit is tapped. Both texts are trimmed and
 * sent as they are, empty ones included. The reply is handled in one callback, where a success
 * that carries a nonzero code takes the same path as an error.
 */
package com.dranero.yijianji.yone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dranero.yijianji.R;
import com.dranero.yijianji.yone.bean.FeedbackParams;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.utils.AppNetAPi;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;

/**
 * Feedback screen: the user's contact and text go to the server as FeedbackParams, with the app's
 * version. Code 0 in the reply means the feedback was taken; then the screen closes, otherwise the
 * server's message shows.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText mEtContact;
    private EditText mEtContent;

    @Override
    protected int bindLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // relativeLayout acts as the back control: tapping it closes the screen without sending
        // anything.
        findViewById(R.id.relativeLayout).setOnClickListener(v -> finish());
        mEtContact = findViewById(R.id.et_feedback_contact);
        mEtContent = findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            if (!Utils.isFastClick()) {
                submit();
            }
        });
    }

    private void submit() {
        FeedbackParams params = new FeedbackParams();
        params.contact = mEtContact.getText().toString().trim();
        params.content = mEtContent.getText().toString().trim();
        // sdkVersion carries the app's version name.
        params.sdkVersion = Utils.getAppVersionName();
        AppNetAPi.uploadFeedback(null, params, new RequestCallback<Void>() {
            @Override
            public void onSuccess(BaseResponse<Void> response) {
                // A null response or any code other than 0 goes to onError, so the user sees the
                // server's message or the generic failure text.
                if (response != null && response.getCode() == 0) {
                    ToastUtils.showShort(getString(R.string.feedback_success));
                    finish();
                } else {
                    onError(response);
                }
            }

            @Override
            public void onError(BaseResponse<Void> response) {
                String message = response == null ? null : response.getMessage();
                // A null or empty message falls back to the feedback_fail string.
                ToastUtils.showShort(TextUtils.isEmpty(message) ? getString(R.string.feedback_fail) : message);
            }
        });
    }
}
