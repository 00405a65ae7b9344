/*
 * Shows one media page of the requested type and ends at the first tap, handing the item either to
 * the activity named by an action or back to the caller as a result.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.view.CustomTitleBar;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.MediaFragment;
import com.veltatix.myvideo.fragment.presenter.MediaPresenter;

/**
 * Picking one item of the media type in "media.type" for the screen that the action in
 * "next.action" names, which gets it as "bundle.data" (the custom sticker's crop screen asks for a
 * picture this way); with no action, the screen that asked gets it back as its result (the
 * editing screen's replace and canvas style ask this way). A tap on the item or on its badge picks it.
 */
public class MaterialSingleSelectActivity extends BaseActivity implements MediaFragment.MediaChangeListener {
    private int mMediaType;
    private String mNextAction;

    @Override
    protected int bindLayout() {
        return R.layout.activity_material_single_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing type falls back to showing all media.
        mMediaType = getIntent().getIntExtra("media.type", MediaPresenter.TYPE_ALL);
        mNextAction = getIntent().getStringExtra("next.action");
    }

    @Override
    protected void initView() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.media_select_title));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_media, MediaFragment.create(mMediaType, this))
                .commit();
    }

    @Override
    public boolean onMediaChange(MediaData mediaData) {
        // Without an action, the item goes back as this activity's result and the screen closes.
        if (mNextAction == null) {
            setResult(RESULT_OK, new Intent().putExtra("bundle.data", mediaData));
            finish();
            return true;
        }
        Intent intent = new Intent(mNextAction);
        // Limiting the intent to this app's package means only one of its own activities can take
        // the action.
        intent.setPackage(getPackageName());
        intent.putExtra("bundle.data", mediaData);
        startActivity(intent);
        // Finishes after starting the next screen, so pressing back there skips this picker.
        finish();
        return true;
    }

    @Override
    public void onMediaPreView(MediaData mediaData) {
        onMediaChange(mediaData);
    }
}
