package com.veltatix.myvideo.activity.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.view.HorizontalSeekBar;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.command.CommandManager;
import com.veltatix.engine.db.AssetDao;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.engine.constant.NvsConstants;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.edit.manager.CommandOperateManager;
import com.veltatix.myvideo.edit.manager.IEditOperateManager;
import com.veltatix.myvideo.fragment.VolumeFragment;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Gestures;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;

/**
 * MultiBottomHelper's panels in the bottom view (a plain activity holds it, as the editing screen
 * does), over a timeline of two 5 s videos: one item of each applied to the engine's timeline;
 * the asset lists come from the server stand-in and are downloaded on the tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiBottomHelperTest {
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();
    private MYMultiBottomView mBottomView;
    private MultiBottomHelper mHelper;
    private MeicamTimeline mTimeline;
    private AssetInfo mDownloaded;

    @Before
    public void setUp() throws Exception {
        Application app = ServerStandIn.start();
        List<MediaData> media = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            MediaData data = new MediaData();
            data.setPath(MediaFiles.mp4(app.getCacheDir(), name, 1280, 720, 5 * SECOND));
            media.add(data);
        }
        mTimeline = mEngine.createTimeline(media);
        mEngine.setCurrentTimeline(mTimeline);
        CommandOperateManager.get().destroy();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        mBottomView = new MYMultiBottomView(activity);
        activity.setContentView(mBottomView);
        mBottomView.setFragmentManager(activity.getSupportFragmentManager());
        mHelper = new MultiBottomHelper(mBottomView);
    }

    /** The asset database outlives a test: the download made here is forgotten. */
    @After
    public void tearDown() {
        AssetDao dao = DbManager.get().getAssetDao();
        AssetEntity entity = mDownloaded == null ? null : dao.getAsset(mDownloaded.getId());
        if (entity != null) {
            dao.deleteAsset(entity);
        }
    }

    private MeicamVideoClip clip(int index) {
        return mEngine.getVideoClip(0, index);
    }

    /** The view of the panel's page shown now, once the pager has made it. */
    private View page() throws InterruptedException {
        ServerStandIn.await(() -> mBottomView.getSelectedFragment() != null && mBottomView.getSelectedFragment().getView() != null);
        return mBottomView.getSelectedFragment().getView();
    }

    /** Taps the first asset of the page's list (downloaded first) and waits until it is applied. */
    private AssetInfo tapFirstAsset(java.util.function.BooleanSupplier applied) throws InterruptedException {
        RecyclerView list = page().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ServerStandIn.await(() -> !adapter.getData().isEmpty());
        ShadowLooper.idleMainLooper();
        AssetInfo asset = (AssetInfo) adapter.getItem(0);
        mDownloaded = asset;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ServerStandIn.await(applied);
        return asset;
    }

    private MeicamTimelineVideoFxClip effectAt(int track) {
        return mTimeline.getTimelineFxTrack(track) == null || mTimeline.getTimelineFxTrack(track).getClipCount() == 0
                ? null : mTimeline.getTimelineFxTrack(track).getClip(0);
    }

    /**
     * An effect goes where the timeline is, for 3 s; as the editor keeps it, one step of the
     * history, and undone it is gone.
     */
    @Test
    public void effectIsAddedWhereTheTimelineIsAndUndone() throws InterruptedException {
        mEngine.seekTimeline(2 * SECOND, 0);
        mHelper.showEffectView(null);
        AssetInfo effect = tapFirstAsset(() -> effectAt(0) != null);

        MeicamTimelineVideoFxClip fx = effectAt(0);
        assertEquals(effect.getPackageId(), fx.getDesc());
        assertEquals(2 * SECOND, fx.getInPoint());
        assertEquals(5 * SECOND, fx.getOutPoint());

        IEditOperateManager history = CommandOperateManager.get();
        history.addOperate();
        assertTrue(CommandManager.getInstance().undo(history.cancelOperate().getJson()));
        assertNull(effectAt(0));
    }

    @Test
    public void stickerIsAddedToTheTimeline() throws InterruptedException {
        mHelper.showStickerView(1280, 720);
        AssetInfo sticker = tapFirstAsset(() -> mTimeline.findStickCaptionTrack(0) != null);

        ClipInfo<?> added = mTimeline.findStickCaptionTrack(0).getCaptionStickerClip(0);
        assertEquals(sticker.getPackageId(), ((com.veltatix.engine.bean.MeicamStickerClip) added).getPackageId());
    }

    /** The panel of the gap between clips 0 and 1 puts the transition after clip 0. */
    @Test
    public void transitionGoesBetweenTheClips() throws InterruptedException {
        List<MeicamTransition> told = new ArrayList<>();
        mHelper.showTransitionView(0, 1, told::add);
        AssetInfo transition = tapFirstAsset(() -> !told.isEmpty());

        assertNotNull(told.get(0));
        assertEquals(transition.getPackageId(), mTimeline.getVideoTrack(0).getTransition(0).getDesc());
        assertNull(mTimeline.getVideoTrack(0).getTransition(1));
    }

    @Test
    public void propGoesOnTheClip() throws InterruptedException {
        List<IBaseInfo> told = new ArrayList<>();
        mHelper.showPropMenu(clip(1), told::add);
        AssetInfo prop = tapFirstAsset(() -> !told.isEmpty());

        assertEquals(prop.getPackageId(), clip(1).getPropPackageId());
        assertNull(clip(0).getPropPackageId());
    }

    /** The caption panel opens on its style tab; the style picked becomes the caption's. */
    @Test
    public void captionStyleGoesOnTheCaption() throws InterruptedException {
        MeicamCaptionClip caption = mEngine.addCaption("hello", 0, 2 * SECOND, true, -1, false);
        List<MeicamCaptionClip> told = new ArrayList<>();
        mHelper.showCaptionView(caption, 0, "hello", 0, told::add);
        AssetInfo style = tapFirstAsset(() -> !told.isEmpty());

        assertEquals(style.getPackageId(), caption.getStyleId());
        assertEquals(6, mBottomView.getFragmentList().size());
    }

    /** Whitening on the skin tab, then a face part shaped on the shape tab, both on the clip. */
    @Test
    public void beautyAndFaceShapeReachTheClip() throws InterruptedException {
        List<Boolean> dismissed = new ArrayList<>();
        mHelper.showBeautyView(clip(0), new BottomEventListener() {
            @Override
            public void onDismiss(boolean isConfirm) {
                dismissed.add(isConfirm);
            }
        });
        View skin = page();
        skin.findViewById(R.id.ll_whitening).performClick();
        Gestures.drag(((MYSeekBarTextView) skin.findViewById(R.id.seek_bar)).mSeekBar, 40);
        assertEquals(0.4f, clip(0).getBeautyOrShapeFxValue(NvsConstants.BEAUTY_WHITENING), 0.001f);

        ((ViewPager) mBottomView.findViewById(R.id.viewPager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View shape = page();
        ((CheckBox) shape.findViewById(R.id.cb_beauty_switch)).setChecked(true);
        ShadowLooper.idleMainLooper();
        Gestures.drag(((MYSeekBarTextView) shape.findViewById(R.id.seek_bar)).mSeekBar, 75);
        assertEquals(0.5f, clip(0).getBeautyOrShapeFxValue(NvsConstants.SHAPE_PARTS[0] + " Degree"), 0.001f);
        assertTrue(clip(0).hasBeautyShape());

        shape.findViewById(R.id.iv_confirm).performClick();
        assertEquals(Arrays.asList(true), dismissed);
    }

    /**
     * The volume tab starts at the clip's volume in percent and tells the one dragged to; the fade
     * tab tells the fades in microseconds of the clip's length.
     */
    @Test
    public void volumeAndFadeAreToldInTheirUnits() throws InterruptedException {
        List<Long> told = new ArrayList<>();
        mHelper.showVolumeAndFade(clip(0), new VolumeFragment.EventListener() {
            @Override
            public void onVolumeChange(int volume) {
                told.add((long) volume);
            }

            @Override
            public void onAudioFadeChange(long fadeIn, long fadeOut) {
                told.add(fadeIn);
                told.add(fadeOut);
            }
        });
        SeekBar volume = ((MYSeekBarTextView) page().findViewById(R.id.seek_bar)).mSeekBar;
        assertEquals(100, volume.getProgress());
        Gestures.drag(volume, 150);
        assertEquals(Arrays.asList(150L), told);

        told.clear();
        ((ViewPager) mBottomView.findViewById(R.id.viewPager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        HorizontalSeekBar fade = page().findViewById(R.id.seek_bar);
        float y = fade.getHeight() / 2f;
        Gestures.press(fade, fade.getPaddingLeft(), y, fade.getPaddingLeft() + (fade.getWidth() - fade.getPaddingLeft() - fade.getPaddingRight()) * 0.2f, y);
        assertEquals(2, told.size());
        assertEquals(SECOND, told.get(0), SECOND / 4);
        assertEquals(0L, (long) told.get(1));
    }
}
