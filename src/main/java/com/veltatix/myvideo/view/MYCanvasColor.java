/*
 * Canvas color picker: wraps an MYMultiColorView with confirm and apply-to-all controls and routes
 * all of them to one BottomEventListener. A color tap is reported with isApplyAll false. Either
 * apply-all control re-reads the picker's selected color and reports it with true, and confirm
 * reports onDismiss(true).
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.ColorInfo;
import com.veltatix.myvideo.interfaces.BottomEventListener;

public class MYCanvasColor extends RelativeLayout {
    private MYMultiColorView mColorPicker;
    private BottomEventListener mEventListener;
    private ImageView mIvConfirm;
    private ImageView mIvApplyAll;
    private TextView mTvApplyAll;

    public MYCanvasColor(Context context) {
        this(context, null);
    }

    public MYCanvasColor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYCanvasColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initListener needs the views that initView looks up, so this order must hold.
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_canvas_color, this);
        mIvApplyAll = (ImageView) view.findViewById(R.id.iv_apply_all);
        mTvApplyAll = (TextView) view.findViewById(R.id.tv_apply_all);
        mIvConfirm = (ImageView) view.findViewById(R.id.iv_confirm);
        mColorPicker = (MYMultiColorView) view.findViewById(R.id.multi_color_view);
    }

    private void initListener() {
        mIvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null) {
                    mEventListener.onDismiss(true);
                }
            }
        });
        mIvApplyAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorInfo colorInfo = mColorPicker.getSelectedColor();
                // Forwards only when a listener is set, a color is selected and its common info is
                // non-empty; any other selection is dropped without notice.
                if (mEventListener != null && colorInfo != null && !TextUtils.isEmpty(colorInfo.getCommonInfo())) {
                    mEventListener.onItemClick(colorInfo, true);
                }
            }
        });
        mTvApplyAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorInfo colorInfo = mColorPicker.getSelectedColor();
                // Same check and call as the image button, so both apply-all controls behave
                // alike.
                if (mEventListener != null && colorInfo != null && !TextUtils.isEmpty(colorInfo.getCommonInfo())) {
                    mEventListener.onItemClick(colorInfo, true);
                }
            }
        });
        mColorPicker.setColorClickListener(new MYMultiColorView.OnColorClickListener() {
            @Override
            public void onClick(ColorInfo info) {
                // Taps are filtered the same way as apply-all, so a color with empty common info
                // never reaches the listener.
                if (mEventListener != null && info != null && !TextUtils.isEmpty(info.getCommonInfo())) {
                    mEventListener.onItemClick(info, false);
                }
            }
        });
    }

    public void setListener(BottomEventListener listener) {
        this.mEventListener = listener;
    }

    public void selectedColor(final String color) {
        // Deferred with post, so the picker receives the color on the UI thread after work already
        // queued, such as its first layout.
        post(new Runnable() {
            @Override
            public void run() {
                mColorPicker.selected(color);
            }
        });
    }
}
