/*
 * Builds the custom sticker screen's preview and output. It creates a one-clip preview timeline,
 * swaps a single preview sticker onto it, sizes the image view to fit the screen, crops the chosen
 * image to a rectangle or circle and saves it as a PNG, and records an applied sticker as a local
 * asset. createTimeline must run before previewSticker, which reads mTimeline. applySticker only
 * succeeds after previewSticker has placed a sticker, since both share mCurrentAddCustomSticker.
 * Cropping decodes the source, scales it to the given size, then cuts the rectangle out of that
 * scaled copy.
 */
package com.veltatix.myvideo.activity.presenter;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.ImageUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.myvideo.activity.iview.CustomStickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.UUID;

public class CustomStickerPresenter extends Presenter<CustomStickerView> {
    /**
     * The one sticker currently on the preview timeline. previewSticker replaces it, and
     * applySticker needs it to be non-null.
     */
    private MeicamStickerClip mCurrentAddCustomSticker = null;
    private MeicamTimeline mTimeline;
    /**
     * Uptime in milliseconds of the previous isFastClick call. It starts at zero.
     */
    private long lastClickTime;

    public void createTimeline() {
        mTimeline = EditorEngine.getInstance().createSingleClipTimelineExt("assets:/custom.png");
    }

    public MeicamTimeline getTimeline() {
        return mTimeline;
    }

    /**
     * The first call creates a sticker track at index 0. Later calls find that track through the
     * previous sticker's track index and remove the old clip, so at most one preview sticker
     * exists. The new sticker spans from 0 to the full timeline duration.
     */
    public void previewSticker(String customPath, String name) {
        MeicamStickerCaptionTrack stickCaptionTrack;
        if (mCurrentAddCustomSticker != null) {
            stickCaptionTrack =
                mTimeline.findStickCaptionTrack(mCurrentAddCustomSticker.getTrackIndex());
            if (stickCaptionTrack != null) {
                stickCaptionTrack.removeStickerCaptionClip(mCurrentAddCustomSticker);
            }
            mCurrentAddCustomSticker = null;
        } else {
            stickCaptionTrack = mTimeline.addStickCaptionTrack(0);
        }
        // If the previous sticker's track cannot be found, no sticker is added and the field stays
        // null, so the next call creates a fresh track.
        if (stickCaptionTrack != null) {
            mCurrentAddCustomSticker =
                stickCaptionTrack.addSticker(0, mTimeline.getDuration(), customPath, true, name);
        }
    }

    /**
     * Saves a new asset entry with a random id and the previewed clip's package id. The cover path
     * and the asset path are set to the same file. Returns false when nothing has been previewed.
     */
    public boolean applySticker(String coverPath) {
        if (mCurrentAddCustomSticker != null) {
            AssetInfo localAsset = new AssetInfo();
            localAsset.setId(UUID.randomUUID().toString());
            localAsset.setType(22);
            localAsset.setPackageId(mCurrentAddCustomSticker.getPackageId());
            localAsset.setCoverPath(coverPath);
            localAsset.setAssetPath(coverPath);
            AssetsManager.get().updateDatabase(localAsset, true);
            return true;
        }
        return false;
    }

