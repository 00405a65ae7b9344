/*
 * Bottom panel whose delete button and whole root view both report a delete through
 * OnEventListener. create builds the fragment and attaches the listener through the private
 * setter, which returns the same instance so the call can be chained.
 */
package com.veltatix.myvideo.fragment;

import android.view.View;

import com.veltatix.base.model.BaseFragment;
import com.veltatix.myvideo.R;

public class BottomDeleteFragment extends BaseFragment {

    /**
     * Set only by create; each click handler checks it for null before calling onDelete.
     */
    private OnEventListener mListener;

    public static BottomDeleteFragment create(OnEventListener listener) {
        BottomDeleteFragment fragment = new BottomDeleteFragment();
        return fragment.setListener(listener);
    }

    private BottomDeleteFragment setListener(OnEventListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_bottom_delete;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete();
                }
            }
        });
        // A tap anywhere on the panel, not just on the button, also calls onDelete.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelete();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onLazyLoad() {

    }

    public interface OnEventListener {
        /**
         * delete
         */
        void onDelete();
    }
}
