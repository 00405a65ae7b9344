/*
 * Shows a centered, modal loading dialog whose percentage is simulated by timed handler ticks
 * rather than measured. Callers drive it with resetStatus: LOADING starts the ticks, FAILE stops
 * them and turns the action button into a retry button, and FINISH speeds the ticks up and closes
 * the dialog after 500 ms. The listener gets onRetry on every show and on each retry click, and
 * onConfirm on other button clicks. The dialog's own close paths all go through
 * dismissCommonDialog, which stops the ticks and resets the CUSTOM_LOADING state in
 * YOneLoadingManager.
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
import com.veltatix.myvideo.util.YOneLoadingManager;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.CenterPopupView;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:通用对话框
 */
public class YOneCommonDialog extends CenterPopupView {

    /**
     * Tick delays in ms for the starting, finishing and crawling rates; the handler tells the
     * modes apart by comparing intervalTime to these values, so they must stay distinct.
     */
    public static int customV = 1000;
    public static int fastV = 50;
    public static int slowV = 8000;

    public enum Status {
        LOADING, FAILE, FINISH, RETRY
    }
    private TextView tv_title;
    private TextView tv_status;
    private TextView tv_content;
    private TextView tv_agree;

    private ImageView dot_loading;

    private ImageView iv_close;

    private EventListener mListener;

    private Handler handler;
    //进度
    private int progress = 0;


    /**
     * Current tick delay; within this class it only moves to slowV or fastV, never back to
     * customV.
     */
    int intervalTime = customV;

    /**
     * Threshold, redrawn on each start, at which normal ticks drop to the slow rate.
     */
    int maxRandom = 60;

    int min = 60, max = 80;


    /**
     * On the main thread, a CustomLoadingEvent with show false closes the dialog; other events are
     * ignored.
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
     * Shows the dialog only when YOneLoadingManager allows CUSTOM_LOADING; otherwise the call does
     * nothing.
     */
    public void showDialog() {
        if(YOneLoadingManager.getInstance().enableLoadingShow(YOneLoadingManager.LOADINGTYPE.CUSTOM_LOADING)){
            show();

        }
    }


    public YOneCommonDialog(Context context) {
        super(context);
    }

    /**
     * Touch-outside and back-press dismissal are off, so the dialog closes through its close icon,
     * its confirm button, FINISH or the hide event.
     */
    public static YOneCommonDialog create(Context context,
                                          EventListener l) {

        return (YOneCommonDialog) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new YOneCommonDialog(context).setEventListener(l));


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common;
    }

    /**
     * Drops the old handler's pending ticks, draws maxRandom and creates a handler on the calling
     * thread's looper, which is the UI thread when called through resetStatus. progress is kept,
     * so a restart continues from its last value.
     */
    private void startRotationProgress() {

        if (handler != null) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        Random ra = new Random();
        // nextInt(21) + 60 gives 60 to 80; a draw of 12 gives 72.
        maxRandom = ra.nextInt((max - min) + 1) + min;
        tv_status.setText("加载中" + progress + "%");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Fast mode after FINISH: each tick adds 1 to 6 points every 50 ms, capped at
                    // 99.
                    if (intervalTime == fastV) {
                        if (progress < 99) {
                            tv_status.setText("加载中" + progress + "%");
                            //随机增加进度
                            progress += ra.nextInt(6) + 1;
                            if (progress >= 99) {
                                progress = 99;
                                handler.removeCallbacksAndMessages(null);
                            } else {
                                handler.sendEmptyMessageDelayed(1, intervalTime);
                            }
                        } else {
                            tv_status.setText("加载中99%");
                            handler.removeCallbacksAndMessages(null);
                        }
                    } else {
                        //LOADING
                            if (progress < 99) {
                                tv_status.setText("加载中" + progress + "%");
                                //随机增加进度
                                int randomV = 0;
                                // Normal ticks add 1 to 8 points and slow ticks exactly 1. With
                                // maxRandom 72, progress climbs about 4.5 points per second until
                                // it reaches 72, then 1 point every 8 s. The label shows the value
                                // from before each increment.
                                if (intervalTime == slowV) {
                                    randomV = 1;
                                } else {
                                    randomV = ra.nextInt(8) + 1;
                                }
                                progress += randomV;

                                if (progress >= maxRandom) {
                                    intervalTime = slowV;
                                }
                                // Normal and slow modes stop at 98 and wait there for FINISH or
                                // FAILE.
                                if (progress > 98) {
                                    progress = 98;
                                    handler.removeCallbacksAndMessages(null);
                                } else {
                                    handler.sendEmptyMessageDelayed(1, intervalTime);
                                }
                            } else {
                                tv_status.setText("加载中99%");
                                handler.removeCallbacksAndMessages(null);
                            }

                    }
                }
            }
        };
        // The first tick is posted from a worker thread but is still handled on the handler's own
        // looper, so view updates stay on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * RETRY and unknown values do nothing; FAILE and FINISH act after a 500 ms delay.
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
            // tv_agree's label becomes the retry text that the click handler in onCreate checks.
            case FAILE:{
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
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
                    if (tv_status!=null){
                        tv_status.setText("加载完成100%");
                    }
                    dismissCommonDialog();
                }, 500);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stopping the ticks first keeps queued messages from touching the views after dismissal.
     */
    private void dismissCommonDialog() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        YOneLoadingManager.getInstance().resetLoadingManager(YOneLoadingManager.LOADINGTYPE.CUSTOM_LOADING);
        dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_close = (ImageView) findViewById(R.id.iv_close);
        dot_loading =  findViewById(R.id.dot_loading);
        tv_title = findViewById(R.id.tv_title);
        tv_status = findViewById(R.id.tv_status);
        tv_content = findViewById(R.id.tv_content);
        tv_agree = findViewById(R.id.tv_agree);
        ImageLoader.loadUrl(getContext(), R.mipmap.convert_progress_icon, dot_loading);

        resetStatus(Status.LOADING);
        tv_agree.setOnClickListener(v -> {
            if(null != mListener){
                // The button's text picks its action: the retry label set by FAILE restarts
                // loading, and any other text confirms and closes. Without a listener, clicks do
                // nothing.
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
     * Ignored until onCreate has bound the icon.
     */
    protected void confirmClose(boolean isVisibility) {
        if (iv_close != null) {
            iv_close.setVisibility(isVisibility?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Each show sends onRetry, the same callback the retry button uses.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (mListener != null) {
           mListener.onRetry();
        }
    }


    public YOneCommonDialog setEventListener(EventListener l){
        this.mListener = l;
        return this;
    }
    public interface EventListener{
        void onRetry();
        void onConfirm();
    }
}
