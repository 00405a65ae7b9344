/*
 * Lists local or non-local music, chosen by a flag in its arguments, and reports play-button
 * selection to an EventListener given at creation. AudioUtil loads the list in initData and fills
 * the adapter, which keeps one selected position that toggles on each play tap. Whenever the
 * fragment becomes hidden from the user, the selection is cleared and the listener is told nothing
 * is selected.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.model.BaseFragment;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.adapter.MusicListAdapter;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.util.AudioUtil;
import com.veltatix.third.adpater.BaseQuickAdapter;

import java.util.List;

public class MusicFragment extends BaseFragment {
    private static final String TYPE ="type";
    private boolean mIsLocalMusic;
    private MusicListAdapter mAdapter;
    private RecyclerView mRvMusicList;
    private TextView mTvNothing;
    /**
     * Kept only in memory, so after the system rebuilds the fragment the listener is null and no
     * events are sent.
     */
    private EventListener mEventListener;
    public static MusicFragment create(boolean isLocalMusic, EventListener eventListener) {
        final MusicFragment musicList = new MusicFragment();
        final Bundle args = new Bundle();
        args.putBoolean(TYPE,isLocalMusic);
        musicList.setArguments(args);
        musicList.setEventListener(eventListener);
        return musicList;
    }

    private void setEventListener(EventListener eventListener) {
        this.mEventListener=eventListener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_music;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initView has created the adapter, which unselected tolerates. The
        // listener is told of the unselect even when nothing was selected.
        if (!isVisibleToUser) {
            unselected();
            if (mEventListener != null) {
                mEventListener.onMusicUnselected(mIsLocalMusic);
            }
        }
    }

    @Override
    protected void initView(View view) {
        mRvMusicList = view.findViewById(R.id.rv_music_list);
        mTvNothing = view.findViewById(R.id.tv_nothing);
        mRvMusicList.setLayoutManager(new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new MusicListAdapter();
        mRvMusicList.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ibt_play) {
                    // selected toggles: tapping the already selected row clears it. The selected
                    // position afterwards decides which callback fires.
                    mAdapter.selected(position);

                    if (mEventListener != null) {
                        if (mAdapter.getSelectedPosition() >= 0) {
                            mEventListener.onMusicSelected(mAdapter.getItem(position), mIsLocalMusic);
                        } else {
                            mEventListener.onMusicUnselected(mIsLocalMusic);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the flag stays false.
            mIsLocalMusic = arguments.getBoolean(TYPE);
        }
        AudioUtil audioUtil = new AudioUtil(getActivity());
        audioUtil.getAudioList(mIsLocalMusic, new AudioUtil.AudioLoadListener() {
            @Override
            public void loadComplete(List<MusicInfo> list) {
                // A null or empty list leaves the empty-state label showing and the adapter
                // unchanged.
                if (list != null && list.size() > 0) {
                    mTvNothing.setVisibility(View.INVISIBLE);
                    mRvMusicList.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(list);
                }
            }
        });
    }

    @Override
    protected void onLazyLoad() {

    }

    private void unselected() {
        if (mAdapter != null && mAdapter.getSelectedPosition() >= 0) {
            // Selecting the current position again clears it, the same toggle that play taps use.
            mAdapter.selected(mAdapter.getSelectedPosition());
        }
    }

    public interface EventListener {

        void onMusicSelected(MusicInfo musicInfo, boolean isLocalMusic);

        void onMusicUnselected(boolean isLocalMusic);
    }
}
