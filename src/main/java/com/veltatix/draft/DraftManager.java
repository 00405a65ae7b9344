/*
 * Keeps one process-wide manager of drafts in step between the database rows and the draft
 * folders. Saves and copies write the folder before the row, and each change to the drafts ends by
 * telling the observers. saveDraft stores the engine's current timeline under its project id;
 * restoreDraft turns stored JSON back into the engine's timeline; copy, rename and delete find
 * rows by project id. Results are DraftData objects built fresh from a row and its timeline file,
 * and mCurrentDraft tracks the draft the editor has open.
 */
package com.veltatix.draft;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meicam.sdk.NvsVideoFrameRetriever;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ImageUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.draft.db.LocalDraftDao;
import com.veltatix.draft.db.LocalDraftEntity;
import com.veltatix.draft.observer.DraftObservable;
import com.veltatix.draft.observer.DraftObserver;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.local.LMeicamTimeline;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The drafts on this device. Each is a row of the draft database (LocalDraftEntity, keyed by the
 * project id of its timeline) and a folder, filesDir/draft/&lt;id&gt;/, holding the saved timeline
 * (timeline.json) and a cover (cover.jpg, a frame of the first clip). A draft that came from the
 * cloud keeps its template, description and file map where the download put them (templatePath,
 * infoJsonPath, cloudToLocalMapInfo). Observers hear of every change on the UI thread.
 */
public class DraftManager {
    private static final String DRAFT_DIR = "draft";
    private static final String TIMELINE_FILE = "timeline.json";
    private static final String COVER_FILE = "cover.jpg";
    private static final String NAME_FORMAT = "yyyy.MM.dd HH:mm";

    /**
     * Observers hear saves, copies, renames, deletes and cloud updates, but not restores.
     */
    private final DraftObservable mDraftObservable = new DraftObservable();
    /**
     * Set by saveDraft and restoreDraft and cleared when its draft is deleted; it is never reread
     * from the database, so a cloud update leaves its fields as they were.
     */
    private DraftData mCurrentDraft;

    /**
     * INSTANCE is created on the first getInstance call, and class loading makes that happen only
     * once.
     */
    private static final class Holder {
        private static final DraftManager INSTANCE = new DraftManager();
    }

    private DraftManager() {
    }

    public static DraftManager getInstance() {
        return Holder.INSTANCE;
    }

    private static LocalDraftDao dao() {
        return DraftDbManager.get().getLocalDraftDao();
    }

    /** Every draft, the last changed first. */
    public List<DraftData> getAllDraftData() {
        List<LocalDraftEntity> entities = dao().getDraft();
        // Sorted by modifiedAt, newest first; Long.compare avoids the overflow a subtraction could
        // give.
        Collections.sort(entities, (a, b) -> Long.compare(b.getModifiedAt(), a.getModifiedAt()));
        List<DraftData> list = new ArrayList<>();
        for (LocalDraftEntity entity : entities) {
            // toDraftData reads each draft's timeline file, so listing costs one file read per
            // draft.
            list.add(toDraftData(entity));
        }
        return list;
    }

    /** The draft open in the editor: the one last saved or restored, or null. */
    public DraftData getCurrentDraftData() {
        return mCurrentDraft;
    }

