/*
 * Starts Glide requests that fill an ImageView from a string source or a drawable resource id,
 * optionally shaped by an Options builder. Glide ties each request to the lifecycle of the given
 * context.
 */
package com.veltatix.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures (paths, URLs, resource ids) into ImageViews with Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadUrl(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadUrl(Context context, String url, ImageView imageView, Options options) {
        RequestBuilder<?> builder = Glide.with(context).load(url);
        if (options != null) {
            // Null options load with Glide's defaults.
            builder = builder.apply(options.mRequestOptions);
        }
        builder.into(imageView);
    }

    /**
     * How a picture is shown: cropped to a circle, a placeholder while it loads.
     */
    public static class Options {
        private RequestOptions mRequestOptions = new RequestOptions();

        public Options circleCrop() {
            // RequestOptions methods may give back a new object, so the result is stored rather
            // than dropped; each call returns this for chaining.
            mRequestOptions = mRequestOptions.circleCrop();
            return this;
        }

        public Options placeholder(int resId) {
            mRequestOptions = mRequestOptions.placeholder(resId);
            return this;
        }
    }
}
