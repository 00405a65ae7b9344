/*
 * Exercises MultiBottomHelper's panels from the editing screen. setUp opens the screen through
 * EditingScreen, appends a second clip, and finds the bottom view. open taps a bar entry and waits
 * for the selected page's view. tab switches pages. tapFirstAsset waits for the server's asset
 * list, taps the first entry and polls a check on the timeline. Assertions read the engine's
 * timeline in its microsecond units.
 */
package com.veltatix.myvideo.activity.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.view.HorizontalSeekBar;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.constant.NvsConstants;
import com.veltatix.engine.db.AssetDao;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.DraftEditActivity;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import testsupport.EditingScreen;
import testsupport.Gestures;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;

/**
 * MultiBottomHelper's panels opened from the editing screen's bar, over its 10 s video and a 5 s
 * video after it: one item of each applied to the engine's timeline; the asset lists come from the
 * server stand-in and are downloaded on the tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiBottomHelperTest {
    /**
     * Engine times are in microseconds, so one second is 1_000_000.
     */
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();
    private DraftEditActivity mEditor;
    private MYMultiBottomView mBottomView;
    private MeicamTimeline mTimeline;
    /**
     * The asset a test tapped, kept for tearDown to remove from the database; null when no asset
     * was tapped.
     */
    private AssetInfo mDownloaded;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        mEditor = EditingScreen.open();
        mTimeline = mEngine.getCurrentTimeline();
        MediaData second = new MediaData();
        second.setPath(MediaFiles.mp4(mEditor.getCacheDir(), "b.mp4", 1280, 720, 5 * SECOND));
        // Placed at 10 s, where the first video ends: clip 0 covers 0 to 10 s, clip 1 10 to 15 s.
        mEngine.addVideoClip(mTimeline.getVideoTrack(0), 10 * SECOND, second);
        mBottomView = mEditor.findViewById(R.id.multi_bottom_view);
    }

    /** The asset database outlives a test: the download made here is forgotten. */
    @After
    public void tearDown() {
        AssetDao dao = DbManager.get().getAssetDao();
        // Removes nothing when no asset was tapped or it never reached the database.
        AssetEntity entity = mDownloaded == null ? null : dao.getAsset(mDownloaded.getId());
        if (entity != null) {
            dao.deleteAsset(entity);
        }
    }

    private MeicamVideoClip clip(int index) {
        return mEngine.getVideoClip(0, index);
    }

    /** Taps the bar's entry and gives the view of the panel's page shown, once the pager has made it. */
    private View open(int menuId) throws InterruptedException {
        mEditor.findViewById(menuId).performClick();
        return page();
    }

    private View page() throws InterruptedException {
        // The pager makes its fragments after the tap, so the helper waits until the selected one
        // has a view instead of reading it at once.
        ServerStandIn.await(() -> mBottomView.getSelectedFragment() != null && mBottomView.getSelectedFragment().getView() != null);
        return mBottomView.getSelectedFragment().getView();
    }

    private View tab(int position) throws InterruptedException {
        ((ViewPager) mBottomView.findViewById(R.id.viewPager)).setCurrentItem(position);
        // Runs the looper so the pager makes the new page before page() waits on it.
        ShadowLooper.idleMainLooper();
        return page();
    }

    /** Taps the list's item, the list shown. */
    private static void tapItem(RecyclerView list, int position) {
        // A hidden list still has holders, so this assertion keeps a tap on an unseen list from
        // passing.
        assertTrue(list.isShown());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the panel, taps the first asset of its list (downloaded first) and waits until it is applied. */
    private AssetInfo tapFirstAsset(int menuId, BooleanSupplier applied) throws InterruptedException {
        RecyclerView list = open(menuId).findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ServerStandIn.await(() -> !adapter.getData().isEmpty());
        ShadowLooper.idleMainLooper();
        AssetInfo asset = (AssetInfo) adapter.getItem(0);
        // Recorded before the tap, so tearDown still removes the entry if the wait after it fails.
        mDownloaded = asset;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The download and apply finish later, so applied is polled until the timeline shows the
        // asset.
        ServerStandIn.await(applied);
        return asset;
    }

    private MeicamTimelineVideoFxClip effectAt(int track) {
        // Null both when the fx track is absent and when it is empty, so the undo check can meet
        // either state.
        return mTimeline.getTimelineFxTrack(track) == null || mTimeline.getTimelineFxTrack(track).getClipCount() == 0
                ? null : mTimeline.getTimelineFxTrack(track).getClip(0);
    }

    /** An effect goes where the timeline is, for 3 s; confirmed, it is one step of undo, and undone it is gone. */
    @Test
    public void effectIsAddedWhereTheTimelineIsAndUndone() throws InterruptedException {
        // Seeks to 2 s; the 3 s effect then spans 2 s to 5 s.
        mEngine.seekTimeline(2 * SECOND, 0);
        AssetInfo effect = tapFirstAsset(R.id.menu_effect, () -> effectAt(0) != null);

        MeicamTimelineVideoFxClip fx = effectAt(0);
        assertEquals(effect.getPackageId(), fx.getDesc());
        assertEquals(2 * SECOND, fx.getInPoint());
        assertEquals(5 * SECOND, fx.getOutPoint());

        // Confirm makes the change one undo step, and a single undo removes it.
        mBottomView.findViewById(R.id.iv_confirm).performClick();
        mEditor.findViewById(R.id.tv_undo).performClick();
        assertNull(effectAt(0));
    }

    /** The transition goes in the gap after the clip where the timeline is; a prop on that clip only. */
    @Test
    public void transitionAndPropGoAfterAndOnTheClipWhereTheTimelineIs() throws InterruptedException {
        // Transition 0 fills the gap between clip 0 and clip 1.
        AssetInfo transition = tapFirstAsset(R.id.menu_transition, () -> mTimeline.getVideoTrack(0).getTransition(0) != null);
        assertEquals(transition.getPackageId(), mTimeline.getVideoTrack(0).getTransition(0).getDesc());
        // There is no clip after clip 1, so there is no transition 1.
        assertNull(mTimeline.getVideoTrack(0).getTransition(1));
        // The panel is hidden before the next bar entry is tapped.
        mBottomView.hide();

        // 12 s falls inside clip 1 (10 s to 15 s), so the prop goes on clip 1 only.
        mEngine.seekTimeline(12 * SECOND, 0);
        AssetInfo prop = tapFirstAsset(R.id.menu_prop, () -> clip(1).getPropPackageId() != null);
        assertEquals(prop.getPackageId(), clip(1).getPropPackageId());
        assertNull(clip(0).getPropPackageId());
    }

    /** The bar's caption opens on its style tab; the style picked becomes the caption's. */
    @Test
    public void captionStyleGoesOnTheCaption() throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local. The caption is looked up
        // inside the poll, fresh on each try.
        MeicamCaptionClip[] caption = new MeicamCaptionClip[1];
        AssetInfo style = tapFirstAsset(R.id.menu_caption, () -> {
            caption[0] = (MeicamCaptionClip) mTimeline.findStickCaptionTrack(0).getCaptionStickerClip(0);
            return caption[0].getStyleId() != null;
        });

        assertEquals(style.getPackageId(), caption[0].getStyleId());
        // The caption panel holds six pages.
        assertEquals(6, mBottomView.getFragmentList().size());
    }

    /** The first caption's panel (no keyboard height given) shows its style list in full above the bar. */
    @Test
    public void firstCaptionsPanelShowsItsList() throws InterruptedException {
        RecyclerView list = open(R.id.menu_caption).findViewById(R.id.recyclerView);
        ServerStandIn.await(() -> list.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper();

        // The panel made the track's first caption, index 0.
        assertEquals(0, ((MeicamCaptionClip) mTimeline.findStickCaptionTrack(0).getCaptionStickerClip(0)).getIndex());
        Rect shown = new Rect();
        assertTrue(list.getGlobalVisibleRect(shown));
        assertTrue(list.getHeight() > 0);
        // A visible height equal to the list's own height means no part is cut off above the bar.
        assertEquals(list.getHeight(), shown.height());
    }

    /**
     * Opened after the effect panel (whose heights it keeps), the caption's style page swiped up
     * shows its outline row whole, and a colour tapped there outlines the caption.
     */
    @Test
    public void outlineRowIsReachedAfterAnotherPanel() throws InterruptedException {
        // The effect panel is opened and confirmed first, so the caption panel opens with the
        // heights it keeps from it.
        open(R.id.menu_effect);
        mBottomView.findViewById(R.id.iv_confirm).performClick();
        View style = open(R.id.menu_caption);
        RecyclerView styles = style.findViewById(R.id.recyclerView);
        ServerStandIn.await(() -> styles.getAdapter().getItemCount() > 0); // the page's rows all there
        ShadowLooper.idleMainLooper();
        // A swipe from the page's bottom edge to its top scrolls the rows up to the outline row.
        Gestures.swipe(style, style.getWidth() / 2f, style.getHeight() - 1, 0);

        ViewGroup outline = style.findViewById(R.id.caption_outline_view);
        Rect shown = new Rect();
        assertTrue(outline.getGlobalVisibleRect(shown));
        assertEquals(outline.getHeight(), shown.height());
        // Taps colour 3 of the outline row's list.
        tapItem((RecyclerView) outline.getChildAt(0), 3);
        assertTrue(((MeicamCaptionClip) mTimeline.findStickCaptionTrack(0).getCaptionStickerClip(0)).isOutline());
    }

    /** Below the styles: the font, the text colour and the outline colour picked become the caption's. */
    @Test
    public void fontColourAndOutlineGoOnTheCaption() throws InterruptedException {
        View style = open(R.id.menu_caption);
        ShadowLooper.idleMainLooper();
        MeicamCaptionClip caption = (MeicamCaptionClip) mTimeline.findStickCaptionTrack(0).getCaptionStickerClip(0);
        // Font 0 gives an empty font path. Text colour 2 and outline colour 3 follow.
        tapItem(style.findViewById(R.id.rv_caption_font), 0);
        tapItem((RecyclerView) ((ViewGroup) style.findViewById(R.id.caption_color_view)).getChildAt(0), 2);
        tapItem((RecyclerView) ((ViewGroup) style.findViewById(R.id.caption_outline_view)).getChildAt(0), 3);

        assertEquals("", caption.getFontPath());
        // Colours are compared as four float components in 0 to 1, within 0.01.
        assertArrayEquals(new float[]{1, 0, 0, 1}, caption.getTextColor(), 0.01f);
        assertTrue(caption.isOutline());
        assertArrayEquals(new float[]{1, 0.6f, 0, 1}, caption.getOutlineColor(), 0.01f);
    }

    /** Whitening on the skin tab, then a face part shaped on the shape tab, both on the clip; the confirm closes the panel. */
    @Test
    public void beautyAndFaceShapeReachTheClip() throws InterruptedException {
        View skin = open(R.id.menu_beauty);
        skin.findViewById(R.id.ll_whitening).performClick();
        Gestures.drag(((MYSeekBarTextView) skin.findViewById(R.id.seek_bar)).mSeekBar, 40);
        // Progress 40 reads as 0.4 whitening.
        assertEquals(0.4f, clip(0).getBeautyOrShapeFxValue(NvsConstants.BEAUTY_WHITENING), 0.001f);

        View shape = tab(1);
        ((CheckBox) shape.findViewById(R.id.cb_beauty_switch)).setChecked(true);
        ShadowLooper.idleMainLooper();
        Gestures.drag(((MYSeekBarTextView) shape.findViewById(R.id.seek_bar)).mSeekBar, 75);
        // Progress 75 reads as 0.5 here, while the skin bar read 40 as 0.4, so the two bars map
        // progress differently.
        assertEquals(0.5f, clip(0).getBeautyOrShapeFxValue(NvsConstants.SHAPE_PARTS[0] + " Degree"), 0.001f);
        assertTrue(clip(0).hasBeautyShape());

        shape.findViewById(R.id.iv_confirm).performClick();
        // Confirm on the shape page closes the whole panel.
        assertFalse(mBottomView.isShow());
    }

    /**
     * The volume tab starts at the clip's volume in percent and sets the one dragged to; the fade
     * tab sets the fades in microseconds of the clip's length.
     */
    @Test
    public void volumeAndFadeReachTheClipInTheirUnits() throws InterruptedException {
        SeekBar volume = ((MYSeekBarTextView) open(R.id.menu_volume).findViewById(R.id.seek_bar)).mSeekBar;
        // The clip's starting volume of 1.0 shows as 100 percent; dragging to 150 sets 1.5.
        assertEquals(100, volume.getProgress());
        Gestures.drag(volume, 150);
        assertEquals(1.5f, clip(0).getVolume(), 0.001f);

        HorizontalSeekBar fade = tab(1).findViewById(R.id.seek_bar);
        float y = fade.getHeight() / 2f;
        // Presses from the track's left end, inside the padding, to 20% of its width. 20% of the
        // 10 s clip is 2 s, within half a second for rounding.
        Gestures.press(fade, fade.getPaddingLeft(), y, fade.getPaddingLeft() + (fade.getWidth() - fade.getPaddingLeft() - fade.getPaddingRight()) * 0.2f, y);
        assertEquals(2 * SECOND, clip(0).getFadeInDuration(), SECOND / 2);
        // The fade out is not touched and stays at 0.
        assertEquals(0L, clip(0).getFadeOutDuration());
    }
}
