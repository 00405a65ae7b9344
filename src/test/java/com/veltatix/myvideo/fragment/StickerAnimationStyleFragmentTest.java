/*
 * Checks, on the whole editing screen, that each sticker animation picked from the sticker panel
 * lands on the sticker under the timeline and is one step of undo. tap opens the panel when
 * needed, moves to a tab counted from the end, and clicks an item. It records the asset in
 * mDownloaded before the click, then waits on a condition until the pick is applied. animations
 * reads the sticker back as "type package duration" strings in the order of TYPES. The test
 * compares those strings with the list it builds from its own picks. tearDown deletes every
 * recorded asset's database row.
 */
package com.veltatix.myvideo.fragment;

import static org.junit.Assert.assertEquals;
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
    /**
     * The order in which the test picks the animations and in which animations reports them; the
     * two lists are compared element by element.
     */
    private static final String[] TYPES = {StickerAnimation.TYPE_IN, StickerAnimation.TYPE_OUT, StickerAnimation.TYPE_LOOP};
    /**
     * Filled by tap before each click, so a download started by a failing test is still deleted.
     */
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

    /**
     * Taps the item of the sticker panel's tab, the panel opened from the bar unless it shows, the
     * item downloaded first, and waits until it is applied.
     */
    private AssetInfo tap(int tabFromEnd, int position, BooleanSupplier applied) throws InterruptedException {
        DraftEditActivity editor = mEditor.get();
        MYMultiBottomView panel = editor.findViewById(R.id.multi_bottom_view);
        if (!panel.isShow()) {
            editor.findViewById(R.id.menu_sticker).performClick();
        }
        ViewPager pager = panel.findViewById(R.id.viewPager);
        ServerStandIn.await(() -> pager.getAdapter() != null);
        // Tabs are counted from the end: tabFromEnd 1 is the last tab, and 3 is the third from the
        // end.
        pager.setCurrentItem(pager.getAdapter().getCount() - tabFromEnd);
        ShadowLooper.idleMainLooper();
        // The list belongs to the fragment the pager now shows, so it is looked up after idling.
        RecyclerView list = panel.getSelectedFragment().getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waits until the requested position exists, for example more than one item for position
        // 1, because the items come from ServerStandIn asynchronously.
        ServerStandIn.await(() -> adapter.getData().size() > position);
        ShadowLooper.idleMainLooper();
        AssetInfo asset = (AssetInfo) adapter.getItem(position);
        mDownloaded.add(asset);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(item.isShown());
        item.performClick();
        // The item is downloaded on the tap, so being applied is awaited rather than asserted
        // right away.
        ServerStandIn.await(applied);
        return asset;
    }

    /** The animations of the sticker where the timeline is (2 s): "type package duration", in, out, loop. */
    private static List<String> animations() {
        // 2_000_000L is the 2 s position in the timeline's microseconds; the same value is used to
        // seek and to look up the sticker.
        MeicamStickerClip sticker = EditorEngine.getInstance().getEditStickerClip(2_000_000L);
        List<String> animations = new ArrayList<>();
        for (String type : TYPES) {
            StickerAnimation animation = sticker.getAnimation(type);
            // Missing animations are left out, so after undos the list shrinks to a prefix of what
            // was picked.
            if (animation != null) {
                animations.add(type + " " + animation.getPackageId() + " " + animation.getDuration());
            }
        }
        return animations;
    }

    /**
     * The sticker panel's in, out and loop tabs, from the editing screen's bar: the style picked
     * in each (downloaded on the tap) is that animation of the sticker where the timeline is, for
     * the default time; each pick is one step of undo, so the undos take them off one by one,
     * the sticker left, and the redos put them back one by one.
     */
    @Test
    public void animationsPickedAreEachTheStickersAndUndoneAndRedoneOneByOne() throws Exception {
        ServerStandIn.start();
        mEditor = EditingScreen.start();
        EditorEngine engine = EditorEngine.getInstance();
        // Seeking first puts the sticker added by the next tap at the 2 s position, where the
        // lookups expect it.
        engine.seekTimeline(2_000_000L, 0);
        // Tab count minus 7 holds the stickers; the first one is awaited until a sticker clip is
        // found at 2 s.
        tap(7, 0, () -> engine.getEditStickerClip(2_000_000L) != null);
        MeicamStickerClip sticker = engine.getEditStickerClip(2_000_000L);
        List<String> picked = new ArrayList<>();
        for (int kind = 1; kind <= TYPES.length; kind++) {
            String type = TYPES[kind - 1];
            // kind 1, 2 and 3 give tabFromEnd 3, 2 and 1, so in, out and loop are the last three
            // tabs, each picked at position 1.
            AssetInfo style = tap(4 - kind, 1, () -> sticker.getAnimation(type) != null);
            // Loop (kind 3) gets ANIMATION_DEFAULT_DURATION and in and out get
            // IN_OUT_ANIMATION_DEFAULT_DURATION; the factor of 1000 brings them to the unit
            // getDuration reports.
            long duration = kind == 3 ? EditorEngine.ANIMATION_DEFAULT_DURATION : EditorEngine.IN_OUT_ANIMATION_DEFAULT_DURATION;
            picked.add(type + " " + style.getPackageId() + " " + duration * 1000L);
        }
        assertEquals(picked, animations());
        // The panel is confirmed before any undo, as the undo steps are read after the confirm.
        mEditor.get().findViewById(R.id.multi_bottom_view).findViewById(R.id.iv_confirm).performClick();

        // With three picks, left runs 2, 1, 0: the first undo removes loop and leaves in and out,
        // and the last leaves none.
        for (int left = picked.size() - 1; left >= 0; left--) {
            mEditor.get().findViewById(R.id.tv_undo).performClick();
            assertEquals(picked.subList(0, left), animations());
        }
        // With every animation undone, the sticker itself must still be at 2 s.
        assertEquals(sticker.getPackageId(), engine.getEditStickerClip(2_000_000L).getPackageId());
        for (int done = 1; done <= picked.size(); done++) {
            mEditor.get().findViewById(R.id.tv_redo).performClick();
            assertEquals(picked.subList(0, done), animations());
        }
    }
}
