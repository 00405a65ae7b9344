/*
 * Exercises the draft editing screen through its bottom bar. Each test builds the editor over the
 * device media registered in setUp, taps bar items and reads the results back from the engine's
 * current timeline rather than from views. The helpers edit, addTransition, captions and
 * transitions all work on that one engine singleton, so tearDown must close every launched screen
 * and clear the current timeline before the next test runs. Undo and redo are checked by counting
 * steps, with each confirmed edit expected to add exactly one.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.FormatUtils;
import com.veltatix.base.utils.SpUtils;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.db.DbManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.view.BottomContainer;
import com.veltatix.myvideo.view.IdentifyCaptionView;
import com.veltatix.myvideo.view.MYCanvasColor;
import com.veltatix.myvideo.view.MYMultiColorView;
import com.veltatix.myvideo.view.TopContainer;
import com.veltatix.speaker.VoiceDictationHelper;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.DeviceMedia;
import testsupport.EditingScreen;
import testsupport.Gestures;
import testsupport.Launcher;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;

/**
 * The draft editing screen over the timeline of two picked media: a 5 s video, then a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftEditActivityTest {
    private String mVideo;
    private String mPicture;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        // Readies the media store for picking the same way the picker's own tests do, and returns
        // the application used for the settings and files below.
        Application app = MaterialSelectActivityTest.readyForPicking();
        // as the home screen's presenter readies the speech service
        VoiceDictationHelper.get().init(app);
        // the app has started on this device before: its first start, which clears the drafts of
        // an older install, is over (MainActivity)
        new SpUtils(app, "yone_core-version-once").putString("version-once", "1.1.1");
        File made = app.getCacheDir();
        // A 5 s 1920×1080 MP4 and a 640×480 PNG are written to the cache and registered with the
        // media store; the 5000 passed with the video is its 5_000_000 µs length in milliseconds.
        mVideo = DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                MediaFiles.mp4(made, "walk.mp4", 1920, 1080, 5_000_000L), MaterialSelectActivityTest.MAY_1, 5000);
        mPicture = DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png",
                MediaFiles.png(made, "dog.png", 640, 480), MaterialSelectActivityTest.MAY_1 + 60, 0);
    }

    @After
    public void tearDown() {
        // Because the engine is a singleton, its timeline is cleared along with every launched
        // screen, or this test's timeline would carry over into the next test.
        Launcher.closeAll();
        EditorEngine.getInstance().setCurrentTimeline(null);
    }

    /** The captions of the engine's current timeline: "text in-out" each. */
    private static List<String> captions() {
        List<String> captions = new ArrayList<>();
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        MeicamStickerCaptionTrack track;
        // Reads the caption tracks in order from index 0, and the first index for which
        // findStickCaptionTrack returns null ends the walk.
        for (int t = 0; (track = timeline.findStickCaptionTrack(t)) != null; t++) {
            for (int i = 0; i < track.getClipCount(); i++) {
                ClipInfo<?> clip = track.getCaptionStickerClip(i);
                // Sticker clips share these tracks and are skipped; for example, a caption "hello"
                // over 0 to 4 s is listed as "hello 0-4000000", with times in microseconds.
                if (clip instanceof MeicamCaptionClip) {
                    captions.add(((MeicamCaptionClip) clip).getText() + " " + clip.getInPoint() + "-" + clip.getOutPoint());
                }
            }
        }
        return captions;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The editing screen of a new video of the device's media picked in turn (create, pick, next). */
    static ActivityController<DraftEditActivity> edit(String... picked) throws Exception {
        // A from_page of 0 opens the picker as for a new video, the same value the home screen's
        // create button sends.
        MaterialSelectActivity select = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent().putExtra("from_page", 0)).setup().get();
        RecyclerView all = MaterialSelectActivityTest.page(select, 0);
        for (String media : picked) {
            // The media are tapped in the given order, which sets their order on the main track.
            MaterialSelectActivityTest.badge(all, media).performClick();
        }
        // Next only starts the editor's intent, so the editor is built from that intent by hand.
        select.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(DraftEditActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DraftEditActivity> controller = Robolectric.buildActivity(DraftEditActivity.class, next).setup();
        // A zero-length idle runs the work already posted, so the timeline is built before the
        // caller reads it.
        idle(0);
        return controller;
    }

    /** The main track's transitions: "after clip i: package duration" each. */
    static List<String> transitions() {
        MeicamVideoTrack track = EditorEngine.getInstance().getVideoTrack(0);
        List<String> transitions = new ArrayList<>();
        // Only gaps that hold a transition are listed, each keyed by the clip before it; for
        // example, a transition after the second clip reads "1: desc duration".
        for (int i = 0; i < track.getClipCount(); i++) {
            MeicamTransition transition = track.getTransition(i);
            if (transition != null) {
                transitions.add(i + ": " + transition.getDesc() + " " + transition.getDuration());
            }
        }
        return transitions;
    }

    /**
     * The seek bar dragged to the time, the bar's 转场 (the gap after the clip there) and its list's
     * item (downloaded on the tap, the download forgotten after), confirmed: one step of undo.
     */
    static void addTransition(DraftEditActivity editor, long at, int item) throws InterruptedException {
        SeekBar seekBar = editor.findViewById(R.id.sb_seek);
        // Calls the seek bar's listener as a user drag would; progress is in milliseconds, so the
        // time in microseconds is divided by 1000 (1_000_000 becomes 1000).
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, (int) (at / 1000), true);
        editor.findViewById(R.id.menu_transition).performClick();
        MYMultiBottomView panel = editor.findViewById(R.id.multi_bottom_view);
        // The transition panel's fragment and its view appear some time after the click, so the
        // test waits for both.
        ServerStandIn.await(() -> panel.getSelectedFragment() != null && panel.getSelectedFragment().getView() != null);
        RecyclerView list = panel.getSelectedFragment().getView().findViewById(R.id.recyclerView);
        ServerStandIn.await(() -> list.getAdapter().getItemCount() > item);
        idle(0);
        // The track's transitions are captured before the tap, so a change after it shows that the
        // download and apply have finished.
        List<String> before = transitions();
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        ServerStandIn.await(() -> !transitions().equals(before));
        panel.findViewById(R.id.iv_confirm).performClick();
        AssetInfo asset = (AssetInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(item);
        // The item's downloaded asset row is deleted after confirming, so a later test finds the
        // item not yet downloaded.
        DbManager.get().getAssetDao().deleteAsset(DbManager.get().getAssetDao().getAsset(asset.getId()));
    }

    @Test
    public void pickedMediaAreEditedUndoneRedoneAndTheDraftOpensFromTheHomeListWithTheEdit() throws Exception {
        ActivityController<DraftEditActivity> controller = edit(mVideo, mPicture);
        DraftEditActivity editor = controller.get();
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        assertEquals(mVideo, timeline.getVideoTrack(0).getVideoClip(0).getFilePath());
        assertEquals(mPicture, timeline.getVideoTrack(0).getVideoClip(1).getFilePath());
        SeekBar seekBar = editor.findViewById(R.id.sb_seek);
        // The seek bar counts milliseconds against a timeline in microseconds, so its max is the
        // duration divided by 1000.
        assertEquals(timeline.getDuration() / 1000, seekBar.getMax());

        // plays from the start, pauses; a drag of the seek bar shows 3 s
        editor.findViewById(R.id.iv_play).performClick();
        idle(1000);
        assertTrue(EditorEngine.getInstance().isPlaying());
        // One second of looper time plays about one second of the timeline: a progress of 1000,
        // within 50.
        assertEquals(1000, seekBar.getProgress(), 50);
        editor.findViewById(R.id.iv_play).performClick();
        idle(0);
        assertFalse(EditorEngine.getInstance().isPlaying());
        // A user drag to 3000 ms seeks the engine to 3_000_000 µs, which the time label shows as
        // 00:03.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
        idle(0);
        assertEquals(3_000_000, EditorEngine.getInstance().getCurrentTimelinePosition());
        assertEquals("00:03", ((TextView) editor.findViewById(R.id.tv_current_time)).getText().toString());

        // the bar's caption recognition: the video's words become captions at their seconds
        assertFalse(editor.findViewById(R.id.tv_undo).isEnabled());
        editor.findViewById(R.id.menu_identify_caption).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_start_identify).performClick();
        TopContainer top = editor.findViewById(R.id.top_container);
        // The top container shows the recognition view while recognition runs, and it is gone 600
        // ms after the captions arrive.
        assertTrue(top.getShowView() instanceof IdentifyCaptionView);
        ServerStandIn.await(() -> !captions().isEmpty());
        List<String> edited = captions();
        // The recognised words are joined into one caption spanning 0 to 4 s, in microseconds.
        assertEquals(List.of("0秒1秒2秒3秒4秒 0-4000000"), edited);
        assertTrue(editor.findViewById(R.id.tv_undo).isEnabled());
        idle(600);
        assertTrue(top.getShowView() == null);

        // Undo empties the captions and enables redo, and redo gives back exactly the recognised
        // list.
        editor.findViewById(R.id.tv_undo).performClick();
        assertEquals(List.of(), captions());
        assertTrue(editor.findViewById(R.id.tv_redo).isEnabled());
        editor.findViewById(R.id.tv_redo).performClick();
        assertEquals(edited, captions());

        // left: the draft, saved with the edit, is on the home list; a tap there opens it again
        editor.findViewById(R.id.iv_back).performClick();
        assertTrue(editor.isFinishing());
        // The editor is taken through pause, stop and destroy, ending its lifecycle as leaving the
        // screen would, before the home screen is launched.
        controller.pause().stop().destroy();
        // The timeline is cleared so the captions read after reopening come from the stored draft
        // and not from the engine's old state.
        EditorEngine.getInstance().setCurrentTimeline(null);
        MainActivity main = (MainActivity) Launcher.launch();
        // Drains every intent the home screen started on launch, so the next read gets the draft
        // tap's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the login and expiry gates asked for
        }
        RecyclerView drafts = main.findViewById(R.id.rv_draft);
        assertEquals(1, drafts.getAdapter().getItemCount());
        drafts.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DraftEditActivity.class.getName(), open.getComponent().getClassName());
        DraftEditActivity reopened = Robolectric.buildActivity(DraftEditActivity.class, open).setup().get();
        idle(0);
        // The same captions and the same seek range after reopening show that the draft kept both
        // the edit and the clips.
        assertEquals(edited, captions());
        assertEquals(timeline.getDuration() / 1000, ((SeekBar) reopened.findViewById(R.id.sb_seek)).getMax());
    }

    /** The canvas style's first item asks for a picture of the device; the one picked is the clip's canvas. */
    @Test
    public void aPictureOfTheDeviceIsTheClipsCanvas() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        editor.findViewById(R.id.menu_canvas_style).performClick();
        idle(0);
        RecyclerView styles = ((BottomContainer) editor.findViewById(R.id.bottom_container)).getShowView()
                .findViewById(R.id.recyclerView);
        assertTrue(styles.isShown());
        styles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The canvas item starts the picker for a result, and the picker is built from that
        // request's intent.
        MaterialSingleSelectActivity pick = Robolectric.buildActivity(MaterialSingleSelectActivity.class,
                shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
        MaterialSelectActivityTest.badge(MaterialSelectActivityTest.page(pick, 0), mPicture).performClick();
        EditingScreen.back(editor, pick);

        MeicamVideoClip clip = EditorEngine.getInstance().getVideoClip(0, 0);
        // The canvas lives in the clip's property effect, as the picture's path under Background
        // Image and a Background Mode of Image File.
        assertEquals(mPicture, clip.findPropertyVideoFx().getStringVal("Background Image"));
        assertEquals("Image File", clip.findPropertyVideoFx().getMenuVal("Background Mode"));
    }

    /**
     * A caption added from the bar takes the text typed in its panel, and a canvas colour picked
     * in its menu goes on the clip: each confirmed, one step of undo.
     */
    @Test
    public void aCaptionAndACanvasColourFromTheBarAreEachOneStepOfUndo() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        MYMultiBottomView panels = editor.findViewById(R.id.multi_bottom_view);
        BottomContainer menus = editor.findViewById(R.id.bottom_container);
        editor.findViewById(R.id.menu_caption).performClick();
        assertEquals(MYMultiBottomView.TYPE_MENU_CAPTION, panels.getType());
        ((EditText) panels.findViewById(R.id.et_caption_input)).setText("hello");
        // Typing alone already puts the caption on the timeline; the confirm then closes the
        // panel, and the undo below shows it counted as one step.
        assertEquals(List.of("hello 0-4000000"), captions());
        panels.findViewById(R.id.iv_confirm).performClick();
        assertFalse(panels.isShow());
        editor.findViewById(R.id.tv_undo).performClick();
        assertEquals(List.of(), captions());
        editor.findViewById(R.id.tv_redo).performClick();
        assertEquals(List.of("hello 0-4000000"), captions());

        MeicamVideoClip clip = EditorEngine.getInstance().getVideoClip(0, 0);
        // A new BottomViewModel is used here only to read the clip's canvas colour.
        BottomViewModel model = new BottomViewModel();
        editor.findViewById(R.id.menu_canvas_color).performClick();
        MYCanvasColor colours = (MYCanvasColor) menus.getShowView();
        idle(0);
        RecyclerView list = (RecyclerView) ((MYMultiColorView) colours.findViewById(R.id.multi_color_view)).getChildAt(0);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 of the colour list is expected to be red, read back as #FFFF0000.
        assertEquals("#FFFF0000", model.getCanvasColor(clip));
        colours.findViewById(R.id.iv_confirm).performClick();
        assertEquals(null, menus.getShowView());
        editor.findViewById(R.id.tv_undo).performClick();
        // After the undo the clip has no canvas colour, which reads as an empty string.
        assertEquals("", model.getCanvasColor(clip));
    }

    /** The bar's caption recognition run to its end, the dialog's clear box ticked or not. */
    private static void identifyCaptions(DraftEditActivity editor, boolean clear) throws Exception {
        editor.findViewById(R.id.menu_identify_caption).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.findViewById(R.id.rb_clear_caption);
        // The box is checked visible first, so a hidden box fails here instead of as a press that
        // does nothing.
        assertEquals(View.VISIBLE, box.getVisibility());
        if (clear) {
            // The box is ticked through a touch press rather than a click call.
            Gestures.press(box, 1, 1, 1, 1);
        }
        dialog.findViewById(R.id.bt_start_identify).performClick();
        // Each poll idles 100 ms of looper time so the posted recognition work keeps running
        // between checks, until the helper stops listening.
        ServerStandIn.await(() -> {
            idle(100);
            return !VoiceDictationHelper.get().isListening();
        });
    }

    /**
     * Caption recognition again with "清空已有字幕" ticked: the earlier captions go, the ones
     * recognised (a paragraph of four seconds, the next from the word after it) come, one step of
     * undo.
     */
    @Test
    public void recognitionWithTheClearBoxTickedReplacesTheEarlierCaptionsInOneStep() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        identifyCaptions(editor, false);
        // Two captions are expected: one for the words from 0 to 4 s, and the next starting at 5 s
        // and ending at 9 s.
        List<String> recognised = List.of("0秒1秒2秒3秒4秒 0-4000000", "5秒6秒7秒8秒9秒 5000000-9000000");
        assertEquals(recognised, captions());

        identifyCaptions(editor, true);
        // With the box ticked, the earlier captions are cleared and the same two are recognised
        // again, so the list reads unchanged.
        assertEquals(recognised, captions());
        // The first undo brings back the first run's captions, which have the same text; the
        // second undo removes those too, showing that each run was one step.
        editor.findViewById(R.id.tv_undo).performClick();
        assertEquals(recognised, captions());
        editor.findViewById(R.id.tv_undo).performClick();
        assertEquals(List.of(), captions());
    }

    /**
     * The bar's delete takes the clip where the timeline is off the main track, the clips after it
     * moving up; the last clip too (nothing in the engine keeps it). Each is one step of undo.
     */
    @Test
    public void theClipWhereTheTimelineIsIsDeletedAndTheUndoBringsItBack() throws Exception {
        ActivityController<DraftEditActivity> controller = edit(mVideo, mPicture);
        DraftEditActivity editor = controller.get();
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        MeicamVideoTrack track = timeline.getVideoTrack(0);
        // The picture's length on the track, which becomes the timeline's whole duration once the
        // video is gone.
        long pictureLength = track.getVideoClip(1).getOutPoint() - track.getVideoClip(1).getInPoint();
        TextView duration = editor.findViewById(R.id.tv_duration);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.menu_delete).getVisibility());

        // The timeline stands at 0, inside the video, so the video is deleted and the picture
        // moves up to an in-point of 0.
        editor.findViewById(R.id.menu_delete).performClick();
        assertEquals(1, track.getClipCount());
        assertEquals(mPicture, track.getVideoClip(0).getFilePath());
        assertEquals(0, track.getVideoClip(0).getInPoint());
        assertEquals(pictureLength, timeline.getDuration());
        assertEquals(FormatUtils.microsecond2Time(pictureLength), duration.getText().toString());
        assertEquals(pictureLength / 1000, ((SeekBar) editor.findViewById(R.id.sb_seek)).getMax());

        // Deleting the only clip left empties the track and brings the duration to 0.
        editor.findViewById(R.id.menu_delete).performClick();
        assertEquals(0, track.getClipCount());
        assertEquals(0, timeline.getDuration());

        // Two undos restore both clips with the picture back at 5 s after the video, and undo
        // turns off once the history is used up.
        editor.findViewById(R.id.tv_undo).performClick();
        editor.findViewById(R.id.tv_undo).performClick();
        assertEquals(2, track.getClipCount());
        assertEquals(mVideo, track.getVideoClip(0).getFilePath());
        assertEquals(5_000_000L, track.getVideoClip(1).getInPoint());
        assertEquals(5_000_000L + pictureLength, timeline.getDuration());
        assertEquals(FormatUtils.microsecond2Time(timeline.getDuration()), duration.getText().toString());
        assertFalse(editor.findViewById(R.id.tv_undo).isEnabled());
        controller.pause().stop().destroy();
    }

    /**
     * A draft of three clips, a transition after the first and after the second: the bar's delete
     * of the second leaves the one after it between the first and the third; the undo gives both
     * back where they were, the redo the one left.
     */
    @Test
    public void theTransitionsAroundADeletedClipComeBackWithItsUndo() throws Exception {
        String third = DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                MediaFiles.mp4(new File(mVideo).getParentFile(), "run.mp4", 1920, 1080, 4_000_000L), MaterialSelectActivityTest.MAY_1, 4000);
        DraftEditActivity editor = edit(mVideo, mPicture, third).get();
        // The picture's in-point is where the second clip starts; the second transition is added
        // half a second into it, so the timeline stays in that clip for the delete.
        long second = EditorEngine.getInstance().getVideoClip(0, 1).getInPoint();
        addTransition(editor, 1_000_000L, 0);
        addTransition(editor, second + 500_000L, 1);
        // the timeline is in the second clip
        List<String> before = transitions();
        assertEquals(2, before.size());

        editor.findViewById(R.id.menu_delete).performClick();
        List<String> after = transitions();
        // The transition after the first clip goes with the delete, and the one after the deleted
        // clip moves up; for example, "1: X d" becomes "0: X d".
        assertEquals(List.of(before.get(1).replace("1: ", "0: ")), after);
        editor.findViewById(R.id.tv_undo).performClick();
        // Undo puts both transitions back at indices 0 and 1, and redo repeats the delete's
        // result.
        assertEquals(before, transitions());
        editor.findViewById(R.id.tv_redo).performClick();
        assertEquals(after, transitions());
    }
}
