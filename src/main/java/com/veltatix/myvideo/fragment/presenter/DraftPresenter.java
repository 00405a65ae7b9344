/*
 * Passes the draft list screen's requests to the DraftManager singleton. Only getDraftList answers
 * the view, and it does so at once on the caller's thread. Delete, copy and rename return nothing
 * here.
 */
package com.veltatix.myvideo.fragment.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.myvideo.fragment.iview.DraftView;

import java.util.List;

/**
 * Presenter of the local draft list: reads the drafts of this device and deletes, copies and
 * renames them through DraftManager, whose observers then refresh the list.
 */
public class DraftPresenter extends Presenter<DraftView> {

    public void getDraftList() {
        // Delivers the drafts only while a view is attached; otherwise the read result is dropped.
        if (getView() != null) {
            getView().onEditingDataBack(DraftManager.getInstance().getAllDraftData());
        }
    }

    public void deleteDrafts(List<DraftData> drafts) {
        // Deletes the drafts one at a time, and nothing here tells the view.
        for (DraftData draft : drafts) {
            DraftManager.getInstance().deleteDraft(draft);
        }
    }

    public void copyDraft(DraftData draft) {
        DraftManager.getInstance().copyDraft(draft);
    }

    public void renameDraft(DraftData draft, String name) {
        DraftManager.getInstance().renameDraft(draft, name);
    }
}
