package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the PhotoView library's zoomable ImageView (no registry serves it): pinch and
 * double tap zoom, drag pans, a single tap clicks; the zoom limits are set on its attacher.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    /**
     * Unlike the library's PhotoView, which also offers the zoom setters on the view itself, this
     * stub reaches them only through getAttacher().
     */
    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets the image before the attacher exists.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
