/*
 * Bottom dialog that picks a time code as hour, minute, second and frame on four scroll wheels.
 * The constructor builds the dialog and finds the wheels once. Each show call refills the wheel
 * lists, selects zero, installs the listeners and then applies the given "H:M:S:F" string. Wheel
 * selections update four string fields, and the confirm button joins them with colons and passes
 * the result to ResultHandler. The dialog is hidden rather than dismissed, so the same instance
 * can be shown again.
 */
package com.dranetro.cutsame.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dranetro.cutsame.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * DES：时间选择器
 */
public class CustomDatePicker {
    private Context context;
    /**
     * Created once in initDialog and reused by every show.
     */
    private Dialog datePickerDialog;
    private DatePickerView mHourView;
    private DatePickerView mMinuteView;
    private DatePickerView mSecondView;
    private DatePickerView mFrameView;
    private ArrayList<String> mHours;
    private ArrayList<String> mMinutes;
    private ArrayList<String> mSeconds;
    private ArrayList<String> mFrames;

    /**
     * These four fields hold the selected values as wheel text. They are set by setSelectedTime
     * and by the wheel listeners, and read only when confirm is tapped.
     */
    private String mCurrentHour;
    private String mCurrentMinute;
    private String mCurrentSecond;
    private String mCurrentFrame;
    private ResultHandler mHandler;

    /**
     * 确认选择时间的回调
     */
    public interface ResultHandler {
        /**
         * Receives the confirmed time as hour:minute:second:frame, for example "0:1:5:12".
         */
        void onDataChanged(String currentTime);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler) {
        this.context = context;
        this.mHandler = resultHandler;
        initDialog();
        initView();
    }

    private void initDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.TimePickerDialog);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.view_date_picker);
            Window window = datePickerDialog.getWindow();
            // Anchors the dialog to the bottom of the screen; the next lines stretch it to the
            // full display width in pixels.
            window.setGravity(Gravity.BOTTOM);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }
    }

    private void initView() {
        // The casts require these ids in view_date_picker to be DatePickerView instances.
        mHourView = (DatePickerView) datePickerDialog.findViewById(R.id.pv_hour);
        mHourView.setUnit(context.getResources().getString(R.string.hour));
        mMinuteView = (DatePickerView) datePickerDialog.findViewById(R.id.pv_minute);
        mMinuteView.setUnit(context.getResources().getString(R.string.minute));
        mSecondView = (DatePickerView) datePickerDialog.findViewById(R.id.pv_second);
        mSecondView.setUnit(context.getResources().getString(R.string.second));
        mFrameView = (DatePickerView) datePickerDialog.findViewById(R.id.pv_frame);
        mFrameView.setUnit(context.getResources().getString(R.string.frame));
    }

    private void initTimer() {
        initArrayList();
        loadComponent();//加载组件
    }


    private void initArrayList() {
        if (mHours == null) {
            mHours = new ArrayList<>();
        }
        if (mMinutes == null) {
            mMinutes = new ArrayList<>();
        }
        if (mSeconds == null) {
            mSeconds = new ArrayList<>();
        }
        if (mFrames == null){
            mFrames = new ArrayList<>();
        }

        // Clearing stops repeated show calls from appending a second copy of every value.
        mHours.clear();
        mMinutes.clear();
        mSeconds.clear();
        mFrames.clear();
    }

    /**
     * 设置数据显示
     */
    private void loadComponent() {
        for (int hour = 0; hour < 60; hour++) {
            mHours.add(hour + "");
        }

        // Minutes and seconds each get 60 entries, "0" to "59", with no zero padding.
        for (int i = 0; i < 60; i++) {
            mMinutes.add("" + i);
            mSeconds.add("" + i);
        }

        // Frames get 25 entries, "0" to "24".
        for (int i = 0; i <  25; i++) {
            mFrames.add("" + i);
        }

        mHourView.setData(mHours);
        mMinuteView.setData(mMinutes);
        mSecondView.setData(mSeconds);
        mFrameView.setData(mFrames);

        // Starts every wheel on its first entry; show then moves the wheels through
        // setSelectedTime.
        mHourView.setSelected(0);
        mMinuteView.setSelected(0);
        mSecondView.setSelected(0);
        mFrameView.setSelected(0);

        executeScroll();
    }

    /**
     * Runs on every show and sets the listeners again on the same views.
     */
    private void addListener() {
        mHourView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mCurrentHour = text;
            }
        });
        mMinuteView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mCurrentMinute = text;
            }
        });
        mSecondView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mCurrentSecond = text;
            }
        });
        mFrameView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mCurrentFrame = text;
            }
        });

        datePickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed string is built from the values last stored by setSelectedTime or
                // by the wheel listeners.
                datePickerDialog.hide();
                if (mHandler != null) {
                    mHandler.onDataChanged(mCurrentHour + ":" + mCurrentMinute + ":" + mCurrentSecond + ":" + mCurrentFrame);
                }
            }
        });

        datePickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.hide();
            }
        });
    }

    /**
     * Scrolling is enabled only for a wheel with more than one entry; with the lists filled above,
     * every wheel can scroll.
     */
    private void executeScroll() {
        mHourView.setCanScroll(mHours.size() > 1);
        mMinuteView.setCanScroll(mMinutes.size() > 1);
        mSecondView.setCanScroll(mSeconds.size() > 1);
        mFrameView.setCanScroll(mFrames.size() > 1);
    }

    public void show(String currentTime) {
        // Order matters here. initTimer resets every wheel to 0, so setSelectedTime must run after
        // it for the passed time to show.
        initTimer();
        addListener();
        setSelectedTime(currentTime);
        datePickerDialog.show();
    }

    /**
     * Applies the same looping mode to all four wheels.
     */
    public void setIsLoop(boolean isLoop) {
        mHourView.setIsLoop(isLoop);
        mMinuteView.setIsLoop(isLoop);
        mSecondView.setIsLoop(isLoop);
        mFrameView.setIsLoop(isLoop);
    }

    /**
     * 设置当前时间（时:分:秒:帧）
     */

    public void setSelectedTime(String time) {
        // Example: "00:01:05:12" splits into four parts, which getIntString turns into "0", "1",
        // "5" and "12". Parts after the fourth are ignored.
        String[] split = time.split(":");

        if (split.length < 4) {
            // With fewer than four parts nothing changes, so the wheels and stored values keep
            // what they had.
            return;
        }

        mCurrentHour = getIntString(split[0]);
        mCurrentMinute = getIntString(split[1]);
        mCurrentSecond = getIntString(split[2]);
        mCurrentFrame =   getIntString(split[3]);

        mHourView.setSelected(mCurrentHour);
        mMinuteView.setSelected(mCurrentMinute);
        mSecondView.setSelected(mCurrentSecond);
        mFrameView.setSelected(mCurrentFrame);


        executeScroll();
    }

    /**
     * Removes one leading zero so that two-digit text matches the unpadded wheel entries: "05"
     * becomes "5", "00" becomes "0", and "12" stays as it is.
     */
    private String getIntString(String value){
        if (value.startsWith("0")){
            return value.substring(value.indexOf("0") +1);
        }else {
            return  value;
        }
    }

    private boolean isValidDate(String str, String patter) {
        boolean convertSuccess = true;
        SimpleDateFormat format = new SimpleDateFormat(patter, Locale.CHINA);
        try {
            // 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            format.parse(str);
        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }
}
