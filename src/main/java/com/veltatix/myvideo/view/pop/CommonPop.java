/*
 * Generic centered dialog with an optional title, one line of text and up to two buttons. Callers
 * set a listener and then call show with the four strings. The strings are stored in fields and
 * applied in onShow, where each empty or null string hides its view, so the same instance can be
 * reshown with different text. Either button dismisses the popup and reports which side was
 * tapped: left passes true, right passes false.
 */
package com.veltatix.myvideo.view.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltatix.myvideo.R;
import com.veltatix.third.pop.core.CenterPopupView;

/**
 * @Desc 通用对话框
 */
public class CommonPop extends CenterPopupView {

    private TextView mTvTitle;
    private TextView mTvFirstTip;
    private TextView mTvLeftConfirm;
    private TextView mTvRightConfirm;
    private EventListener mListener;
    private View mTitleLine;
    /**
     * Pending texts written by show(String...) and read in onShow. They keep their last values, so
     * a plain show() reuses them.
     */
    private String mTitle;
    private String mFirstTip;
    private String mLeftConfirm;
    private String mRightConfirm;

    public CommonPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.common_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvFirstTip = findViewById(R.id.tv_first_tip);
        mTvLeftConfirm = findViewById(R.id.tv_confirm_left);
        mTvRightConfirm = findViewById(R.id.tv_confirm_right);
        mTitleLine = findViewById(R.id.v_title_line);
        // The left button dismisses first and then reports true to the listener.
        mTvLeftConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(true);
                }
            }
        });
        mTvRightConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(false);
                }
            }
        });
    }


    /**
     * 展示对话框
     *
     * @param title        标题
     * @param desc         一级标题
     * @param leftConfirm  左边项
     * @param rightConfirm 右边项
     */
    public void show(String title, String desc, String leftConfirm, String rightConfirm) {
        // The texts are stored instead of being set on the views because the views are looked up
        // only in onCreate, which may not have run yet on the first show.
        mTitle = title;
        mFirstTip = desc;
        mLeftConfirm = leftConfirm;
        mRightConfirm = rightConfirm;
        show();
    }

    public CommonPop setEventListener(EventListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 为空的内容不展示 否则显示对应内容
     */
    @Override
    protected void onShow() {
        super.onShow();
        // The title and its divider line are shown or hidden together. For example, title "" hides
        // both and leaves only the tip and the buttons.
        if (TextUtils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
            mTitleLine.setVisibility(View.GONE);
        }else {
            mTitleLine.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        }
        if (TextUtils.isEmpty(mFirstTip)) {
            mTvFirstTip.setVisibility(View.GONE);
        } else {
            mTvFirstTip.setText(mFirstTip);
            mTvFirstTip.setVisibility(View.VISIBLE);
        }
        // Each button is hidden on its own, so passing one empty label yields a single-button
        // dialog.
        if (TextUtils.isEmpty(mLeftConfirm)) {
            mTvLeftConfirm.setVisibility(View.GONE);
        } else {
            mTvLeftConfirm.setVisibility(View.VISIBLE);
            mTvLeftConfirm.setText(mLeftConfirm);
        }

        if (TextUtils.isEmpty(mRightConfirm)) {
            mTvRightConfirm.setVisibility(View.GONE);
        } else {
            mTvRightConfirm.setVisibility(View.VISIBLE);
            mTvRightConfirm.setText(mRightConfirm);
        }
    }

    /**
     * Called after dismiss, with true for the left button and false for the right one.
     */
    public interface EventListener {
        /**
         * @param isCancel 是否点击取消
         */
        void onConfirm(boolean isCancel);
    }
}