    /**
     * Fits the view to the image's aspect ratio, read from the media file's first video stream
     * dimension. Example: on a 1080-wide screen, a 1920x1080 image is landscape, so the width
     * becomes 880 and the height becomes floor(880 / 1.7778 + 0.5) = 495. The view is left
     * unchanged when the file info cannot be read.
     */
    public void setStickerImageSize(int bottomBarHeight, int topBarHeight, String customImagePath,
                                    ImageView imageView) {
        int statueHeight = ScreenUtils.getStatusBarHeight();
        int viewWidth = ScreenUtils.getScreenWidth();
        int viewHeight = ScreenUtils.getScreenHeight();
        NvsAVFileInfo imageFileInfo =
            NvsStreamingContext.getInstance().getAVFileInfo(customImagePath);
        if (imageFileInfo != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            NvsSize videoStreamDimension = imageFileInfo.getVideoStreamDimension(0);
            float imageRadio = videoStreamDimension.width / (videoStreamDimension.height * 1.0F);
            if (imageRadio >= 1) {
                viewWidth = viewWidth - 200;
                layoutParams.width = viewWidth;
                layoutParams.height = (int) Math.floor(viewWidth / imageRadio + 0.5);
            } else {
                // Portrait images take the screen height minus the status bar, both bars and a 200
                // px margin. Example: 2340 - 80 - 200 - 160 - 200 = 1700 high, and with a 0.5625
                // ratio the width is floor(956.25 + 0.5) = 956.
                int height = viewHeight - statueHeight - bottomBarHeight - topBarHeight - 200;
                layoutParams.width = (int) Math.floor(height * imageRadio + 0.5);
                layoutParams.height = height;
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the saved PNG's path, or null when decoding or cropping yields nothing or there is
     * no sticker directory.
     */
    public String createAndSaveBitmap(String customImagePath, int width, int height, RectF r,
                                      boolean isRound) {
        Bitmap bitmap;
        if (isRound) {
            bitmap = getCircleBitmap(customImagePath, width, height, r);
        } else {
            bitmap = getRectBitmap(customImagePath, width, height, r);
        }
        if (bitmap == null) {
            return null;
        }
        String customStickerDir = PathUtils.getCustomStickerDir();
        if (TextUtils.isEmpty(customStickerDir)) {
            return null;
        }
        // The file name is the current wall-clock time in milliseconds, so the name is unique only
        // per millisecond.
        String path =
            customStickerDir + File.separator + System.currentTimeMillis() + ".png";
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG, 90, true);
        return path;
    }

    /**
     * Paths that FileUtils treats as Android Q content URIs are opened through the
     * ContentResolver, and all other paths are decoded directly from the file. A missing URI is
     * logged and yields null.
     */
    private Bitmap getRectBitmap(String customImagePath, int width, int height, RectF rectF) {
        Bitmap bitmap = null;
        if (FileUtils.isAndroidQUriPath(customImagePath)) {
            ContentResolver contentResolver = Utils.getApp().getContentResolver();
            if (contentResolver != null) {
                try {
                    InputStream inputSteam =
                        contentResolver.openInputStream(Uri.parse(customImagePath));
                    bitmap = BitmapFactory.decodeStream(inputSteam);
                } catch (FileNotFoundException e) {
                    LogUtils.e(e);
                }
            }
        } else {
            bitmap = BitmapFactory.decodeFile(customImagePath);
        }
        if (bitmap == null) {
            return null;
        }
        // The rectangle's coordinates are taken in this width x height space, so the crop must lie
        // inside it or Bitmap.createBitmap throws.
        Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (resizeBitmap == null) {
            return null;
        }
        // Left and top are rounded while width and height are truncated. For example, left 10.6
        // becomes 11 and width 99.9 becomes 99.
        int startX = (int) Math.floor(rectF.left + 0.5);
        int startY = (int) Math.floor(rectF.top + 0.5);
        return Bitmap.createBitmap(resizeBitmap, startX, startY, (int) rectF.width(),
            (int) rectF.height());
    }

    private Bitmap getCircleBitmap(String customImagePath, int width, int height, RectF rectF) {
        Bitmap bitmap = getRectBitmap(customImagePath, width, height, rectF);
        if (bitmap == null) {
            return null;
        }
        // The circle's diameter is the shorter side of the crop. A 300x200 rectangle gives radius
        // 100 and a 200x200 target, and only the cropped bitmap's top-left 200x200 region falls
        // under the circle.
        float radius = Math.min(rectF.width() / 2.0F, rectF.height() / 2.0F);

        Bitmap target =
            Bitmap.createBitmap((int) Math.floor(radius * 2 + 0.5), (int) Math.floor(radius * 2 + 0.5), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.reset();
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }

    /**
     * Returns true when less than 1000 ms of uptime has passed since the previous call. The
     * timestamp is updated even on a true result, so rapid repeated taps keep returning true.
     */
    public boolean isFastClick() {
        long currentTimeMillis = SystemClock.uptimeMillis();
        boolean result = currentTimeMillis - lastClickTime < 1000L;
        lastClickTime = currentTimeMillis;
        return result;
    }
}
