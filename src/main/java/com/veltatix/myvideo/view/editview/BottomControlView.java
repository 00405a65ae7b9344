/*
 * Bottom container that hosts one edit panel at a time, swapping its children and animating in on
 * show and out on dismiss. It registers itself as the panel's close listener, so a panel closing
 * itself dismisses this container.
 */
package com.veltatix.myvideo.view.editview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.veltatix.myvideo.R;

public class BottomControlView extends EditControlView implements EditView.OnClosedListener {

    public BottomControlView(Context context) {
        super(context);
        // Only this constructor sets the red background; the two-argument one keeps whatever its
        // attributes give.
        setBackgroundColor(Color.RED);
    }

    public BottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overridden empty, so children come only from showDialogView.
     */
    @Override
    protected void initView() {
    }

    public void show(EditView editView) {
        editView.setOnClosedListener(this);
        showDialogView(editView);
    }

    @Override
    public void dismiss() {
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_exit));
        setVisibility(View.GONE);
    }


    public void showDialogView(View view) {
        // Clears the previous panel so only the new one is hosted.
        removeAllViews();
        addView(view);
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_enter));
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClosed() {
        dismiss();
    }
}
