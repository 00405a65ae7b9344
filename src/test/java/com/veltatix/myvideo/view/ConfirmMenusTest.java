/*
 * Taps items in the editing screen's confirm menus and checks what each one does to the engine's
 * timeline and clips. setUp opens the screen and adds a 2 s picture-in-picture clip at 0 on a new
 * upper track, so that before 2 s two clips lie under the position and after it only the main clip
 * does. open clicks a bar entry and returns the menu shown in the bottom container. tap and drag
 * act on that menu. A separate BottomViewModel reads the results back the way the menus do. Tests
 * that seek to 3 s move past the upper clip so the main clip is the one affected.
 */
package com.veltatix.myvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.bean.MediaData;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.DraftEditActivity;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.event.MessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import testsupport.EditingScreen;
import testsupport.Gestures;
import testsupport.MediaFiles;

/**
 * The editor's confirm menus opened from the editing screen's bar, over its 10 s video with a 2 s
 * picture-in-picture video on the track above: an item of each applied to the engine's timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMenusTest {
    /**
     * Timeline times are in microseconds, so SECOND is one second.
     */
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();
    /**
     * A fresh model used only to read clip state back, independent of the screen's own.
     */
    private final BottomViewModel mModel = new BottomViewModel();
    private DraftEditActivity mEditor;
    private MeicamTimeline mTimeline;
    private MeicamVideoClip mMainClip;
    private MeicamVideoClip mPipClip;

    @Before
    public void setUp() throws Exception {
        mEditor = EditingScreen.open();
        mTimeline = mEngine.getCurrentTimeline();
        MediaData pip = new MediaData();
        pip.setPath(MediaFiles.mp4(mEditor.getCacheDir(), "pip.mp4", 640, 360, 2 * SECOND));
        // Appending a track puts the 640x360 clip above the main video, starting at 0.
        mPipClip = mEngine.addVideoClip(mTimeline.appendVideoTrack(), 0, pip);
        // Track 0, clip 0 is the editing screen's main 10 s video.
        mMainClip = mEngine.getVideoClip(0, 0);
    }

    /** Taps the bar's entry: the menu it shows in the bottom container. */
    private View open(int menuId) {
        mEditor.findViewById(menuId).performClick();
        ShadowLooper.idleMainLooper();
        return ((BottomContainer) mEditor.findViewById(R.id.bottom_container)).getShowView();
    }

    private static void tap(View menu, int listId, int position) {
        ((RecyclerView) menu.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Menus apply the pick through the main looper, so it is idled before anything is read.
        ShadowLooper.idleMainLooper();
    }

    private static void drag(View menu, int progress) {
        Gestures.drag(((MYSeekBarTextView) menu.findViewById(R.id.view_seek_bar)).mSeekBar, progress);
    }

    /** Brightness dragged to 70 makes an adjust clip over the timeline that the model reads as 70. */
    @Test
    public void adjustmentGoesOnAnAdjustClipOverTheTimeline() {
        View menu = open(R.id.menu_adjust);
        // Position 0 of the adjust list is the one the model reports first, checked below as
        // Brightness.
        tap(menu, R.id.width_confirm_menu_recycleView, 0);
        drag(menu, 70);

        MeicamTimelineVideoFilterAndAdjustClip adjust = mTimeline.getFilterAndAdjustTimelineTrack(0).getFilterAndAdjustClip(0);
        // The adjust clip spans the timeline, from 0 to its full duration.
        assertEquals(0, adjust.getInPoint());
        assertEquals(mTimeline.getDuration(), adjust.getOutPoint());
        List<IBaseInfo> items = mModel.getAdjustData(mEditor);
        // handleAdjustData fills the listed items from the clip, so the strength can be read from
        // the first item.
        mModel.handleAdjustData(items, null, adjust);
        assertEquals("Brightness", items.get(0).getEffectId());
        assertEquals(70f, items.get(0).getEffectStrength(), 0.5f);
    }

    /** The mode and the opacity go to the picture-in-picture clip, the uppermost under the position. */
    @Test
    public void mixedModeAndOpacityGoToTheUppermostClip() {
        View menu = open(R.id.menu_mixed_mode);
        // At position 0 both clips lie under the cursor; the upper one gets blending mode 3 and,
        // from the drag to 60, an opacity of 0.6.
        tap(menu, R.id.width_confirm_menu_recycleView, 3);
        drag(menu, 60);

        assertEquals(3, mPipClip.findPropertyVideoFx().getIntVal("Blending Mode"));
        assertEquals(0.6f, mPipClip.getOpacity(), 0.01f);
        assertEquals(1f, mMainClip.getOpacity(), 0f);
    }

    /** Past the picture in picture the curve goes to the main clip; "none" takes it off again. */
    @Test
    public void speedCurveGoesOnTheClipAndComesOff() {
        // At 3 s the 2 s upper clip has ended, so only the main clip is under the position.
        mEngine.seekTimeline(3 * SECOND, 0);
        View menu = open(R.id.menu_speed_curve);
        List<IBaseInfo> curves = mModel.getSpeedCurveData(mEditor);
        tap(menu, R.id.width_confirm_menu_recycleView, 2);
        // The model finds the main clip's curve at the same index, 2, that was tapped.
        assertEquals(2, mModel.getCurveSpeedSelectPosition(curves, mMainClip));
        assertEquals(curves.get(2).getEffectId(), mMainClip.getCurveSpeed());
        assertNull(mPipClip.getCurveSpeedName());

        // Position 0 is "none"; tapping it takes the curve off, and the model reports index 0.
        tap(menu, R.id.width_confirm_menu_recycleView, 0);
        assertEquals(0, mModel.getCurveSpeedSelectPosition(curves, mMainClip));
    }

    /** The voice picked is the clip's sound effect in place of the one before; confirmed, one undo takes it off. */
    @Test
    public void voiceChangeGoesOnTheClipAndIsUndone() {
        mEngine.seekTimeline(3 * SECOND, 0);
        View menu = open(R.id.menu_change_voice);
        assertTrue(menu.isShown());
        tap(menu, R.id.width_confirm_menu_recycleView, 1);
        // The second pick replaces the first rather than adding to it: slot 0 holds the later one,
        // Echo, and slot 1 stays empty.
        tap(menu, R.id.width_confirm_menu_recycleView, 3);
        assertEquals("Echo", mMainClip.getAudioFx(0).getDesc());
        assertNull(mMainClip.getAudioFx(1));

        // Confirming makes the change one undo step, and one undo empties slot 0.
        menu.findViewById(R.id.iv_confirm).performClick();
        mEditor.findViewById(R.id.tv_undo).performClick();
        assertNull(mMainClip.getAudioFx(0));
    }

    /**
     * The themes are "more", "none" and the downloaded ones, the timeline's selected; 1037 moves
     * the selection; "none" picked takes the timeline's theme off, and the confirm closes the menu.
     */
    @Test
    public void themesAreListedAndThePickIsTheTimelinesTheme() {
        AssetInfo theme = new AssetInfo();
        theme.setId("theme1");
        theme.setType(1);
        theme.setName("theme1");
        theme.setPackageId("theme1");
        // Storing the asset in the database is what lists it in the menu, after "more" and "none",
        // for three items.
        AssetsManager.get().updateDatabase(theme, false);
        // The timeline's theme decides which item the menu shows as selected.
        mTimeline.setMeicamTheme(new MeicamTheme("theme1"));
        MYThemeMenu menu = (MYThemeMenu) open(R.id.menu_theme);
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals("theme1", menu.getSelectedItem().getPackageId());
        MessageEvent.sendEvent(1, 1037);
        // After event 1037 the selection is index 1.
        assertEquals(1, menu.getAdapter().getSelectPosition());

        tap(menu, R.id.width_confirm_menu_recycleView, 1);
        assertNull(mTimeline.getMeicamTheme());
        menu.findViewById(R.id.iv_confirm).performClick();
        assertNull(((BottomContainer) mEditor.findViewById(R.id.bottom_container)).getShowView());
    }

    /** A picture picked from the bar is the clip's background as the model reads it; confirmed, one undo takes it off. */
    @Test
    public void canvasStyleIsTheClipsBackgroundPicture() {
        View menu = open(R.id.menu_canvas_style);
        assertTrue(menu.isShown());
        // Item 3 of the style list is read back as "style2", and item 1 as the empty string.
        tap(menu, R.id.recyclerView, 3);
        assertEquals("style2", mModel.getCanvasStyle(mMainClip));
        tap(menu, R.id.recyclerView, 1);
        assertEquals("", mModel.getCanvasStyle(mMainClip));

        menu.findViewById(R.id.iv_confirm).performClick();
        mEditor.findViewById(R.id.tv_undo).performClick();
        // After the confirm and one undo, the clip has no style at all: null, not the empty
        // string.
        assertNull(mModel.getCanvasStyle(mMainClip));
    }

    /** A blur picked from the bar replaces the clip's background colour, as the model reads them. */
    @Test
    public void canvasBlurReplacesTheClipsBackgroundColour() {
        // A colour background is set first, so the test can show that the blur pick clears it.
        mEngine.updateBlurAndColorBackground(mMainClip, "#FFFF0000", 0);
        tap(open(R.id.menu_canvas_blur), R.id.recyclerView, 2);
        // Item 2 of the blur list gives a strength of 40 and leaves the colour empty.
        assertEquals(40f, mModel.getCanvasBlur(mMainClip), 0f);
        assertEquals("", mModel.getCanvasColor(mMainClip));
        assertTrue(mModel.getCanvasStyleList().size() > 2);
    }
}
