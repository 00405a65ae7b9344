/*
 * Static helpers for an Android app: saving a bitmap into the shared image collection behind a
 * storage-permission check, turning web links in HTML text into taps that open an in-app web view,
 * reading the app's version name, hiding the soft keyboard, validating strings, comparing dotted
 * version strings, tracking whether a per-app timestamp falls on the current day, and loading
 * images through Fresco. saveCode reaches saveImageToGallery2 either directly or through
 * coarsePermission's callback. get24hLoginState and set24hLoginState share the preference key
 * "yone_sameday" plus the app id, and both depend on getMorningTime's day boundary. No other state
 * is kept.
 */
package com.veltatix.myvideo.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.veltatix.base.utils.PermissionUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.manager.YOnePreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YOneCommonUtil {
    /**
     * Saves at once when the STORAGE group is already granted; otherwise the save happens only
     * from the permission callback, so it runs later and may not run at all.
     */
    public static void saveCode(final Bitmap saveCodeBitmap) {
        if (!PermissionUtils.isGroupGranted("STORAGE")) {
            coarsePermission(new PermissionUtils.FullCallback() {
                // The group is checked again because the callback can fire while only part of the
                // STORAGE group was granted; in that case a centered short "lack of authority"
                // toast is shown instead of saving.
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    if (PermissionUtils.isGroupGranted("STORAGE")) {
                        saveImageToGallery2(Utils.getApp(), saveCodeBitmap);
                    } else {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .setDurationIsLong(false).show(R.string.lack_of_authority);
                    }
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever,
                                     @NonNull List<String> permissionsDenied) {
                    // Only permanent denial gives feedback; an ordinary denial returns silently so
                    // the user can be asked again on the next call.
                    if (permissionsDeniedForever.size() > 0) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .setDurationIsLong(false).show(R.string.lack_of_authority);
                    }
                }
            }, "STORAGE");
        } else {
            saveImageToGallery2(Utils.getApp(), saveCodeBitmap);
        }
    }

    /**
     * Sends a request only while the group is still missing; if it is already granted, no request
     * is made and the callback is never invoked.
     */
    private static void coarsePermission(PermissionUtils.FullCallback callback, @NonNull String... permissions) {
        if (!PermissionUtils.isGroupGranted(permissions)) {
            PermissionUtils.permission(permissions)
                    .callback(callback)
                    .request();
        }
    }

    public static void saveImageToGallery2(Context context, Bitmap bitmap) {
        long timeMillis = System.currentTimeMillis();
        String format = "plvlive_%s.png";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The pattern gives a name like plvlive_yyyyMMdd-HHmmss.png, so two saves in the same
        // second get the same display name.
        String fileName = String.format(format, dateFormat.format(new Date(timeMillis)));
        ContentValues values = new ContentValues();
        // On API level R and above, the image goes into a subfolder of the shared Pictures
        // directory; on older levels no relative path is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String relativePath = Environment.DIRECTORY_PICTURES + File.separator + "yjj";
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        }
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, timeMillis / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timeMillis / 1000);
        ContentResolver resolver = context.getContentResolver();
        // Inserting the row first gives the content URI the PNG bytes are then streamed into.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(uri);
            // Quality 100 is passed, but PNG compression is lossless, so the value has no effect
            // on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            Toast.makeText(context, "已保存至相册~", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            // On API level R and above, a failed write removes the row that was just inserted, so
            // no empty entry stays in the gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            }
        } finally {
            // The stream is closed in every case; a failure while closing is only printed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void interceptHyperLink(TextView textView, String description) {
        Spanned text = Html.fromHtml(description);
        // If the parsed HTML is not Spannable, nothing is changed on the view, not even its text.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the parsed spans along with the text, which is why the original
            // URLSpan objects can still be located in it and removed.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (final URLSpan urlSpan : urlSpans) {
                final String url = urlSpan.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    MURLSpan urlClickSpan = new MURLSpan(textView.getContext(), url, new MURLSpan.UrlClickCallBack() {
                        @Override
                        public void urlClick(String url) {
                            final Intent intent = new Intent(textView.getContext(), WebViewActivity.class);
                            final Bundle bundle = new Bundle();
                            // NEW_TASK is set because the view's context is not required to be an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            bundle.putString("uri", url);
                            intent.putExtras(bundle);
                            textView.getContext().startActivity(intent);
                        }
                    });
                    // The replacement span covers exactly the range of the original link before
                    // that link is removed.
                    style.setSpan(urlClickSpan, style.getSpanStart(urlSpan), style.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    style.removeSpan(urlSpan);
                }

            }
            textView.setText(style);
            // LinkMovementMethod is required for the spans to receive taps at all.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * 获取本地版本名称
     */
    public static String getVersionName(Context context) {
        // Stays null when the package lookup fails, so callers must handle a null result.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 关闭软键盘
     */
    public static void closeSoftInput(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The context is cast to Activity; any other context type throws ClassCastException,
            // which the catch below only prints. With no focused view, nothing is hidden.
            if (inputMethodManager != null && ((Activity) (context)).getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(((Activity) (context)).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验字符串是否为空
     */
    public static boolean checkString(String str) {
        boolean flag = false;
        // Trimming comes first, so " NULL " and "   " both yield false, while " a " yields true.
        if (str != null && str.trim().length() > 0 && !str.trim().equalsIgnoreCase("null")) {
            flag = true;
        }
        return flag;
    }

    /**
     * @param version    高版本号
     * @param newVersion 低版本号
     * @title 比较两个版本号大小，如果version>newVersion，则返回true，反之返回false
     */
    public static boolean compareVersions(String version, String newVersion) {
        /**
         * eg：1.9.8.8 和 1.9.9，一个4位，一个3位，出现版本号，例如，第2位未出现大小，继续比较下一位
         */
        boolean flag = false;
        // Empty strings give false; any part that is not a plain integer makes Integer.parseInt
        // throw NumberFormatException.
        if (TextUtils.equals(version, "")) {
            return flag;
        }
        if (TextUtils.equals(newVersion, "")) {
            return flag;
        }
        String[] versionArray = version.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] newVersionArray = newVersion.split("\\.");
        int minLen;
        // With equal part counts, the first differing part decides; "1.9.8" vs "1.9.7" gives true,
        // and identical versions give false.
        if (versionArray.length == newVersionArray.length) {
            for (int i = 0; i < versionArray.length; i++) {
                if (Integer.parseInt(versionArray[i]) > Integer.parseInt(newVersionArray[i])) {
                    flag = true;
                    break;
                } else if (Integer.parseInt(versionArray[i]) < Integer.parseInt(newVersionArray[i])) {
                    flag = false;
                    break;
                } else if (Integer.parseInt(versionArray[i]) == Integer.parseInt(newVersionArray[i])) {
                }
            }
        } else if (versionArray.length > newVersionArray.length) {
            minLen = newVersionArray.length;
            for (int i = 0; i < minLen; i++) {
                if (Integer.parseInt(versionArray[i]) > Integer.parseInt(newVersionArray[i])) {
                    flag = true;
                    break;
                } else if (Integer.parseInt(versionArray[i]) < Integer.parseInt(newVersionArray[i])) {
                    flag = false;
                    break;
                } else if (Integer.parseInt(versionArray[i]) == Integer.parseInt(newVersionArray[i])) {
                    // With a single-part newVersion and an equal first part, the extra parts are
                    // ignored, so "2.1" vs "2" gives false.
                    if (newVersionArray.length == 1) {
                        break;
                    }
                    if (i == newVersionArray.length - 1) {
                        flag = true;
                        // the extra trailing parts only count if any of them is non-zero
                        for (i++; i < versionArray.length; i++) {
                            if (Integer.parseInt(versionArray[i]) != 0) {
                                break;
                            } else {
                                if (i == versionArray.length - 1) {
                                    flag = false;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // When version is the shorter one and all its parts match, the result is false; for
            // example "1.9" vs "1.9.1" gives false.
            minLen = versionArray.length;
            for (int i = 0; i < minLen; i++) {
                if (Integer.parseInt(versionArray[i]) > Integer.parseInt(newVersionArray[i])) {
                    flag = true;
                    break;
                } else if (Integer.parseInt(versionArray[i]) < Integer.parseInt(newVersionArray[i])) {
                    flag = false;
                    break;
                } else if (Integer.parseInt(versionArray[i]) == Integer.parseInt(newVersionArray[i])) {
                    if (versionArray.length == 1) {
                        break;
                    }
                    if (i == versionArray.length - 1) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }


    public static boolean get24hLoginState(String appId){
        // The default of 0 maps to the day start at the epoch, so without an earlier call to
        // set24hLoginState the result is false on any later day.
        long lastLoginTime = YOnePreferencesManager.get().getLong("yone_sameday"+appId,0);
        // True only when both timestamps fall on the same UTC+8 calendar day, whatever the hours
        // between them.
        return getMorningTime(System.currentTimeMillis()) == getMorningTime(lastLoginTime);
    }
    public static void set24hLoginState(String appId){
        // Records the current moment, which get24hLoginState treats as "already done today" until
        // the next UTC+8 midnight.
        YOnePreferencesManager.get().putLong("yone_sameday"+appId,System.currentTimeMillis());
    }

    // start of the day (UTC+8) containing the given timestamp, in milliseconds
    public static long getMorningTime(long timestamp) {
        timestamp /= 1000;
        // Adding eight hours before taking the remainder moves the day boundary to UTC+8 midnight.
        // Example: 100000 s gives (100000 + 28800) % 86400 = 42400, and 100000 − 42400 = 57600 s,
        // which is 16:00 UTC, that is midnight UTC+8.
        long morningTime = timestamp - ((timestamp + 3600 * 8) % (3600 * 24));
        // The division by 1000 above drops the sub-second part, so the result is always a whole
        // second.
        return morningTime * 1000;
    }

    public static void downImage(Uri uri, BaseBitmapDataSubscriber subscriber){
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        // Requests the decoded image rather than the encoded bytes, so the subscriber receives a
        // ready bitmap.
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, Utils.getApp());
        // CallerThreadExecutor runs the subscriber's callbacks on the thread that delivers the
        // result, not on the main thread.
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * Null and any type other than String, Uri or Integer are ignored, and the view keeps its
     * current image.
     */
    public static void setImageUri(SimpleDraweeView view, @Nullable Object obj){
        if (obj != null) {
            if (obj instanceof String) {
                try {
                    view.setImageURI(Uri.parse(((String) obj)));
                } catch (Exception e) {
                    // an invalid uri is ignored
                }
            } else if (obj instanceof Uri) {
                view.setImageURI(((Uri) obj));
            } else if (obj instanceof Integer) {
                try {
                    view.setImageURI(Uri.parse("res:///" + ((int) obj)));
                } catch (Exception e) {
                    // an invalid resource is ignored
                }
            }
        }

    }
}
