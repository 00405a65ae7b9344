/*
 * Splits a video file into consecutive pieces of at most 60 seconds and joins them again into a
 * new file next to the source. process reads the duration of the first video track, asks
 * SpiltTimeModel for the intervals, and cuts each interval with YoneClipVideo, collecting the
 * output paths. VideoCombiner then merges those paths into "<name>-ttss.mp4". The result is
 * "error" if no video duration is found or a cut fails; otherwise it is a fixed string.
 */
package com.cx.yone.edit.text.processor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.cx.yone.edit.text.processor.timespilt.SpiltTimeModel;
import com.cx.yone.edit.text.util.VideoCombiner;
import com.cx.yone.edit.text.util.YoneClipAudioHandle;
import com.cx.yone.edit.text.util.YoneClipVideo;
import com.cx.yone.edit.text.util.YoneClipVideoHandle;
import com.veltatix.base.utils.YOneLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YOneCutOutProcessor extends AbstractProcessor {
    String source;
    private MediaExtractor mediaExtractor;
    private MediaMuxer muxer;

    int videoTrackIndex = -1;
    int audioTrackIndex = -1;

    long sourceVDuration;
    long sourceADuration;

    int videoInputSize = 0;
    int audioInputSize = 0;

    int sourceVTrackIndex = 0;
    int sourceATrackIndex = 0;

    YoneClipVideoHandle clipVideoHandle;
    YoneClipAudioHandle clipAudioHandle;

    public YOneCutOutProcessor(String source) {
        this.source = source;

        File sourceFile = new File(source);
    }

    @Override
    public String process() {
        log("[Videocut]文件解析...");
        try {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(source);
            int perSec = 60;

            long duration = 0L;
            // Only the first track whose MIME type starts with "video/" supplies the duration, in
            // microseconds.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String oriMime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (oriMime.startsWith("video/")) {
                    duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    break;
                }
            }
            // A file with no video track, or one reporting zero duration, stops here before any
            // cutting.
            if (duration == 0L) {
                Log.e("cutOut", "-----video duration error");
                return "error";
            }
            SpiltTimeModel timeModel = new SpiltTimeModel();
            // KEY_DURATION is in microseconds, so 60 s becomes 60,000,000, the longest piece
            // allowed.
            int maxSubDuration = perSec * 1_000_000;
            List<SpiltTimeModel.ModelsBean> models = timeModel.createSpliltLong(maxSubDuration, duration, 50).startSpiltLong().getSpiltIntervalList();
            YOneLogger.e("luyang......" + models.toString());
            File mVideoFile = new File(source);
            String targetDirPath = mVideoFile.getParent();
            String targetFileName = mVideoFile.getName();
            ArrayList<String> outIds = new ArrayList<>();
            YoneClipVideo clipVideo = new YoneClipVideo();
            // 片段剪切成功后才处理下一段
            int i = 0;
            while (i < models.size()) {
                SpiltTimeModel.ModelsBean current = models.get(i);
                // Passes each interval as its start and its length: an interval from 60,000,000 to
                // 120,000,000 is cut at 60,000,000 with length 60,000,000. i is the piece's index.
                boolean isOK = clipVideo.cutVideo(source, i, outIds, current.getStartTime(), current.getEndTime() - current.getStartTime());
                if (isOK) {
                    Thread.sleep(10);
                    i++;
                } else {
                    Log.e("cutOut", "-----clip failed at " + i);
                    extractor.release();
                    return "error";
                }
            }
            YOneLogger.e("YoneTag", "----------------:" + outIds);
            extractor.release();
            // The output goes into the source's folder as the source file name plus "-ttss.mp4".
            // The listener callbacks do nothing, so process does not wait for or report the merge
            // result.
            new VideoCombiner(outIds, targetDirPath + File.separator + targetFileName + "-ttss.mp4", new VideoCombiner.VideoCombineListener() {
                @Override
                public void onCombineStart() {

                }

                @Override
                public void onCombineProcessing(int current, int sum) {

                }

                @Override
                public void onCombineFinished(boolean isSuccess) {

                }
            }).combineVideo();
        } catch (Exception e) {
            // Any exception is logged and process falls through to the same fixed return value as
            // a success.
            e.printStackTrace();
            YOneLogger.e("YoneTag", "---------error-------:");
        }
        return "mVideoTarRootPath";
    }
}
