/*
 * Keeps the draft list in step with DraftManager. The observer and the fragment's own actions call
 * DraftPresenter, whose list comes back through onEditingDataBack. EventBus and the observer are
 * hooked up in onCreate and released in onDestroy, so events can arrive while no view exists,
 * which is why the handlers check the adapter first. Manage mode lives in the adapter;
 * goManagerState and exitManagerState change it together with the button text and the delete bar,
 * and every way out goes through exitManagerState.
 */
package com.veltatix.myvideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.observer.DraftObserver;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.DraftEditActivity;
import com.veltatix.myvideo.event.DeleteDraftEvent;
import com.veltatix.myvideo.event.DeleteShowEvent;
import com.veltatix.myvideo.event.ExitManagerActEvent;
import com.veltatix.myvideo.fragment.adapter.DraftAdapter;
import com.veltatix.myvideo.fragment.iview.DraftView;
import com.veltatix.myvideo.fragment.presenter.DraftPresenter;
import com.veltatix.myvideo.view.pop.DeleteDraftPop;
import com.veltatix.myvideo.view.pop.ManageDraftPop;
import com.veltatix.user.activity.CloudCompileActivity;
import com.veltatix.user.view.UploadDraftPop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * The drafts of this device, the first tab of the home tab's editing fragment. A tap on a row opens
 * the draft in the editing screen (DraftEditActivity); a row's "more" button opens ManageDraftPop (rename, copy, delete,
 * cloud upload and cloud compile). "Manage" selects rows and shows the main
 * screen's delete bar (DeleteShowEvent); its DeleteDraftEvent deletes the selected drafts after
 * DeleteDraftPop; ExitManagerActEvent ends manage mode.
 */
public class DraftFragment extends BaseMvpFragment<DraftPresenter> implements DraftView {
    /**
     * Passed to the activity's startActivityForResult, so the result goes to the activity, not to
     * this fragment.
     */
    public static final int CLOUD_COMPILE_REQUEST = 1000;
    private DraftAdapter mAdapter;
    private TextView mTvManage;
    private View mEmptyView;
    /**
     * Kept in a final field so the same instance is registered and unregistered; every change
     * DraftManager reports reloads the list.
     */
    private final DraftObserver mDraftObserver = new DraftObserver() {
        @Override
        public void onDraftChanged() {
            refreshData();
        }
    };