    /**
     * Saves the engine's current timeline into its draft, made on the first save (named by the
     * time), and makes it the current draft. Null without a timeline.
     */
    public DraftData saveDraft() {
        EditorEngine engine = EditorEngine.getInstance();
        MeicamTimeline timeline = engine.getCurrentTimeline();
        if (timeline == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Drafts are keyed by the timeline's project id, so saving the same timeline again updates
        // the same row and folder.
        LocalDraftEntity entity = dao().getDraft(timeline.getProjectId());
        boolean isNew = entity == null;
        if (isNew) {
            entity = newEntity(timeline.getProjectId(), now);
            // The name uses the device locale and minute precision, so two new drafts made in the
            // same minute get the same name.
            entity.setName(new SimpleDateFormat(NAME_FORMAT, Locale.getDefault()).format(new Date(now)));
        }
        File dir = new File(entity.getDirPath());
        // The timeline and cover are written before the size is taken, so sizeOf counts the new
        // files.
        FileIOUtils.writeFileFromString(new File(dir, TIMELINE_FILE).getPath(), engine.getCurrentTimelineData());
        // A failed or missing cover stores null, dropping the path of any cover saved earlier.
        entity.setCoverPath(saveCover(new File(dir, COVER_FILE).getPath()));
        entity.setModifiedAt(now);
        entity.setDuration(String.valueOf(timeline.getDuration()));
        entity.setFileSize(String.valueOf(sizeOf(dir)));
        if (isNew) {
            dao().insertDraft(entity);
        } else {
            dao().updateDraft(entity);
        }
        // A fresh DraftData, so it rereads the timeline just written.
        mCurrentDraft = toDraftData(entity);
        mDraftObservable.setDraftChange();
        return mCurrentDraft;
    }

    /** Rebuilds the draft's timeline as the engine's current one; the draft becomes current. */
    public boolean restoreDraft(DraftData draft) {
        // Nothing is written or notified; the engine's timeline is replaced only when recovery
        // succeeds, and a failure leaves the current draft as it was.
        MeicamTimeline timeline = EditorEngine.getInstance().recoverTimeline(draft.getJsonData());
        if (timeline == null) {
            return false;
        }
        EditorEngine.getInstance().setCurrentTimeline(timeline);
        mCurrentDraft = draft;
        return true;
    }

    /** Takes off the draft's row and folder. */
    public void deleteDraft(DraftData draft) {
        LocalDraftEntity entity = new LocalDraftEntity();
        entity.setId(draft.getProjectId());
        dao().deleteDraft(entity);
        // The row goes first, then the folder named in the DraftData.
        FileUtils.delete(draft.getDirPath());
        // Matched by project id rather than by object, so a different DraftData for the open draft
        // still clears it.
        if (mCurrentDraft != null && TextUtils.equals(mCurrentDraft.getProjectId(), draft.getProjectId())) {
            mCurrentDraft = null;
        }
        mDraftObservable.setDraftChange();
    }

    /** A new local draft of the same name, timeline (under a new project id) and cover; null if the draft is gone. */
    public DraftData copyDraft(DraftData draft) {
        LocalDraftEntity from = dao().getDraft(draft.getProjectId());
        if (from == null) {
            return null;
        }
        // A fresh upper-case UUID becomes both the new row's id and its folder name, so the copy
        // never shares files with the source.
        LocalDraftEntity copy = newEntity(UUID.randomUUID().toString().toUpperCase(), System.currentTimeMillis());
        copy.setName(from.getName());
        copy.setDuration(from.getDuration());
        File dir = new File(copy.getDirPath());
        // The timeline is parsed and written back under the new id, so restoring the copy gives a
        // timeline with its own project id; if parsing gives null, the copy has no timeline file.
        LMeicamTimeline timeline = GsonUtils.fromJson(
                FileIOUtils.readFile2String(new File(from.getDirPath(), TIMELINE_FILE).getPath()), LMeicamTimeline.class);
        if (timeline != null) {
            timeline.setProjectId(copy.getId());
            FileIOUtils.writeFileFromString(new File(dir, TIMELINE_FILE).getPath(), GsonUtils.toJson(timeline));
        }
        // The cover is copied only when the source file exists; otherwise the copy has no cover
        // path.
        if (!TextUtils.isEmpty(from.getCoverPath()) && new File(from.getCoverPath()).isFile()) {
            File cover = new File(dir, COVER_FILE);
            try {
                if (FileIOUtils.writeFileFromIS(cover, new FileInputStream(from.getCoverPath()))) {
                    copy.setCoverPath(cover.getPath());
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
        // Measured after the files are written, so a copy without a timeline or cover counts less.
        copy.setFileSize(String.valueOf(sizeOf(dir)));
        dao().insertDraft(copy);
        mDraftObservable.setDraftChange();
        return toDraftData(copy);
    }

    public void renameDraft(DraftData draft, String name) {
        // An unknown draft is left unchanged and no one is told; otherwise the row and then the
        // given DraftData get the name, so a list holding that object shows it without rereading.
        LocalDraftEntity entity = dao().getDraft(draft.getProjectId());
        if (entity == null) {
            return;
        }
        entity.setName(name);
        dao().updateDraft(entity);
        draft.setFileName(name);
        mDraftObservable.setDraftChange();
    }

    /**
     * Records the cloud copy of a local draft (after an upload), or a draft that came down from the
     * cloud, made here when there is no row for the local id. lastModify is the cloud's time in
     * milliseconds. All observers but the one given hear of it.
     */
    public void updateCloudDraft(String localProjectId, String cloudProjectId, String fileName, String coverPath,
                                 String templatePath, String infoPath, String cloudToLocalMapInfo, long duration,
                                 long fileSize, String lastModify, DraftObserver exceptObserver) {
        // lastModify must be a decimal count of milliseconds; a null or empty one takes the
        // current time, and any other text throws NumberFormatException.
        long cloudModifiedAt = TextUtils.isEmpty(lastModify) ? System.currentTimeMillis() : Long.parseLong(lastModify);
        LocalDraftEntity entity = dao().getDraft(localProjectId);
        boolean isNew = entity == null;
        if (isNew) {
            // A row made here is created now but marked modified at the cloud time, so
            // getAllDraftData sorts it by when the cloud copy last changed.
            entity = newEntity(localProjectId, System.currentTimeMillis());
            entity.setModifiedAt(cloudModifiedAt);
        }
        // Every cloud field, name and cover are overwritten, with null too; an existing row keeps
        // its local modified time.
        entity.setCloud(true);
        entity.setRemoteId(cloudProjectId);
        entity.setName(fileName);
        entity.setCoverPath(coverPath);
        entity.setTemplatePath(templatePath);
        entity.setInfoJsonPath(infoPath);
        entity.setCloudToLocalMapInfo(cloudToLocalMapInfo);
        entity.setDuration(String.valueOf(duration));
        entity.setFileSize(String.valueOf(fileSize));
        entity.setCloudModifiedAt(cloudModifiedAt);
        if (isNew) {
            dao().insertDraft(entity);
        } else {
            dao().updateDraft(entity);
        }
        // The observer that made the change is left out, so it doesn't hear its own update.
        mDraftObservable.setDraftChange(exceptObserver);
    }

    public void registerDraftObserver(DraftObserver observer) {
        mDraftObservable.registerObserver(observer);
    }

    public void unregisterDraftObserver(DraftObserver observer) {
        mDraftObservable.unregisterObserver(observer);
    }

    private static LocalDraftEntity newEntity(String id, long now) {
        LocalDraftEntity entity = new LocalDraftEntity();
        entity.setId(id);
        entity.setCreateAt(now);
        entity.setModifiedAt(now);
        // An absolute path filesDir/draft/<id>; only the path is set, and the folder is not
        // created here.
        entity.setDirPath(new File(new File(Utils.getApp().getFilesDir(), DRAFT_DIR), id).getAbsolutePath());
        return entity;
    }

    private static DraftData toDraftData(LocalDraftEntity entity) {
        DraftData data = new DraftData();
        data.setProjectId(entity.getId());
        data.setFileName(entity.getName());
        data.setCoverPath(entity.getCoverPath());
        data.setDirPath(entity.getDirPath());
        // The timeline JSON is read from the folder on every call rather than kept in the row.
        data.setJsonData(FileIOUtils.readFile2String(new File(entity.getDirPath(), TIMELINE_FILE).getPath()));
        data.setLastModifyTimeLong(entity.getModifiedAt());
        data.setDuration(entity.getDuration());
        data.setFileSize(entity.getFileSize());
        // getCloudInfo must return an object DraftData has already made, since its fields are set
        // in place.
        DraftData.CloudInfo cloudInfo = data.getCloudInfo();
        cloudInfo.projectId = entity.getRemoteId();
        cloudInfo.templatePath = entity.getTemplatePath();
        cloudInfo.infoPath = entity.getInfoJsonPath();
        cloudInfo.cloudToLocalMapInfo = entity.getCloudToLocalMapInfo();
        return data;
    }

    /** A frame of the main track's first clip written to the path; null when there is none. */
    private static String saveCover(String path) {
        // Track 0, clip 0 is the main track's first clip; with no clip there is no retriever and
        // no cover.
        MeicamVideoClip clip = EditorEngine.getInstance().getVideoClip(0, 0);
        NvsVideoFrameRetriever retriever = clip == null ? null
                : EditorEngine.getInstance().getStreamingContext().createVideoFrameRetriever(clip.getFilePath());
        if (retriever == null) {
            return null;
        }
        // The frame is taken at the clip's trim-in, the first moment it shows, and the retriever
        // is released before the image is saved.
        Bitmap frame = retriever.getFrameAtTime(clip.getTrimIn(), 0);
        retriever.release();
        return ImageUtils.save(frame, path, Bitmap.CompressFormat.JPEG, 90, true) ? path : null;
    }

    private static long sizeOf(File dir) {
        // Counts only the files directly inside dir, and a subfolder adds only its own length, not
        // its contents; a missing folder gives 0.
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
