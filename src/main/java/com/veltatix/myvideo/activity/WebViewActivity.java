/*
 * Loads the page given in the "uri" extra into a WebView.
 */
package com.veltatix.myvideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.myvideo.R;

/**
 * Shows the web page whose address comes in the extra "uri" (the agreement and privacy pages,
 * links in texts); links on it open in the same view.
 */
public class WebViewActivity extends BaseActivity {
    private String mUri;

    @Override
    protected int bindLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // With no extras or no "uri", mUri stays null and the view stays blank.
        mUri = extras == null ? null : extras.getString("uri");
    }

    @Override
    protected void initView() {
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links the user follows load in this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(mUri)) {
            webView.loadUrl(mUri);
        }
    }
}
