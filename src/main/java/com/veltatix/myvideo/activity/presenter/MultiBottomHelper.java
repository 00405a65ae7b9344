/*
 * Builds the tabbed bottom panels of the video editor: effects, stickers, volume and fade, beauty,
 * transitions, captions and props. Each show method builds an array of tab names and a list of
 * fragments that line up index by index. It then hands both to the single MYMultiBottomView given
 * at construction, with panel-specific numbers passed through unchanged. Several panels take their
 * tabs from AssetUtils.getTabList, and the sticker and transition panels switch between a fixed
 * tab set and that list on ConfigUtil.isNewAssets. Picks made in the fragments reach the editor
 * through EditorEngine or through listeners the caller supplies, and updateCaptionView pushes a
 * changed caption into the panel already shown.
 */
package com.veltatix.myvideo.activity.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.StringUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.business.assets.AssetUtils;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetsConstants;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.asset.bean.TabParam;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.StickerAnimation;
import com.veltatix.engine.command.StickerCommand;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.edit.manager.CommandOperateManager;
import com.veltatix.myvideo.fragment.AudioFadeFragment;
import com.veltatix.myvideo.fragment.BeautyFragment;
import com.veltatix.myvideo.fragment.BeautyShapeFragment;
import com.veltatix.myvideo.fragment.CaptionAnimationFragment;
import com.veltatix.myvideo.fragment.CaptionBubbleFlowerFragment;
import com.veltatix.myvideo.fragment.CaptionStyleFragment;
import com.veltatix.myvideo.fragment.EffectFragment;
import com.veltatix.myvideo.fragment.PropFragment;
import com.veltatix.myvideo.fragment.StickerAllFragment;
import com.veltatix.myvideo.fragment.StickerAnimationStyleFragment;
import com.veltatix.myvideo.fragment.StickerCustomFragment;
import com.veltatix.myvideo.fragment.TransitionFragment;
import com.veltatix.myvideo.fragment.VolumeFragment;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.interfaces.OnAssetsClickedListener;
import com.veltatix.myvideo.util.ConfigUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiBottomHelper {

    /**
     * The one panel every show method fills and updateCaptionView reads back from.
     */
    private final MYMultiBottomView mBottomView;

    public MultiBottomHelper(MYMultiBottomView bottomView) {
        mBottomView = bottomView;
    }

    /**
     * 显示特效选择列表
     *
     * @param videoFxClip
     */
    public void showEffectView(MeicamTimelineVideoFxClip videoFxClip) {
        // One tab per asset category of the effect type; if the list comes back empty, no panel is
        // shown and the call does nothing.
        List<TabParam> tabParams = AssetUtils.getTabList(mBottomView.getContext(), AssetsConstants.AssetsTypeData.EFFECT_DREAM.type);

        if (!CommonUtils.isEmpty(tabParams)) {
            List<Fragment> fragments = new ArrayList<>();
            String[] tabs = new String[tabParams.size()];
            for (int i = 0; i < tabParams.size(); i++) {
                TabParam tabParam = tabParams.get(i);
                tabs[i] = tabParam.tabName;
                // Every tab's fragment is created with the same videoFxClip.
                fragments.add(EffectFragment.create(tabParam.param, videoFxClip));
            }

            mBottomView.show(tabs, fragments, 0, 7, true);
        }
    }

    /**
     * 显示贴纸列表
     *
     * @param liveWindowWidth
     * @param liveWindowHeight
     */
    public void showStickerView(int liveWindowWidth, int liveWindowHeight) {
        // Filled in tab order; withStickerAnimations later appends one fragment per animation tab
        // name to this same list.
        List<Fragment> fragments = new ArrayList<>();

        if (!ConfigUtil.isNewAssets()) {
            //old style
            fragments.add(StickerAllFragment.create(new RequestParam(4, -1, 0, -1), new OnAssetsClickedListener() {
                @Override
                public void onItemClicked(IBaseInfo baseInfo) {
                    if (baseInfo != null) {
                        // The live window size is captured from this method's arguments, so the
                        // values in effect when the panel opened are used for every later pick.
                        EditorEngine.getInstance().addAnimatorSticker(baseInfo.getPackageId(), baseInfo.getCoverPath(), liveWindowWidth, liveWindowHeight);
                    }
                }
            }));
            fragments.add(StickerCustomFragment.create(new OnAssetsClickedListener() {
                @Override
                public void onItemClicked(IBaseInfo baseInfo) {
                    EditorEngine.getInstance().addCustomAnimatorSticker(baseInfo.getAssetPath(), baseInfo.getPackageId(), null, liveWindowWidth, liveWindowHeight);
                }
            }));

            String[] tabs = new String[]{
                    StringUtils.getString(R.string.fragment_menu_table_all),
                    StringUtils.getString(R.string.fragment_menu_table_custom)
            };
            // Arguments are evaluated left to right, so withStickerAnimations has already appended
            // the animation fragments by the time showDefault receives the list, keeping tabs and
            // fragments the same length.
            mBottomView.showDefault(withStickerAnimations(tabs, fragments), fragments, 0, 2);
        } else {
            //new style
            List<TabParam> tabParams = AssetUtils.getTabList(mBottomView.getContext(), AssetsConstants.AssetsTypeData.STICKER.type);

            if (!CommonUtils.isEmpty(tabParams)) {

                // One extra slot for the custom tab: with 3 tab params, tabs has 4 entries,
                // indices 0 to 2 for the categories and 3 for custom, matching the four fragments
                // added below.
                String[] tabs = new String[tabParams.size() + 1];
                for (int i = 0; i < tabParams.size(); i++) {
                    TabParam tabParam = tabParams.get(i);
                    tabs[i] = tabParam.tabName;
                    fragments.add(StickerAllFragment.create(tabParam.param, new OnAssetsClickedListener() {
                        @Override
                        public void onItemClicked(IBaseInfo baseInfo) {
                            if (baseInfo != null) {
                                EditorEngine.getInstance().addAnimatorSticker(baseInfo.getPackageId(), baseInfo.getCoverPath(), liveWindowWidth, liveWindowHeight);
                            }
                        }
                    }));
                }
                tabs[tabs.length - 1] = StringUtils.getString(R.string.fragment_menu_table_custom);

                fragments.add(StickerCustomFragment.create(new OnAssetsClickedListener() {
                    @Override
                    public void onItemClicked(IBaseInfo baseInfo) {
                        EditorEngine.getInstance().addCustomAnimatorSticker(baseInfo.getAssetPath(), baseInfo.getPackageId(), null, liveWindowWidth, liveWindowHeight);
                    }
                }));

                // An empty tab list shows nothing here, unlike the old layout, which always shows
                // its two tabs.
                mBottomView.showDefault(withStickerAnimations(tabs, fragments), fragments, 0, 2);
            }
        }
    }

    /**
     * The tabs and, after them, the sticker animations' (in, out, loop; the kinds 1, 2, 3) for the
     * sticker where the timeline is: the style picked is set on it through StickerCommand, for
     * IN_OUT_ANIMATION_DEFAULT_DURATION (in, out) or ANIMATION_DEFAULT_DURATION (loop) ms, kept in
     * microseconds, each pick one step of undo (the command keeps one redo per sticker and step;
     * the panel's edit before it is a step of its own). A list reports its selection again after
     * each load with kind 0: no pick.
     */
    private String[] withStickerAnimations(String[] tabs, List<Fragment> fragments) {
        EditorEngine engine = EditorEngine.getInstance();
        String[] types = {StickerAnimation.TYPE_IN, StickerAnimation.TYPE_OUT, StickerAnimation.TYPE_LOOP};
        StickerAnimationStyleFragment.AnimationEventListener listener = new StickerAnimationStyleFragment.AnimationEventListener() {
            @Override
            public void onAnimationClick(IBaseInfo info, int kind) {
                // Resolved at click time rather than reusing the build-time lookup below, so a
                // pick goes to whatever sticker is under the playhead when clicked; with none
                // there, the click is dropped.
                MeicamStickerClip sticker = engine.getEditStickerClip(engine.getCurrentTimelinePosition());
                if (sticker != null && kind >= 1 && kind <= types.length) {
                    long duration = kind == 3 ? EditorEngine.ANIMATION_DEFAULT_DURATION : EditorEngine.IN_OUT_ANIMATION_DEFAULT_DURATION;
                    CommandOperateManager.get().addOperate();
                    StickerCommand.setAnimation(sticker, info.getPackageId(), types[kind - 1], duration * 1000);
                    CommandOperateManager.get().addOperate();
                }
            }

            @Override
            public void onDataBack(List<AssetInfo> list, int subType) {
            }
        };
        // Looked up once while building, only to hand each tab the sticker's current animation of
        // its type; with no sticker at the playhead, each tab is created with null.
        MeicamStickerClip sticker = engine.getEditStickerClip(engine.getCurrentTimelinePosition());
        String[] names = Utils.getApp().getResources().getStringArray(R.array.sticker_animation_tabs);
        // Copies the incoming tabs into a longer array: 2 tabs and 3 names give 5 entries, with
        // the names filling indices 2 to 4 in kind order, just as their fragments are appended to
        // the list in the same order.
        String[] all = Arrays.copyOf(tabs, tabs.length + names.length);
        for (int kind = 1; kind <= names.length; kind++) {
            all[tabs.length + kind - 1] = names[kind - 1];
            fragments.add(StickerAnimationStyleFragment.create(kind,
                    sticker == null ? null : sticker.getAnimation(types[kind - 1]), listener));
        }
        return all;
    }

    /**
     * 显示音量渐变视图
     *
     * @param clip
     * @param eventListener
     */
    public void showVolumeAndFade(MeicamVideoClip clip, VolumeFragment.EventListener eventListener) {
        // A null clip shows nothing.
        if (clip == null) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        // Volume is scaled by 500 / 5 = 100 and truncated to int: 1.0 gives 100 and 0.5 gives 50.
        fragments.add(VolumeFragment.create((int) (clip.getVolume() * 500 / 5f), eventListener));
        // The fade tab gets the trimmed length, trimOut minus trimIn (for example 4,000,000 -
        // 1,000,000 = 3,000,000), plus the current fade-in and fade-out durations; the same
        // eventListener serves both tabs.
        fragments.add(AudioFadeFragment.create(clip.getTrimOut() - clip.getTrimIn(), clip.getFadeInDuration(),
                clip.getFadeOutDuration(), eventListener));
        String[] tabs = new String[]{
                StringUtils.getString(R.string.sub_menu_name_edit_volume),
                StringUtils.getString(R.string.sub_menu_audio_transition_all)
        };
        mBottomView.showDefault(tabs, fragments, 0, 9);
    }

    /**
     * 显示美颜列表
     *
     * @param clip
     * @param listener
     */
    public void showBeautyView(MeicamVideoClip clip, BottomEventListener listener) {
        List<Fragment> fragments = new ArrayList<>();

        // Confirming in the beauty tab hides the panel and reports onDismiss(true) to the caller's
        // listener, if there is one.
        BeautyFragment beautyFragment = new BeautyFragment(new BeautyFragment.BeautyEventListener() {
            @Override
            public void onConfirm() {
                mBottomView.hide();
                if (listener != null) {
                    listener.onDismiss(true);
                }
            }
        });
        // One Bundle holding the clip under "videoClip" is set as the arguments of both fragments,
        // so both tabs read the same clip.
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoClip", clip);
        beautyFragment.setArguments(bundle);
        fragments.add(beautyFragment);

        // The shape tab forwards its own confirm flag, then calls checkBeautyShape after the
        // listener has run, on confirm and cancel alike.
        BeautyShapeFragment beautyShapeFragment = new BeautyShapeFragment(new BottomEventListener() {
            @Override
            public void onDismiss(boolean isConfirm) {
                mBottomView.hide();
                if (listener != null) {
                    listener.onDismiss(isConfirm);
                }
                EditorEngine.getInstance().checkBeautyShape();
            }
        });
        beautyShapeFragment.setArguments(bundle);
        fragments.add(beautyShapeFragment);

        String[] tabs = new String[]{
                StringUtils.getString(R.string.fragment_menu_beauty),
                StringUtils.getString(R.string.fragment_menu_beauty_type)
        };

        mBottomView.showNoConfirm(tabs, fragments, 0, 4);
    }

    /**
     * 显示转场面板
     *
     * @param leftIndex      左边的索引
     * @param rightIndex     右边的索引
     * @param eventListener
     */
    public void showTransitionView(int leftIndex, int rightIndex, TransitionFragment.TransitionEventListener eventListener) {
        List<Fragment> fragments = new ArrayList<>();

        // Old layout: three fixed tabs whose fragments get categories 0, 1 and 2 in tab order;
        // rightIndex goes to every fragment, while leftIndex is passed only to the bottom view.
        if (!ConfigUtil.isNewAssets()) {
            //old style
            fragments.add(TransitionFragment.getInstance(rightIndex, 0, eventListener));
            fragments.add(TransitionFragment.getInstance(rightIndex, 1, eventListener));
            fragments.add(TransitionFragment.getInstance(rightIndex, 2, eventListener));
            String[] tabs = new String[]{
                    StringUtils.getString(R.string.tab_name_common),
                    StringUtils.getString(R.string.tab_name_3D),
                    StringUtils.getString(R.string.tab_name_effects)
            };

            mBottomView.show(tabs, fragments, leftIndex, 5, false, true, false);
        } else {
            //new style
            List<TabParam> tabParams = AssetUtils.getTabList(mBottomView.getContext(), 5);

            if (!CommonUtils.isEmpty(tabParams)) {
                String[] tabs = new String[tabParams.size()];
                for (int i = 0; i < tabParams.size(); i++) {
                    TabParam tabParam = tabParams.get(i);
                    tabs[i] = tabParam.tabName;
                    fragments.add(TransitionFragment.getInstance(rightIndex, tabParam.param.categoryId, eventListener));
                }

                mBottomView.show(tabs, fragments, leftIndex, 5, false, true, false);
            }
        }
    }

    /**
     * 显示字幕样式
     *
     * @param oldClip
     * @param startTime
     * @param listener
     */
    public void showCaptionView(final ClipInfo<?> oldClip, final int index, final String content, long startTime, final CaptionStyleFragment.CaptionStyleEventListener listener) {
        // The tabs: style, rich word, bubble, in, out and combined animation of the caption. Any
        // exception is logged and swallowed, so the caller gets no failure signal.
        try {
            // Any clip that is not a caption becomes null, and every fragment is built with that
            // null.
            MeicamCaptionClip clip = oldClip instanceof MeicamCaptionClip ? (MeicamCaptionClip) oldClip : null;
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(CaptionStyleFragment.create(clip, listener));
            fragments.add(CaptionBubbleFlowerFragment.create(30, clip));
            fragments.add(CaptionBubbleFlowerFragment.create(31, clip));
            fragments.add(CaptionAnimationFragment.create(32, AssetsConstants.AssetsTypeData.CAPTION_ANIMATION_IN.kind, clip));
            fragments.add(CaptionAnimationFragment.create(33, AssetsConstants.AssetsTypeData.CAPTION_ANIMATION_OUT.kind, clip));
            fragments.add(CaptionAnimationFragment.create(34, 3, clip));
            // The names from caption_tabs pair with the six fragments above by position only, so
            // the order of the array and of the fragments must match.
            String[] tabs = Utils.getApp().getResources().getStringArray(R.array.caption_tabs);
            mBottomView.show(tabs, fragments, 0, 3, content, index);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 更新字幕Fragment
     *
     * @param clipInfo
     */
    public void updateCaptionView(final ClipInfo<?> clipInfo) {
        // A null or non-caption clip fails the instanceof test and is ignored.
        if (!(clipInfo instanceof MeicamCaptionClip)) {
            return;
        }

        final MeicamCaptionClip captionClip = (MeicamCaptionClip) clipInfo;
        // Only the currently selected tab gets the new clip, and other caption tabs are not called
        // here; a selected fragment of any other class is left alone.
        Fragment fragment = mBottomView.getSelectedFragment();
        if (fragment instanceof CaptionStyleFragment) {
            ((CaptionStyleFragment) fragment).updateCaptionClip(captionClip);
        } else if (fragment instanceof CaptionBubbleFlowerFragment) {
            ((CaptionBubbleFlowerFragment) fragment).updateCaptionClip(captionClip);
        } else if (fragment instanceof CaptionAnimationFragment) {
            ((CaptionAnimationFragment) fragment).updateCaptionClip(captionClip);
        }
    }


    public void showPropMenu(MeicamVideoClip clip, OnAssetsClickedListener clickedListener) {
        // One PropFragment per prop category, each given the same clip and click listener; nothing
        // is shown when the list is empty.
        List<TabParam> tabParams = AssetUtils.getTabList(mBottomView.getContext(), AssetsConstants.AssetsTypeData.PROP.type);

        if (!CommonUtils.isEmpty(tabParams)) {
            List<Fragment> fragments = new ArrayList<>();
            String[] tabs = new String[tabParams.size()];
            for (int i = 0; i < tabParams.size(); i++) {
                TabParam tabParam = tabParams.get(i);
                tabs[i] = tabParam.tabName;
                fragments.add(PropFragment.create(clip, tabParam.param, clickedListener));

            }
            // Registered before show, so that hiding the prop panel runs checkBeautyShape; onShow
            // does nothing.
            mBottomView.setOnViewStateListener(new MYMultiBottomView.OnViewStateListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    EditorEngine.getInstance().checkBeautyShape();
                }
            });
            mBottomView.show(tabs, fragments, 0, 8, true);
        }
    }
}
