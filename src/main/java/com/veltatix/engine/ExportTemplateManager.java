package com.veltatix.engine;

import android.os.Handler;
import android.os.Looper;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.asset.bean.TemplateUploadParam;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.CommonData;
import com.veltatix.engine.bean.MeicamAudioTrack;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.bean.template.ExportTemplateDescInfo;
import com.veltatix.engine.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exports a timeline as a template for the cloud, into the folder of its uuid under the template
 * folder: its description (info.json, an ExportTemplateDescInfo: aspect ratio, the footage, each
 * video clip's file "original" and each audio clip's "internal", and the custom sticker pictures
 * it carries) and, for exportSampleTemplate, the template itself (<uuid>.template, the timeline's
 * saved form). The listener hears the end on the main thread, while it is active.
 */
public class ExportTemplateManager {
    private static final String INFO_FILE = "info.json";
    private static final String TEMPLATE_SUFFIX = ".template";

    /**
     * Bound to the main looper, so the listener is always called on the main thread, even when an
     * export runs on a worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read inside each posted task, so the result goes to whichever listener is set when the task
     * runs, not when the export started.
     */
    private OnExportListener mOnExportListener;

    public void setOnExportListener(OnExportListener listener) {
        mOnExportListener = listener;
    }

    /** Writes the timeline's description; onCompleted gets its path (templateDescFilePath). */
    public void exportTemplateInfo(MeicamTimeline timeline, NvsStreamingContext streamingContext, String uuid) {
        // Null when the template folder is unknown, the uuid is null or empty, or the folder
        // cannot be created.
        File folder = folder(uuid);
        TemplateUploadParam param = new TemplateUploadParam();
        param.templateDescFilePath = folder == null ? null : new File(folder, INFO_FILE).getAbsolutePath();
        // The checks short-circuit, so no file is written when the timeline or the path is
        // missing. Here the description's name is the uuid, and its templatePath is null.
        if (timeline == null || param.templateDescFilePath == null
                || !FileIOUtils.writeFileFromString(param.templateDescFilePath, describe(timeline, uuid, null, footage(timeline, null)))) {
            failed(timeline);
            return;
        }
        completed(param);
    }

    /**
     * Writes the template (the timeline's saved form) and its description, named, with the
     * internal footage given (as uploaded) in place of the timeline's own; onCompleted gets both
     * (materialFile, templateDescFilePath).
     */
    public void exportSampleTemplate(MeicamTimeline timeline, NvsStreamingContext streamingContext, String name, String description,
                                     String uuid, List<ExportTemplateDescInfo.FootageInfo> internalFootage) {
        File folder = folder(uuid);
        // Both must be present before any file is written, so a failure at this point leaves
        // nothing on disk.
        if (timeline == null || folder == null) {
            failed(timeline);
            return;
        }
        TemplateUploadParam param = new TemplateUploadParam();
        param.materialFile = new File(folder, uuid + TEMPLATE_SUFFIX);
        param.templateDescFilePath = new File(folder, INFO_FILE).getAbsolutePath();
        List<ExportTemplateDescInfo.FootageInfo> footage = footage(timeline, internalFootage);
        // The template is written first, and the description is written only if that succeeded.
        if (!FileIOUtils.writeFileFromString(param.materialFile.getAbsolutePath(), GsonUtils.toJson(timeline.parseToLocalData()))
                || !FileIOUtils.writeFileFromString(param.templateDescFilePath,
                describe(timeline, name, param.materialFile.getAbsolutePath(), footage))) {
            failed(timeline);
            return;
        }
        completed(param);
    }

    private static File folder(String uuid) {
        String templateDir = PathUtils.getTemplateDir();
        if (templateDir == null || uuid == null || uuid.isEmpty()) {
            return null;
        }
        File folder = new File(templateDir, uuid);
        // If a plain file already sits at this path, isDirectory() and mkdirs() both return false,
        // and the export fails.
        return folder.isDirectory() || folder.mkdirs() ? folder : null;
    }

