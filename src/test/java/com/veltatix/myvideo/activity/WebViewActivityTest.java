/*
 * Opens WebViewActivity with a uri extra and checks, through Robolectric's WebView shadow, that
 * the page it loaded is exactly that uri.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageOfItsUriExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("uri", "https://docs.example/legal/privacy.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow records the loadUrl call; nothing is fetched.
        assertEquals("https://docs.example/legal/privacy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
