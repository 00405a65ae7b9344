/*
 * Drives the asset download list the way a user would: the stickers paged in from ServerStandIn,
 * and a theme downloaded from the theme menu's "more" and then applied. The first test hosts
 * AssetListFragment alone in a plain FragmentActivity. The second starts the whole editing screen
 * through EditingScreen and keeps the downloaded asset in a field. tearDown then closes any
 * editing screen and deletes that asset's database row, so later tests start from the same data.
 * Each test calls ServerStandIn.start before it builds any UI.
 */
package com.veltatix.myvideo.downLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.db.AssetDao;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.DraftEditActivity;
import com.veltatix.myvideo.view.BottomContainer;
import com.veltatix.myvideo.view.MYThemeMenu;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import testsupport.EditingScreen;
import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AssetListFragmentTest {
    /**
     * Set only by the theme test; the sticker test leaves it null, which is why tearDown checks
     * it.
     */
    private ActivityController<DraftEditActivity> mEditor;
    /**
     * Kept in a field rather than a local so tearDown can find the theme's database row even when
     * an assertion fails after the download.
     */
    private AssetInfo mDownloaded;

    /** The editing screen ends, and the asset database, which outlives a test, forgets the download. */
    @After
    public void tearDown() {
        // Null in the sticker test, which runs in a bare FragmentActivity and never opens the
        // editing screen.
        if (mEditor != null) {
            mEditor.pause().stop().destroy();
        }
        AssetDao dao = DbManager.get().getAssetDao();
        // The download may never have finished, so a missing row is skipped rather than deleted.
        AssetEntity entity = mDownloaded == null ? null : dao.getAsset(mDownloaded.getId());
        if (entity != null) {
            dao.deleteAsset(entity);
        }
    }

    @Test
    public void pagesThroughTheStickersAndDownloadsOne() throws InterruptedException {
        ServerStandIn.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AssetListFragment fragment = new AssetListFragment();
        Bundle args = new Bundle();
        args.putInt("asset.type", 4);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its RecyclerView exists for the lookup
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_asset_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();

        // The stand-in holds 24 stickers: a page of 20, then, scrolled to the end, the other 4.
        ServerStandIn.await(() -> adapter.getData().size() == 20);
        // Once the first page has arrived, the loading view must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        // Scrolling to position 20, just past the first page, is what makes the list ask for the
        // next page.
        list.scrollToPosition(20);
        ServerStandIn.await(() -> adapter.getData().size() == 24);
        // Scrolling to the very end and idling for a second shows that no third page is requested
        // once the 24 are in.
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(24, adapter.getData().size());

        list.scrollToPosition(0);
        // Idling lays out the rows again, so the view holder at position 0 exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Button download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_download);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        // The item is read after the click and polled until isHadDownloaded turns true, since the
        // download finishes asynchronously.
        AssetInfo first = (AssetInfo) adapter.getItem(0);
        ServerStandIn.await(() -> first.isHadDownloaded());
        // The row is rebound on the main looper, so the label is read only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Button done = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_download);
        assertEquals("已下载", done.getText().toString());
        assertTrue(done.isShown());
    }

    /**
     * The theme menu's "more", from the editing screen's bar, opens the server's themes over the
     * screen; the theme downloaded there is in the menu once back, and picked it is the timeline's.
     */
    @Test
    public void aThemeDownloadedFromMoreIsListedAndApplied() throws Exception {
        ServerStandIn.start();
        mEditor = EditingScreen.start();
        DraftEditActivity editor = mEditor.get();
        // Opening the theme menu puts an MYThemeMenu in the bottom container, which getShowView
        // returns.
        editor.findViewById(R.id.menu_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MYThemeMenu menu = (MYThemeMenu) ((BottomContainer) editor.findViewById(R.id.bottom_container)).getShowView();
        RecyclerView themes = menu.findViewById(R.id.width_confirm_menu_recycleView);
        // The count before the download, so the new theme's position and the new count follow from
        // it.
        int listed = themes.getAdapter().getItemCount();
        // Position 0 of the theme list is the "more" entry.
        View more = themes.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(more.isShown());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = editor.findViewById(R.id.rv_asset_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The theme list is served as three items; waiting on the size makes sure the rows exist
        // before any is tapped.
        ServerStandIn.await(() -> adapter.getData().size() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        mDownloaded = (AssetInfo) adapter.getItem(0);
        // Only assets of type 1 are expected in this list, matching the type given to the stored
        // theme in ConfirmMenusTest.
        assertEquals(1, mDownloaded.getType());
        Button download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_download);
        assertTrue(download.isShown());
        download.performClick();
        ServerStandIn.await(() -> mDownloaded.isHadDownloaded());
        // Back closes the asset list opened over the screen, so no view with its id is left.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor.findViewById(R.id.rv_asset_list));

        // The menu gains exactly one entry, appended at index listed after the entries that were
        // there before.
        assertEquals(listed + 1, themes.getAdapter().getItemCount());
        View theme = themes.findViewHolderForAdapterPosition(listed).itemView;
        assertTrue(theme.isShown());
        theme.performClick();
        // Only the confirm applies the pick; after it, both the timeline's theme and the database
        // row carry the downloaded package id.
        menu.findViewById(R.id.iv_confirm).performClick();
        assertEquals(mDownloaded.getPackageId(), EditorEngine.getInstance().getCurrentTimeline().getMeicamTheme().getThemePackageId());
        assertEquals(mDownloaded.getPackageId(), DbManager.get().getAssetDao().getAsset(mDownloaded.getId()).getPackageId());
    }
}
