/*
 * Lists the transitions of one category and applies the tapped one on the main track through
 * EditorEngine. getInstance builds the asset request from a fixed type and the given category, and
 * it keeps the clip index and listener. A tap asks the engine for the transition, seeks only when
 * one was made, and always reports the outcome.
 */
package com.veltatix.myvideo.fragment;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.myvideo.R;

/**
 * A tab of the transition panel: the transitions of a category. The one picked goes between the
 * clip at clipIndex of the main track and the clip before it (TRANSITION_DURATION long), then the
 * listener hears it.
 */
public class TransitionFragment extends FlowFragment<FlowPresenter> {
    /**
     * Asset type code of the request; MenuDataManager marks its built-in transitions with the same
     * value.
     */
    private static final int TYPE_TRANSITION = 5;
    /**
     * Fixed length given to every transition applied from this list.
     */
    private static final long TRANSITION_DURATION = 1_000_000L;
    private int mClipIndex;
    private TransitionEventListener mListener;

    public static TransitionFragment getInstance(int clipIndex, int category, TransitionEventListener listener) {
        TransitionFragment fragment = new TransitionFragment();
        fragment.mClipIndex = clipIndex;
        fragment.mListener = listener;
        // Only the category varies between tabs; the type is always TYPE_TRANSITION.
        fragment.setArguments(assetArguments(new RequestParam(TYPE_TRANSITION, -1, category, -1)));
        return fragment;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        return null;
    }

    @Override
    protected void onAdapterItemClick(int position) {
        AssetInfo info = mAdapter.getItem(position);
        // The engine gets mClipIndex - 1, the clip before the chosen one; for example, clipIndex 3
        // places the transition between clips 2 and 3. The result is null when it could not be
        // placed.
        MeicamTransition transition = EditorEngine.getInstance().applyTransition(info, mClipIndex - 1, TRANSITION_DURATION);
        if (transition != null) {
            EditorEngine.getInstance().seekTimeline();
        }
        // The listener is told on failure too, with null.
        if (mListener != null) {
            mListener.onTransitionApplied(transition);
        }
    }

    public interface TransitionEventListener {
        /**
         * A transition was picked; null when it could not be put there.
         */
        void onTransitionApplied(MeicamTransition transition);
    }
}
