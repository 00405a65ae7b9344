/*
 * Centred popup whose three texts come from a Builder of string resource ids; build attaches the
 * popup to XPopup for the given activity. onCreate reads the hint and both labels from the
 * builder. Each button dismisses before calling the listener, and confirm passes null.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;
import com.veltatix.user.R;

/**
 * Asks before a cloud draft comes down or stops coming down: a hint with a cancel and a confirm
 * button (by default: the draft is here already; merge as a new draft, or replace it). Either
 * button closes it.
 */
public class DownloadConfirmPop extends CenterPopupView {
    /**
     * The builder is kept by reference, so changing it after build but before onCreate changes the
     * texts that are shown.
     */
    private final Builder mBuilder;
    private final IUserPlugin.OnEventListener<Object> mListener;

    private DownloadConfirmPop(Context context, Builder builder, IUserPlugin.OnEventListener<Object> listener) {
        super(context);
        mBuilder = builder;
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_download_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_hint)).setText(mBuilder.mHintText);
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(mBuilder.mCancelText);
        // With the default texts this button means merge, so the merge choice reaches the listener
        // as onCancel, not onConfirm.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(mBuilder.mConfirmText);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(null);
            }
        });
    }

    public static class Builder {
        /**
         * Each field is a string resource id for setText(int), so a plain string cannot go here.
         * An id that is not set keeps its default.
         */
        private int mHintText = R.string.download_confirm_hint;
        private int mCancelText = R.string.download_confirm_merge;
        private int mConfirmText = R.string.download_confirm_replace;

        /**
         * Each setter returns the builder, so calls can be chained before build.
         */
        public Builder setHintText(int hintText) {
            mHintText = hintText;
            return this;
        }

        public Builder setCancelText(int cancelText) {
            mCancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(int confirmText) {
            mConfirmText = confirmText;
            return this;
        }

        /**
         * Asks for a FragmentActivity, which the popup also uses as its Context.
         */
        public DownloadConfirmPop build(FragmentActivity activity, IUserPlugin.OnEventListener<Object> listener) {
            return (DownloadConfirmPop) new XPopup.Builder(activity).asCustom(new DownloadConfirmPop(activity, this, listener));
        }
    }
}
