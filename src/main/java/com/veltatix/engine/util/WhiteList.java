package com.veltatix.engine.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.utils.Utils;

/**
 * What the editor lets in: the files a timeline can take, and the devices that get fewer icon
 * readers.
 */
public class WhiteList {

    /** True for a low-memory device, which is given fewer icon readers for thumbnails. */
    public static boolean isNeedSetMaxIconReaderWhiteList() {
        ActivityManager manager = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /** True when the SDK reads the file as a video or a picture, which a timeline can hold. */
    public static boolean isInTimelineWhiteList(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(filePath);
        return info != null && info.getAVFileType() != NvsAVFileInfo.AV_FILE_TYPE_AUDIO;
    }
}
