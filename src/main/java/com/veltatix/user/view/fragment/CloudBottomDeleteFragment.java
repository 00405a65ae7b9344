/*
 * Draws the bottom bar of manager state and forwards its delete and download taps to the
 * OnEventListener given at creation. create sets the flag and the listener directly on the
 * instance. switchDownload may run before or after the view exists, because onCreateView applies
 * the stored flag again.
 */
package com.veltatix.user.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veltatix.user.R;

/**
 * The bar under the cloud draft box in manager state: delete, and download when the page's
 * selection can come down (switchDownload).
 */
public class CloudBottomDeleteFragment extends Fragment {
    private boolean mShowDownload;
    private OnEventListener mListener;
    private TextView mTvDownload;

    public static CloudBottomDeleteFragment create(boolean showDownload, OnEventListener listener) {
        CloudBottomDeleteFragment fragment = new CloudBottomDeleteFragment();
        fragment.mShowDownload = showDownload;
        fragment.mListener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_bottom_delete, container, false);
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelete();
            }
        });
        mTvDownload = view.findViewById(R.id.tv_download);
        mTvDownload.setOnClickListener(v -> {
            // Checks the flag as well as the enabled state, so a tap is dropped whenever download
            // is switched off.
            if (mListener != null && mShowDownload) {
                mListener.onDownload();
            }
        });
        switchDownload(mShowDownload);
        return view;
    }

    public void switchDownload(boolean showDownload) {
        mShowDownload = showDownload;
        // Before onCreateView the TextView is null, so only the flag is kept here and onCreateView
        // applies it later.
        if (mTvDownload != null) {
            mTvDownload.setEnabled(showDownload);
            // The text colour marks the state: white_8 when download is on, white_5 when it is
            // off.
            mTvDownload.setTextColor(getResources().getColor(showDownload ? R.color.white_8 : R.color.white_5));
        }
    }

    public interface OnEventListener {
        void onDelete();

        void onDownload();
    }
}
