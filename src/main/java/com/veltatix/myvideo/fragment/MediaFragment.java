/*
 * Shows a list of media of one type in a four-column grid with section headers, and forwards the
 * user's picks to a MediaChangeListener given at creation. The presenter loads the list for the
 * type stored in the arguments and hands it back through onMediaBack. Selection changes also go
 * through the presenter, which reports the changed row through onItemChange so it is redrawn.
 * Tapping an item previews it, and tapping its child view notifies the listener. dealSelected and
 * dealUnSelected let the host sync selection by thumbnail path.
 */
package com.veltatix.myvideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.bean.MediaSection;
import com.veltatix.base.bean.MediaTag;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.engine.util.WhiteList;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.adapter.MediaSelectAdapter;
import com.veltatix.myvideo.fragment.iview.MediaView;
import com.veltatix.myvideo.fragment.presenter.MediaPresenter;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.decoration.GridSectionAverageGapItemDecoration;

import java.util.List;

public class MediaFragment extends BaseMvpFragment<MediaPresenter> implements MediaView {
    private RecyclerView mRvMediaList;
    private MediaSelectAdapter mAdapter;
    private int mMediaType;
    private TextView mTvNothing;
    /**
     * Held only in this instance, not in the arguments. A fragment rebuilt by the system has no
     * listener, and the null checks below then skip every callback.
     */
    private MediaChangeListener mListener;
    /**
     * Minimum duration handed to the adapter; it is -1 when the short factory is used.
     */
    private long minDuration;

    public static MediaFragment create(int mediaType, MediaChangeListener changeListener) {
        return create(mediaType, -1, changeListener);
    }

    public static MediaFragment create(int mediaType, long minDuration, MediaChangeListener changeListener) {
        MediaFragment fragment = new MediaFragment();
        final Bundle args = new Bundle();
        args.putInt("media.type", mediaType);
        args.putLong("replace_duration", minDuration);
        fragment.setArguments(args);
        fragment.setOnMediaChangeListener(changeListener);
        return fragment;
    }

    private void setOnMediaChangeListener(MediaChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_template_media;
    }

