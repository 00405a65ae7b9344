/*
 * Shows a centered popup with confirm and cancel buttons and reports the user's choice to
 * EventListener as a boolean. create builds it through XPopup with back-press and outside-touch
 * dismissal turned off, and onCreate binds both buttons to one shared click handler that reports
 * the choice and then dismisses.
 */
package com.veltatix.myvideo.view.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltatix.myvideo.R;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;

/**
 * @Desc 取消智能抠像
 */
public class CancelSmartKeyerPop extends CenterPopupView {

    private TextView mTvConfirm;
    private TextView mTvCancel;
    private EventListener mListener;

    /**
     * Shared handler for both buttons. It tells them apart by view id, so mTvCancel and mTvConfirm
     * must already be bound in onCreate. The cancel button reports false and the confirm button
     * reports true, each before dismiss.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mTvCancel.getId()) {
                if (mListener != null) {
                    mListener.onResult(false);
                }
                dismiss();
            } else if (v.getId() == mTvConfirm.getId()) {
                if (mListener != null) {
                    mListener.onResult(true);
                }
                dismiss();
            }
        }
    };

    public CancelSmartKeyerPop(Context context) {
        super(context);
    }

    /**
     * With back-press and outside-touch dismissal disabled, the user can close the popup only
     * through its two buttons.
     */
    public static CancelSmartKeyerPop create(EventListener listener, Context context) {
        CancelSmartKeyerPop pop = (CancelSmartKeyerPop) new XPopup.Builder(context)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new CancelSmartKeyerPop(context));
        // The listener is attached right after asCustom, so it is in place before the caller shows
        // the popup.
        pop.setEventListener(listener);
        return pop;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_cancel_smart_keyer;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(mOnClick);
        mTvCancel.setOnClickListener(mOnClick);
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public interface EventListener {
        /**
         * 是否取消智能抠图
         *
         * @param isCancel 是否取消
         */
        void onResult(boolean isCancel);
    }
}