    public static DraftFragment create() {
        return new DraftFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        DraftManager.getInstance().registerDraftObserver(mDraftObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregistering here matches the registration in onCreate; left registered, the bus and
        // DraftManager would keep calling a destroyed fragment.
        DraftManager.getInstance().unregisterDraftObserver(mDraftObserver);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_draft;
    }

    @Override
    protected void initView(View view) {
        mTvManage = view.findViewById(R.id.tv_draft_manage);
        mEmptyView = view.findViewById(R.id.tv_draft_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_draft);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new DraftAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            // In manage mode a tap only toggles the row's selection; otherwise the draft is opened
            // only if restoreDraft succeeds.
            if (mAdapter.isManage()) {
                mAdapter.toggleSelected(position);
            } else if (DraftManager.getInstance().restoreDraft(mAdapter.getItem(position))) {
                // the draft's timeline is the engine's current one: the editing screen opens on it
                startActivity(new Intent(getContext(), DraftEditActivity.class));
            }
        });
        // Any child click of a row opens the menu for that row's draft; the view clicked is not
        // checked.
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> showManagePop(mAdapter.getItem(position)));
        mTvManage.setOnClickListener(v -> {
            // The same button enters and leaves manage mode, reading the current state from the
            // adapter.
            if (mAdapter.isManage()) {
                exitManagerState();
            } else {
                goManagerState();
            }
        });
    }

    @Override
    protected void initData() {
        refreshData();
    }

    @Override
    protected void onLazyLoad() {
    }

    /** Reads the list again; nothing while the view is not made. */
    public void refreshData() {
        if (mAdapter != null) {
            // DraftPresenter answers through onEditingDataBack, which needs the adapter, so the
            // call is skipped before initView has made it.
            mPresenter.getDraftList();
        }
    }

    @Override
    public void onEditingDataBack(List<DraftData> list) {
        // The empty hint is shown exactly when the list has no drafts.
        mAdapter.setNewData(list);
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Nothing calls it: the cloud entries (upload, cloud compile) ask for the login themselves. */
    @Override
    public void onLoginBack(boolean isLogin) {
    }

    private void goManagerState() {
        mAdapter.setManage(true);
        // Button text, adapter mode and the delete bar are changed together.
        mTvManage.setText(R.string.draft_manage_done);
        EventBus.getDefault().post(new DeleteShowEvent(true));
    }

    private void exitManagerState() {
        mAdapter.setManage(false);
        mTvManage.setText(R.string.draft_manage);
        EventBus.getDefault().post(new DeleteShowEvent(false));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitManager(ExitManagerActEvent event) {
        // Events can come before the view is made or outside manage mode; both are ignored.
        if (mAdapter != null && mAdapter.isManage()) {
            exitManagerState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDraft(DeleteDraftEvent event) {
        // Only acts with a view and in manage mode; an empty selection shows no dialog.
        if (mAdapter == null || !mAdapter.isManage()) {
            return;
        }
        List<DraftData> selected = mAdapter.getSelected();
        if (!selected.isEmpty()) {
            confirmDelete(selected);
        }
    }

    private void confirmDelete(List<DraftData> drafts) {
        DeleteDraftPop.create(getContext(), new DeleteDraftPop.EventListener() {
            @Override
            public void onDelete() {
                // Leaves manage mode only if it is on, so a single delete from the row menu
                // outside manage mode posts no DeleteShowEvent.
                mPresenter.deleteDrafts(drafts);
                if (mAdapter.isManage()) {
                    exitManagerState();
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    private void showManagePop(DraftData draft) {
        // The pop is made first so each callback can dismiss it.
        ManageDraftPop pop = ManageDraftPop.create(getContext(), null);
        pop.setManageListener(new ManageDraftPop.ManageListener() {
            @Override
            public void onRename() {
                // Rename, copy and delete close the menu before acting; upload and compile leave
                // it open.
                pop.dismiss();
                showRenameDialog(draft);
            }

            @Override
            public void onCopy() {
                pop.dismiss();
                mPresenter.copyDraft(draft);
            }

            @Override
            public void onDelete() {
                pop.dismiss();
                // A single draft goes through the same confirmation as a multiple delete.
                confirmDelete(Collections.singletonList(draft));
            }

            /** Uploads the draft to the legacy account's cloud drafts (logged out: the login first). */
            @Override
            public void onUpload() {
                // A missing user plugin counts as logged out: the Integer 1 is posted instead of
                // the upload.
                IUserPlugin plugin = PluginManager.get().getUserPlugin();
                if (plugin == null || !plugin.isLogin()) {
                    EventBus.getDefault().post(1);
                } else {
                    UploadDraftPop.create(getContext()).show(draft);
                }
            }

            /** Opens cloud compile on the draft (made current); MainActivity hears its result (1000). */
            @Override
            public void onCompile() {
                IUserPlugin plugin = PluginManager.get().getUserPlugin();
                if (plugin == null || !plugin.isLogin()) {
                    EventBus.getDefault().post(1);
                } else if (DraftManager.getInstance().restoreDraft(draft)) {
                    // If restoreDraft fails nothing opens.
                    requireActivity().startActivityForResult(new Intent(getContext(), CloudCompileActivity.class), CLOUD_COMPILE_REQUEST);
                }
            }
        });
        pop.show();
    }

    private void showRenameDialog(DraftData draft) {
        EditText input = new EditText(getContext());
        // The field starts with the draft's current file name.
        input.setText(draft.getFileName());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.manage_draft_rename)
                .setView(input)
                .setPositiveButton(R.string.shell_confirm, (dialog, which) -> {
                    // The name is trimmed; a blank one is dropped and the dialog still closes
                    // without renaming.
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        mPresenter.renameDraft(draft, name);
                    }
                })
                .setNegativeButton(R.string.shell_cancel, null)
                .show();
    }
}
