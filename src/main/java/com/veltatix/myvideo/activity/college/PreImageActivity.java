/*
 * Shows a full-screen image preview that pages through images in a PhotoViewPager. Callers start
 * it through one of the open overloads. Each overload puts either a single url or a list with an
 * optional start index into the intent, and initData reads these back and feeds them to the
 * adapter.
 */
package com.veltatix.myvideo.activity.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.adapter.ImageAdapter2;
import com.veltatix.myvideo.view.PhotoViewPager;

import java.util.ArrayList;

public class PreImageActivity extends BaseActivity {

    PhotoViewPager viewPager;
    ImageAdapter2 imageAdapter;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, PreImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, PreImageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void open(Context context, String title, ArrayList<String> list) {
        Intent intent = new Intent(context, PreImageActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("list", list);
        context.startActivity(intent);
    }

    public static void open(Context context, ArrayList<String> list, int preIndex) {
        Intent intent = new Intent(context, PreImageActivity.class);
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("preIndex", preIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_pre_image;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        imageAdapter = new ImageAdapter2(this);
        viewPager.setAdapter(imageAdapter);

        // A single url takes priority, and the list path is used only when it is missing or empty.
        // For example, open(ctx, list, 2) sends no url extra, so the list is shown starting at
        // index 2.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            ArrayList<String> list = getIntent().getStringArrayListExtra("list");
            // Defaults to 0 for the overload that sends a title and a list but no index.
            int preIndex = getIntent().getIntExtra("preIndex", 0);
            imageAdapter.notify(list);
            // Passing false jumps straight to the chosen page with no scroll animation.
            viewPager.setCurrentItem(preIndex,false);
        } else {
            imageAdapter.notify(url);
        }
    }
}
