package com.cx.yone.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.yone.edit.caption.YOneCaptionMenu;
import com.cx.yone.edit.cut.YOneCutMenu;
import com.cx.yone.edit.music.YOneMusicMenu;
import com.cx.yone.edit.part.YOnePartMenu;
import com.cx.yone.edit.speaker.YOneSpeakerMenu;
import com.cx.yone.edit.text.YOneAITextMenu;
import com.cx.yone.edit.text.processor.TarZipUploadProcessor;
import com.cx.yone.edit.text.processor.YOneVideoInfoProcessor;
import com.cx.yone.edit.text.processor.YoneExportProcessor;
import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneContextProvider;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.bean.YOneMusicInfo;
import com.veltatix.myvideo.util.YOneLoadingManager;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.net.tts.vo.TtsActor;
import com.veltatix.net.tts.vo.TtsActorManger;
import com.veltatix.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Gestures;
import testsupport.HeaderMediaExtractor;
import testsupport.InAppTextToSpeech;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;
import testsupport.Taps;

/**
 * The text-to-video menus over a 10 s source video, hosted as the editing screen hosts them: the
 * edit context of the activity, and an info channel that runs each handler's stages on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InAppTextToSpeech.class, InAppTextToSpeech.FileDescriptors.class, HeaderMediaExtractor.class})
public class YOneMenusTest {
    private static final long SECOND = 1_000_000L;
    private AppCompatActivity mActivity;
    private YOneEditContext mContext;
    private FrameLayout mMenus;
    private final List<Bundle> mPartEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = ServerStandIn.start();
        Taps.forgetLastTap();
        String source = MediaFiles.mp4(app.getFilesDir(), "source.mp4", 640, 360, 10 * SECOND);
        // the source's samples: the SDK takes a slice under 2 KB for too short
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(source, true))) {
            out.writeInt(8 + 4096);
            out.writeBytes("mdat");
            out.write(new byte[4096]);
        }
        EditorEngine engine = EditorEngine.getInstance();
        engine.setCurrentTimeline(engine.createSingleClipTimelineExt(source));
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mMenus = new FrameLayout(mActivity);
        mActivity.setContentView(mMenus);
        mContext = YOneContextProvider.get(mActivity, source);
        mContext.attachInfoChannel((handle, coreBean, bundle) -> {
            Bundle data = new Bundle(bundle);
            ThreadUtils.runOnUiThread(() -> {
                Bundle logic = handle.buildLogicBean(data, coreBean);
                handle.doTrackInfoLogic(engine.getCurrentTimeline(), logic);
                handle.doEngineInfoLogic(engine, logic);
                handle.doPreviewInfoLogic(null, logic);
                mPartEvents.add(logic);
            });
        });
    }

    @After
    public void tearDown() {
        EditorEngine.getInstance().setCurrentTimeline(null);
        // a progress dialog left showing would keep the next test's from showing
        YOneLoadingManager.getInstance().resetLoadingManager(YOneLoadingManager.LOADINGTYPE.CUSTOM_LOADING);
    }

    /** Marks 0 s to the end and 4 s to the end, and confirms the part menu and its points dialog. */
    private List<YOneTransferBean.YOneSliceSign.YOneSlice> markTwoSlicesAndConfirm() {
        return markTwoSlicesAndConfirm(false);
    }

    /**
     * contiguous: the first slice ends where the second begins, as the editing screen sets it when
     * the user trims a slice's sign on the timeline.
     */
    private List<YOneTransferBean.YOneSliceSign.YOneSlice> markTwoSlicesAndConfirm(boolean contiguous) {
        YOnePartMenu menu = new YOnePartMenu(mActivity.getLifecycle(), mActivity, mContext);
        mMenus.addView(menu);
        menu.findViewById(R.id.iv_add).performClick();
        EditorEngine.getInstance().seekTimeline(4 * SECOND, 0);
        menu.findViewById(R.id.iv_add).performClick();
        if (contiguous) {
            mContext.getSLiceSign().updateSlice(0).sliceEndIndex = 4 * SECOND;
        }
        menu.findViewById(R.id.iv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeButton).performClick();
        return mContext.getSLiceSign().getSlices();
    }

    private boolean partCodeRefreshed() {
        return mPartEvents.stream().anyMatch(event -> event.containsKey("menu_event_part_code_refersh"));
    }

    private List<YOneTransferBean.YOneSliceSign.YOneSlice> markTwoSlicesAndUpload() throws Exception {
        return markTwoSlicesAndUpload(false);
    }

    private List<YOneTransferBean.YOneSliceSign.YOneSlice> markTwoSlicesAndUpload(boolean contiguous) throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndConfirm(contiguous);
        ServerStandIn.await(this::partCodeRefreshed);
        awaitProgressDialogGone();
        return slices;
    }

    /** The progress dialog goes half a second after its work finished. */
    private void awaitProgressDialogGone() throws Exception {
        ServerStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return mActivity.getWindow().getDecorView().findViewById(R.id.tv_status) == null;
        });
    }

    @Test
    public void partMenuUploadsTheMarkedSlicesAndEachGetsItsTask() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload();

        assertEquals(2, slices.size());
        assertEquals(0, slices.get(0).sliceStartIndex);
        assertEquals(4 * SECOND, slices.get(1).sliceStartIndex);
        assertEquals(10 * SECOND, slices.get(1).sliceEndIndex);
        assertEquals(1, mContext.getSLiceSign().getUploadSignResult());
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            assertNotNull(slice.taskId);
            assertTrue(slice.remoteFileUrl, slice.remoteFileUrl.startsWith(StandInServer.baseUrl())
                    && slice.remoteFileUrl.endsWith("/" + slice.upId));
        }
        assertNotEquals(slices.get(0).taskId, slices.get(1).taskId);
        assertTrue(StandInServer.log().stream().anyMatch(line -> line.startsWith("yone upload") && line.endsWith(": 2 files")));
    }

    @Test
    public void aiTextMenuGetsEachSlicesTextAndItsRewrite() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload();
        YOneAITextMenu menu = new YOneAITextMenu(mActivity, mContext);
        mMenus.removeAllViews();
        mMenus.addView(menu);
        YOneTransferBean.YOneAITextVG texts = mContext.getAITextVG();
        ServerStandIn.await(() -> slices.stream().allMatch(slice -> texts.getAIText(slice.sliceIndex).sliceTexts != null));

        // the stand-in hears one word a second of each slice's file (a copy of the 10 s source)
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            YOneTransferBean.YOneAIText text = texts.getAIText(slice.sliceIndex);
            assertEquals(slice.taskId, text.taskId);
            assertEquals("0秒1秒2秒3秒4秒5秒6秒7秒8秒9秒", text.sliceTexts);
            assertEquals(slice.sliceStartIndex, text.pStartTime);
            List<YOneTransferBean.YOneAIText.SliceDesc> sentences = text.getTextSlices().get(slice.taskId);
            assertEquals(10, sentences.size());
            assertEquals(3000, sentences.get(3).start_time);
            assertEquals(4000, sentences.get(3).end_time);
        }
        RecyclerView list = menu.findViewById(R.id.width_confirm_menu_recycleView);
        assertEquals(10, list.getAdapter().getItemCount());

        ((CheckBox) menu.findViewById(R.id.cb_ai_recogize)).performClick();
        ServerStandIn.await(() -> slices.stream().allMatch(slice ->
                texts.getAIText(slice.sliceIndex).getTextSlices().get(slice.taskId).get(9).sliceText != null));
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            YOneTransferBean.YOneAIText.SliceDesc sentence = texts.getAIText(slice.sliceIndex).getTextSlices().get(slice.taskId).get(3);
            assertEquals("改写：3秒", sentence.sliceText);
        }
    }

    @Test
    public void speakerPickAndAiTextConfirmWriteEachSlicesNarrationInThatVoice() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload();
        YOneAITextMenu textMenu = new YOneAITextMenu(mActivity, mContext);
        YOneTransferBean.YOneAITextVG texts = mContext.getAITextVG();
        ServerStandIn.await(() -> slices.stream().allMatch(slice -> texts.getAIText(slice.sliceIndex).sliceTexts != null));

        YOneSpeakerMenu speakerMenu = new YOneSpeakerMenu(mActivity, mContext);
        speakerMenu.updateView(Collections.singletonList(new BaseInfo()));
        mMenus.removeAllViews();
        mMenus.addView(speakerMenu);
        shadowOf(Looper.getMainLooper()).idle();
        speakerMenu.findViewById(R.id.switchview).performClick();
        ((Spinner) speakerMenu.findViewById(R.id.spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        TtsActor picked = TtsActorManger.getInstance().getActors(1).get(1);
        assertEquals(picked.getName(), mContext.getAISpeaker().getCurActor().getName());

        File narrations = confirmNarration(textMenu);
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            YOneTransferBean.YOneAIText text = texts.getAIText(slice.sliceIndex);
            File narration = new File(narrations, text.getTaskPath() + ".aac");
            NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(narration.getPath());
            assertEquals(NvsAVFileInfo.AV_FILE_TYPE_AUDIO, info.getAVFileType());
            assertEquals(info.getDuration(), text.ttsDuration);
            // twenty syllables (每 "0秒" two) at twice the normal rate
            assertEquals(20 * 125_000, text.ttsDuration);
            // a woman's voice: pitched above 200 Hz, where the men's are below 160 Hz
            assertTrue(narration.getName(), pitch(narration) > 200);
        }
    }

    /** Confirms the AI text menu and gives the folder of the narration it writes. */
    private File confirmNarration(YOneAITextMenu textMenu) throws Exception {
        mMenus.removeAllViews();
        mMenus.addView(textMenu);
        // the confirm binds a speech engine (on the main thread) and starts the narration at
        // once: here the narration waits its turn until the engine is there, as a device's
        // dialog would take its time to show
        CountDownLatch engineBound = new CountDownLatch(1);
        ThreadUtils.getSinglePool().execute(() -> {
            try {
                engineBound.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        InAppTextToSpeech.reset();
        textMenu.findViewById(R.id.iv_confirm).performClick();
        ServerStandIn.await(() -> InAppTextToSpeech.initStatus() != null);
        engineBound.countDown();
        // the confirm names a new folder for the narration, which appears when all is written
        YOneTransferBean.YOneAITextVG texts = mContext.getAITextVG();
        ServerStandIn.await(() -> new File(mActivity.getFilesDir(), texts.getRootPath()).isDirectory());
        awaitProgressDialogGone();
        return new File(mActivity.getFilesDir(), texts.getRootPath());
    }

    /** The mean pitch (Hz) of a 16 kHz 16-bit mono WAV by its sign changes over its voiced samples. */
    private static double pitch(File wav) throws Exception {
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        data.position(44);
        int changes = 0;
        int voiced = 0;
        short previous = 0;
        while (data.remaining() >= 2) {
            short sample = data.getShort();
            if (sample != 0) {
                voiced++;
                if (previous != 0 && (sample > 0) != (previous > 0)) {
                    changes++;
                }
                previous = sample;
            }
        }
        return changes / 2.0 / (voiced / 16000.0);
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
            ServerStandIn.await(() -> mContext.getSLiceSign().getUploadSignResult() == 0);
            TextView status = mActivity.getWindow().getDecorView().findViewById(R.id.tv_status);
            ServerStandIn.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                return "请求失败".contentEquals(status.getText());
            });
        } finally {
            YOneServerClient.DEFAULT_URL = server;
        }
        assertFalse(partCodeRefreshed());
        for (YOneTransferBean.YOneSliceSign.YOneSlice slice : slices) {
            assertNull(slice.taskId);
        }
    }

    @Test
    public void storyboardOfTheUploadedSourceHasASceneForEachSlice() throws Exception {
        markTwoSlicesAndUpload();
        String uploaded = uploadSourceForItsStoryboard();

        assertTrue(uploaded, uploaded.endsWith(".tar.gz"));
        assertTrue(mContext.getRemoteMainPath(), mContext.getRemoteMainPath().startsWith(StandInServer.baseUrl()));
        List<ResYoneEffectCofig.EffectScene> scenes = mContext.getEffectConfig().scene;
        assertEquals(2, scenes.size());
        assertEquals(0, scenes.get(0).startDuration);
        assertEquals(4000, scenes.get(1).startDuration);
        assertEquals(10_000, scenes.get(1).endDuration);
    }

    /** As the editing screen starts it once the slices are uploaded, off the main thread. */
    private String uploadSourceForItsStoryboard() throws Exception {
        AtomicReference<String> uploaded = new AtomicReference<>();
        new Thread(() -> {
            String video = new YOneVideoInfoProcessor(mActivity.getLifecycle(), mContext.getRootPath(), mContext.getMainPath()).process();
            uploaded.set(new TarZipUploadProcessor(mActivity.getLifecycle(), mContext, video, TarZipUploadProcessor.VIDEO_TAG).process());
        }).start();
        ServerStandIn.await(() -> uploaded.get() != null);
        return uploaded.get();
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

    /** Shows the menu with the one row the host gives it, laid out. */
    private <T extends YOneCommonMenu<IBaseInfo>> T show(T menu, IBaseInfo row) {
        mMenus.removeAllViews();
        mMenus.addView(menu);
        menu.getAdapter().setNewData(new ArrayList<>(Collections.singletonList(row)));
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void captionMenuPreviewsItsStyleOnTheTimelineUntilConfirmed() throws Exception {
        YOneCaptionMenu menu = show(new YOneCaptionMenu(mActivity, mContext), new BaseInfo());
        ((CheckBox) menu.findViewById(R.id.cb_ai_caption)).performClick();
        menu.findViewById(R.id.tv_font_bold).performClick();
        MYSeekBarTextView stroke = menu.findViewById(R.id.stroke_size_seek_bar);
        Gestures.drag(stroke.mSeekBar, 30);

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
        assertEquals(1, mContext.getAICaption().textStyleBold);
        assertEquals(strokeSize, mContext.getAICaption().textSolidSize);

        menu.findViewById(R.id.iv_confirm).performClick();
        assertTrue(captions().isEmpty());
    }

    @Test
    public void cutMenuSetsItsOptionsAndAddsAnEditableText() throws Exception {
        YOneCutMenu menu = show(new YOneCutMenu(mActivity, mContext), new BaseInfo());
        ((CheckBox) menu.findViewById(R.id.cb_mirror)).performClick();
        menu.findViewById(R.id.ll_add_txt).performClick();

        assertEquals(-1, mContext.getAICut().mirror);
        MeicamCaptionClip text = mContext.getAICut().getTxtClips().get(0);
        assertEquals("双击可编辑", text.getText());
        assertEquals(Collections.singletonList(text), captions());
    }

    /** The music menu's row for a 30 s song the user picked. */
    private YOneMusicInfo pickedSong() throws Exception {
        MusicInfo music = new MusicInfo();
        music.setFilePath(MediaFiles.wav(mActivity.getFilesDir(), "song.wav", 30 * SECOND));
        music.setTitle("song");
        music.setDuration(30 * SECOND);
        YOneMusicInfo row = new YOneMusicInfo();
        row.musicInfo = music;
        return row;
    }

    @Test
    public void musicMenuKeepsThePickedMusicAndItsVolume() throws Exception {
        YOneMusicInfo row = pickedSong();
        MusicInfo music = row.musicInfo;
        YOneMusicMenu menu = show(new YOneMusicMenu(mActivity, mContext), row);
        RecyclerView rows = menu.findViewById(R.id.width_confirm_menu_recycleView);
        MYSeekBarTextView volume = rows.getChildAt(0).findViewById(R.id.view_seek_bar);
        Gestures.drag(volume.mSeekBar, 80);

        YOneTransferBean.YOneMusicBg background = mContext.getAIMusicBg();
        assertEquals(music.getFilePath(), background.musicPath);
        assertEquals("song", background.title);
        assertEquals(30 * SECOND, background.musicDuration);
        assertTrue(background.musicVolumn > 50);
        assertEquals(volume.mSeekBar.getProgress(), background.musicVolumn);
    }

    @Test
    public void exportAppliesTheNarrationCaptionsAndMusicToTheTimelineItCompiles() throws Exception {
        List<YOneTransferBean.YOneSliceSign.YOneSlice> slices = markTwoSlicesAndUpload(true);
        YOneAITextMenu textMenu = new YOneAITextMenu(mActivity, mContext);
        YOneTransferBean.YOneAITextVG texts = mContext.getAITextVG();
        ServerStandIn.await(() -> slices.stream().allMatch(slice -> texts.getAIText(slice.sliceIndex).sliceTexts != null));
        File narrations = confirmNarration(textMenu);
        YOneCaptionMenu captionMenu = show(new YOneCaptionMenu(mActivity, mContext), new BaseInfo());
        ((CheckBox) captionMenu.findViewById(R.id.cb_ai_recogize)).performClick();
        show(new YOneMusicMenu(mActivity, mContext), pickedSong());
        uploadSourceForItsStoryboard();

        FrameLayout screen = new FrameLayout(mActivity);
        mMenus.removeAllViews();
        mMenus.addView(screen);
        AtomicInteger reloads = new AtomicInteger();
        new YoneExportProcessor(screen, mContext, reloads::incrementAndGet).process();
        screen.findViewById(R.id.tv_compile).performClick();
        ServerStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return screen.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE;
        });

        // each 2.5 s narration over its slice, played faster to fit: the export first compiles that
        // timeline, then makes the one it compiles of the file
        assertEquals(1, reloads.get());
        String first = compiled(firstPass());
        String narration0 = new File(narrations, texts.getAIText(0).getTaskPath() + ".aac").getPath();
        String narration1 = new File(narrations, texts.getAIText(1).getTaskPath() + ".aac").getPath();
        assertTrue(first, first.contains("config encorder color transfer = none\nconfig fps = 30/1\n"));
        assertTrue(first, first.contains("source.mp4 in 0 out 2500000 trim 0 4000000 speed 1.6"));
        assertTrue(first, first.contains("source.mp4 in 2500000 out 5000000 trim 4000000 10000000 speed 2.4"));
        assertTrue(first, first.contains(narration0 + " in 0 out 2500000 trim 0 2500000"));
        assertTrue(first, first.contains(narration1 + " in 2500000 out 5000000 trim 0 2500000"));
        assertTrue(first, first.contains("song.wav in 2500000 out 5000000 trim 0 2500000"));
        assertTrue(first, first.contains("text \"3秒\""));
        assertTrue(first, first.contains("transition builtin \"Fade\" duration 500000"));
    }

    /** The file the export compiled first, which the clips of the timeline it compiles last play. */
    private String firstPass() throws Exception {
        File[] outputs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, outputs.length);
        String last = compiled(outputs[0].getPath());
        assertTrue(last, last.contains("duration 5000000"));
        return last.substring(last.indexOf(" file ") + 6, last.indexOf(" in 0 out"));
    }

    private static String compiled(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
