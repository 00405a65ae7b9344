/*
 * Lets the user pick a region of a still picture to turn into a custom sticker, then hands the
 * saved result to the next screen. The picture path arrives in the intent during initData.
 * initView has the presenter size the image view, loads the picture, and then, through
 * delayToDealOnUiThread, lays the CustomStickerDrawRect over the image and seeds a centred crop
 * rectangle. The overlay writes each new rectangle into mClipRectF, and the free, circle and
 * square buttons reset it through updateStickerView. Confirm passes that rectangle, the image
 * view's on-screen size and whether circle mode is on to the presenter on a background thread,
 * then opens CustomStickerEffectActivity with the returned path and finishes.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.view.CustomTitleBar;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.CustomStickerView;
import com.veltatix.myvideo.activity.presenter.CustomStickerPresenter;
import com.veltatix.myvideo.view.CustomStickerDrawRect;

import java.util.List;

public class CustomStickerClipActivity extends BaseMvpActivity<CustomStickerPresenter> implements CustomStickerView, View.OnClickListener {

    /**
     * Path taken from the MediaData extra; it stays null when the intent or the extra is missing,
     * and then the image is neither sized nor loaded.
     */
    private String mPicturePath;
    //图片
    private ImageView mIvStickerImage;
    //控制框
    private CustomStickerDrawRect mStickerRectView;
    //自由裁剪
    private ImageView mIvFreedom;
    //圆形裁剪
    private ImageView mIvCircle;
    //方形裁剪
    private ImageView mIvSquare;
    //确认按钮
    private TextView mTvConfirm;
    //裁剪区域大小
    private RectF mClipRectF;

    @Override
    protected int bindLayout() {
        return R.layout.activity_custom_animate_sticker;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The key "bundle.data" must match the one the calling screen uses to put the
            // MediaData.
            MediaData mediaData = intent.getParcelableExtra("bundle.data");
            if (mediaData != null) {
                mPicturePath = mediaData.getPath();
            }
        }
    }

    @Override
    protected void initView() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        mIvStickerImage = findViewById(R.id.iv_sticker_image);
        mIvFreedom = findViewById(R.id.iv_freedom);
        mIvCircle = findViewById(R.id.iv_circle);
        mIvSquare = findViewById(R.id.iv_square);
        mStickerRectView = findViewById(R.id.customDrawRect);
        mTvConfirm = findViewById(R.id.tv_confirm);
        titleBar.setTextCenter("");
        initListener();

        // An empty or null path skips both the presenter sizing and the load, so the image view
        // keeps its layout size.
        if (!TextUtils.isEmpty(mPicturePath)) {
            mPresenter.setStickerImageSize(getResources().getDimensionPixelOffset(R.dimen.dp_px_192), getResources().getDimensionPixelOffset(R.dimen.dp_px_440), mPicturePath, mIvStickerImage);
            ImageLoader.loadUrl(this, mPicturePath, mIvStickerImage);
        }
        // The overlay setup reads the image view's width, height and position, which are zero
        // before layout, so it is deferred instead of running here.
        delayToDealOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDrawRect();
            }
        });
    }

    private void initListener() {
        mIvFreedom.setOnClickListener(this);
        mIvCircle.setOnClickListener(this);
        mIvSquare.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

    }
    /**
     * mClipRectF is created here; until then updateStickerView returns early because the rectangle
     * is still null.
     */
    private void initDrawRect() {
        mClipRectF = new RectF();
        // Limits the overlay's drawable area to the image's own size, starting at its top-left
        // corner.
        mStickerRectView.setRectArea(0, 0, mIvStickerImage.getWidth(), mIvStickerImage.getHeight());
        // Starts in the free mode, the one the freedom button selects.
        updateStickerView(CustomStickerDrawRect.MODE_FREE);
        // The overlay is made larger than the image by getScaleViewWidth and getScaleViewHeight,
        // then moved to the image's x and y so the two share a top-left corner.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mStickerRectView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mIvStickerImage.getWidth() + mStickerRectView.getScaleViewWidth();
            layoutParams.height = mIvStickerImage.getHeight() + mStickerRectView.getScaleViewHeight();
            mStickerRectView.setLayoutParams(layoutParams);
        }
        mStickerRectView.setX(mIvStickerImage.getX());
        mStickerRectView.setY(mIvStickerImage.getY());

        mStickerRectView.setOnDrawRectListener(new CustomStickerDrawRect.OnDrawRectListener() {
            @Override
            public void onDrawRect(RectF rect) {
                // The overlay replaces the reference on each report, so confirm uses the last
                // rectangle the overlay reported.
                mClipRectF = rect;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each mode button returns early if its mode is already active, so selecting it again does
        // not reset the user's rectangle. Otherwise it swaps the three icons to mark the selection
        // and resets the rectangle for the new mode.
        int i = v.getId();
        if (i == R.id.iv_freedom) {
            if (mStickerRectView.getViewMode() == CustomStickerDrawRect.MODE_FREE) {
                return;
            }
            mIvFreedom.setImageResource(R.mipmap.custom_free_select);
            mIvCircle.setImageResource(R.mipmap.custom_circle);
            mIvSquare.setImageResource(R.mipmap.custom_square);
            updateStickerView(CustomStickerDrawRect.MODE_FREE);

        } else if (i == R.id.iv_circle) {
            if (mStickerRectView.getViewMode() == CustomStickerDrawRect.MODE_CIRCLE) {
                return;
            }
            mIvFreedom.setImageResource(R.mipmap.custom_free);
            mIvCircle.setImageResource(R.mipmap.custom_circle_select);
            mIvSquare.setImageResource(R.mipmap.custom_square);
            updateStickerView(CustomStickerDrawRect.MODE_CIRCLE);

        } else if (i == R.id.iv_square) {
            if (mStickerRectView.getViewMode() == CustomStickerDrawRect.MODE_SQUARE) {
                return;
            }
            mIvFreedom.setImageResource(R.mipmap.custom_free);
            mIvCircle.setImageResource(R.mipmap.custom_circle);
            mIvSquare.setImageResource(R.mipmap.custom_square_select);
            updateStickerView(CustomStickerDrawRect.MODE_SQUARE);

        } else if (i == R.id.tv_confirm) {
            if (Utils.isFastClick()) {
                return;
            }
            // Disabling the button keeps a second tap from starting another save. It is never
            // re-enabled, because the activity finishes once the save returns.
            mTvConfirm.setClickable(false);
            ThreadUtils.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("mClipRectF=" + mClipRectF + ",getX=" + mStickerRectView.getX() + ",getY=" + mStickerRectView.getY());
                    // Bitmap creation runs on the cached pool, off the UI thread. A round clip is
                    // requested only in the circle mode.
                    String picturePath = mPresenter.createAndSaveBitmap(mPicturePath, mIvStickerImage.getWidth(), mIvStickerImage.getHeight(),
                            mClipRectF, mStickerRectView.getViewMode() == CustomStickerDrawRect.MODE_CIRCLE);

                    // Starting the next activity and finishing must happen on the UI thread, so
                    // the result is posted back from the pool thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            bundle.putString("file.path", picturePath);
                            AppManager.getInstance().jumpActivity(CustomStickerClipActivity.this, CustomStickerEffectActivity.class, bundle);
                            CustomStickerClipActivity.this.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * This screen does not use the sticker list, so the callback does nothing.
     */
    @Override
    public void onStickerBack(List<IBaseInfo> stickerList) {

    }

    /**
     * Resets the crop to a centred square. Example: a 600x800 image has a smaller side of at least
     * 400, so the result is (100,200,500,600). A 300x500 image is narrower, so the result is
     * (0,100,300,400). A 360x300 image is shorter, so the result is (30,0,330,300). A square image
     * under 400 takes the width branch and gets the whole image.
     */
    private void updateStickerView(int viewMode) {
        if (mClipRectF == null) {
            return;
        }
        int min = Math.min(mIvStickerImage.getWidth(), mIvStickerImage.getHeight());
        if (min >= 400) {
            mClipRectF.set(mIvStickerImage.getWidth() / 2f - 200, mIvStickerImage.getHeight() / 2f - 200,
                    mIvStickerImage.getWidth() / 2f + 200, mIvStickerImage.getHeight() / 2f + 200);
        } else if (min == mIvStickerImage.getWidth()) {
            mClipRectF.set(0, mIvStickerImage.getHeight() * 0.5f - mIvStickerImage.getWidth() * 0.5f,
                    mIvStickerImage.getWidth(), mIvStickerImage.getHeight() * 0.5f + mIvStickerImage.getWidth() * 0.5f);
        } else {
            mClipRectF.set(mIvStickerImage.getWidth() * 0.5f - mIvStickerImage.getHeight() * 0.5f, 0,
                    mIvStickerImage.getWidth() * 0.5f + mIvStickerImage.getHeight() * 0.5f, mIvStickerImage.getHeight());
        }

        // The same square start is used in all three modes. Only the mode passed to the overlay
        // differs.
        mStickerRectView.setDrawRect(mClipRectF, viewMode);
    }
}
