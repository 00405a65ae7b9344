/*
 * Shows a modal confirmation dialog with a tip text, a confirm button and a cancel button. Text,
 * button visibility and listener are stored in fields and applied only in onCreate, so setters
 * called after the dialog has been created have no effect on it. Confirm calls the listener, then
 * dismisses; cancel only dismisses.
 */
package com.veltatix.myvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltatix.myvideo.R;

public class CommonConfirmDialog extends Dialog {

    private TextView tipContent;
    private String mConfirmTip;

    private OnConfirmClickListener mPrivacyListener;

    public void setOnConfirmClickListener(OnConfirmClickListener privacyListener) {
        this.mPrivacyListener = privacyListener;
    }

    public void setConfirmTipTxt(String content){
        this.mConfirmTip = content;
    }

    public CommonConfirmDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * Set through controlCancelStatus and controlConfirmStatus; only View.GONE hides a button, so
     * passing View.INVISIBLE leaves it VISIBLE.
     */
    boolean hideCancel, hideConfirm;

    public void controlCancelStatus(int status) {
        this.hideCancel = status == View.GONE;
    }

    public void controlConfirmStatus(int status) {
        this.hideConfirm = status == View.GONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confim_layout);
        // With both outside touches and the back key disabled, the two buttons are the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View agreeButton = findViewById(R.id.agreeButton);
        View notUsedButton = findViewById(R.id.notUsedButton);
        tipContent = this.findViewById(R.id.statementContent);
        tipContent.setText(mConfirmTip);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm behaves like cancel and just
                // dismisses.
                if (mPrivacyListener != null) {
                    mPrivacyListener.onButtonConfirmClick();
                }
                dismiss();
            }
        });
        notUsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agreeButton.setVisibility(hideConfirm ? View.GONE : View.VISIBLE);
        notUsedButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
    }

    /**
     * 确认点击监听
     */
    public interface OnConfirmClickListener{
        /**确定按钮被点击，回调后Dialog会被dismiss。*/
        void onButtonConfirmClick();
    }
}
