/*
 * Centered confirmation popup with two buttons that report to an IUserPlugin.OnEventListener:
 * tv_update calls onConfirm with null and tv_create calls onCancel, and each then closes the
 * popup. Instances come only from create, since the constructor is private.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.view.View;

import com.veltatix.base.utils.KeyboardUtils;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;
import com.veltatix.user.R;

/**
 * 类描述：上传至云端确认框
 */
public class UploadConfirmPop extends CenterPopupView {
    //监听
    private IUserPlugin.OnEventListener<Object> mListener;

    private UploadConfirmPop(Context context, IUserPlugin.OnEventListener<Object> listener) {
        super(context);
        this.mListener = listener;
    }

    public static UploadConfirmPop create(Context context, IUserPlugin.OnEventListener<Object> listener) {
        return (UploadConfirmPop) new XPopup.Builder(context)
                .asCustom(new UploadConfirmPop(context, listener));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_upload_confirm;
    }

    @Override
    protected int getPopupWidth() {
        // Takes 95% of the screen width, e.g. 1026 pixels on a 1080-pixel-wide screen; the cast
        // drops any fraction.
        return (int) (ScreenUtils.getScreenWidth() * 19 / 20.0F);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Hides any soft keyboard still open once the popup goes away.
        KeyboardUtils.hideSoftInput(UploadConfirmPop.this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(null);
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
    }

}
