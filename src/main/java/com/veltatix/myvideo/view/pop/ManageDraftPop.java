/*
 * Bottom menu of project actions (rename, copy, delete, upload and cloud compile), each forwarded
 * to ManageListener. onCreate binds every entry to this popup's onClick, which dispatches by view
 * id. Upload and compile dismiss the popup after notifying, while rename, copy and delete leave it
 * open. When ConfigUtil.isToC() is true, the upload and cloud compile entries, their icons and the
 * upload hint are hidden.
 */
package com.veltatix.myvideo.view.pop;

import android.content.Context;
import android.view.View;

import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.ConfigUtil;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.BottomPopupView;

/**
 * @Desc 管理项目的对话框
 */
public class ManageDraftPop extends BottomPopupView implements View.OnClickListener {

    private ManageListener mListener;

    public static ManageDraftPop create(Context context, ManageListener listener) {
        ManageDraftPop pop = (ManageDraftPop) new XPopup.Builder(context)
                .asCustom(new ManageDraftPop(context).setManageListener(listener));
        return pop;
    }

    public ManageDraftPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_manage_draft;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_rename).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        View tvUpload = findViewById(R.id.tv_upload);
        tvUpload.setOnClickListener(this);
        View uploadHint = findViewById(R.id.tv_upload_hint);
        // The hint text is clickable too and behaves like the upload entry.
        uploadHint.setOnClickListener(this);
        View cloudCompile = findViewById(R.id.tv_cloud_compile);
        View ivCloudCompile = findViewById(R.id.iv_cloud_compile);
        View ivUpload = findViewById(R.id.iv_upload);
        // Click listeners are still set on these views, but once GONE they take no taps.
        if (ConfigUtil.isToC()) {
            cloudCompile.setVisibility(View.GONE);
            ivCloudCompile.setVisibility(View.GONE);
            ivUpload.setVisibility(View.GONE);
            uploadHint.setVisibility(View.GONE);
            tvUpload.setVisibility(View.GONE);
        }
        cloudCompile.setOnClickListener(this);
    }

    public ManageDraftPop setManageListener(ManageListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Rename, copy and delete do not dismiss, so the menu stays open after the listener is
        // notified.
        if (vId == R.id.tv_rename) {
            if (mListener != null) {
                mListener.onRename();
            }
        } else if (vId == R.id.tv_copy) {
            if (mListener != null) {
                mListener.onCopy();
            }
        } else if (vId == R.id.tv_delete) {
            if (mListener != null) {
                mListener.onDelete();
            }
        } else if (vId == R.id.tv_upload || vId == R.id.tv_upload_hint) {
            if (mListener != null) {
                mListener.onUpload();
            }
            dismiss();
        } else if (vId == R.id.tv_cloud_compile) {
            if (mListener != null) {
                mListener.onCompile();
            }
            dismiss();
        }
    }

    /**
     * The methods take no arguments, so which project is meant must come from the listener's own
     * state.
     */
    public interface ManageListener {
        void onRename();

        void onCopy();

        void onDelete();

        void onUpload();

        void onCompile();
    }
}