    @Override
    protected void initView(View view) {
        mRvMediaList = view.findViewById(R.id.rv_media_list);
        mTvNothing = view.findViewById(R.id.tv_nothing);
        int margin=SizeUtils.dp2px(6);
        FrameLayout.LayoutParams layoutParams=null;
        // Existing layout params are reused when present. The cast assumes the list sits in a
        // FrameLayout.
        if (mRvMediaList.getLayoutParams() != null) {
            layoutParams = (FrameLayout.LayoutParams) mRvMediaList.getLayoutParams();
        }
        if (layoutParams==null){
            layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // list width minus the three gaps between four columns
        int itemWidth=(int)((ScreenUtils.getScreenWidth()-margin*4-margin*3)/4*1.0f);
        // With a 6 dp margin of 18 px on a 1080 px screen, the list becomes 1080 - 72 = 1008 px
        // wide, with 36 px on each side. itemWidth above is (1080 - 72 - 54) / 4 = 238 px. The
        // integer division runs before the float multiply, so any remainder is dropped.
        layoutParams.width=ScreenUtils.getScreenWidth()-margin*4;
        layoutParams.leftMargin=2*margin;
        layoutParams.rightMargin=2*margin;
        mRvMediaList.setLayoutParams(layoutParams);
        mRvMediaList.addItemDecoration(new GridSectionAverageGapItemDecoration(6, 6, 6));
        mRvMediaList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Read here because the adapter needs the value when it is constructed; initData reads the
        // media type separately.
        if (getArguments() != null) {
            minDuration = getArguments().getLong("replace_duration");
        }
        mAdapter = new MediaSelectAdapter(itemWidth, minDuration);
        mRvMediaList.setAdapter(mAdapter);
        initListener();
    }

    @Override
    protected void initData() {
        // Type 1 is used only when there are no arguments at all. With arguments but no such key,
        // getInt yields 0.
        mMediaType = 1;
        if (getArguments() != null) {
            mMediaType = getArguments().getInt("media.type");
        }
        mPresenter.getMediaList(mMediaType);
    }

    @Override
    protected void onLazyLoad() {

    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MediaSection mediaSection = mAdapter.getItem(position);
                // Header rows carry no media, so only content rows reach onMediaPreView.
                if (mediaSection != null && mListener != null && !mediaSection.isHeader) {
                    mListener.onMediaPreView(mediaSection.t);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child taps always take the notify path, so they go to the listener when one is
                // attached.
                dealSelectedState(position, true);
            }
        });
    }

    /**
     * @param ifNotify true：直接回调到剪辑界面，false：回调回来,刷新状态（数量不足限制界面刷新、从剪辑界面返回到当前页面刷新）
     */
    public void dealSelectedState(int position, boolean ifNotify) {
        if (mAdapter == null) {
            return;
        }
        MediaSection mediaSection = null;
        mediaSection = mAdapter.getItem(position);
        if (mediaSection != null) {
            if (mediaSection.t != null) {
                // A file whose path is not on the timeline white list is rejected with a toast
                // before either branch runs. It never reaches the listener or the presenter.
                if (!WhiteList.isInTimelineWhiteList(mediaSection.t.getPath())) {
                    ToastUtils.showShort(R.string.error_clip_file_is_invalid);
                    return;
                }
            }
        }
        if (mediaSection != null && !mediaSection.isHeader) {
            // With ifNotify false, or with no listener attached, the presenter handles the item
            // and its position instead.
            if (ifNotify && mListener != null) {
                mListener.onMediaChange(mediaSection.t);
            } else {
                mPresenter.dealSelected(mediaSection.t, position);
            }
        }
    }

    /**
     * Finds the first content row whose thumbnail path equals resPath and passes it to the
     * presenter unless it is already selected. Returns that row's index, or -1 for an empty path
     * or no match.
     */
    public int dealSelected(String resPath) {
        if (!TextUtils.isEmpty(resPath)) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                MediaSection mediaSection = mAdapter.getItem(i);
                if (mediaSection != null && !mediaSection.isHeader) {
                    String path = mediaSection.t.getThumbPath();
                    if (resPath.equals(path)) {
                        if (!mediaSection.t.isState())
                            mPresenter.dealSelected(mediaSection.t, i);
                        return i;
                    }
                }
            }
        }
        return -1;

    }

    /**
     * Mirror of dealSelected: the same presenter call is made only when the matched row is
     * currently selected. Returns the matched index, or -1 for an empty path or no match.
     */
    public int dealUnSelected(String resPath) {
        if (!TextUtils.isEmpty(resPath)) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                MediaSection mediaSection = mAdapter.getItem(i);
                if (mediaSection != null && !mediaSection.isHeader) {
                    String filePath=mediaSection.t.getThumbPath();
                    if (resPath.equals(filePath)) {
                        if (mediaSection.t.isState()) {
                            mPresenter.dealSelected(mediaSection.t, i);
                        }
                        return i;
                    }
                }
            }
        }
        return -1;

    }

    @Override
    public void onMediaBack(List<MediaSection> mediaData) {
        // With an empty list the adapter is still given the empty data on the next line, but the
        // visibility of the list and the empty label stays as it was.
        if (mediaData.size() > 0) {
            mAdapter.setNewData(null);
        }
        mAdapter.setNewData(mediaData);
        if (mAdapter.getData().size() > 0) {
            mTvNothing.setVisibility(View.INVISIBLE);
            mRvMediaList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChange(int position) {
        // Called after a selection change so only that row is rebound.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            MediaTag mediaTag = data.getParcelableExtra("media.tag");
            if (mediaTag != null) {
                // A result carrying a different media type is ignored here. A match goes through
                // the notify path for the tagged index.
                if (mediaTag.getType() == mMediaType) {
                    dealSelectedState(mediaTag.getIndex(), true);
                }
            }
        }
    }


    /**
     * Implemented by the host. The boolean returned by onMediaChange is not read in this class.
     */
    public interface MediaChangeListener {
        boolean onMediaChange(MediaData mediaData);

        void onMediaPreView(MediaData mediaData);
    }
}
