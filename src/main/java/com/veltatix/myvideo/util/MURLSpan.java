/*
 * Clickable span that keeps a URL and passes it to the callback given at construction when its
 * text is tapped.
 */
package com.veltatix.myvideo.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link in a text that hands its URL to a callback when clicked, instead of opening a browser.
 */
public class MURLSpan extends ClickableSpan {
    private final String mUrl;
    private final UrlClickCallBack mCallBack;

    public MURLSpan(Context context, String url, UrlClickCallBack callBack) {
        mUrl = url;
        mCallBack = callBack;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no callback the click does nothing, since no other action is taken.
        if (mCallBack != null) {
            mCallBack.urlClick(mUrl);
        }
    }

    public interface UrlClickCallBack {
        void urlClick(String url);
    }
}
