package com.veltatix.myvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.third.adpater.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Gestures;
import testsupport.MediaFiles;

/**
 * The editor's menus in a plain activity (as the editing screen shows them), over a timeline of a
 * 5 s video with a 2 s picture-in-picture video on the track above: an item of each applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMenusTest {
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();
    private final BottomViewModel mModel = new BottomViewModel();
    private final List<MessageEvent> mEvents = new ArrayList<>();
    private FragmentActivity mActivity;
    private MeicamTimeline mTimeline;
    private MeicamVideoClip mMainClip;
    private MeicamVideoClip mPipClip;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PreferencesManager.get().init(app);
        MediaData main = new MediaData();
        main.setPath(MediaFiles.mp4(app.getCacheDir(), "main.mp4", 1280, 720, 5 * SECOND));
        mTimeline = mEngine.createTimeline(Collections.singletonList(main));
        mEngine.setCurrentTimeline(mTimeline);
        MediaData pip = new MediaData();
        pip.setPath(MediaFiles.mp4(app.getCacheDir(), "pip.mp4", 640, 360, 2 * SECOND));
        mPipClip = mEngine.addVideoClip(mTimeline.appendVideoTrack(), 0, pip);
        mMainClip = mEngine.getVideoClip(0, 0);
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        mEvents.add(event);
    }

    private <T extends View> T show(T menu) {
        mActivity.setContentView(menu);
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private static void tap(View menu, int listId, int position) {
        tap((RecyclerView) menu.findViewById(listId), position);
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void drag(View menu, int progress) {
        Gestures.drag(((MYSeekBarTextView) menu.findViewById(R.id.view_seek_bar)).mSeekBar, progress);
    }

    /** Brightness dragged to 70 makes an adjust clip over the timeline that the model reads as 70. */
    @Test
    public void adjustmentGoesOnAnAdjustClipOverTheTimeline() {
        MYAdjustMenuView menu = show(new MYAdjustMenuView(mActivity));
        tap(menu, R.id.width_confirm_menu_recycleView, 0);
        drag(menu, 70);

        MeicamTimelineVideoFilterAndAdjustClip adjust = mTimeline.getFilterAndAdjustTimelineTrack(0).getFilterAndAdjustClip(0);
        assertEquals(0, adjust.getInPoint());
        assertEquals(5 * SECOND, adjust.getOutPoint());
        List<IBaseInfo> items = mModel.getAdjustData(mActivity);
        mModel.handleAdjustData(items, null, adjust);
        assertEquals("Brightness", items.get(0).getEffectId());
        assertEquals(70f, items.get(0).getEffectStrength(), 0.5f);
    }

    /** The mode and the opacity go to the picture-in-picture clip, the uppermost under the position. */
    @Test
    public void mixedModeAndOpacityGoToTheUppermostClip() {
        MYMixedModeMenuView menu = show(new MYMixedModeMenuView(mActivity));
        tap(menu, R.id.width_confirm_menu_recycleView, 3);
        drag(menu, 60);

        assertEquals(3, mPipClip.findPropertyVideoFx().getIntVal("Blending Mode"));
        assertEquals(0.6f, mPipClip.getOpacity(), 0.01f);
        assertEquals(1f, mMainClip.getOpacity(), 0f);
    }

    /** Past the picture in picture the curve goes to the main clip; "none" takes it off again. */
    @Test
    public void speedCurveGoesOnTheClipAndComesOff() {
        mEngine.seekTimeline(3 * SECOND, 0);
        MYSpeedCurveMenu menu = show(new MYSpeedCurveMenu(mActivity));
        List<IBaseInfo> curves = mModel.getSpeedCurveData(mActivity);
        tap(menu, R.id.width_confirm_menu_recycleView, 2);
        assertEquals(2, mModel.getCurveSpeedSelectPosition(curves, mMainClip));
        assertEquals(curves.get(2).getEffectId(), mMainClip.getCurveSpeed());
        assertNull(mPipClip.getCurveSpeedName());

        tap(menu, R.id.width_confirm_menu_recycleView, 0);
        assertEquals(0, mModel.getCurveSpeedSelectPosition(curves, mMainClip));
    }

    /**
     * The themes are "more", "none" and the downloaded ones, the timeline's selected; a tap and the
     * confirm are told to the editor (1023 with the theme, 1024), and 1037 moves the selection.
     */
    @Test
    public void themesAreListedAndThePickIsToldToTheEditor() {
        AssetInfo theme = new AssetInfo();
        theme.setId("theme1");
        theme.setType(1);
        theme.setName("theme1");
        theme.setPackageId("theme1");
        AssetsManager.get().updateDatabase(theme, false);
        mTimeline.setMeicamTheme(new MeicamTheme("theme1"));
        MYThemeMenu menu = show(new MYThemeMenu(mActivity));
        List<Boolean> dismissed = new ArrayList<>();
        menu.setEventListener(new BottomEventListener() {
            @Override
            public void onDismiss(boolean isConfirm) {
                dismissed.add(isConfirm);
            }
        });
        // the list is given once the menu shows (the first answer came while it was hidden)
        menu.initData();
        ShadowLooper.idleMainLooper();
        BaseQuickAdapter<IBaseInfo, ?> adapter = menu.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals("theme1", menu.getSelectedItem().getPackageId());

        tap(menu, R.id.width_confirm_menu_recycleView, 1);
        menu.findViewById(R.id.iv_confirm).performClick();
        assertEquals(2, mEvents.size());
        assertEquals(1023, mEvents.get(0).getEventType());
        assertSame(adapter.getItem(1), mEvents.get(0).getData());
        assertEquals(1024, mEvents.get(1).getEventType());
        assertEquals(Collections.singletonList(true), dismissed);

        MessageEvent.sendEvent(2, 1037);
        assertEquals(2, menu.getAdapter().getSelectPosition());
    }

    /**
     * A colour and a blur as the panels give them, put on the clip's background as the editor puts
     * them, read back by the model.
     */
    @Test
    public void canvasColourAndBlurReachTheClipsBackground() {
        List<String> applied = new ArrayList<>();
        MYCanvasColor colours = show(new MYCanvasColor(mActivity));
        colours.setListener(new BottomEventListener() {
            @Override
            public void onItemClick(IBaseInfo info, boolean applyAll) {
                mEngine.updateBlurAndColorBackground(mMainClip, info.getCommonInfo(), 0);
                applied.add(info.getCommonInfo());
            }
        });
        // the colour view makes its list in code
        tap((RecyclerView) ((MYMultiColorView) colours.findViewById(R.id.multi_color_view)).getChildAt(0), 2);
        assertEquals("#FFFF0000", applied.get(0));
        assertEquals("#FFFF0000", mModel.getCanvasColor(mMainClip));

        MYCanvasBlur blurs = show(new MYCanvasBlur(mActivity));
        blurs.setListener(new BottomEventListener() {
            @Override
            public void onItemClick(IBaseInfo info, boolean applyAll) {
                mEngine.updateBlurAndColorBackground(mMainClip, String.valueOf(info.getEffectStrength()), 2);
            }
        });
        tap(blurs, R.id.recyclerView, 2);
        assertEquals(40f, mModel.getCanvasBlur(mMainClip), 0f);
        assertEquals("", mModel.getCanvasColor(mMainClip));
        assertTrue(mModel.getCanvasStyleList().size() > 2);
    }

}
