/*
 * Fixes the order in which a screen is set up: the layout is set first so that initData and
 * initView can find their views, and requestData runs last, once the views exist.
 */
package com.veltatix.base.model;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen skeleton: setContentView(bindLayout()), then initData, initView and requestData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        initData(savedInstanceState);
        initView();
        requestData();
    }

    protected abstract int bindLayout();

    /**
     * Receives the saved state, which is null on a fresh start.
     */
    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    /**
     * Loads the screen's data after initView; nothing by default.
     */
    protected void requestData() {
    }
}
