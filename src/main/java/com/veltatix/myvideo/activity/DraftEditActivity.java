package com.veltatix.myvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cx.yone.edit.YOneCommonMenu;
import com.cx.yone.edit.caption.YOneCaptionMenu;
import com.cx.yone.edit.cut.YOneCutMenu;
import com.cx.yone.edit.music.YOneMusicAdapter;
import com.cx.yone.edit.music.YOneMusicMenu;
import com.cx.yone.edit.part.YOnePartMenu;
import com.cx.yone.edit.speaker.YOneSpeakerMenu;
import com.cx.yone.edit.text.YOneAITextMenu;
import com.cx.yone.edit.text.processor.TarZipUploadProcessor;
import com.cx.yone.edit.text.processor.YOneVideoInfoProcessor;
import com.cx.yone.edit.text.processor.YoneExportProcessor;
import com.cx.yone.logic.ctx.YOneContextProvider;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.business.assets.view.MYMultiBottomView;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.Plug;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.DraftEditView;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.activity.presenter.DraftEditPresenter;
import com.veltatix.myvideo.activity.presenter.MultiBottomHelper;
import com.veltatix.myvideo.activity.presenter.TopViewHelper;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.bean.YOneMusicInfo;
import com.veltatix.myvideo.downLoad.AssetListFragment;
import com.veltatix.myvideo.edit.observer.EditOperateObserver;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.fragment.VolumeFragment;
import com.veltatix.myvideo.fragment.presenter.MediaPresenter;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.ui.bean.LineRegionClip;
import com.veltatix.myvideo.view.BottomContainer;
import com.veltatix.myvideo.view.MYAdjustMenuView;
import com.veltatix.myvideo.view.MYCanvasBlur;
import com.veltatix.myvideo.view.MYCanvasColor;
import com.veltatix.myvideo.view.MYCanvasStyle;
import com.veltatix.myvideo.view.MYChangeVoiceMenu;
import com.veltatix.myvideo.view.MYMixedModeMenuView;
import com.veltatix.myvideo.view.MYSpeedCurveMenu;
import com.veltatix.myvideo.view.MYThemeMenu;
import com.veltatix.myvideo.view.TopContainer;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.pop.IdentifyCaptionDlg;
import com.veltatix.player.fragment.VideoFragment;
import com.veltatix.speaker.VoiceDictationHelper;
import com.veltatix.speaker.bean.Speech;
import com.veltatix.speaker.bean.VoiceParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The draft editing screen: the engine's current timeline (a new draft from MaterialSelectActivity,
 * or a draft restored by DraftManager.restoreDraft) in the preview with play, pause and seek;
 * undo and redo of its edits; the bar of the editor's functions (ll_menu, each entry a view whose
 * tap onClick hands to the function); the draft saved when the screen is left.
 * <p>
 * A function's edit ends with mPresenter.saveOperation(), which makes it one step of undo.
 */
public class DraftEditActivity extends BaseMvpActivity<DraftEditPresenter> implements DraftEditView, View.OnClickListener {
    /** The side screens, after which the preview shows the timeline again; the last three give a result. */
    private static final int REQUEST_SIDE_SCREEN = 100;
    private static final int REQUEST_MUSIC = 101;
    private static final int REQUEST_REPLACE = 102;
    private static final int REQUEST_CROP = 103;
    /** The music of the text-to-video music menu. */
    private static final int REQUEST_YONE_MUSIC = 104;
    /** A picture of one's own as the canvas style of mCanvasClip. */
    private static final int REQUEST_CANVAS_PICTURE = 105;
    /** The video picked to take the replaced clip's place, before ClipReplaceActivity. */
    private static final int REQUEST_REPLACE_PICK = 106;
    private MeicamVideoClip mReplacedClip;
    private String mReplacePath;
    private MeicamVideoClip mCanvasClip;
    private VideoFragment mVideoFragment;
    private MYMultiBottomView mMultiBottomView;
    private BottomContainer mBottomContainer;
    private MultiBottomHelper mBottomHelper;
    private final BottomViewModel mBottomViewModel = new BottomViewModel();
    /** The caption whose text the caption panel's input edits. */
    private MeicamCaptionClip mEditCaption;
    /** The text-to-video edit context of this screen, made when a YOne menu first opens. */
    private YOneEditContext mYoneContext;
    private YOneMusicMenu mYoneMusicMenu;
    private TopContainer mTopContainer;
    private TopViewHelper mTopViewHelper;
    private ImageView mIvPlay;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private TextView mTvDuration;
    private TextView mTvUndo;
    private TextView mTvRedo;

