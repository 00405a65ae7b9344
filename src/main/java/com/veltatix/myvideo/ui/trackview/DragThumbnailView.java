/*
 * Shows a horizontal strip of clip thumbnails and lets the user drag one thumbnail to a new slot.
 * Thumbnails live in an inner FrameLayout and are placed by leftMargin at a fixed pitch of
 * thumbnail width plus margin, offset by half the screen width, with the last one given a
 * half-screen right margin. Images come from a URL built from the clip's ThumbNailInfo, from the
 * NvsIconGenerator cache, or from an asynchronous icon request that onIconReady matches by task
 * id. A drag starts with selected, is driven by onHandleTouchEvent: moves shift neighbours with
 * translationX, and ACTION_UP commits the reorder into margins and list order after asking the
 * OnMoveListener.
 */
package com.veltatix.myvideo.ui.trackview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meicam.sdk.NvsIconGenerator;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.ITrackClip;

import java.util.ArrayList;
import java.util.List;

public class DragThumbnailView extends FrameLayout implements NvsIconGenerator.IconCallback {
    private final String TAG = "DragThumbnailView";

    /**
     * Views in display order; indices here are the positions used by selection, add, delete and
     * the move callback.
     */
    private List<ImageView> mThumbnailList;
    /**
     * Pending asynchronous icon requests; each entry pairs a generator task id with the ImageView
     * that should receive the bitmap.
     */
    private List<Task> mTaskList;
    private NvsIconGenerator mIconGenerator;

    private int mScreenWidth;
    private int mThumbnailWidth;
    private int mViewMargin;
    private OnMoveListener mListener;
    private View mSelectedView;
    private float mLastTouchX = -1;
    /**
     * Container translation applied when a drag begins so the selected thumbnail's centre sits
     * under the finger; auto-scroll adds mTranslationX on top of it.
     */
    private float mDownTranslationX = -1;
    /**
     * Window position of the selected view captured in selected; exchangePrepare reads index 0
     * (the x coordinate).
     */
    private int mOldLocal[];
    private boolean mMoveToLeft;

    private FrameLayout mFlItemContainer;

    /**
     * Neighbour position most recently shifted; together with mLastExchangeToSmall it lets
     * dealMove undo that shift when the drag reverses.
     */
    private int mLastExchangePosition = -1;
    /**
     * Target slot committed on ACTION_UP; -1 means no move.
     */
    private int mRealExchangePosition = -1;
    private boolean mLastExchangeToSmall;

    private boolean mCanAutoMove = false;
    /**
     * Accumulated auto-scroll offset of the container; reset on ACTION_UP.
     */
    private float mTranslationX;
    /**
     * Horizontal offset of the selected view from its slot, in pixels; its sign gives the drag
     * direction used by getNextExchangePosition.
     */
    private float mMoveX;
    private int mSelectedPosition = -1;

    public DragThumbnailView(Context context) {
        this(context, null);
    }

