/*
 * Progress bar that draws its percentage as text centered over the bar. Each setProgress call also
 * refreshes the stored text, and onDraw paints it after the bar itself. Until the first
 * setProgress call the text is empty.
 */
package com.veltatix.myvideo.downLoad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.veltatix.base.utils.SizeUtils;

public class DownloadProgressBar extends ProgressBar{
    private Paint mPaint;
    private Rect mRect;
    private String mProgress;

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }
    public DownloadProgressBar(Context context) {
        super(context);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setText(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRect == null) {
            mRect = new Rect();
        }
        // The text bounds are measured into a reused rect. Offsetting by the rect's center,
        // measured from the text baseline, places the text's middle at the view's center.
        this.mPaint.getTextBounds(this.mProgress, 0, this.mProgress.length(), this.mRect);// 确定文字所在的矩形
        // 设置显示的文字大小
        float textSize = SizeUtils.sp2px(12);
        mPaint.setTextSize(textSize);
        // 画文字
        int x = getWidth() / 2 - mRect.centerX();
        int y = getHeight() / 2 - mRect.centerY();
        canvas.drawText(this.mProgress, x, y, this.mPaint);
    }


    // 初始化，画笔
    private void initText() {
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.DKGRAY);
        this.mProgress = "";
    }

    // 设置文字内容
    private void setText(int progress) {
        // Scales progress against getMax, so max 100 with progress 45 gives "45%", and max 200
        // with progress 50 gives "25%"; integer division drops any fraction.
        int i = (progress * 100) / this.getMax();
        this.mProgress = String.valueOf(i) + "%";
    }
}
