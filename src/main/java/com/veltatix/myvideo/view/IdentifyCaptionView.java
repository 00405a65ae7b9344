/*
 * Bottom caption-recognition bar built entirely in code: a tinted FrameLayout of fixed height that
 * holds a hint label at bottom-left and a close button at bottom-right. Callers switch it between
 * two states: showIdentify while recognition runs, with the close button visible, and
 * showIdentifyComplete afterwards, with the button removed. A tap on close is reported through the
 * single EventListener, if one was set.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatix.myvideo.R;

public class IdentifyCaptionView extends FrameLayout {

    private TextView mTvHint;
    private ImageView mIvClose;
    private EventListener mListener;

    public IdentifyCaptionView(Context context) {
        this(context, null);
    }

    public IdentifyCaptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initListener, because the click listener is attached to
        // mIvClose, which exists only after initView creates it.
        initView();
        initListener();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.color_ff3a3c4c));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_px_200));
        setLayoutParams(params);
        mTvHint = new TextView(getContext());
        mTvHint.setGravity(Gravity.CENTER_VERTICAL);
        // The dimension is already in pixels, so the unit is given as PX; the plain setTextSize
        // overload would read the value as sp and scale it a second time.
        mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_px_33));
        mTvHint.setTextColor(getResources().getColor(R.color.color_ffd1d1d1));
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp_px_100));
        params.leftMargin = (int) getResources().getDimension(R.dimen.dp_px_64);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_px_20);
        params.gravity = Gravity.BOTTOM;
        addView(mTvHint, params);

        mIvClose = new ImageView(getContext());
        params = new LayoutParams((int) getResources().getDimension(R.dimen.dp_px_100), (int) getResources().getDimension(R.dimen.dp_px_100));
        params.rightMargin = (int) getResources().getDimension(R.dimen.dp_px_34);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_px_20);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        mIvClose.setImageResource(R.mipmap.close_gray);
        // The same padding on every side shrinks the drawn icon inside the 100-px square, so the
        // tap area stays larger than the icon.
        int padding = (int) getResources().getDimension(R.dimen.dp_px_30);
        mIvClose.setPadding(padding, padding, padding, padding);
        addView(mIvClose, params);
    }

    private void initListener() {
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored before setEventListener is called, or after it is given null.
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    public void showIdentify() {
        mTvHint.setText(R.string.identifying_caption);
        mIvClose.setVisibility(VISIBLE);
    }

    public void showIdentifyComplete() {
        mTvHint.setText(R.string.identify_success_turn_to_caption);
        // GONE rather than INVISIBLE, so the button no longer takes part in layout.
        mIvClose.setVisibility(GONE);
    }

    public void setEventListener(EventListener listener) {
        this.mListener = listener;
    }

    public interface EventListener {
        void onDismiss();
    }

}
