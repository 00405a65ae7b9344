/*
 * Shows a top-anchored, modal progress dialog whose percentage is simulated by timed handler ticks
 * rather than measured. resetStatus drives it: LOADING starts ticks every 2 s that slow to one
 * point per 10 s past a random threshold, FAILE stops them and offers a retry button, and FINISH
 * speeds the ticks up and closes the dialog after 500 ms. The listener receives onRetry on every
 * show and on each retry click, and onConfirm on other button clicks. showDialog shows the dialog
 * unconditionally, and dismissCommonDialog only stops the ticks before dismissing.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.event.CustomLoadingEvent;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.TopPopupView;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:通用对话框
 */
public class YOneCommonTopDialog extends TopPopupView {


    /**
     * Tick delays in ms; intervalTime is compared to these values to pick the handler's mode, so
     * they must differ.
     */
    public static int customV = 2000;
    public static int fastV = 50;
    public static int slowV = 10000;

    public enum Status {
        LOADING, FAILE, FINISH, RETRY
    }

    private TextView tv_status;
    private TextView tv_content;
    private TextView tv_agree;

    private ImageView dot_loading;

    private ImageView iv_close;

    private EventListener mListener;

    private Handler handler;


    /**
     * Starts at customV and, within this class, only moves to slowV or fastV.
     */
    int intervalTime = customV;

    /**
     * Redrawn on each start; reaching it switches normal ticks to slowV.
     */
    int maxRandom = 60;

    int min = 60, max = 80;

    //进度
    private int progress = 0;

    /**
     * On the main thread, an event with show false closes the dialog; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideYoneCustomDialog(CustomLoadingEvent customLoadingEvent) {
        if (customLoadingEvent != null) {
            if (!customLoadingEvent.show) {
                dismissCommonDialog();
            }
        }
    }

    /**
     * No gatekeeping: every call shows the dialog.
     */
    public void showDialog(){
        show();
    }

    public YOneCommonTopDialog(Context context) {
        super(context);
    }

    public static YOneCommonTopDialog create(Context context,
                                             EventListener l) {

        // Outside touches and back presses don't close the dialog; the listener is set before
        // XPopup takes the view.
        return (YOneCommonTopDialog) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new YOneCommonTopDialog(context).setEventListener(l));


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_top;
    }

    /**
     * Cancels the previous handler's ticks and builds a new handler on the calling thread's
     * looper. progress is kept, so a restart after failure resumes from its last value.
     */
    private void startRotationProgress() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Random ra = new Random();
        // Range 60 to 80 inclusive, from nextInt(21) + 60.
        maxRandom = ra.nextInt((max - min) + 1) + min;
        tv_status.setText("ai解析中" + progress + "%，导出请稍后");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // After FINISH, each tick adds 1 to 8 points every 50 ms, capped at 99.
                    if (intervalTime == fastV) {
                        if (progress < 99) {
                            tv_status.setText("ai解析中" + progress + "%，导出请稍后");
                            //随机增加进度
                            progress += ra.nextInt(8) + 1;
                            if (progress >= 99) {
                                progress = 99;
                                handler.removeCallbacksAndMessages(null);
                            } else {
                                handler.sendEmptyMessageDelayed(1, intervalTime);
                            }
                        } else {
                            tv_status.setText("ai解析中99%，导出请稍后");
                            handler.removeCallbacksAndMessages(null);
                        }
                    } else {
                        //LOADING
                            if (progress < 99) {
                                tv_status.setText("ai解析中" + progress + "%，导出请稍后");
                                //随机增加进度
                                int randomV = 0;
                                // With maxRandom 65, ticks add 1 to 8 points every 2 s (about 4.5
                                // on average) until progress reaches 65, then 1 point every 10 s.
                                // The label shows the value from before the increment.
                                if (intervalTime == slowV) {
                                    randomV = 1;
                                } else {
                                    randomV = ra.nextInt(8) + 1;
                                }
                                progress += randomV;

                                if (progress >= maxRandom) {
                                    intervalTime = slowV;
                                }
                                // Normal and slow modes hold at 98, stopping the ticks until
                                // FINISH or FAILE.
                                if (progress > 98) {
                                    progress = 98;
                                    handler.removeCallbacksAndMessages(null);
                                } else {
                                    handler.sendEmptyMessageDelayed(1, intervalTime);
                                }
                            } else {
                                tv_status.setText("ai解析中99%，导出请稍后");
                                handler.removeCallbacksAndMessages(null);
                            }

                    }
                }
            }
        };
        // The worker thread only posts the first message; handling happens on the handler's
        // looper, which is the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * RETRY and unknown values do nothing; FAILE and FINISH run after 500 ms on the UI thread.
     */
    public void resetStatus(Status p) {
        switch (p) {
            case LOADING:{
                ThreadUtils.runOnUiThread(() -> {
                    startRotationProgress();
                    tv_agree.setVisibility(View.GONE);
                });

                break;
            }
            case FAILE:{

                // Sets the retry label that the click handler in onCreate compares against.
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    handler.removeCallbacksAndMessages(null);
                    tv_status.setText("请求失败");
                    tv_agree.setVisibility(View.VISIBLE);
                    tv_agree.setText("重新请求");
                }, 500);
                break;
            }
            case FINISH:{
                //结束就快进
                intervalTime = fastV;
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    tv_status.setText("解析完成100%");
                    dismissCommonDialog();
                }, 500);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears queued ticks before dismissing so no message updates the views afterwards.
     */
    private void dismissCommonDialog() {
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_close =  findViewById(R.id.iv_close);
        tv_status =  findViewById(R.id.tv_status);
        dot_loading =  findViewById(R.id.dot_loading);
        tv_content =  findViewById(R.id.tv_content);
        tv_agree =  findViewById(R.id.tv_agree);
        ImageLoader.loadUrl(getContext(), R.mipmap.convert_progress_icon, dot_loading);

        // Progress starts as soon as the views are bound.
        resetStatus(YOneCommonTopDialog.Status.LOADING);
        tv_agree.setOnClickListener(v -> {
            if(null != mListener){
                // The text decides the action: the retry label calls onRetry and restarts loading,
                // and other text confirms and closes. Nothing happens without a listener.
                if(tv_agree.getText().equals("重新请求")){
                    mListener.onRetry();
                    resetStatus(Status.LOADING);
                }else{
                    mListener.onConfirm();
                    dismissCommonDialog();
                }
            }
        });
        iv_close.setOnClickListener(v -> dismissCommonDialog());

    }

    /**
     * Has no effect until onCreate binds iv_close.
     */
    protected void confirmClose(boolean isVisibility) {
        if (iv_close != null) {
            iv_close.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each show triggers onRetry, the same callback the retry button uses.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (mListener != null) {
            mListener.onRetry();
        }
    }


    /**
     * Returns this for chaining inside create.
     */
    public YOneCommonTopDialog setEventListener(EventListener l) {
        this.mListener = l;
        return this;
    }

    public interface EventListener {
        void onRetry();

        void onConfirm();
    }
}