    /** The footage of the video tracks ("original") and of the audio tracks ("internal", or the given ones), each file once. */
    private static List<ExportTemplateDescInfo.FootageInfo> footage(MeicamTimeline timeline,
                                                                    List<ExportTemplateDescInfo.FootageInfo> internalFootage) {
        // Keyed by file path, so each file is listed once. Insertion order is kept, so video files
        // come first in the JSON.
        Map<String, ExportTemplateDescInfo.FootageInfo> footage = new LinkedHashMap<>();
        // Counts up until getVideoTrack returns null, so a gap in the track indices ends the scan
        // early.
        for (int t = 0; timeline.getVideoTrack(t) != null; t++) {
            MeicamVideoTrack track = timeline.getVideoTrack(t);
            for (int i = 0; i < track.getClipCount(); i++) {
                addFootage(footage, track.getVideoClip(i).getFilePath(), "original");
            }
        }
        // When internal footage is given, the audio tracks are not read at all.
        if (internalFootage != null) {
            for (ExportTemplateDescInfo.FootageInfo info : internalFootage) {
                // A given entry whose url matches a video file replaces that entry but keeps its
                // first place. For example, video a.mp4 ("original") followed by a given a.mp4
                // results in the given entry at position one.
                footage.put(info.url, info);
            }
            return new ArrayList<>(footage.values());
        }
        for (int t = 0; timeline.getAudioTrack(t) != null; t++) {
            MeicamAudioTrack track = timeline.getAudioTrack(t);
            for (int i = 0; i < track.getClipCount(); i++) {
                addFootage(footage, track.getAudioClip(i).getFilePath(), "internal");
            }
        }
        return new ArrayList<>(footage.values());
    }

    private static void addFootage(Map<String, ExportTemplateDescInfo.FootageInfo> footage, String path, String type) {
        // The first entry for a path wins, so a file used in both a video and an audio track stays
        // "original".
        if (path != null && !footage.containsKey(path)) {
            ExportTemplateDescInfo.FootageInfo info = new ExportTemplateDescInfo.FootageInfo();
            info.url = path;
            info.type = type;
            footage.put(path, info);
        }
    }

    /** The description as JSON, in ExportTemplateDescInfo's form. */
    private static String describe(MeicamTimeline timeline, String name, String templatePath,
                                   List<ExportTemplateDescInfo.FootageInfo> footage) {
        // One entry per custom sticker, with its image path; two stickers using the same picture
        // produce two entries.
        List<Map<String, String>> assets = new ArrayList<>();
        for (int t = 0; timeline.findStickCaptionTrack(t) != null; t++) {
            MeicamStickerCaptionTrack track = timeline.findStickCaptionTrack(t);
            for (ClipInfo<?> clip : track.getClipInfoList()) {
                if (clip instanceof MeicamStickerClip && ((MeicamStickerClip) clip).getIsCustomSticker()) {
                    assets.add(Collections.singletonMap("url", ((MeicamStickerClip) clip).getCustomAnimatedStickerImagePath()));
                }
            }
        }
        // Insertion order fixes the key order of the written JSON.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", name);
        info.put("templatePath", templatePath);
        info.put("defaultAspectRatio", aspectRatio(timeline));
        // Wrapped as a one-item list holding {"infos": [...]}, which is the shape
        // ExportTemplateDescInfo expects.
        info.put("footageInfos", Collections.singletonList(Collections.singletonMap("infos", footage)));
        info.put("innerAssets", Collections.singletonList(Collections.singletonMap("assets", assets)));
        return GsonUtils.toJson(info);
    }

    /** "width:height": the ratio the timeline was made for, else its picture's in lowest terms. */
    private static String aspectRatio(MeicamTimeline timeline) {
        // Null when the ratio the timeline was made for is not a known AspectRatio; the code then
        // falls back to the resolution.
        CommonData.AspectRatio ratio = CommonData.AspectRatio.getAspectRatio(timeline.getMakeRatio());
        if (ratio != null) {
            return ratio.getStringValue();
        }
        NvsVideoResolution resolution = timeline.getVideoResolution();
        int a = resolution.imageWidth;
        int b = resolution.imageHeight;
        // Euclid's algorithm finds the greatest common divisor in a. For 1920×1080, the remainders
        // run 840, 240, 120, 0, leaving a = 120, which gives "16:9".
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        return resolution.imageWidth / a + ":" + resolution.imageHeight / a;
    }

    private void completed(TemplateUploadParam param) {
        // onProgress(100) always comes just before onCompleted, and clearVideoTask is always
        // false.
        mHandler.post(() -> {
            OnExportListener listener = mOnExportListener;
            if (listener != null && listener.isActive()) {
                listener.onProgress(100);
                listener.onCompleted(param, false);
            }
        });
    }

    private void failed(MeicamTimeline timeline) {
        // The SDK timeline is fetched on the calling thread before posting, so the task holds that
        // object rather than the wrapper.
        NvsTimeline nvsTimeline = timeline == null ? null : timeline.getObject();
        mHandler.post(() -> {
            OnExportListener listener = mOnExportListener;
            if (listener != null && listener.isActive()) {
                listener.onFailed(nvsTimeline);
            }
        });
    }

    /**
     * This class calls only isActive, onProgress, onCompleted and onFailed; onCanceled is never
     * called from here.
     */
    public interface OnExportListener {
        void onCompleted(TemplateUploadParam uploadParam, boolean clearVideoTask);

        boolean isActive();

        void onCanceled(boolean clearVideoTask);

        void onProgress(float progress);

        void onFailed(NvsTimeline timeline);
    }
}
