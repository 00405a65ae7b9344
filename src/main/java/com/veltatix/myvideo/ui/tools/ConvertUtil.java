/*
 * Builds the small preview bitmaps for clips on a line view, sized from the line_view_bitmap_width
 * and line_view_bitmap_height dimensions. Both entry points take a file path and trim-in point,
 * clamp a negative trim-in to 0, and ask the streaming context for file info. A type-2 file is
 * decoded as a picture in two passes and then scaled and center-cropped. Otherwise the synchronous
 * path grabs a frame with a frame retriever, while the async path tries the engine's icon cache
 * and, on a miss, starts an icon task whose id is returned in BitmapResult.
 */
package com.veltatix.myvideo.ui.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsIconGenerator;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.veltatix.base.utils.ImageUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.LineRegionClip;

public class ConvertUtil {

    /**
     * Either bitmap is set and task is -1, or bitmap is null and task holds the id from the icon
     * generator, which the caller has to track to get the image.
     */
    public static class BitmapResult {
        public Bitmap bitmap;
        public long task;

        public BitmapResult(Bitmap bitmap, long task) {
            this.bitmap = bitmap;
            this.task = task;
        }
    }



    /**
     * Returns null for an empty path or a null context, and also when no frame retriever can be
     * created.
     */
    public static Bitmap getBitmapFromClipInfo(Context context, MeicamVideoClip clip) {
        String path = clip.getFilePath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        long inPoint = clip.getTrimIn();
        if (inPoint < 0) {
            inPoint = 0;
        }
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        int bitmapWidth = res.getDimensionPixelOffset(R.dimen.line_view_bitmap_width);
        int bitmapHeight = res.getDimensionPixelOffset(R.dimen.line_view_bitmap_height);
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null) {
            // When file info cannot be read, a placeholder cover resource scaled to the target
            // size is returned instead of null.
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.lineview_bitmap_cover), bitmapWidth, bitmapHeight, true);
        } else if (avFileInfo.getAVFileType() == 2) {
            // The first pass only fills outWidth and outHeight, so the sample size can be chosen
            // before any pixels are allocated. The second pass decodes in RGB_565, which uses two
            // bytes per pixel.
            BitmapFactory.Options pictureOptions = new BitmapFactory.Options();
            pictureOptions.inJustDecodeBounds = true;
            ImageUtils.decodeBitmap(path, pictureOptions, context);
            int imgWidth = pictureOptions.outWidth;
            int imgHeight = pictureOptions.outHeight;

            pictureOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            pictureOptions.inSampleSize = getSampleSize(imgWidth, imgHeight, bitmapWidth, bitmapHeight);
            pictureOptions.inJustDecodeBounds = false;
            Bitmap bitmap = ImageUtils.decodeBitmap(path, pictureOptions, context);
            return centerSquareScaleBitmap(bitmap, bitmapWidth, bitmapHeight);
        } else {
            NvsVideoFrameRetriever nvsFrameRetriever = nvsStreamingContext.createVideoFrameRetriever(path);
            Bitmap bitmap = null;
            if (nvsFrameRetriever != null) {
                bitmap = nvsFrameRetriever.getFrameAtTime(inPoint, 1);
                // The retriever is released only after the frame has been scaled, so the scaled
                // bitmap does not depend on it.
                bitmap = centerSquareScaleBitmap(bitmap, bitmapWidth, bitmapHeight);
                nvsFrameRetriever.release();
            }
            return bitmap;
        }
    }
    public static BitmapResult getBitmapFromClipInfoAsync(Context context, LineRegionClip.BitmapDesc desc) {
        String path = desc.filePath;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        long inPoint = desc.trimIn;
        if (inPoint < 0) {
            inPoint = 0;
        }
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        int bitmapWidth = res.getDimensionPixelOffset(R.dimen.line_view_bitmap_width);
        int bitmapHeight = res.getDimensionPixelOffset(R.dimen.line_view_bitmap_height);
        NvsAVFileInfo avFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null) {
            Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.lineview_bitmap_cover), bitmapWidth, bitmapHeight, true);
            return null;
        } else if (avFileInfo.getAVFileType() == 2) {
            BitmapFactory.Options pictureOptions = new BitmapFactory.Options();
            pictureOptions.inJustDecodeBounds = true;
            ImageUtils.decodeBitmap(path, pictureOptions, context);
            int imgWidth = pictureOptions.outWidth;
            int imgHeight = pictureOptions.outHeight;

            pictureOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            pictureOptions.inSampleSize = getSampleSize(imgWidth, imgHeight, bitmapWidth, bitmapHeight);
            pictureOptions.inJustDecodeBounds = false;
            Bitmap bitmap = ImageUtils.decodeBitmap(path, pictureOptions, context);
            bitmap = centerSquareScaleBitmap(bitmap, bitmapWidth, bitmapHeight);
            // A decoded picture is ready at once, so the task is -1.
            return new BitmapResult(bitmap, -1);
        } else {
            // Only the cache is read synchronously. On a miss, getIcon queues the work and returns
            // a task id, and the bitmap is not part of this return value.
            NvsIconGenerator iconGenerator = EditorEngine.getInstance().getIconGenerator();
            Bitmap bitmap = iconGenerator.getIconFromCache(path, inPoint, 0);
            if (bitmap != null) {
                return new BitmapResult(bitmap, -1);
            }
            long task = iconGenerator.getIcon(path, inPoint, 0);
            return new BitmapResult(null, task);
        }
    }
    /**
     * Both divisions are integer divisions. For example, 1920x1080 into 120x120 gives ratios 16
     * and 9, so the larger one, 16, is used.
     */
    private static int getSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int widthRatio = (int) Math.ceil(srcWidth / dstWidth);
        int heightRatio = (int) Math.ceil(srcHeight / dstHeight);
        int inSampleSize = 1;
        // Both ratios must exceed 1. For example, 1920x100 into 120x120 gives ratios 16 and 0, so
        // the sample size stays 1 and the image is decoded at full size.
        if (widthRatio > 1 && heightRatio > 1) {
            if (widthRatio > heightRatio) {
                inSampleSize = widthRatio;
            } else {
                inSampleSize = heightRatio;
            }
        }
        return inSampleSize;
    }

    /**
     * Scales the bitmap so that it covers the target box while keeping its aspect ratio, then cuts
     * out the centered part. Returns null for a null bitmap, a non-positive size, or a failed
     * create.
     */
    private static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength, int edgeHeight) {
        if (null == bitmap || edgeLength <= 0 || edgeHeight <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // If either side already fits inside the target, the original bitmap is returned unscaled
        // and uncropped, possibly smaller than requested.
        if (widthOrg > edgeLength && heightOrg > edgeHeight) {
            float widthScale = widthOrg * 1.0f / edgeLength;
            float heightScale = heightOrg * 1.0f / edgeHeight;
            int longerWidth;
            int longerHeight;
            // Dividing by the smaller scale keeps both sides at least the target size. For
            // example, 400x200 into 100x100 gives scales 4 and 2, so dividing by 2 gives 200x100.
            if (widthScale > heightScale) {
                longerWidth = (int) (widthOrg / heightScale);
                longerHeight = (int) (heightOrg / heightScale);
            } else {
                longerWidth = (int) (widthOrg / widthScale);
                longerHeight = (int) (heightOrg / widthScale);
            }

            //由于图片scale为longerWidth, longerHeight，所以要按照保持比例的方式进行裁剪
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, longerWidth, longerHeight, true);
            } catch (Exception e) {
                LogUtils.e("Exception: " + e);
                return null;
            }

            //从图中截取正中间的图片部分。
            int targetWidth = edgeLength > longerWidth ? longerWidth : edgeLength;
            // Continuing the example, the crop is 100x100 at x = (200-100)/2 = 50 and y = 0.
            int targetHeight = edgeHeight > longerHeight ? longerHeight : edgeHeight;
            int xTopLeft = (longerWidth - targetWidth) / 2;
            int yTopLeft = (longerHeight - targetHeight) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, targetWidth, targetHeight);
                // createBitmap can return the same instance when the crop covers the whole bitmap,
                // so the scaled bitmap is recycled only when a new one was made. The input bitmap
                // is never recycled here.
                if (result != scaledBitmap) {
                    scaledBitmap.recycle();
                }
            } catch (Exception e) {
                LogUtils.e("Exception2: " + e);
                return null;
            }
        }

        return result;
    }
}