    @Override
    protected int bindLayout() {
        return R.layout.activity_draft_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        if (EditorEngine.getInstance().getCurrentTimeline() == null) {
            // nothing to edit (e.g. the process was restarted on this screen)
            finish();
            return;
        }
        mIvPlay = findViewById(R.id.iv_play);
        mSeekBar = findViewById(R.id.sb_seek);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mTvDuration = findViewById(R.id.tv_duration);
        mTvUndo = findViewById(R.id.tv_undo);
        mTvRedo = findViewById(R.id.tv_redo);
        mTopContainer = findViewById(R.id.top_container);
        mTopViewHelper = new TopViewHelper(mTopContainer);
        mMultiBottomView = findViewById(R.id.multi_bottom_view);
        mMultiBottomView.setFragmentManager(getSupportFragmentManager());
        mMultiBottomView.setMultiBottomEventListener(mPanelListener);
        mBottomHelper = new MultiBottomHelper(mMultiBottomView);
        mBottomContainer = findViewById(R.id.bottom_container);
        mBottomContainer.setFragmentManager(getSupportFragmentManager());

        mVideoFragment = VideoFragment.create();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_video, mVideoFragment).commitNow();

        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mTvUndo.setOnClickListener(this);
        mTvRedo.setOnClickListener(this);
        findViewById(R.id.menu_identify_caption).setOnClickListener(this);
        findViewById(R.id.menu_delete).setOnClickListener(this);
        for (int side : new int[]{R.id.tv_export, R.id.iv_full_screen, R.id.menu_music, R.id.menu_replace, R.id.menu_crop,
                R.id.menu_plug}) {
            findViewById(side).setOnClickListener(this);
        }
        for (int menu : new int[]{R.id.menu_caption, R.id.menu_effect, R.id.menu_sticker, R.id.menu_transition,
                R.id.menu_volume, R.id.menu_beauty, R.id.menu_prop, R.id.menu_adjust, R.id.menu_mixed_mode,
                R.id.menu_speed_curve, R.id.menu_theme, R.id.menu_canvas_color, R.id.menu_canvas_blur,
                R.id.menu_canvas_style, R.id.menu_change_voice,
                R.id.menu_yone_part, R.id.menu_yone_ai_text, R.id.menu_yone_speaker, R.id.menu_yone_caption,
                R.id.menu_yone_cut, R.id.menu_yone_music, R.id.menu_yone_export}) {
            findViewById(menu).setOnClickListener(this);
        }
        // the plug picked in AtomicActivity, the theme picked in its menu
        EventBus.getDefault().register(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mVideoFragment.seekTimeline(progress * 1000L, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mVideoFragment.stopEngine();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        EngineCallbackManager.get().registerCallbackObserver(mEngineObserver);
        mPresenter.startHistory(mHistoryObserver);
    }

    @Override
    protected void requestData() {
        if (mVideoFragment != null) {
            // the live window is there once the screen is laid out
            delayToDealOnUiThread(this::doRefreshEngine);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_play) {
            togglePlay();
        } else if (id == R.id.tv_undo) {
            mPresenter.undo();
        } else if (id == R.id.tv_redo) {
            mPresenter.redo();
        } else if (id == R.id.menu_identify_caption) {
            showIdentifyCaption();
        } else if (id == R.id.menu_delete) {
            mPresenter.deleteVideoClip();
        } else if (!openMenu(id) && !openYoneMenu(id)) {
            openSideScreen(id);
        }
    }

    /**
     * The text-to-video menus in the BottomContainer (caption, cut, music and speaker show the one
     * row of their options) and its export over the screen; false for another id.
     */
    private boolean openYoneMenu(int id) {
        if (id == R.id.menu_yone_part) {
            showYoneMenu(new YOnePartMenu(getLifecycle(), this, yoneContext()), null);
        } else if (id == R.id.menu_yone_ai_text) {
            showYoneMenu(new YOneAITextMenu(this, yoneContext()), null);
        } else if (id == R.id.menu_yone_speaker) {
            YOneSpeakerMenu menu = new YOneSpeakerMenu(this, yoneContext());
            showYoneMenu(menu, null);
            menu.updateView(Collections.singletonList(new BaseInfo()));
        } else if (id == R.id.menu_yone_caption) {
            showYoneMenu(new YOneCaptionMenu(this, yoneContext()), new BaseInfo());
        } else if (id == R.id.menu_yone_cut) {
            showYoneMenu(new YOneCutMenu(this, yoneContext()), new BaseInfo());
        } else if (id == R.id.menu_yone_music) {
            mYoneMusicMenu = new YOneMusicMenu(this, yoneContext());
            ((YOneMusicAdapter) mYoneMusicMenu.getAdapter()).setMusicCallBack(() ->
                    startActivityForResult(new Intent(this, SelectMusicActivity.class), REQUEST_YONE_MUSIC));
            showYoneMenu(mYoneMusicMenu, new YOneMusicInfo());
        } else if (id == R.id.menu_yone_export) {
            // after its second pass the timeline is a new one
            new YoneExportProcessor(findViewById(R.id.fl_yone_export), yoneContext(), this::doRefreshEngine).process();
        } else {
            return false;
        }
        return true;
    }

    private <T> void showYoneMenu(YOneCommonMenu<T> menu, T row) {
        menu.setEventListener(mMenuListener);
        mBottomContainer.showView(menu);
        if (row != null) {
            menu.getAdapter().setNewData(new ArrayList<>(Collections.singletonList(row)));
        }
    }

    /**
     * The edit context of the main track's source, its last clip (the one the export's
     * YoneConfigApplyProcessor works on), its info channel running each handler's stages on the
     * main thread and handing the result to onYoneMessage.
     */
    private YOneEditContext yoneContext() {
        if (mYoneContext == null) {
            EditorEngine engine = EditorEngine.getInstance();
            int last = engine.getVideoTrack(0).getClipCount() - 1;
            mYoneContext = YOneContextProvider.get(this, engine.getVideoClip(0, last).getFilePath());
            mYoneContext.attachInfoChannel((handle, coreBean, bundle) -> {
                Bundle data = new Bundle(bundle);
                ThreadUtils.runOnUiThread(() -> {
                    Bundle logic = handle.buildLogicBean(data, coreBean);
                    handle.doTrackInfoLogic(engine.getCurrentTimeline(), logic);
                    handle.doEngineInfoLogic(engine, logic);
                    handle.doPreviewInfoLogic(mVideoFragment, logic);
                    onYoneMessage(logic);
                });
            });
        }
        return mYoneContext;
    }

    /**
     * MultiBottomHelper's panels (in MYMultiBottomView) and the confirm menus (in BottomContainer),
     * for the clip of the main track where the timeline is; false for another id. A panel or menu
     * closed by its confirm ends its edit.
     */
    private boolean openMenu(int id) {
        EditorEngine engine = EditorEngine.getInstance();
        MeicamVideoClip clip = engine.getEditVideoClip(engine.getCurrentTimelinePosition(), 0);
        if (id == R.id.menu_caption) {
            mEditCaption = mPresenter.addCaption(getString(R.string.edit_caption_hint));
            if (mEditCaption != null) {
                doRefreshEngine();
                mBottomHelper.showCaptionView(mEditCaption, mEditCaption.getIndex(), mEditCaption.getText(),
                        mEditCaption.getInPoint(), caption -> doRefreshEngine());
            }
        } else if (id == R.id.menu_effect) {
            mBottomHelper.showEffectView(null);
        } else if (id == R.id.menu_sticker) {
            PointF size = engine.getLiveWindrowSize(mVideoFragment.getLiveWindow());
            mBottomHelper.showStickerView((int) size.x, (int) size.y);
        } else if (id == R.id.menu_transition) {
            // the gap after the clip
            if (clip != null && clip.getIndex() + 1 < engine.getVideoTrack(0).getClipCount()) {
                mBottomHelper.showTransitionView(clip.getIndex(), clip.getIndex() + 1, transition -> doRefreshEngine());
            }
        } else if (id == R.id.menu_volume) {
            mBottomHelper.showVolumeAndFade(clip, new VolumeFragment.EventListener() {
                @Override
                public void onVolumeChange(int volume) {
                    mPresenter.setVolume(clip, volume);
                }

                @Override
                public void onAudioFadeChange(long fadeIn, long fadeOut) {
                    mPresenter.setFade(clip, fadeIn, fadeOut);
                }
            });
        } else if (id == R.id.menu_beauty) {
            if (clip != null) {
                mBottomHelper.showBeautyView(clip, mMenuListener);
            }
        } else if (id == R.id.menu_prop) {
            if (clip != null) {
                mBottomHelper.showPropMenu(clip, prop -> doRefreshEngine());
            }
        } else if (id == R.id.menu_adjust) {
            showMenu(new MYAdjustMenuView(this));
        } else if (id == R.id.menu_mixed_mode) {
            showMenu(new MYMixedModeMenuView(this));
        } else if (id == R.id.menu_speed_curve) {
            showMenu(new MYSpeedCurveMenu(this));
        } else if (id == R.id.menu_theme) {
            showMenu(new MYThemeMenu(this));
        } else if (id == R.id.menu_canvas_color) {
            if (clip != null) {
                MYCanvasColor menu = new MYCanvasColor(this);
                menu.setListener(canvasListener(clip, 0));
                mBottomContainer.showView(menu);
                menu.selectedColor(mBottomViewModel.getCanvasColor(clip));
            }
        } else if (id == R.id.menu_canvas_blur) {
            if (clip != null) {
                MYCanvasBlur menu = new MYCanvasBlur(this);
                menu.setListener(canvasListener(clip, 2));
                mBottomContainer.showView(menu);
                menu.selected(mBottomViewModel.getCanvasBlur(clip));
            }
        } else if (id == R.id.menu_canvas_style) {
            if (clip != null) {
                MYCanvasStyle menu = new MYCanvasStyle(this);
                menu.setListener(canvasListener(clip, 1));
                mBottomContainer.showView(menu);
                menu.selected(mBottomViewModel.getCanvasStyle(clip));
            }
        } else if (id == R.id.menu_change_voice) {
            showMenu(new MYChangeVoiceMenu(this));
        } else {
            return false;
        }
        return true;
    }

    /** A confirm menu in the BottomContainer; its list is given once it shows. */
    private void showMenu(BaseConfirmMenuView<?> menu) {
        menu.setEventListener(mMenuListener);
        mBottomContainer.showView(menu);
        menu.initData();
    }

    /** A canvas menu's pick (type 0 a colour, 1 a picture, 2 a blur) for the clip, or every clip. */
    private BottomEventListener canvasListener(MeicamVideoClip clip, int type) {
        return new BottomEventListener() {
            @Override
            public void onItemClick(IBaseInfo info, boolean applyAll) {
                if (type == 1 && info.getCommonInfo() == null) {
                    mCanvasClip = clip;
                    startActivityForResult(new Intent(DraftEditActivity.this, MaterialSingleSelectActivity.class)
                            .putExtra("media.type", MediaPresenter.TYPE_IMAGE), REQUEST_CANVAS_PICTURE);
                    return;
                }
                mPresenter.setBackground(clip, type == 2 ? String.valueOf(info.getEffectStrength()) : info.getCommonInfo(),
                        type, applyAll);
                doRefreshEngine();
            }

            @Override
            public void onDismiss(boolean isConfirm) {
                mMenuListener.onDismiss(isConfirm);
            }
        };
    }

    /** An edit made in a panel or menu ends: one step of undo, the preview shown again. */
    private void endEdit() {
        mPresenter.saveOperation();
        doRefreshEngine();
    }

    private final BottomEventListener mMenuListener = new BottomEventListener() {
        @Override
        public void onDismiss(boolean isConfirm) {
            mBottomContainer.dismissView();
            endEdit();
        }
    };

    private final MYMultiBottomView.MultiBottomEventListener mPanelListener = new MYMultiBottomView.MultiBottomEventListener() {
        @Override
        public void onEditTextChange(String text) {
            if (mEditCaption != null) {
                mPresenter.setCaptionText(mEditCaption, text);
                doRefreshEngine();
            }
        }

        @Override
        public void onConfirm(int type) {
            mEditCaption = null;
            endEdit();
        }

        @Override
        public void onErasure(int type) {
        }

        @Override
        public void onFragmentSelected(Fragment selectedFragment, int type) {
        }

        @Override
        public void onApplyToAll(Fragment currentFragment) {
        }
    };

    /**
     * Export, the full-screen preview from where the timeline is, music, and for the clip of the
     * main track where the timeline is: another video of the device in its place (replace: the
     * video picked, then the part of it shown) and its crop.
     */
    private void openSideScreen(int id) {
        long position = EditorEngine.getInstance().getCurrentTimelinePosition();
        MeicamVideoClip clip = EditorEngine.getInstance().getEditVideoClip(position, 0);
        if (id == R.id.tv_export) {
            goToExportVideoView();
        } else if (id == R.id.iv_full_screen) {
            startActivityForResult(new Intent(this, FullScreenPreviewActivity.class).putExtra("start.time", position),
                    REQUEST_SIDE_SCREEN);
        } else if (id == R.id.menu_music) {
            startActivityForResult(new Intent(this, SelectMusicActivity.class), REQUEST_MUSIC);
        } else if (id == R.id.menu_replace && clip != null && MeicamVideoClip.VIDEO_TYPE_VIDEO.equals(clip.getVideoType())) {
            mReplacedClip = clip;
            startActivityForResult(new Intent(this, MaterialSingleSelectActivity.class)
                    .putExtra("media.type", MediaPresenter.TYPE_VIDEO), REQUEST_REPLACE_PICK);
        } else if (id == R.id.menu_plug) {
            startActivity(new Intent(this, AtomicActivity.class));
        } else if (id == R.id.menu_crop && clip != null) {
            startActivityForResult(new Intent(this, ClipCuttingActivity.class).putExtra(ClipCuttingActivity.TRACK_INDEX, 0)
                    .putExtra(ClipCuttingActivity.CLIP_INDEX, clip.getIndex()), REQUEST_CROP);
        }
    }

    /**
     * A plug picked in AtomicActivity (1107) goes on the clip of the main track where the timeline
     * is; a theme picked in its menu (1023) becomes the timeline's, and its "more" opens the list
     * of the server's themes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEventType() == 1107 && event.getData() instanceof Plug) {
            mPresenter.applyPlug((Plug) event.getData());
            doRefreshEngine();
        } else if (event.getEventType() == 1023 && event.getData() instanceof IBaseInfo) {
            IBaseInfo theme = (IBaseInfo) event.getData();
            if (getString(R.string.more).equals(theme.getName())) {
                showAssetList(theme.getType());
            } else {
                mPresenter.setTheme(theme);
            }
        }
    }

    /**
     * The server's assets of the type, for the timeline's ratio, to download, over the screen
     * (back closes it); what is downloaded there joins the menu under it.
     */
    private void showAssetList(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("asset.type", type);
        arguments.putInt("ratio", EditorEngine.getInstance().getCurrentTimeline().getMakeRatio());
        AssetListFragment list = new AssetListFragment();
        list.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).addToBackStack(null).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_MUSIC && data != null && data.hasExtra("bundle.data")) {
            mPresenter.addMusic((MusicInfo) data.getSerializableExtra("bundle.data"));
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_REPLACE_PICK && data != null && mReplacedClip != null) {
            mReplacePath = data.<MediaData>getParcelableExtra("bundle.data").getPath();
            startActivityForResult(new Intent(this, ClipReplaceActivity.class)
                    .putExtra(ClipReplaceActivity.VIDEO_PATH, mReplacePath)
                    .putExtra(ClipReplaceActivity.VIDEO_LIMIT, mReplacedClip.getTrimOut() - mReplacedClip.getTrimIn()), REQUEST_REPLACE);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_REPLACE && mReplacedClip != null) {
            mPresenter.changeTrim(mReplacedClip, mReplacePath, data.getLongExtra(ClipReplaceActivity.INTENT_TRAM, 0));
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CROP) {
            mPresenter.saveOperation();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CANVAS_PICTURE && data != null) {
            mPresenter.setBackground(mCanvasClip, data.<MediaData>getParcelableExtra("bundle.data").getPath(), 1, false);
            doRefreshEngine();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_YONE_MUSIC && data != null
                && data.hasExtra("bundle.data") && mYoneMusicMenu != null) {
            YOneMusicInfo row = new YOneMusicInfo();
            row.musicInfo = (MusicInfo) data.getSerializableExtra("bundle.data");
            mYoneMusicMenu.getAdapter().setNewData(new ArrayList<>(Collections.singletonList(row)));
        }
        if (requestCode >= REQUEST_SIDE_SCREEN && requestCode <= REQUEST_CROP && mVideoFragment != null) {
            doRefreshEngine();
        }
    }

    private void togglePlay() {
        EditorEngine engine = EditorEngine.getInstance();
        if (engine.isPlaying()) {
            mVideoFragment.stopEngine();
            return;
        }
        long position = engine.getCurrentTimelinePosition();
        if (position >= engine.getCurrentTimeline().getDuration()) {
            position = 0;
        }
        mVideoFragment.playVideo(position, -1);
    }

    /**
     * IdentifyCaptionDlg: the sound of the kind chosen there is dictated (the bar over the preview
     * shows it going on), its paragraphs become captions, in place of the earlier ones when its
     * clear box is ticked.
     */
    private void showIdentifyCaption() {
        IdentifyCaptionDlg dialog = new IdentifyCaptionDlg(this);
        dialog.show(new ArrayList<>(), mPresenter.hasRecord(), new VoiceDictationHelper.SpeechListener() {
            @Override
            public List<VoiceParam> onPrepare(int type) {
                return mPresenter.voiceParams(type);
            }

            @Override
            public void onStart() {
                mTopViewHelper.showIdentifyView(false, false);
            }

            @Override
            public void onSuccess(List<Speech.Text> texts) {
                mPresenter.addCaptions(texts, dialog.clearCaption());
                mTopViewHelper.showIdentifyView(true, true);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showShort(message);
                mTopContainer.dismissView();
            }
        });
    }

    private void showPosition(long position) {
        mSeekBar.setProgress((int) (position / 1000));
        mTvCurrentTime.setText(FormatUtils.microsecond2Time(position));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoFragment == null) {
            return;
        }
        mVideoFragment.stopEngine();
        if (isFinishing()) {
            mPresenter.leave();
        } else {
            mPresenter.saveDraft();
        }
    }

    @Override
    protected void onDestroy() {
        EngineCallbackManager.get().unregisterCallbackObserver(mEngineObserver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private final EditOperateObserver mHistoryObserver = new EditOperateObserver() {
        @Override
        public void onUndo(boolean isEmpty) {
            mTvUndo.setEnabled(!isEmpty);
        }

        @Override
        public void onRecover(boolean isEmpty) {
            mTvRedo.setEnabled(!isEmpty);
        }
    };

    private final EngineCallbackObserver mEngineObserver = new EngineCallbackObserver() {
        @Override
        public boolean isActive() {
            Activity activity = AppManager.getInstance().currentActivity();
            return activity == DraftEditActivity.this && !isFinishing();
        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
            showPosition(position);
        }

        @Override
        public void onSeekingTimelinePosition(NvsTimeline timeline, long position) {
            showPosition(position);
        }

        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            showPosition(EditorEngine.getInstance().getCurrentTimeline().getDuration());
        }

        @Override
        public void onStreamingEngineStateChanged(int state) {
            boolean playing = state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
            mIvPlay.setImageResource(playing ? R.mipmap.control_bar_ic_pause : R.mipmap.control_bar_ic_play);
            ((TextView) findViewById(R.id.tv_play_word)).setText(playing ? R.string.college_pause : R.string.college_play);
        }
    };

    /** The preview shows the engine's current timeline again (after an edit, or another timeline made current). */
    @Override
    public void doRefreshEngine() {
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        mVideoFragment.notifyTimelineChanged();
        mSeekBar.setMax((int) (timeline.getDuration() / 1000));
        mTvDuration.setText(FormatUtils.microsecond2Time(timeline.getDuration()));
        showPosition(EditorEngine.getInstance().getCurrentTimelinePosition());
    }

    /**
     * A text-to-video menu's event, its handler's stages done: the preview shown again (not while
     * a slice plays); once the slices are uploaded, the source is analysed and uploaded for its
     * storyboard, off the main thread.
     */
    @Override
    public void onYoneMessage(Bundle bundle) {
        if (!EditorEngine.getInstance().isPlaying()) {
            doRefreshEngine();
        }
        if (bundle.containsKey("menu_event_part_code_refersh")) {
            ThreadUtils.getCachedPool().execute(() -> {
                String video = new YOneVideoInfoProcessor(getLifecycle(), mYoneContext.getRootPath(), mYoneContext.getMainPath()).process();
                new TarZipUploadProcessor(getLifecycle(), mYoneContext, video, TarZipUploadProcessor.VIDEO_TAG).process();
            });
        }
    }

    @Override
    public void goToExportVideoView() {
        startActivityForResult(new Intent(this, CompileActivity.class), REQUEST_SIDE_SCREEN);
    }

    @Override
    public void goToExportTemplateView() {
    }

    @Override
    public void setCover(String coverPath) {
    }

    // The presenter reports the delete and the replace below; nothing in this screen makes the others.

    @Override
    public void onAddVideoClip(List<MeicamVideoClip> clipList, int index, long curPlayPoint) {
    }

    @Override
    public void onAddVideoClip(MeicamVideoClip clip) {
    }

    @Override
    public void onDeleteVideoClip(MeicamVideoClip clip) {
        doRefreshEngine();
    }

    @Override
    public void onAddKeyFrame(MeicamKeyFrame frame, boolean add) {
    }

    @Override
    public void onSmartKeyerProgress(int currentProgress) {
    }

    @Override
    public void onSmartKeyerComplete(boolean isKeyerdClip) {
    }

    @Override
    public void onReplaceVideoClipFinish(MeicamVideoClip pos) {
        doRefreshEngine();
    }

    @Override
    public void onClipChangedToSubTrack(MeicamVideoClip oldMainClip, MeicamVideoClip newSubClip) {
    }

    @Override
    public void onClipChangedToMainTrack(MeicamVideoClip oldSubClip, MeicamVideoClip newMainClip) {
    }

    @Override
    public void onFreezeFrameComplete(boolean result, int frameTime, MeicamVideoClip newClip1, MeicamVideoClip oldClip, MeicamVideoClip newClip2) {
    }

    @Override
    public void updateTransitionByVideoClipDuration(int index) {
    }

    @Override
    public void onDeleteTransition(int index) {
    }

    @Override
    public void showUnavailablePop(AssetList assetList, boolean existFreeList) {
    }

    @Override
    public void onMainTrackLineRegionChange(List<LineRegionClip> mainTrackLineRegionList, List<LineRegionClip> inflateStroke,
                                            List<LineRegionClip> deflateStroke, List<LineRegionClip> otherTrackLineRegionList) {
    }

    @Override
    public void onCheckTrackResult(MeicamVideoClip videoClip, int result) {
    }
}
