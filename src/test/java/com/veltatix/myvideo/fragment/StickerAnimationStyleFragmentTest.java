package com.veltatix.myvideo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.StickerAnimation;
import com.veltatix.engine.db.AssetDao;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.DraftEditActivity;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.EditingScreen;
import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StickerAnimationStyleFragmentTest {
    private final List<AssetInfo> mDownloaded = new ArrayList<>();
    private ActivityController<DraftEditActivity> mEditor;

    /** The editing screen ends, and the asset database, which outlives a test, forgets the downloads. */
    @After
    public void tearDown() {
        mEditor.pause().stop().destroy();
        AssetDao dao = DbManager.get().getAssetDao();
        for (AssetInfo asset : mDownloaded) {
            AssetEntity entity = dao.getAsset(asset.getId());
            if (entity != null) {
                dao.deleteAsset(entity);
            }
        }
    }

    /** Opens the sticker panel on its tab, taps the item (downloaded first) and waits until it is applied. */
    private AssetInfo tap(int tabFromEnd, int position, BooleanSupplier applied) throws InterruptedException {
        DraftEditActivity editor = mEditor.get();
        editor.findViewById(R.id.menu_sticker).performClick();
        MYMultiBottomView panel = editor.findViewById(R.id.multi_bottom_view);
        ViewPager pager = panel.findViewById(R.id.viewPager);
        ServerStandIn.await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(pager.getAdapter().getCount() - tabFromEnd);
        ShadowLooper.idleMainLooper();
        RecyclerView list = panel.getSelectedFragment().getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ServerStandIn.await(() -> adapter.getData().size() > position);
        ShadowLooper.idleMainLooper();
        AssetInfo asset = (AssetInfo) adapter.getItem(position);
        mDownloaded.add(asset);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(item.isShown());
        item.performClick();
        ServerStandIn.await(applied);
        View confirm = panel.findViewById(R.id.iv_confirm);
        assertTrue(confirm.isShown());
        confirm.performClick();
        return asset;
    }

    /**
     * The sticker panel's in tab, from the editing screen's bar: the style picked (downloaded on
     * the tap) is the in animation of the sticker where the timeline is, for the default time; the
     * panel's confirm makes it one step of undo, which takes the animation off and leaves the sticker.
     */
    @Test
    public void anInAnimationPickedIsTheStickersAndUndone() throws Exception {
        ServerStandIn.start();
        mEditor = EditingScreen.start();
        EditorEngine engine = EditorEngine.getInstance();
        engine.seekTimeline(2_000_000L, 0);
        tap(7, 0, () -> engine.getEditStickerClip(2_000_000L) != null);
        MeicamStickerClip sticker = engine.getEditStickerClip(2_000_000L);

        AssetInfo style = tap(3, 1, () -> sticker.getAnimation(StickerAnimation.TYPE_IN) != null);
        StickerAnimation in = sticker.getAnimation(StickerAnimation.TYPE_IN);
        assertEquals(style.getPackageId(), in.getPackageId());
        assertEquals(EditorEngine.IN_OUT_ANIMATION_DEFAULT_DURATION * 1000L, in.getDuration());
        assertNull(sticker.getAnimation(StickerAnimation.TYPE_OUT));

        mEditor.get().findViewById(R.id.tv_undo).performClick();
        MeicamStickerClip undone = engine.getEditStickerClip(2_000_000L);
        assertEquals(sticker.getPackageId(), undone.getPackageId());
        assertNull(undone.getAnimation(StickerAnimation.TYPE_IN));
    }
}