    public DragThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mThumbnailList = new ArrayList<>();
        mScreenWidth = ScreenUtils.getScreenWidth();
        Resources resources = getResources();
        mThumbnailWidth = (int) (resources.getDimension(R.dimen.dp_px_150));
        mViewMargin = (int) (resources.getDimension(R.dimen.dp_px_10));
        mFlItemContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mFlItemContainer, lp);
    }

    /**
     * Needs the view to already have layout params, since getLayoutParams returns null before they
     * are set and the width is written straight into them.
     */
    public void setWidth(int width) {
        Log.d(TAG, "width=" + width);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            checkIconGenerator();
        }
    }

    /**
     * Creates the generator lazily; called both on attach and from setThumbnailList, so icons can
     * be requested even when the list is set before the view is attached.
     */
    private void checkIconGenerator() {
        if (mIconGenerator == null) {
            mIconGenerator = new NvsIconGenerator();
            mIconGenerator.setIconCallback(this);
        }
    }

    @Override
    public void onIconReady(Bitmap icon, long timestamp, long taskId) {
        // Only the first task with a matching id gets the bitmap, and it is removed so the list
        // holds only requests still waiting.
        for (int i = 0; i < mTaskList.size(); i++) {
            Task task = mTaskList.get(i);
            if (task.taskId == taskId) {
                task.imageView.setImageBitmap(icon);
                mTaskList.remove(i);
                return;
            }
        }
    }

    private static class Task {
        long taskId;
        ImageView imageView;
    }


    @Override
    protected void onDetachedFromWindow() {
        // The callback is cleared before release so no icon is delivered to this view after
        // detach; pending tasks are dropped with it.
        if (mIconGenerator != null) {
            mIconGenerator.setIconCallback(null);
            mIconGenerator.release();
            mIconGenerator = null;
        }
        if (mTaskList != null) {
            mTaskList.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * A null list leaves the current strip unchanged. Rebuilding resets the container translation,
     * pending tasks and the selection.
     */
    public void setThumbnailList(List<ITrackClip> thumbnailList) {
        if (thumbnailList != null) {
            checkIconGenerator();
            int size = thumbnailList.size();
            mFlItemContainer.setTranslationX(0);
            mFlItemContainer.removeAllViews();
            if (mTaskList == null) {
                mTaskList = new ArrayList<>();
            } else {
                mTaskList.clear();
            }
            mThumbnailList.clear();
            for (int i = 0; i < size; i++) {
                ITrackClip item = thumbnailList.get(i);
                // Items of type "holder" get no view but still use up their index i, so the slot
                // positions follow the input list's indices.
                if (!"holder".equals(item.getType())) {
                    ImageView imageView;
                    // Only the view built for the input's last item gets the half-screen right
                    // margin, which gives scroll room after the final thumbnail.
                    if (i == size - 1) {
                        imageView = addView(item, i * (mThumbnailWidth + mViewMargin) + mScreenWidth / 2, mScreenWidth / 2);
                    } else {
                        imageView = addView(item, i * (mThumbnailWidth + mViewMargin) + mScreenWidth / 2, 0);
                    }
                    mThumbnailList.add(imageView);
                }
            }
            mSelectedPosition = -1;
            mSelectedView = null;
        }
    }

    /**
     * Positions a new view inside the container, then fills it from a thumbnail URL when the clip
     * has ThumbNailInfo, else from the icon cache, else by queuing an asynchronous request.
     */
    private ImageView addView(ITrackClip clipInfo, int startLeftMargin, int endMarginRight) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mThumbnailWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = startLeftMargin;
        layoutParams.rightMargin = endMarginRight;
        mFlItemContainer.addView(imageView, layoutParams);

        ITrackClip.ThumbNailInfo thumbNailInfo = clipInfo.getThumbNailInfo();
        if (thumbNailInfo != null) {
            // Integer division rounds the trim-in point down to a whole number of intervals. For
            // example trimIn 5,500,000 with interval 1000 gives 5,500,000 / 1000 / 1000 = 5, and
            // the name part becomes interval * index = 5000, padded to "0005000".
            int index = (int) (clipInfo.getTrimIn() / thumbNailInfo.interval / 1000L);
            String url = thumbNailInfo.urlPrefix + "-" + String.format("%07d", thumbNailInfo.interval * index) + "." + thumbNailInfo.extension;
            ImageLoader.loadUrl(getContext(), url, imageView);
        } else {
            Bitmap bitmap = mIconGenerator.getIconFromCache(clipInfo.getAssetPath(), clipInfo.getTrimIn(), 0);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                Task task = new Task();
                // The bitmap arrives later through onIconReady, which finds the view by the
                // returned task id.
                long taskId = mIconGenerator.getIcon(clipInfo.getAssetPath(), clipInfo.getTrimIn(), 0);
                task.taskId = taskId;
                task.imageView = imageView;
                mTaskList.add(task);
            }
        }
        return imageView;
    }

    /**
     * Wraps a single non-holder clip in a list so both overloads share the same insertion logic.
     */
    public void addThumbnail(int index, ITrackClip clipInfo) {
        if (clipInfo == null || "holder".equals(clipInfo.getType())) {
            return;
        }
        List<ITrackClip> clipInfoList = new ArrayList<>(1);
        clipInfoList.add(clipInfo);
        addThumbnail(index, clipInfoList);
    }


    /**
     * Valid indices run from 0 to the current count inclusive; index equal to the count appends.
     */
    public void addThumbnail(int index, List<ITrackClip> clipInfoList) {
        if (index < 0 || index > mThumbnailList.size()) {
            Log.e(TAG, "addThumbnail,illegal index,check it");
            return;
        }
        int size = mThumbnailList.size();
        if (index == size) {
            // The current last view loses its trailing right margin because new views will follow
            // it; it is restored below if nothing is inserted.
            if (mThumbnailList.size() > 0) {
                ImageView view = mThumbnailList.get(size - 1);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = 0;
                view.setLayoutParams(layoutParams);
            }
            index = size;
        }

        List<ImageView> itemList = new ArrayList<>();
        for (int i = 0; i < clipInfoList.size(); i++) {
            ITrackClip item = clipInfoList.get(i);
            if ("holder".equals(item.getType())) {
                continue;
            }
            // New views take consecutive slots starting at index, skipping holders without leaving
            // gaps.
            ImageView view = addView(item, (i + index) * (mThumbnailWidth + mViewMargin) + mScreenWidth / 2, 0);
            itemList.add(view);
        }
        int insertCount = itemList.size();
        if (insertCount <= 0) {
            if (index == mThumbnailList.size() && index > 0) {
                ImageView view = mThumbnailList.get(index - 1);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = mScreenWidth / 2;
                view.setLayoutParams(layoutParams);
            }
            return;
        }
        // Existing views from index onward move right by insertCount slots. With a pitch of 160
        // and two inserted, the view at 3 moves from slot 3 to slot 5, its leftMargin growing by
        // 320.
        for (int i = index; i < mThumbnailList.size(); i++) {
            ImageView imageView = mThumbnailList.get(i);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin = (i + insertCount) * (mThumbnailWidth + mViewMargin) + mScreenWidth / 2;
            imageView.setLayoutParams(layoutParams);
        }

        // Inserting into the list after the margin loop keeps the loop indices pointing at the old
        // views only.
        mThumbnailList.addAll(index, itemList);

        if (mThumbnailList.size() > 0) {
            ImageView view = mThumbnailList.get(mThumbnailList.size() - 1);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = mScreenWidth / 2;
            view.setLayoutParams(layoutParams);
        }
    }


    /**
     * Out-of-range indices are ignored. Views after the removed one each shift one slot left.
     */
    public void deleteThumbnail(int index) {
        if (index < 0 || index >= mThumbnailList.size()) {
            return;
        }
        ImageView item = mThumbnailList.remove(index);
        mFlItemContainer.removeView(item);
        int size = mThumbnailList.size();
        for (int i = index; i < size; i++) {
            ImageView imageView = mThumbnailList.get(i);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.leftMargin = i * (mThumbnailWidth + mViewMargin) + mScreenWidth / 2;
            if (i == size - 1) {
                layoutParams.rightMargin = mScreenWidth / 2;
            }
            imageView.setLayoutParams(layoutParams);
        }
        // Covers removing the last view, where the loop does not run, so the new last view gets
        // the trailing margin.
        if (index == size && size > 0) {
            ImageView lastView = mThumbnailList.get(size - 1);
            FrameLayout.LayoutParams lastLayoutParams = (FrameLayout.LayoutParams) lastView.getLayoutParams();
            lastLayoutParams.rightMargin = mScreenWidth / 2;
            lastView.setLayoutParams(lastLayoutParams);
        }
    }

    public void setOnMoveListener(OnMoveListener movelistener) {
        this.mListener = movelistener;
    }

    /**
     * Scrolls the container by a third of a thumbnail every 100 ms while the finger stays near a
     * screen edge. mMoveX changes by the opposite amount, so the dragged view stays under the
     * finger while the strip moves beneath it. It stops when the next target position falls
     * outside the list.
     */
    private Runnable mAutoMoveRunnable = new Runnable() {
        @Override
        public void run() {
            int position = getNextExchangePosition();
            if (position >= 0 && position < mThumbnailList.size()) {
                int moveX = mThumbnailWidth / 3;
                if (mMoveToLeft) {
                    mTranslationX += moveX;
                    mMoveX -= moveX;
                } else {
                    mTranslationX -= moveX;
                    mMoveX += moveX;
                }
                mFlItemContainer.setTranslationX(mTranslationX + mDownTranslationX);
                dealMove(position);
                postDelayed(this, 100);
            } else {
                mCanAutoMove = false;
            }
        }
    };


    public interface OnMoveListener {
        /**
         * 移动回调
         *
         * @param fromPosition
         * @param toPosition
         * @return true 处理移动，false 不处理移动
         */
        boolean onMove(int fromPosition, int toPosition);
    }

    /**
     * Starts a drag on the given view, or clears the selection when index is -1. Reselecting the
     * current index or passing an index past the end does nothing.
     */
    public void selected(int index, float x) {
        if (index == -1) {
            mSelectedView = null;
            mSelectedPosition = -1;
            return;
        }
        if (index == mSelectedPosition || index >= mThumbnailList.size()) {
            return;
        }

        mSelectedView = mThumbnailList.get(index);
        if (mOldLocal == null) {
            mOldLocal = new int[2];
        }
        // Resetting mLastTouchX makes exchangePrepare treat x as the start of a new drag.
        mLastTouchX = -1;
        mSelectedPosition = index;
        if (mSelectedView != null) {
            mSelectedView.getLocationInWindow(mOldLocal);
            exchangePrepare(x);
        }

    }

    /**
     * 处理一些 touch 事件，如果事件被处理，返回 true, 反之 false
     *
     * @param ev 事件对象
     * @return true 同解释，false 同解释
     */
    public boolean onHandleTouchEvent(MotionEvent ev) {
        // Returns false only when nothing is selected; once a drag is active every event is
        // consumed.
        if (mSelectedView == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            exchangePrepare(ev.getRawX());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Commits the reorder before the state it reads (selected position, target slot,
            // selected view) is reset below.
            dealRealExchange();
            setTranslationX(0);
            mTranslationX = 0;
            mFlItemContainer.setTranslationX(0);
            mLastTouchX = -1;
            mSelectedPosition = -1;
            mLastExchangePosition = -1;
            mRealExchangePosition = -1;
            mMoveX = 0;
            mCanAutoMove = false;

            mSelectedView = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only acts on the first move after selection, when mLastTouchX is still -1.
            exchangePrepare(ev.getRawX());
            float rawX = ev.getRawX();
            float invalidX = rawX - mLastTouchX;
            mMoveToLeft = invalidX < 0;
            // The edge zone is one thumbnail width from either screen edge, and it only counts
            // when moving toward that edge. In it the runnable drives the move and this branch
            // returns without updating mMoveX or mLastTouchX.
            if (rawX < mThumbnailWidth && mMoveToLeft || rawX + mThumbnailWidth > mScreenWidth && !mMoveToLeft) {
                if (!mCanAutoMove) {
                    mCanAutoMove = true;
                    post(mAutoMoveRunnable);
                }
                return true;
            } else {
                mCanAutoMove = false;
                removeCallbacks(mAutoMoveRunnable);
            }
            mMoveX += invalidX;
            int position = getNextExchangePosition();
            dealMove(position);
            mLastTouchX = rawX;
        }
        return true;
    }


    /**
     * Shifts neighbours as the drag offset crosses the half-pitch thresholds from
     * getNextExchangeX, tracks the slot to commit, and finally moves the selected view by mMoveX.
     */
    private void dealMove(int position) {
        if (position >= 0 && position < mThumbnailList.size()) {
            // Same neighbour as last time: if the drag has turned back past its threshold,
            // dealExchange(false) returns it to its slot and the target slot moves one step back
            // toward the selected slot.
            if (position == mLastExchangePosition) {
                if (mMoveToLeft && !mLastExchangeToSmall) {
                    float nextExchangeX = getNextExchangeX(position);
                    if (mMoveX <= nextExchangeX) {
                        mLastExchangeToSmall = true;
                        if (position > 0) {
                            mRealExchangePosition = position - 1;
                        }
                        dealExchange(position, false);
                    } else {
                        mRealExchangePosition = position;
                    }
                } else if (!mMoveToLeft && mLastExchangeToSmall) {
                    float nextExchangeX = getNextExchangeX(position);
                    if (mMoveX >= nextExchangeX) {
                        mLastExchangeToSmall = false;
                        if (position < mThumbnailList.size() - 1) {
                            mRealExchangePosition = position + 1;
                        }
                        dealExchange(position, false);
                    } else {
                        mRealExchangePosition = position;
                    }
                }
            } else {
                // New neighbour: it is shifted toward the selected view's slot once the drag
                // passes its threshold, and becomes the target.
                float nextExchangeX = getNextExchangeX(position);
                if (position < mSelectedPosition) {
                    if (mMoveX <= nextExchangeX) {
                        dealExchange(position, true);
                        mLastExchangePosition = position;
                        mRealExchangePosition = position;
                        mLastExchangeToSmall = true;
                    }
                } else if (position > mSelectedPosition) {
                    if (mMoveX >= nextExchangeX) {
                        dealExchange(position, true);
                        mLastExchangePosition = position;
                        mRealExchangePosition = position;
                        mLastExchangeToSmall = false;
                    }
                }
            }
        }
        mSelectedView.setTranslationX(mMoveX);
    }

    /**
     * Runs once per drag. Example: view left at 400 in the window, width 150, touch at 500 gives
     * 500 - 400 - 75 = 25, so the container shifts 25 px right and the view's centre lands under
     * the finger.
     */
    private void exchangePrepare(float x) {
        if (mLastTouchX == -1) {
            mLastTouchX = x;
            mSelectedView.bringToFront();
            if (mOldLocal != null) {
                mDownTranslationX = mLastTouchX - mOldLocal[0] - mSelectedView.getWidth() / 2.0f;
                mFlItemContainer.setTranslationX(mDownTranslationX);
            }
        }
    }

    /**
     * Offset mMoveX must reach for a view at nextPosition to swap. With a pitch of 160 and
     * selection at 2, position 3 needs 160 - 80 = 80, position 4 needs 240, and position 1 needs
     * -160 + 80 = -80 or less.
     */
    private float getNextExchangeX(int nextPosition) {
        float nextExchangeX;
        if (nextPosition < mSelectedPosition) {
            nextExchangeX = (nextPosition - mSelectedPosition) * (mThumbnailWidth + mViewMargin)
                    + (mThumbnailWidth + mViewMargin) / 2f;
        } else {
            nextExchangeX = (nextPosition - mSelectedPosition) * (mThumbnailWidth + mViewMargin)
                    - (mThumbnailWidth + mViewMargin) / 2f;
        }
        return nextExchangeX;

    }

    /**
     * Rounds the drag distance up to whole slots in its direction. With a pitch of 160 and
     * selection at 2, mMoveX 100 gives 3, 200 gives 4, -100 gives 1, and 0 gives 2.
     */
    private int getNextExchangePosition() {

        return (int) (mSelectedPosition + (mMoveX > 0 ? Math.ceil(Math.abs((mMoveX / (mThumbnailWidth + mViewMargin)))) :
                -Math.ceil(Math.abs(mMoveX / (mThumbnailWidth + mViewMargin)))));
    }


    /**
     * With anim true, or when the view is at rest, the view is shifted one pitch toward the
     * selected slot (left if it lies after it, right if before). Otherwise its shift is removed,
     * which undoes an earlier swap.
     */
    private void dealExchange(int index, boolean anim) {
        View view = mThumbnailList.get(index);
        if (view == null) {
            return;
        }
        if (view.getTranslationX() == 0 || anim) {
            view.setTranslationX(index > mSelectedPosition ? -(mThumbnailWidth + mViewMargin) :
                    (mThumbnailWidth + mViewMargin));
        } else {
            view.setTranslationX(0);
        }


    }

    /**
     * Asks the listener to approve moving from the selected slot to the target; with no listener
     * the move is applied. A refused move only clears the temporary translations.
     */
    private void dealRealExchange() {
        if (mSelectedView == null) {
            return;
        }
        int offSet = mRealExchangePosition - mSelectedPosition;
        if (offSet != 0 && mRealExchangePosition >= 0) {
            boolean result = true;
            if (mListener != null) {
                result = mListener.onMove(mSelectedPosition, mRealExchangePosition);
            }
            if (result) {
                int startIndex;
                int endIndex;
                // Views between the old and new slot are the ones carrying a one-pitch
                // translation; their range excludes the selected view itself.
                if (offSet > 0) {
                    startIndex = mSelectedPosition + 1;
                    endIndex = mRealExchangePosition + 1;
                } else {
                    startIndex = mRealExchangePosition;
                    endIndex = mSelectedPosition;
                }
                // 动画偏移的对应ImageView也需要修改
                for (int i = startIndex; i < endIndex; i++) {
                    View view = mThumbnailList.get(i);
                    changeLayoutParams(view, true);
                }

                //修改选中的偏移体的 leftMargin
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSelectedView.getLayoutParams();
                // Moves the selected view by offSet whole slots, e.g. offSet 2 with a pitch of 160
                // adds 320 to its leftMargin.
                layoutParams.leftMargin = layoutParams.leftMargin + offSet * (mThumbnailWidth + mViewMargin);
                mSelectedView.setLayoutParams(layoutParams);
                //交换 List 中的数据
                ImageView remove = mThumbnailList.remove(mSelectedPosition);
                mThumbnailList.add(mRealExchangePosition, remove);
                //重新布局
                for (int i = 0; i < mThumbnailList.size(); i++) {
                    changeLayoutParams(mThumbnailList.get(i), false);
                }
                // 修改最后一个元素的rightMargin
                ImageView lastView = mThumbnailList.get(mThumbnailList.size() - 1);
                FrameLayout.LayoutParams lastLayoutParams = (FrameLayout.LayoutParams) lastView.getLayoutParams();
                lastLayoutParams.rightMargin = mScreenWidth / 2;
                lastView.setLayoutParams(lastLayoutParams);
            } else {
                for (int i = 0; i < mThumbnailList.size(); i++) {
                    changeLayoutParams(mThumbnailList.get(i), false);
                }
            }
        }

        mSelectedView.setTranslationX(0);
    }

    /**
     * With offSet true the view's current translation is added into its leftMargin before the
     * translation is zeroed; with false the translation is just zeroed. Views at rest are left
     * untouched.
     */
    private void changeLayoutParams(View view, boolean offSet) {
        if (view != null) {
            float translationX = view.getTranslationX();
            if (translationX != 0) {
                if (offSet) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                    lp.leftMargin = (int) (lp.leftMargin + translationX);
                    view.setLayoutParams(lp);
                }
                view.setTranslationX(0);
            }
        }
    }
}
