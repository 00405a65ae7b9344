/*
 * Bottom popup offering delete and, when enabled, upload actions for a cloud draft, reporting the
 * choice to a ManageListener. create sets the upload flag and listener before XPopup takes the
 * view, so onCreate can style the second action bright or dimmed from that flag. Either tap closes
 * the popup; the upload action reaches the listener only while the flag is true.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.BottomPopupView;
import com.veltatix.user.R;

/**
 * 类描述：云端草稿管理弹框
 */
public class ManageCloudDraftPop extends BottomPopupView implements View.OnClickListener {
    private ManageCloudDraftPop.ManageListener mListener;
    /**
     * True by default, so a popup built through the constructor alone shows the upload action
     * enabled.
     */
    private boolean mNeedUpload = true;
    public ManageCloudDraftPop(@NonNull Context context) {
        super(context);
    }

    public static ManageCloudDraftPop create(Context context, boolean needUpload, ManageCloudDraftPop.ManageListener listener) {
        return (ManageCloudDraftPop) new XPopup.Builder(context)
                .asCustom(new ManageCloudDraftPop(context).setNeedUpload(needUpload).setManageListener(listener));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_manage_draft_cloud;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_delete).setOnClickListener(this);
        TextView textView = findViewById(R.id.tv_download);
        ImageView imageView = findViewById(R.id.iv_download);
        textView.setOnClickListener(this);
        // Styling is applied once here; changing the flag after creation alters what a tap does
        // but not how the action looks.
        if (mNeedUpload) {
            textView.setTextColor(getResources().getColor(R.color.white_8));
            imageView.setImageResource(R.mipmap.ic_draft_download);
        } else {
            textView.setTextColor(getResources().getColor(R.color.white_5));
            imageView.setImageResource(R.mipmap.ic_draft_download_unselected);
        }
    }

    public ManageCloudDraftPop setManageListener(ManageCloudDraftPop.ManageListener listener) {
        mListener = listener;
        return this;
    }

    public ManageCloudDraftPop setNeedUpload(boolean needUpload) {
        mNeedUpload = needUpload;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_delete) {
            if (mListener != null) {
                mListener.onDelete();
            }
            dismiss();
        } else if (id == R.id.tv_download) {
            if (mListener != null && mNeedUpload) {
                mListener.onUpload();
            }
            dismiss();
        }
    }

    public interface ManageListener {
        void onDelete();
        void onUpload();
    }

}
