/*
 * Serves the cloud-draft tabs. It pages the user's cloud projects from the server, checks each one
 * against the local drafts and the running downloads, deletes projects, and turns a finished
 * download into a local draft. attachView registers a download observer with CloudDraftManager and
 * detachView removes it, so progress and failures reach whichever view is attached. getDraftList
 * stores the last loaded page and whether more pages exist in mPage and mHasMore, which
 * loadMoreData reads. handleDownloadData needs the DownloadParam the manager built, because it
 * looks up each file's local path by its url.
 */
package com.veltatix.user.view.presenter;

import android.text.TextUtils;

import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.observer.DraftObserver;
import com.veltatix.engine.DownloadManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.local.LMeicamTimeline;
import com.veltatix.engine.observer.DownLoadObserver;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.user.CloudDraftManager;
import com.veltatix.user.UserState;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.bean.CloudDraftListBean;
import com.veltatix.user.bean.CloudToLocalMap;
import com.veltatix.user.view.iview.CloudUpDownloadView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cloud draft box's tabs: the user's cloud drafts a page at a time (project/list on the cloud
 * clip host), deleting them (project/delete), and bringing them down through CloudDraftManager
 * into local drafts. A cloud draft comes down into the folder of the local draft it becomes (its
 * new uuid when given one, else its uuid), the footage into a folder of its own; its project file
 * (the timeline's saved form) becomes the draft's timeline, each footage file named in it by the
 * file now here, and the cloud-to-local map of the footage is kept with the draft.
 */
public class CloudUpDownloadPresenter extends Presenter<CloudUpDownloadView> {
    private static final int PAGE_SIZE = 20;
    /** The file DraftManager keeps a draft's timeline in, in the draft's folder (filesDir/draft/&lt;id&gt;). */
    private static final String DRAFT_DIR = "draft";
    private static final String TIMELINE_FILE = "timeline.json";
    private static final String FOOTAGE_DIR = "cloudFootage";

    /**
     * Set only after a page loads, so a page that fails is requested again by the next
     * loadMoreData.
     */
    private int mPage;
    private boolean mHasMore;
    /**
     * Forwards a download's progress and failure to the attached view, passing the download tag as
     * the view's uuid argument; with no view attached the event is dropped.
     */
    private final DownLoadObserver<CloudDraftData> mDownloadObserver = new DownLoadObserver<CloudDraftData>() {
        @Override
        public void onProgress(String tag, int progress) {
            if (getView() != null) {
                getView().onDownloadProgress(tag, progress);
            }
        }

        @Override
        public void onFailed(String tag) {
            if (getView() != null) {
                getView().onDownloadFailed(tag);
            }
        }
    };

    @Override
    public void attachView(CloudUpDownloadView view) {
        super.attachView(view);
        CloudDraftManager.getInstance().registerDownloadObserver(mDownloadObserver);
    }

    @Override
    public void detachView() {
        if (getView() != null) {
            CloudDraftManager.getInstance().unRegisterDownloadObserver(mDownloadObserver);
        }
        super.detachView();
    }

    /** Page 0 replaces the list, later pages add to it. */
    public void getDraftList(int page) {
        Map<String, Object> body = new HashMap<>(2);
        body.put("page", page);
        body.put("pageSize", PAGE_SIZE);
        NvsServerClient.get().postWithHeader(null, NvsServerClient.get().getCloudClipUrl(), "project/list", tokenHeader(), body,
                new RequestCallback<CloudDraftListBean>() {
                    @Override
                    public void onSuccess(BaseResponse<CloudDraftListBean> response) {
                        // A null reply, a non-zero code or missing data counts as an error, and
                        // onError ends both the refresh and the load-more animations.
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            onError(response);
                            return;
                        }
                        mPage = page;
                        // More pages exist while the rows seen so far fall short of the total.
                        // With a total of 45, page 0 (20 rows) and page 1 (40) say yes and page 2
                        // (60) says no.
                        mHasMore = (page + 1) * PAGE_SIZE < response.getData().getTotal();
                        List<CloudDraftData> list = toCloudDraftData(response.getData().getProjectList());
                        if (getView() == null) {
                            return;
                        }
                        if (page == 0) {
                            getView().onNewDataBack(list);
                        } else {
                            getView().onMoreDataBack(list);
                        }
                    }

                    @Override
                    public void onError(BaseResponse<CloudDraftListBean> response) {
                        if (getView() != null) {
                            getView().finishRefresh();
                            getView().finishLoading();
                        }
                    }
                });
    }

    /** False when there is no next page. */
    public boolean loadMoreData() {
        // Returns false without sending a request when the last page said nothing follows, so the
        // caller ends the load-more itself.
        if (!mHasMore) {
            return false;
        }
        getDraftList(mPage + 1);
        return true;
    }

    /** The rows of the projects: those with a local draft (by uuid) marked so, those coming down as coming down. */
    private List<CloudDraftData> toCloudDraftData(List<CloudDraftListBean.Project> projects) {
        Set<String> localIds = new HashSet<>();
        // Local project ids are uppercased, and so is each cloud uuid below, so the match ignores
        // case.
        for (DraftData draft : DraftManager.getInstance().getAllDraftData()) {
            localIds.add(draft.getProjectId().toUpperCase());
        }
        List<CloudDraftData> downloading = CloudDraftManager.getInstance().getDownloadList();
        List<CloudDraftData> list = new ArrayList<>();
        for (CloudDraftListBean.Project project : projects == null ? Collections.<CloudDraftListBean.Project>emptyList() : projects) {
            CloudDraftData data = CloudDraftData.create(project);
            data.setHaveOld(data.getUuid() != null && localIds.contains(data.getUuid().toUpperCase()));
            // A draft that is downloading is shown by the manager's own row object, so its state
            // and progress carry over. If several rows match, the last one wins, and the haveOld
            // flag set on the fresh row does not carry over.
            for (CloudDraftData item : downloading) {
                if (TextUtils.equals(item.getUuid(), data.getUuid())) {
                    data = item;
                }
            }
            list.add(data);
        }
        return list;
    }

    public void getDownloadList() {
        if (getView() != null) {
            getView().onNewDataBack(CloudDraftManager.getInstance().getDownloadList());
        }
    }

    /** The folder of the local draft the cloud draft becomes. */
    public String getDownloadFolder(CloudDraftData data) {
        // The path is filesDir/draft/<local id>, where the local id is the new uuid when one is
        // set and the uuid otherwise.
        return new File(new File(Utils.getApp().getFilesDir(), DRAFT_DIR), localId(data)).getAbsolutePath();
    }

    public String getFootageDownloadFolder() {
        return new File(Utils.getApp().getFilesDir(), FOOTAGE_DIR).getAbsolutePath();
    }

    public boolean downloadDraft(CloudDraftData data) {
        return CloudDraftManager.getInstance().downloadDraft(data);
    }

    public void cancelDownload(List<CloudDraftData> list) {
        CloudDraftManager.getInstance().cancelDownload(list);
    }

    /**
     * Makes the local draft of a cloud draft that came down; every draft observer but the one given
     * hears of it.
     */
    public void handleDownloadData(String tag, DownloadManager.DownloadParam<CloudDraftData> param, DraftObserver observer) {
        CloudDraftData data = param.getAttachment();
        // Each of the draft's urls maps to the DownloadParam entry that holds where it was saved;
        // a draft without a cover has no cover path.
        String templatePath = param.getParam(data.getTemplateUrl()).dstFile;
        String infoPath = param.getParam(data.getInfoUrl()).dstFile;
        String coverPath = TextUtils.isEmpty(data.getCover()) ? null : param.getParam(data.getCover()).dstFile;
        String timeline = FileIOUtils.readFile2String(templatePath);
        CloudToLocalMap cloudToLocalMap = new CloudToLocalMap();
        // Every downloaded file counts toward the draft's size, the project, info and cover files
        // included.
        long fileSize = 0;
        for (DownloadManager.Param file : param.getParams().values()) {
            fileSize += new File(file.dstFile).length();
            // Only footage files are rewritten in the timeline and recorded in the map. The
            // project, info and cover files are skipped, and nothing is rewritten when the project
            // text is null.
            if (timeline != null && file.dstFile != null && !file.dstFile.equals(templatePath) && !file.dstFile.equals(infoPath)
                    && !file.dstFile.equals(coverPath)) {
                String name = file.url.substring(file.url.lastIndexOf('/') + 1);
                // Replaces every quoted string ending in /name with the quoted local path: for a
                // url ending in /clip.mp4, the quoted value x/y/clip.mp4 becomes the quoted
                // dstFile. Pattern.quote keeps dots in the name literal, and quoteReplacement
                // keeps a $ or backslash in the path from being read as a group reference.
                timeline = timeline.replaceAll("\"[^\"]*/" + Pattern.quote(name) + "\"", Matcher.quoteReplacement("\"" + file.dstFile + "\""));
                cloudToLocalMap.add(file.url, file.dstFile, false);
            }
        }
        // If the rewritten text does not parse as a saved timeline, the view hears of a failure
        // and no local draft is made.
        LMeicamTimeline savedTimeline = GsonUtils.fromJson(timeline, LMeicamTimeline.class);
        if (savedTimeline == null) {
            if (getView() != null) {
                getView().onDownloadFailed(tag);
            }
            return;
        }
        savedTimeline.setProjectId(localId(data));
        String json = GsonUtils.toJson(savedTimeline);
        FileIOUtils.writeFileFromString(new File(data.getDownloadFolder(), TIMELINE_FILE).getPath(), json);
        // The timeline is rebuilt only to read its duration; if it cannot be rebuilt, the draft
        // records 0.
        MeicamTimeline recovered = EditorEngine.getInstance().recoverTimeline(json);
        // The local draft is keyed by the local id, with the cloud project id kept alongside it
        // and the footage map stored as JSON.
        DraftManager.getInstance().updateCloudDraft(localId(data), data.getProjectId(), data.getName(), coverPath, templatePath,
                infoPath, GsonUtils.toJson(cloudToLocalMap), recovered == null ? 0 : recovered.getDuration(), fileSize,
                data.getModifiedTime(), observer);
        // Marked as downloaded only after the draft exists, so a failed parse above leaves the
        // row's state unchanged.
        data.setState(CloudDraftData.STATE_DOWNLOADED);
        if (getView() != null) {
            getView().onDownloadSuccess(tag, data);
        }
    }

    public void deleteDraft(List<CloudDraftData> list, CloudDraftManager.CloudDeleteCallBack callBack) {
        List<String> uuids = new ArrayList<>();
        for (CloudDraftData data : list) {
            uuids.add(data.getUuid());
        }
        // All the given uuids go in one project/delete request, and the callback hears of success
        // only for a reply with code 0.
        NvsServerClient.get().postWithHeader(null, NvsServerClient.get().getCloudClipUrl(), "project/delete", tokenHeader(),
                Collections.singletonMap("uuids", uuids), new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response != null && response.getCode() == 0) {
                            callBack.onSuccess();
                        } else {
                            callBack.onError();
                        }
                    }

                    @Override
                    public void onError(BaseResponse<Object> response) {
                        callBack.onError();
                    }
                });
    }

    private static String localId(CloudDraftData data) {
        // Prefers the new uuid; an empty or null one falls back to the cloud uuid.
        return TextUtils.isEmpty(data.getNewUuid()) ? data.getUuid() : data.getNewUuid();
    }

    private static Map<String, String> tokenHeader() {
        return Collections.singletonMap("token", UserState.get().getToken());
    }
}
