/*
 * Hosts the video preview: it binds a NvsLiveWindowExt to the editor engine's current timeline
 * through VideoPresenter and layers four overlays on top, an OperationBox, a PipTransformView, a
 * MaskZoomView and a ColorPicker. Gestures on those overlays stop playback, add a temporary
 * keyframe, hand the geometry to the presenter, and then report the outcome to the FxEditListener
 * and TouchEventListener the host has set. The presenter pushes box geometry back through the
 * VideoFragmentView callbacks. An engine observer, registered in initListener and unregistered in
 * onDestroy, redraws the overlays at each new playback or seek timestamp. Nearly every public
 * method delegates to mPresenter, so the presenter must exist before they are called.
 */
package com.veltatix.player.fragment;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.bean.FloatPoint;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.NvsObject;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.player.R;
import com.veltatix.player.fragment.iview.VideoFragmentView;
import com.veltatix.player.fragment.presenter.VideoPresenter;
import com.veltatix.player.view.ColorPicker;
import com.veltatix.player.view.OperationBox;
import com.veltatix.player.view.PipTransformView;
import com.veltatix.player.view.bean.OperationBoxInfo;
import com.veltatix.player.view.bean.PipTransformInfo;
import com.veltatix.player.view.mask.MaskZoomView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class VideoFragment extends BaseMvpFragment<VideoPresenter> implements VideoFragmentView {


    /**
     * Argument key for the edit mode that initData hands to the presenter.
     */
    private static final String INTENT_KEY_MODE = "edit_mode";

    /**
     * Argument key for the HDR display mode; initData applies it to the live window only when it
     * is zero or greater.
     */
    private static final String INTENT_HDR_DISPLAY_MODE = "hdr_display_mode";

    private FrameLayout mFlRootContainer;
    private OperationBox mOperationBox;
    private NvsLiveWindowExt mLiveWindow;
    private PipTransformView mPipTransformView;
    private FxEditListener mAssetEditListener;
    private TouchEventListener mTouchEventListener;
    private ColorPickerChangedListener mColorPickerChangedListener;
    private ColorPicker mColorPickerView;
    private MaskZoomView mMaskZoomView;
    private LifeCycleListener mLifeCycle;
    private FrameLayout mFlPlayerContainer;
    /**
     * Time in milliseconds of the last click that isFastDoubleClick did not count as a double
     * click.
     */
    private long lastClickTime;

    /**
     * Marks int parameters that carry an edit mode. It declares no values and is discarded after
     * compilation, so nothing checks the ints at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FxEditMode {
    }


    public static VideoFragment create() {
        return new VideoFragment();
    }


    /**
     * Passes -1 as the HDR mode, so initData leaves the live window's HDR setting untouched.
     */
    public static VideoFragment create(@FxEditMode int editMode) {
        return create(editMode, -1);
    }

    /**
     * Stores both ints in the arguments Bundle so they survive fragment recreation; initData reads
     * them back.
     */
    public static VideoFragment create(@FxEditMode int editMode, int hdrDisplayMode) {
        VideoFragment tuVideoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_KEY_MODE, editMode);
        bundle.putInt(INTENT_HDR_DISPLAY_MODE, hdrDisplayMode);
        tuVideoFragment.setArguments(bundle);
        return tuVideoFragment;
    }

    @Override
    protected VideoPresenter createPresenter() {
        // Reuses an existing presenter and otherwise builds one on the engine's current timeline
        // and streaming context. The lifecycle listener is notified on every call, not only when a
        // presenter is first built.
        if (null == mPresenter) {
            mPresenter = new VideoPresenter(EditorEngine.getInstance().getCurrentTimeline(), EditorEngine.getInstance().getStreamingContext());
        }
        if (null != mLifeCycle) {
            mLifeCycle.onPresenterCreate();
        }
        return mPresenter;
    }

    private boolean needSaveOperation = false;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView(View view) {
        mLiveWindow = view.findViewById(R.id.liveWindow);
        // The background RGB components are floats in the 0 to 1 range, so 0.133 gives a dark
        // grey.
        mLiveWindow.setFillMode(1);
        mLiveWindow.setBackgroundColor(0.133f,0.133f,0.133f);
        mFlPlayerContainer = view.findViewById(R.id.fl_player_container);
        mOperationBox = view.findViewById(R.id.draw_rect);
        mPipTransformView = view.findViewById(R.id.pip_transform_view);
        mFlRootContainer = view.findViewById(R.id.fl_root);
        mMaskZoomView = view.findViewById(R.id.mask_zoom_view);
        mColorPickerView = view.findViewById(R.id.color_picker);
        // Sizing the window depends on the root container's measured size, so it runs before the
        // listeners are attached.
        setLiveWindowRatio();
        initListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener, so the engine stops calling back into this
        // detached fragment.
        EngineCallbackManager.get().unregisterCallbackObserver(mEngineCallBackObserver);
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    public void showColorPicker() {
        // A second call while the picker is showing does nothing, so a tap on the button cannot
        // reset the picker state.
        if (mColorPickerView.getVisibility() == View.VISIBLE) {
            return;
        }
        mColorPickerView.setVisibility(View.VISIBLE);
        // Frame capture runs only while the picker holds no bitmap. Later shows reuse the first
        // frame, its video rect and its color position.
        if (mColorPickerView.hasBitmap()) {
            return;
        }
        // The bitmap, the video rect inside the live window and the initial color position all
        // come from the presenter, so the picker lines up with the rendered frame.
        mColorPickerView.setBitmap(mPresenter.getBitmapWithoutMasterKeyer());
        mColorPickerView.setEffectRectF(mPresenter.getVideoRect(mLiveWindow));
        mColorPickerView.setColorPosition(mPresenter.getColorPosition());
    }

    public void hideColorPicker() {
        mColorPickerView.setVisibility(View.INVISIBLE);
    }

    public void releaseColorPicker() {
        hideColorPicker();
        mColorPickerView.release();
    }


    public void resetColorPicker(){
        mColorPickerView.reset();
    }

    @Override
    protected void onLazyLoad() {
    }

    public void setLiveWindowRatio() {
        // A container that has not been laid out yet reports 0 by 0, so the sizing is posted to
        // run after layout. If only one dimension is 0, the sizing runs at once.
        if (mFlRootContainer.getWidth() == 0 && mFlRootContainer.getHeight() == 0) {
            mFlRootContainer.post(new Runnable() {
                @Override
                public void run() {
                    setLiveWindowSize();
                }
            });
        } else {
            setLiveWindowSize();
        }
    }

    private void setLiveWindowSize() {
        EditorEngine.getInstance().setLiveWindrowSize(mLiveWindow);
    }

    private void initListener() {
        EngineCallbackManager.get().registerCallbackObserver(mEngineCallBackObserver);
        // A tap on the bare preview is reported with the current edit mode, so the host can decide
        // what the tap means.
        mLiveWindow.setOnClickListener(v -> {
            if (mTouchEventListener != null) {
                mTouchEventListener.onLiveWindowClick(mPresenter.getEditMode());
            }
        });


        mPipTransformView.setOnPipTouchListener(new PipTransformView.OnPipTouchEventListener() {

            // Records whether a scale, rotate or drag happened between touch down and touch up,
            // which decides if touch up counts as an edit or a tap.
            private boolean mTransformFxChanged;

            @Override
            public void onTouchDown(PointF startPoint) {
                // Playback is stopped before editing so the transform applies to a still frame.
                // The temporary keyframe lets the change be recorded at the current time.
                if (mPresenter.isPlaying()) {
                    mPresenter.stopVideo();
                }
                mPresenter.tryToAddTempKeyFrame(true);
            }

            @Override
            public void onScaleAndRotate(float scale, float rotation) {
                // Java float equality treats -0f and 0f as equal, so this check skips any event
                // that has no scale change and a zero rotation.
                if (scale == 1 && rotation == -0f) {
                    return;
                }
                mPresenter.changeTransformFxScaleAndRotate(mLiveWindow, scale, rotation);
                mTransformFxChanged = true;
            }

            @Override
            public void onDrag(PointF lastPos, PointF currentPos) {
                // Skips drag events whose position has not moved, so a touch that only rests on
                // the view is not marked as a change.
                if (lastPos.equals(currentPos.x, currentPos.y)) {
                    return;
                }
                mPresenter.changeTransformFxPosition(mLiveWindow, lastPos, currentPos);
                mTransformFxChanged = true;
            }

            @Override
            public void onTouchUp(PointF currentPos) {
                // After a real transform the host is told the edit ended. After a plain tap the
                // host is asked to check selection at the touch point, with true marking a
                // picture-in-picture touch.
                if (mAssetEditListener != null) {
                    if (mTransformFxChanged) {
                        mAssetEditListener.onFxEditEnd(mPresenter.getEditMode());
                    } else {
                        mAssetEditListener.onCheckSelected(currentPos, true);
                    }
                }
                mTransformFxChanged = false;
                // The temporary keyframe is always removed at touch up, whether or not anything
                // changed.
                mPresenter.removeTempKeyFrame(true);
            }
        });


        mOperationBox.setOperationListener(new OperationBox.OperationListener() {

            // True once a drag, mode 3 scale or rotation has changed the box during the current
            // gesture. It is cleared at both touch down and touch up.
            private boolean boxChanged;

            @Override
            public boolean onTouchDown(PointF pointF) {
                boxChanged = false;
                if (null != mTouchEventListener) {
                    mTouchEventListener.onTouchBoxDown(pointF, mPresenter.getEditMode());
                }
                if (mPresenter.isPlaying()) {
                    mPresenter.stopVideo();
                }
                // Any exception from adding the temporary keyframe is swallowed, so the touch
                // still reaches the base handler.
                try {
                    mPresenter.tryToAddTempKeyFrame(false);
                } catch (Exception e) {
                }
                return super.onTouchDown(pointF);
            }

            @Override
            public boolean onTouchUp(PointF pointF) {
                // Mode 2 writes the smeared region to the timeline when each touch ends.
                if (mPresenter.getEditMode() == 2) { //涂抹模式
                    mPresenter.addWatermark(mLiveWindow);
                }
                // Same tap-versus-edit split as the picture-in-picture listener, but selection is
                // checked with false.
                if (mAssetEditListener != null) {
                    if (!boxChanged) {
                        mAssetEditListener.onCheckSelected(pointF, false);
                    } else {
                        mAssetEditListener.onFxEditEnd(mPresenter.getEditMode());
                    }
                }
                mPresenter.removeTempKeyFrame(true);
                if (null != mTouchEventListener) {
                    // needSaveOperation collects clicks, corner taps and transforms from this
                    // gesture. It goes to the host as hasChanged and is then reset, so the next
                    // gesture starts clean.
                    mTouchEventListener.onTouchBoxUp(pointF, mPresenter.getEditMode(), needSaveOperation);
                }
                boxChanged = false;
                needSaveOperation = false;
                return super.onTouchUp(pointF);
            }

            @Override
            public boolean interceptClick(PointF pointF) {
                return super.interceptClick(pointF);
            }

            @Override
            public void onClickOther(boolean valid, PointF pointF) {
                if (null != mTouchEventListener && mOperationBox.isVisible()) {
                    if (valid) {
                        needSaveOperation = true;
                        // The click is always reported first. If it also falls within 500 ms of
                        // the last recorded click, a double click is reported for the same inside
                        // index.
                        mTouchEventListener.onClickBox(mOperationBox.getInsideIndex(pointF), mPresenter.getEditMode());
                        if (isFastDoubleClick()) {
                            mTouchEventListener.onDoubleClickBox(mOperationBox.getInsideIndex(pointF), mPresenter.getEditMode());
                        }
                    } else {
                        // An invalid click counts as a tap outside the box.
                        mTouchEventListener.onClickBoxOutside(mPresenter.getEditMode());
                    }
                }
            }

            @Override
            public void onClickCorner(int index, PointF pointF) {
                // Corner taps are ignored while the box is hidden or no edit listener is set.
                if (null == mAssetEditListener || !mOperationBox.isVisible()) {
                    return;
                }
                needSaveOperation = true;
                // Corner 1 deletes. The listener is notified first, while the presenter still
                // holds the effect, and then the presenter removes it.
                if (index == 1) {
                    if (mAssetEditListener != null) {
                        mAssetEditListener.onDelete(mPresenter.getEditMode());
                    }
                    mPresenter.dealFxDelete();
                } else if (index == 2) {
                    if (mPresenter.getEditMode() == 0) { //文字
                        mPresenter.setTextAlignment(mLiveWindow);
                    } else if (mPresenter.getEditMode() == 1) { //贴纸
                        mPresenter.horizontalFlipSticker();
                    }
                    if (mAssetEditListener != null) {
                        mAssetEditListener.onChanged(index, mPresenter.getEditMode());
                    }

                } else if (index == 3) {
                    if (mPresenter.getEditMode() == 1) { //贴纸
                        mPresenter.changeStickerVolume();
                    }
                    if (mAssetEditListener != null) {
                        mAssetEditListener.onChanged(index, mPresenter.getEditMode());
                    }
                }
            }

            @Override
            public void onTranslate(PointF lastPos, PointF currentPos, PointF currentOffset) {
                if (lastPos.equals(currentPos.x, currentPos.y)) {
                    return;
                }
                needSaveOperation = true;
                boxChanged = true;
                // The presenter moves the effect using the box corners and the live window, and
                // returns the offset it applied, which is passed on to the listener.
                PointF onTranslateOffset = mPresenter.dealFxDrag(lastPos, currentPos, mOperationBox.getBoxInfo().getCornerPointList(), mLiveWindow, currentOffset);
                if (mAssetEditListener != null) {
                    mAssetEditListener.onTranslate(onTranslateOffset, mPresenter.getEditMode());
                }
            }

            @Override
            public boolean onScale(float scaleX, float scaleY, PointF center) {
                needSaveOperation = true;
                if (mPresenter.getEditMode() == 3) {
                    boxChanged = true;
                    mPresenter.dealFxScale(scaleX, scaleY, center, mOperationBox.getBoxInfo().getCornerPointList(), mLiveWindow);
                    return true;
                } else {
                    if (mAssetEditListener != null) {
                        mAssetEditListener.onScale(mPresenter.getEditMode());
                    }
                    return false;
                }
            }

            @Override
            public void onRotationAndScale(float scale, float rotation, PointF rotationAnchor) {
                if (scale == 1 && rotation == -0f) {
                    return;
                }
                needSaveOperation = true;
                boxChanged = true;
                // The rotation pivots on the anchor the box supplies, and the current corners let
                // the presenter map the change into timeline space.
                mPresenter.dealFxScaleAndRotate(scale, rotationAnchor, rotation, mOperationBox.getBoxInfo().getCornerPointList(), mLiveWindow);
                if (mAssetEditListener != null) {
                    mAssetEditListener.onRotationAndScale(mPresenter.getEditMode());
                }
            }
        });


        mMaskZoomView.setMaskOperateListener(new MaskZoomView.MaskOperateListener() {
            // Mask gestures follow the same order as box gestures: a temporary mask keyframe at
            // start, a refresh per move, and an edit-end notice at the end.
            @Override
            public void onOperate(MeicamVideoClip clip) {
                //刷新特效
                mPresenter.refreshMask(clip);
            }

            @Override
            public void onOperateStart(MeicamVideoClip clip) {
                mPresenter.tryToAddTempMaskKeyFrame(clip);
            }

            @Override
            public void onOperateEnd() {
                if (mAssetEditListener != null) {
                    mAssetEditListener.onFxEditEnd(mPresenter.getEditMode());
                }
            }
        });


        mColorPickerView.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int x, int y, int color, int alpha, FloatPoint videoPos) {
                if (mColorPickerChangedListener != null) {
                    mColorPickerChangedListener.onColorChanged(x, y, color, alpha, videoPos);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without arguments, as with create(), the defaults stay in place: mode 1 and no HDR
        // change. If arguments exist, a missing key reads as 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEditMode = bundle.getInt(INTENT_KEY_MODE);
            mHdrDisplayMode = bundle.getInt(INTENT_HDR_DISPLAY_MODE);
        }
        mPresenter.setEditMode(mEditMode);
        // The -1 from create(editMode) means "leave HDR alone", so only zero or greater values are
        // applied.
        if (mHdrDisplayMode >= 0) {
            mLiveWindow.setHDRDisplayMode(mHdrDisplayMode);
        }
        // Connecting last makes the timeline render into the live window once the edit mode is
        // set.
        connectTimelineWithLiveWindow();
    }

    public void setFxEditListener(FxEditListener listener) {
        mAssetEditListener = listener;
    }

    /**
     * Every callback has an empty body, so a host overrides only the events it needs.
     */
    public abstract static class FxEditListener {
        public void onCheckSelected(PointF pointF, boolean valid) {

        }

        public void onScale(int editMode) {

        }

        public void onTranslate(PointF centerOffset, int editMode) {

        }

        public void onDelete(int editMode) {

        }

        public void onFxEditEnd(int editMode) {

        }

        public void onRotationAndScale(int editMode) {

        }

        public void onChanged(int type, int editMode) {

        }
    }


    /**
     * Touch events carry the presenter's edit mode at the moment of the event, so one listener can
     * serve several modes.
     */
    public abstract static class TouchEventListener {
        public void onLiveWindowClick(int editMode) {

        }

        public void onClickBoxOutside(int editMode) {

        }

        public void onClickBox(int boxIndex, int editMode) {

        }

        public void onDoubleClickBox(int boxIndex, int editMode) {

        }

        public void onTouchBoxDown(PointF startPointF, int editMode) {

        }

        public void onTouchBoxUp(PointF endPointF, int editMode, boolean hasChanged) {

        }
    }

    /**
     * The fragment passes the picker's x, y, color, alpha and video position into these parameters
     * in that order.
     */
    public interface ColorPickerChangedListener {
        void onColorChanged(int r, int g, int b, int alpha, FloatPoint videoPos);
    }

    public void setColorPickerChangedListener(ColorPickerChangedListener colorPickerChangedListener) {
        mColorPickerChangedListener = colorPickerChangedListener;
    }


    public void setTouchEventListener(TouchEventListener touchEventListener) {
        mTouchEventListener = touchEventListener;
    }

    public void setLifeCycleListener(LifeCycleListener lifeCycleListener) {
        mLifeCycle = lifeCycleListener;
    }

    public interface LifeCycleListener {
        void onPresenterCreate();
    }

    /**
     * Default mode used when the fragment was created without arguments.
     */
    private int mEditMode = 1;
    /**
     * -1 means no HDR display mode is applied to the live window.
     */
    private int mHdrDisplayMode = -1;

    //预览连接
    public void connectTimelineWithLiveWindow() {
        mPresenter.connectTimeline(mLiveWindow);
    }

    public void playVideo(long startTime, long endTime) {
        mPresenter.playVideo(startTime, endTime);
    }

    /**
     * Passes the caller's mode to the presenter along with the range.
     */
    public void playVideo(long startTime, long endTime, int editMode) {
        mPresenter.playVideo(startTime, endTime, editMode);
    }

    public void seekTimeline(long timePoint, int editMode) {
        mPresenter.seekTimeline(timePoint, editMode);
    }

    public void stopEngine() {
        mPresenter.stopVideo();
    }

    public void updateTransformFx(MeicamVideoClip meicamTimelineVideoFx) {
        // Mode 6 is opened without showing the box, so only the presenter's edit target changes.
        mPresenter.openFxEditMode(6, meicamTimelineVideoFx);
    }

    public void updateTransformFx(MeicamVideoClip meicamTimelineVideoFx, boolean editMode) {
        // True shows the player container, hides the effect box and opens mode 6 with the
        // transform shown. False only hides the container and keeps the presenter's current
        // target.
        if (editMode) {
            mFlPlayerContainer.setVisibility(View.VISIBLE);
            mOperationBox.setVisibility(View.GONE);
            mPresenter.openFxEditModeWithShow(6, meicamTimelineVideoFx, mLiveWindow);
        } else {
            mFlPlayerContainer.setVisibility(View.GONE);
        }
    }

    public void setTransformViewVisible(int visibility) {
        mFlPlayerContainer.setVisibility(visibility);
    }

    public boolean transforViewVisible() {
        return mFlPlayerContainer.getVisibility() == View.VISIBLE;
    }

    public void openFxEditMode(@FxEditMode int fxEditMode, NvsObject<?> nvsObject) {
        openFxEditMode(fxEditMode, nvsObject, false);
    }

    public void openFxEditMode(@FxEditMode int fxEditMode, NvsObject<?> nvsObject, boolean showOper) {
        // When shown, the box view is made visible first, and then the presenter asks whether a
        // box should actually be drawn for this object.
        if (showOper) {
            mOperationBox.setVisibility(View.VISIBLE);
            if (null != mPresenter) {
                mPresenter.openFxEditModeWithShow(fxEditMode, nvsObject, mLiveWindow);
            }
            checkOperationBoxVisible();
        } else {
            if (null != mPresenter) {
                mPresenter.openFxEditMode(fxEditMode, nvsObject);
            }
        }
    }

    public void openMaskZoomEditMode(MeicamVideoClip clip, boolean show) {
        // Runs the three-argument version with loadNew true and then the same steps again. In the
        // mask case the model is therefore loaded twice, the second time with false.
        openMaskZoomEditMode(clip, show, true);
        if (clip == null || !show || clip.maskModel.maskType == 0) {
            openFxEditMode(6, null, show);
            if (clip != null) {
                mFlPlayerContainer.setVisibility(View.VISIBLE);
            }
            if (mMaskZoomView != null) {
                mMaskZoomView.setVisibility(View.GONE);
            }
            return;
        }
        mOperationBox.setVisibility(View.GONE);
        mFlPlayerContainer.setVisibility(View.GONE);
        mMaskZoomView.setVisibility(View.VISIBLE);
        openFxEditMode(7, clip, true);
        mMaskZoomView.loadMaskModel(clip, mLiveWindow,
                EditorEngine.getInstance().getVideoResolution(),
                EditorEngine.getInstance().getNvsTransform(clip),
                false);
    }

    public void openMaskZoomEditMode(MeicamVideoClip clip, boolean show, boolean loadNew) {
        // A null clip, a hide request or mask type 0 falls back to mode 6 with no object. The
        // player container comes back only when a clip exists, and the mask view is hidden.
        if (clip == null || !show || clip.maskModel.maskType == 0) {
            openFxEditMode(6, null, show);
            if (clip != null) {
                mFlPlayerContainer.setVisibility(View.VISIBLE);
            }
            if (mMaskZoomView != null) {
                mMaskZoomView.setVisibility(View.GONE);
            }
            return;
        }
        // With a real mask, the other two overlays are hidden so only the mask view takes touches.
        // Mode 7 opens on the clip, and the model is fitted to the live window, video resolution
        // and the clip's transform.
        mOperationBox.setVisibility(View.GONE);
        mFlPlayerContainer.setVisibility(View.GONE);
        mMaskZoomView.setVisibility(View.VISIBLE);
        openFxEditMode(7, clip, true);
        mMaskZoomView.loadMaskModel(clip, mLiveWindow,
                EditorEngine.getInstance().getVideoResolution(),
                EditorEngine.getInstance().getNvsTransform(clip),
                loadNew);
    }

    public void resetFxEditMode() {
        // -1 clears the presenter's target. The box view stays visible, but its box is not drawn
        // until a later visibility check turns it on.
        mPresenter.openFxEditMode(-1, null);
        mOperationBox.setVisibility(View.VISIBLE);
        mOperationBox.changeBoxVisibility(false);
    }

    public void resetVideoClipEditMode() {
        // Opens mode 6 with no clip and hides the picture-in-picture box, so nothing is selected
        // but the container can receive touches.
        mFlPlayerContainer.setVisibility(View.VISIBLE);
        updateTransformFx(null);
        mPipTransformView.changeBoxVisibility(false);
    }

    public void closeFxEditMode() {
        mPresenter.closeFxEditMode();
        mOperationBox.setVisibility(View.GONE);
    }

    public void changeStickerVolume() {
        if (null != mPresenter) {
            mPresenter.changeStickerVolume();
        }
    }

    public void updateEditFx(IBaseInfo iBaseInfo) {
        mPresenter.updateEditFx(iBaseInfo, mLiveWindow, false);
    }

    public void updateEditFx(IBaseInfo iBaseInfo, boolean needAddRefresh) {
        mPresenter.updateEditFx(iBaseInfo, mLiveWindow, needAddRefresh);
    }

    public MeicamKeyFrame getTempKeyFrame() {
        return mPresenter.getTempKeyFrame();
    }

    public void notRemoveTempKeyFrame() {
        // Passes false, unlike the touch handlers, which pass true when they remove the keyframe.
        mPresenter.removeTempKeyFrame(false);
    }

    public void updateOperationBoxWhenHadKeyFrame(long currentPosition) {
        // Each of the three bounding updates skips work when its overlay is hidden. The engine
        // observer can therefore call all three on every frame.
        if (mOperationBox.isVisible()) {
            mPresenter.updateOperationBoxWhenHadKeyFrame(mLiveWindow, currentPosition, false);
        }
    }

    public void updateOperationVideoBounding(long currentPosition) {
        if (mPipTransformView.isVisible()) {
            mPresenter.refreshVideoBounding(mLiveWindow, currentPosition);
        }
    }

    public void updateMaskBounding(long currentPosition) {
        if (mMaskZoomView.getVisibility() == View.VISIBLE) {
            NvsObject<?> fx = mPresenter.getEditFx();
            // Only a video clip carries a mask model, so other edit targets leave the mask view
            // unchanged.
            if (fx instanceof MeicamVideoClip) {
                mMaskZoomView.loadMaskModel((MeicamVideoClip) fx, mLiveWindow,
                        EditorEngine.getInstance().getVideoResolution(),
                        EditorEngine.getInstance().getNvsTransform((MeicamVideoClip) fx),
                        false);
            }
        }
    }

    public void updateEditFxProperty(MeicamFxParam<?> meicamFxParam) {
        mPresenter.updateEditFxProperty(meicamFxParam);
    }

    public NvsObject<?> getEditFx() {
        return mPresenter.getEditFx();
    }


    public int getEditMode() {
        return mPresenter.getEditMode();
    }

    public boolean insideOperationBox(List<PointF> pointFList, int x, int y) {
        // The incoming points are first converted through the presenter with the live window, so
        // the hit test uses the same space as the drawn box.
        List<PointF> convertList = mPresenter.transformCoordinates(pointFList, mLiveWindow);
        return mOperationBox.insideOperationBox(convertList, x, y);
    }

    public boolean insideVideoClipOperationBox(int x, int y) {
        return mPipTransformView.insideOperationBox(x, y);
    }

    public void restoreWaterList() {
        mPresenter.restoreWaterList(mLiveWindow);
    }

    public void changeRatioAddWaterToTimeline(int ratio, int determineRatio) {
        // The live window size comes back as a PointF and is truncated to int width and height for
        // the presenter.
        PointF point = EditorEngine.getInstance().getLiveWindrowSize(mLiveWindow);
        mPresenter.changeRatioAddWaterToTimeline(mLiveWindow, ratio, determineRatio, (int) point.x, (int) point.y);
    }

    private EngineCallbackObserver mEngineCallBackObserver = new EngineCallbackObserver() {
        // Shared by the playback and seek callbacks, so a timestamp already handled by one is
        // skipped by the other and overlays are not redrawn twice.
        private long lastTimestamp = -1;

        @Override
        public boolean isActive() {
            // Callbacks apply only while this fragment's activity is the app's current one and is
            // not finishing, so hidden or closing screens ignore engine updates.
            Activity activity = AppManager.getInstance().currentActivity();
            return activity != null && !activity.isFinishing() && activity.equals(getActivity());
        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
            // Each new timestamp refreshes the operation box, the picture-in-picture bounds and
            // the mask model, in that order.
            if (lastTimestamp != timestamp) {
                lastTimestamp = timestamp;
                updateOperationBoxWhenHadKeyFrame(timestamp);
                updateOperationVideoBounding(timestamp);
                updateMaskBounding(timestamp);
            }
        }

        @Override
        public void onSeekingTimelinePosition(NvsTimeline timeline, long timestamp) {
            if (lastTimestamp != timestamp) {
                lastTimestamp = timestamp;
                updateOperationBoxWhenHadKeyFrame(timestamp);
                updateOperationVideoBounding(timestamp);
                updateMaskBounding(timestamp);
            }
        }
    };


    public void hideOperationBox() {
        mOperationBox.changeBoxVisibility(false);
    }

    public void hideVideoClipOperationBox() {
        mPipTransformView.changeBoxVisibility(false);
    }


    public void checkVideoClipOperationBoxVisible() {
        boolean isShow = mPresenter.checkVideoClipOperationBoxVisible();
        mPipTransformView.changeBoxVisibility(isShow);
    }

    public void checkOperationBoxVisible() {
        boolean isShow = mPresenter.checkOperationBoxVisible();
        // Keeps the view itself visible and asks the presenter only whether the box outline should
        // be drawn.
        mOperationBox.changeBoxVisibility(isShow);
    }

    public boolean operationBoxIsVisible() {
        return mOperationBox.isVisible();
    }


    public NvsLiveWindowExt getLiveWindow() {
        return mLiveWindow;
    }

    public int getHeight() {
        return mFlRootContainer.getHeight();
    }

    @Override
    public void onOperationBoxUpdate(OperationBoxInfo info) {
        mOperationBox.update(info);
    }

    @Override
    public void onOperationBoxUpdate(boolean isInvalid) {
        // An invalid result hides the box outline. Otherwise the box redraws with its current
        // info.
        if (isInvalid) {
            mOperationBox.changeBoxVisibility(false);
        } else {
            mOperationBox.notifyBoxChanged();
        }
    }

    @Override
    public void onPipOperationBoxUpdate(PipTransformInfo info) {
        mPipTransformView.update(info);
    }

    /**
     * 判定是否为双击事件
     *
     * @return true:双击事件
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeDiff = time - lastClickTime;
        // A gap of 1 to 499 ms counts as a double click, and lastClickTime is then left unchanged.
        // For example, with clicks at 1000, 1300, 1450 and 1600 ms, 1300 and 1450 are doubles and
        // 1600 becomes the new base. A gap of 0 ms is not a double and overwrites the base.
        if (0 < timeDiff && timeDiff < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void notifyTimelineChanged() {
        // The order matters: the presenter switches to the engine's current timeline, the live
        // window is reconnected to it, and then a seek in mode 0 to the current position renders
        // the frame.
        mPresenter.setTimeline(EditorEngine.getInstance().getCurrentTimeline());
        connectTimelineWithLiveWindow();
        seekTimeline(EditorEngine.getInstance().getCurrentTimelinePosition(), 0);
    }

}
