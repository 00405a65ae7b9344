/*
 * Centred popup built through XPopup. create passes only the size of the list (null counts as 0),
 * so the assets themselves are never shown. The count fills the user_assets_unavailable text in
 * onCreate, and each button dismisses the popup before calling the listener.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.widget.TextView;

import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.libplugin.user.UserAssetsInfo;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;
import com.veltatix.user.R;

import java.util.List;

/**
 * Tells how many of the user's assets can't be used here; confirm goes on without them, cancel
 * stops. Either button closes it.
 */
public class AssetsUnAvailablePop extends CenterPopupView {
    private final int mCount;
    private final IUserPlugin.OnEventListener mListener;

    /**
     * Private, so every instance comes from create and is attached to XPopup there.
     */
    private AssetsUnAvailablePop(Context context, int count, IUserPlugin.OnEventListener listener) {
        super(context);
        mCount = count;
        mListener = listener;
    }

    /**
     * asCustom hands back the popup it was given, which is why the cast holds.
     */
    public static AssetsUnAvailablePop create(Context context, List<UserAssetsInfo> list, IUserPlugin.OnEventListener listener) {
        return (AssetsUnAvailablePop) new XPopup.Builder(context)
                .asCustom(new AssetsUnAvailablePop(context, list == null ? 0 : list.size(), listener));
    }

    @Override
    protected int getImplLayoutId() {
        // Reuses the download-confirm layout, which has the hint, cancel and confirm views that
        // onCreate fills.
        return R.layout.dialog_download_confirm;
    }

    /**
     * mListener is a raw OnEventListener, hence the unchecked warning. onConfirm gets null because
     * the popup has no result to pass.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_hint)).setText(getResources().getString(R.string.user_assets_unavailable, mCount));
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> {
            // The popup dismisses first, so it is gone before the listener acts on the choice.
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(null);
            }
        });
    }
}
