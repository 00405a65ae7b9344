package com.cx.yone.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.yone.edit.caption.YOneCaptionMenu;
import com.cx.yone.edit.cut.YOneCutMenu;
import com.cx.yone.edit.music.YOneMusicMenu;
import com.cx.yone.edit.speaker.YOneSpeakerMenu;
import com.cx.yone.edit.text.YOneAITextMenu;
import com.cx.yone.edit.text.YoneLoaderProcessor;
import com.cx.yone.edit.text.processor.TTSAudioProcessor;
import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneContextProvider;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.DraftEditActivity;
import com.veltatix.myvideo.activity.SelectMusicActivity;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.util.YOneLoadingManager;
import com.veltatix.myvideo.view.BottomContainer;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.net.tts.YOnePlayer;
import com.veltatix.net.tts.vo.TtsActorManger;
import com.veltatix.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import testsupport.EditingScreen;
import testsupport.Gestures;
import testsupport.HeaderMediaExtractor;
import testsupport.InAppTextToSpeech;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;
import testsupport.Taps;

/**
 * The text-to-video menus over the 10 s video of a draft, opened from the editing screen's bar:
 * the screen's edit context, its info channel running each handler's stages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InAppTextToSpeech.class, InAppTextToSpeech.FileDescriptors.class, HeaderMediaExtractor.class})
public class YOneMenusTest {
    private static final long SECOND = 1_000_000L;
    private ActivityController<DraftEditActivity> mScreen;
    private DraftEditActivity mEditor;
    private BottomContainer mMenus;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        Taps.forgetLastTap();
        mScreen = EditingScreen.start();
        mEditor = mScreen.get();
        mMenus = mEditor.findViewById(R.id.bottom_container);
        withSamples(EditorEngine.getInstance().getVideoClip(0, 0).getFilePath());
    }

    /** The video's samples: the SDK takes a slice under 2 KB for too short. */
    private static String withSamples(String video) throws Exception {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(video, true))) {
            out.writeInt(8 + 4096);
            out.writeBytes("mdat");
            out.write(new byte[4096]);
        }
        return video;
    }

    @After
    public void tearDown() {
        mScreen.pause().stop().destroy();
        EditorEngine.getInstance().setCurrentTimeline(null);
        // a progress dialog left showing would keep the next test's from showing
        YOneLoadingManager.getInstance().resetLoadingManager(YOneLoadingManager.LOADINGTYPE.CUSTOM_LOADING);
    }

    /** Taps the bar's menu; the menu it shows, the one before closed. */
    @SuppressWarnings("unchecked")
    private <T extends View> T open(int menuId) {
        mMenus.dismissView();
        mEditor.findViewById(menuId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) mMenus.getShowView();
    }

    /** The screen's edit context. */
    private YOneEditContext context() {
        return YOneContextProvider.get(mEditor, null);
    }

    /** The part menu, a slice marked at each time. */
    private View mark(long... times) {
        View menu = open(R.id.menu_yone_part);
        for (long time : times) {
            EditorEngine.getInstance().seekTimeline(time, 0);
            menu.findViewById(R.id.iv_add).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** The part menu, a slice marked at 0 s and one at 4 s. */
    private View markTwoSlices() {
        return mark(0, 4 * SECOND);
    }

    /** The part menu and its points dialog confirmed; the slices. */
    private List<YOneTransferBean.YOneSliceSign.YOneSlice> confirm(View partMenu) {
        partMenu.findViewById(R.id.iv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeButton).performClick();
        return context().getSLiceSign().getSlices();
    }

    /** Two slices marked, the part menu and its points dialog confirmed. */
    private List<YOneTransferBean.YOneSliceSign.YOneSlice> markTwoSlicesAndConfirm() {
        return confirm(markTwoSlices());
    }

    /** The part menu's slices uploaded, and the source for its storyboard, which the screen starts then. */
    private List<YOneTransferBean.YOneSliceSign.YOneSlice> upload(View partMenu) throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = confirm(partMenu);
        ServerStandIn.await(() -> context().getEffectConfig() != null);
        awaitProgressDialogGone();
        return slices;
    }

    private List<YOneTransferBean.YOneSliceSign.YOneSlice> markTwoSlicesAndUpload() throws Exception {
        return upload(markTwoSlices());
    }

    /** The progress dialog goes half a second after its work finished. */
    private void awaitProgressDialogGone() throws Exception {
        ServerStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return mEditor.getWindow().getDecorView().findViewById(R.id.tv_status) == null;
        });
    }

    /** The AI text menu, once each slice has its recognised text. */
    private YOneAITextMenu openAiTextWithTexts(List<YOneTransferBean.YOneSliceSign.YOneSlice> slices) throws Exception {
        YOneAITextMenu menu = open(R.id.menu_yone_ai_text);
        YOneTransferBean.YOneAITextVG texts = context().getAITextVG();
        ServerStandIn.await(() -> slices.stream().allMatch(slice -> texts.getAIText(slice.sliceIndex).sliceTexts != null));
        return menu;
    }

    @Test
    public void partMenuUploadsTheMarkedSlicesEachGetsItsTaskAndTheSourceItsStoryboard() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload();

        assertEquals(2, slices.size());
        assertEquals(0, slices.get(0).sliceStartIndex);
        assertEquals(4 * SECOND, slices.get(1).sliceStartIndex);
        assertEquals(10 * SECOND, slices.get(1).sliceEndIndex);
        // each slice's sign on the timeline
        assertEquals(2, captions().size());
        YOneEditContext context = context();
        assertEquals(1, context.getSLiceSign().getUploadSignResult());
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            assertNotNull(slice.taskId);
            assertTrue(slice.remoteFileUrl, slice.remoteFileUrl.startsWith(StandInServer.baseUrl())
                    && slice.remoteFileUrl.endsWith("/" + slice.upId));
        }
        assertNotEquals(slices.get(0).taskId, slices.get(1).taskId);

        assertTrue(context.getRemoteMainPath(), context.getRemoteMainPath().startsWith(StandInServer.baseUrl()));
        List<ResYoneEffectCofig.EffectScene> scenes = context.getEffectConfig().scene;
        assertEquals(2, scenes.size());
        assertEquals(0, scenes.get(0).startDuration);
        assertEquals(4000, scenes.get(1).startDuration);
        assertEquals(10_000, scenes.get(1).endDuration);
    }

    /**
     * Of two slices marked, the first ends where the second begins, its sign too; a mark where a
     * slice begins makes none, nor a row; a slice deleted from its row takes its sign off the
     * timeline.
     */
    @Test
    public void aSliceEndsWhereTheNextBeginsAndADeletedOneLeavesNoSign() throws Exception {
        RecyclerView rows = mark(0, 4 * SECOND, 4 * SECOND).findViewById(R.id.width_confirm_menu_recycleView);
        assertEquals(2, rows.getChildCount());
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = context().getSLiceSign().getSlices();
        assertEquals(4 * SECOND, slices.get(0).sliceEndIndex);
        assertEquals(10 * SECOND, slices.get(1).sliceEndIndex);
        List<MeicamCaptionClip> signs = captions();
        assertEquals(0, signs.get(0).getInPoint());
        assertEquals(4 * SECOND, signs.get(0).getOutPoint());
        assertEquals(4 * SECOND, signs.get(1).getInPoint());
        assertEquals(10 * SECOND, signs.get(1).getOutPoint());

        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = rows.getChildAt(0).findViewById(R.id.iv_delete_slice);
        assertTrue(delete.isShown());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slices.size());
        assertEquals(Collections.singletonList(signs.get(1)), captions());
    }

    /** Two slices marked before the list is laid out: each row shows its thumbnail once made. */
    @Test
    public void eachRowShowsItsThumbnail() throws Exception {
        RecyclerView rows = markTwoSlices().findViewById(R.id.width_confirm_menu_recycleView);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.iv_menu_part_pic)).getDrawable());
        }
    }

    /**
     * On a draft of two videos the menus work on the main track's last clip, as the export does:
     * a mark before it makes no slice, nor a row; each slice's text is of its part of that clip's
     * file, and the export narrates each slice there.
     */
    @Test
    public void onADraftOfTwoVideosTheMenusTakeTheLastClipAsTheirSource() throws Exception {
        String second = withSamples(MediaFiles.mp4(mEditor.getCacheDir(), "run.mp4", 1920, 1080, 6 * SECOND));
        EditorEngine.getInstance().getVideoTrack(0).appendVideoClip(second);
        // walk.mp4 0-10 s, run.mp4 10-16 s: marks at 1 s, 11 s and 14 s
        View menu = mark(SECOND, 11 * SECOND, 14 * SECOND);
        assertEquals(second, context().getMainPath());
        assertEquals(2, ((RecyclerView) menu.findViewById(R.id.width_confirm_menu_recycleView)).getChildCount());
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = upload(menu);
        assertEquals(11 * SECOND, slices.get(0).sliceStartIndex);

        // a word a second of run.mp4's 1-4 s and 4-6 s, each a quarter of a second narrated, over
        // its part played faster to fit; walk.mp4 as it was
        File narrations = confirmNarration(openAiTextWithTexts(slices));
        String first = exportFirstPass(12_250_000L);
        assertTrue(first, first.contains("walk.mp4 in 0 out 10000000 trim 0 10000000 speed 1.0"));
        assertTrue(first, first.contains("run.mp4 in 11000000 out 11750000 trim 1000000 4000000 speed 4.0"));
        assertTrue(first, first.contains("run.mp4 in 11750000 out 12250000 trim 4000000 6000000 speed 4.0"));
        int[] words = {3, 2};
        String[] narrated = {" in 11000000 out 11750000 trim 0 750000", " in 11750000 out 12250000 trim 0 500000"};
        for (int i = 0; i < 2; i++) {
            YOneTransferBean.YOneAIText text = context().getAITextVG().getAIText(slices.get(i).sliceIndex);
            assertEquals(words[i], text.getTextSlices().get(text.taskId).size());
            assertTrue(first, first.contains(new File(narrations, text.getTaskPath() + ".aac").getPath() + narrated[i]));
        }
    }

    @Test
    public void aiTextMenuGetsEachSlicesTextAndItsRewrite() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload();
        YOneAITextMenu menu = openAiTextWithTexts(slices);
        YOneTransferBean.YOneAITextVG texts = context().getAITextVG();

        // a sentence a second of each slice's file: its part of the source (0-4 s, 4-10 s)
        int[] seconds = {4, 6};
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            YOneTransferBean.YOneAIText text = texts.getAIText(slice.sliceIndex);
            assertEquals(slice.taskId, text.taskId);
            assertEquals(slice.sliceStartIndex, text.pStartTime);
            List<YOneTransferBean.YOneAIText.SliceDesc> sentences = text.getTextSlices().get(slice.taskId);
            assertEquals(seconds[slice.sliceIndex], sentences.size());
            assertEquals(3000, sentences.get(3).start_time);
            assertEquals(4000, sentences.get(3).end_time);
        }
        RecyclerView list = menu.findViewById(R.id.width_confirm_menu_recycleView);
        assertEquals(4, list.getAdapter().getItemCount());

        ((CheckBox) menu.findViewById(R.id.cb_ai_recogize)).performClick();
        ServerStandIn.await(() -> slices.stream().allMatch(slice ->
                texts.getAIText(slice.sliceIndex).getTextSlices().get(slice.taskId).get(3).sliceText != null));
    }

    /**
     * The slices' tabs lie in a row as wide as the menu (each tab as wide as its name, a third of
     * the row on a phone), the second shown whole; tapped, the list shows that slice's text (4-10 s).
     */
    @Test
    public void theSecondSlicesTabShowsItsText() throws Exception {
        YOneAITextMenu menu = openAiTextWithTexts(markTwoSlicesAndUpload());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tabs = menu.findViewById(R.id.rv_recyclerView);
        assertEquals(menu.getWidth(), tabs.getWidth());
        View second = tabs.getChildAt(1);
        Rect shown = new Rect();
        assertTrue(second.getGlobalVisibleRect(shown));
        assertEquals(second.getWidth(), shown.width());

        second.performClick();
        RecyclerView list = menu.findViewById(R.id.width_confirm_menu_recycleView);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** Confirms the AI text menu and gives the folder of the narration it writes. */
    private File confirmNarration(YOneAITextMenu textMenu) throws Exception {
        textMenu.findViewById(R.id.iv_confirm).performClick();
        // the confirm names a new folder for the narration: its dialog goes when all is written there
        awaitProgressDialogGone();
        return new File(mEditor.getFilesDir(), context().getAITextVG().getRootPath());
    }

    /** Two drafts narrated one after the other, each with its new speech engine: both end. */
    @Test
    public void twoDraftsNarratedOneAfterTheOtherBothFinish() throws Exception {
        assertEquals(2, confirmNarration(openAiTextWithTexts(markTwoSlicesAndUpload())).list().length);
        tearDown();
        setUp();
        assertEquals(2, confirmNarration(openAiTextWithTexts(markTwoSlicesAndUpload())).list().length);
    }

    /** The narration of two slices, run as a step of a chain, reports its end once both are written. */
    @Test
    public void theNarrationRunInAChainReportsItsEnd() throws Exception {
        openAiTextWithTexts(markTwoSlicesAndUpload());
        YOneTransferBean.YOneAITextVG texts = context().getAITextVG();
        YOnePlayer player = new YOnePlayer();
        player.init(mEditor, error -> { });
        TTSAudioProcessor narration = new TTSAudioProcessor(context().getAISpeaker(), texts, player);
        narration.init(texts.processTTSInfo());
        List<Integer> results = new CopyOnWriteArrayList<>();
        narration.setProcessorCallback(result -> results.add(result.getInt(YoneLoaderProcessor.PROCESSOR_RESULT_CODE)));
        new Thread(narration::process).start();
        ServerStandIn.await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(YoneLoaderProcessor.result_success), results);
        assertEquals(2, new File(mEditor.getFilesDir(), texts.getRootPath()).list().length);
    }

    /** A first slice too short for a word has no text: the slice after it still gets its narration and its length. */
    @Test
    public void aSliceWithoutTextLeavesTheNextSlicesNarration() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = upload(mark(0, SECOND / 2));
        assertEquals(1, confirmNarration(openAiTextWithTexts(slices)).list().length);
        assertTrue(context().getAITextVG().getAIText(slices.get(1).sliceIndex).ttsDuration > 0);
    }

    /**
     * A slice of 1.9 s has one word, a quarter of a second narrated: its part plays at its own
     * speed, the narration over its start, and the next slice still begins at 1.9 s.
     */
    @Test
    public void aSliceFarLongerThanItsNarrationLeavesTheNextWhereItBegins() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = upload(mark(0, 19 * SECOND / 10));
        confirmNarration(openAiTextWithTexts(slices));
        String first = exportFirstPass(3_900_000L);
        assertTrue(first, first.contains("walk.mp4 in 250000 out 1900000 trim 250000 1900000 speed 1.0"));
        assertTrue(first, first.contains("walk.mp4 in 1900000 out 3900000 trim 1900000 10000000 speed 4.05"));
    }

    @Test
    public void anUploadThatFailsFailsThePartDialogAndGivesNoSliceATask() throws Exception {
        String server = YOneServerClient.DEFAULT_URL;
        try (ServerSocket closed = new ServerSocket(0)) {
            YOneServerClient.DEFAULT_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices;
        try {
            slices = markTwoSlicesAndConfirm();
            ServerStandIn.await(() -> context().getSLiceSign().getUploadSignResult() == 0);
            TextView status = mEditor.getWindow().getDecorView().findViewById(R.id.tv_status);
            ServerStandIn.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return "请求失败".contentEquals(status.getText());
            });
            // the failure stays: no progress from before it comes after it
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertEquals("请求失败", status.getText().toString());
        } finally {
            YOneServerClient.DEFAULT_URL = server;
        }
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            assertNull(slice.taskId);
        }
    }

    /** A slice whose sound is too short for the speech service fails the part dialog: none is uploaded. */
    @Test
    public void aSliceTooShortFailsThePartDialogAndGivesNoSliceATask() throws Exception {
        // the video again without its samples
        MediaFiles.mp4(mEditor.getCacheDir(), "walk.mp4", 1920, 1080, 10 * SECOND);
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndConfirm();
        TextView status = mEditor.getWindow().getDecorView().findViewById(R.id.tv_status);
        ServerStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return "请求失败".contentEquals(status.getText());
        });
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            assertNull(slice.taskId);
        }
    }

    /** The captions on the current timeline. */
    private static List<MeicamCaptionClip> captions() {
        List<MeicamCaptionClip> captions = new ArrayList<>();
        MeicamStickerCaptionTrack track;
        for (int t = 0; (track = EditorEngine.getInstance().getCurrentTimeline().findStickCaptionTrack(t)) != null; t++) {
            for (int i = 0; i < track.getClipCount(); i++) {
                captions.add((MeicamCaptionClip) track.getCaptionStickerClip(i));
            }
        }
        return captions;
    }

    @Test
    public void captionMenuPreviewsItsStyleOnTheTimelineUntilConfirmed() throws Exception {
        YOneCaptionMenu menu = open(R.id.menu_yone_caption);
        ((CheckBox) menu.findViewById(R.id.cb_ai_caption)).performClick();
        menu.findViewById(R.id.tv_font_bold).performClick();
        MYSeekBarTextView stroke = menu.findViewById(R.id.stroke_size_seek_bar);
        Gestures.drag(stroke.mSeekBar, 30);
        shadowOf(Looper.getMainLooper()).idle();

        List<MeicamCaptionClip> previews = captions();
        assertEquals(1, previews.size());
        MeicamCaptionClip preview = previews.get(0);
        assertEquals("预览文本", preview.getText());
        assertEquals(10 * SECOND, preview.getOutPoint());
        assertEquals("4F4F64E6-CC21-4969-8870-967DD9613702", preview.getStyleId());
        assertTrue(preview.isBold());
        int strokeSize = stroke.mSeekBar.getProgress();
        assertTrue(strokeSize > 0);
        assertEquals(strokeSize / 10f, preview.getOutlineWidth(), 0.01f);
        assertEquals(1, context().getAICaption().textStyleBold);
        assertEquals(strokeSize, context().getAICaption().textSolidSize);

        menu.findViewById(R.id.iv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(captions().isEmpty());
    }

    @Test
    public void cutMenuSetsItsOptionsAndAddsAnEditableText() throws Exception {
        YOneCutMenu menu = open(R.id.menu_yone_cut);
        ((CheckBox) menu.findViewById(R.id.cb_mirror)).performClick();
        menu.findViewById(R.id.ll_add_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-1, context().getAICut().mirror);
        MeicamCaptionClip text = context().getAICut().getTxtClips().get(0);
        assertEquals("双击可编辑", text.getText());
        assertEquals(Collections.singletonList(text), captions());
    }

    /** A 30 s song picked from the music menu's row (the music screen's result); the menu. */
    private YOneMusicMenu pickSong() throws Exception {
        YOneMusicMenu menu = open(R.id.menu_yone_music);
        menu.findViewById(R.id.fl_add_music).performClick();
        MusicInfo music = new MusicInfo();
        music.setFilePath(MediaFiles.wav(mEditor.getFilesDir(), "song.wav", 30 * SECOND));
        music.setTitle("song");
        music.setDuration(30 * SECOND);
        Intent pick = shadowOf(mEditor).getNextStartedActivityForResult().intent;
        assertEquals(SelectMusicActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(mEditor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("bundle.data", music));
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void musicMenuKeepsThePickedMusicAndItsVolume() throws Exception {
        YOneMusicMenu menu = pickSong();
        RecyclerView rows = menu.findViewById(R.id.width_confirm_menu_recycleView);
        MYSeekBarTextView volume = rows.getChildAt(0).findViewById(R.id.view_seek_bar);
        Gestures.drag(volume.mSeekBar, 80);

        YOneTransferBean.YOneMusicBg background = context().getAIMusicBg();
        assertEquals(new File(mEditor.getFilesDir(), "song.wav").getPath(), background.musicPath);
        assertEquals("song", background.title);
        assertEquals(30 * SECOND, background.musicDuration);
        assertTrue(background.musicVolumn > 50);
        assertEquals(volume.mSeekBar.getProgress(), background.musicVolumn);
    }

    /**
     * The whole text-to-video edit from the bar: two slices marked and uploaded, their text,
     * a woman's voice picked and the narration written, recognised captions and music on, the
     * export.
     */
    @Test
    public void fromTheBarTheExportCompilesATimelineOfTheNarrationCaptionsAndMusic() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload();
        openAiTextWithTexts(slices);
        YOneSpeakerMenu speakerMenu = open(R.id.menu_yone_speaker);
        speakerMenu.findViewById(R.id.switchview).performClick();
        ((Spinner) speakerMenu.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        speakerMenu.findViewById(R.id.iv_confirm).performClick();
        YOneEditContext context = context();
        assertEquals(TtsActorManger.getInstance().getActors(1).get(1).getName(), context.getAISpeaker().getCurActor().getName());
        File narrations = confirmNarration(open(R.id.menu_yone_ai_text));
        YOneCaptionMenu captionMenu = open(R.id.menu_yone_caption);
        ((CheckBox) captionMenu.findViewById(R.id.cb_ai_recogize)).performClick();
        captionMenu.findViewById(R.id.iv_confirm).performClick();
        pickSong().findViewById(R.id.iv_confirm).performClick();
        String first = exportFirstPass(2_500_000L);

        String[] narration = new String[2];
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            YOneTransferBean.YOneAIText text = context.getAITextVG().getAIText(slice.sliceIndex);
            File file = new File(narrations, text.getTaskPath() + ".aac");
            narration[slice.sliceIndex] = file.getPath();
        }
        // each narration (a word of the slice's text a second of it, "0秒" two syllables, at twice
        // the normal rate: a quarter of a second each) over its slice (0-4 s, 4-10 s), played
        // faster to fit, with its music and its captions: the export first compiles that
        // timeline, then makes the one it compiles of the file, which the screen shows
        assertEquals(2_500_000L, EditorEngine.getInstance().getCurrentTimeline().getDuration());
        assertTrue(first, first.contains("config encorder color transfer = none\nconfig fps = 30/1\n"));
        assertTrue(first, first.contains("walk.mp4 in 0 out 1000000 trim 0 4000000 speed 4.0"));
        assertTrue(first, first.contains("walk.mp4 in 1000000 out 2500000 trim 4000000 10000000 speed 4.0"));
        assertTrue(first, first.contains(narration[0] + " in 0 out 1000000 trim 0 1000000"));
        assertTrue(first, first.contains(narration[1] + " in 1000000 out 2500000 trim 0 1500000"));
        assertTrue(first, first.contains("song.wav in 0 out 1000000 trim 0 1000000"));
        assertTrue(first, first.contains("song.wav in 1000000 out 2500000 trim 0 1500000"));
        List<String> captions = first.lines().filter(line -> line.contains(" caption in ")).collect(Collectors.toList());
        assertEquals(10, captions.size());
        assertTrue(captions.get(3), captions.get(3).contains(" in 750000 out 1000000 ") && captions.get(3).endsWith("text \"3秒\""));
        assertTrue(captions.get(9), captions.get(9).contains(" in 2250000 out 2500000 ") && captions.get(9).endsWith("text \"5秒\""));
        assertTrue(first, first.contains("transition builtin \"Fade\" duration 500000"));
    }

    /**
     * The export from the bar, its video of the length; what it compiled first, the file which
     * the clips of the timeline it compiles last play.
     */
    private String exportFirstPass(long duration) throws Exception {
        mEditor.findViewById(R.id.menu_yone_export).performClick();
        View export = mEditor.findViewById(R.id.fl_yone_export);
        export.findViewById(R.id.tv_compile).performClick();
        ServerStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return export.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE;
        });
        File[] outputs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, outputs.length);
        String last = compiled(outputs[0].getPath());
        assertTrue(last, last.contains("duration " + duration));
        return compiled(last.substring(last.indexOf(" file ") + 6, last.indexOf(" in 0 out")));
    }

    private static String compiled(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
