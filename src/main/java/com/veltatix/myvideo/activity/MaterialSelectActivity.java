/*
 * Lets the user pick several media across three pages (all, video, picture), built from the
 * parallel TYPES and TITLES arrays, and keeps one ordered pick list that every page mirrors. A tap
 * on a page reaches onMediaChange, which marks or unmarks the item on all pages by its thumbnail
 * path and updates the list and the next button. A preview is started from the current page's
 * fragment, so that fragment gets the result. Next builds a timeline from the list, makes it
 * current, saves the draft and opens the editor, in that order.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.bean.MediaTag;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.view.CustomTitleBar;
import com.veltatix.draft.DraftManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.MediaFragment;
import com.veltatix.myvideo.fragment.presenter.MediaPresenter;
import com.veltatix.third.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Picking the media of a new video (MainActivity opens it with "from_page" 0): pages of all the
 * device's media, its videos and its pictures (MediaFragment), one selection shown on every page,
 * a preview of an item (MaterialPreviewActivity, whose pick the page applies), and "next", which
 * makes the engine's timeline of the picked media in the order they were picked, starts a draft
 * of it and opens the editing screen.
 */
public class MaterialSelectActivity extends BaseActivity implements MediaFragment.MediaChangeListener {
    /**
     * Request code that the page's fragment sees when the preview returns.
     */
    private static final int REQUEST_PREVIEW = 1;
    /**
     * Page order; TITLES must keep the same order, because getPageTitle reads TITLES at the same
     * position.
     */
    private static final int[] TYPES = {MediaPresenter.TYPE_ALL, MediaPresenter.TYPE_VIDEO, MediaPresenter.TYPE_IMAGE};
    private static final int[] TITLES = {R.string.media_tab_all, R.string.media_tab_video, R.string.media_tab_image};

    /**
     * One fragment for each entry of TYPES, made once in initData before initView hands them to
     * the adapter.
     */
    private final List<MediaFragment> mPages = new ArrayList<>();
    /** The picked media in the order they were picked. */
    private final List<MediaData> mSelected = new ArrayList<>();
    private ViewPager mViewPager;
    private TextView mTvNext;

    @Override
    protected int bindLayout() {
        return R.layout.activity_material_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int type : TYPES) {
            mPages.add(MediaFragment.create(type, this));
        }
    }

    @Override
    protected void initView() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.media_select_title));
        mViewPager = findViewById(R.id.view_pager);
        // every page is kept, so that a pick shows on all of them
        mViewPager.setOffscreenPageLimit(mPages.size() - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setViewPager(mViewPager);
        mTvNext = findViewById(R.id.tv_next);
        mTvNext.setOnClickListener(v -> next());
    }

    /**
     * Picks the item, or takes it out of the pick, on every page that holds it.
     */
    @Override
    public boolean onMediaChange(MediaData mediaData) {
        // isState is the item's state before this tap: a picked item is unpicked, and an unpicked
        // one is picked.
        boolean select = !mediaData.isState();
        // The same media shows on the all page and on its type's page, so each page is told by
        // thumbnail path, not by object.
        for (MediaFragment page : mPages) {
            if (select) {
                page.dealSelected(mediaData.getThumbPath());
            } else {
                page.dealUnSelected(mediaData.getThumbPath());
            }
        }
        if (select) {
            mSelected.add(mediaData);
        } else {
            // Removes by thumbnail path rather than by object, since the item tapped may be
            // another page's copy of the picked one; every match is removed.
            Iterator<MediaData> iterator = mSelected.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getThumbPath().equals(mediaData.getThumbPath())) {
                    iterator.remove();
                }
            }
        }
        // Next works only while something is picked, so next() never builds a timeline from an
        // empty list.
        mTvNext.setEnabled(!mSelected.isEmpty());
        return true;
    }

    /**
     * Opens the preview of an item of the page shown; the page gets the preview's result.
     */
    @Override
    public void onMediaPreView(MediaData mediaData) {
        int current = mViewPager.getCurrentItem();
        MediaFragment page = mPages.get(current);
        // The item's place in its page: dealSelected finds a picked item and dealUnSelected one
        // that is not picked, and neither changes it.
        String path = mediaData.getThumbPath();
        int index = mediaData.isState() ? page.dealSelected(path) : page.dealUnSelected(path);
        Intent intent = new Intent(this, MaterialPreviewActivity.class);
        intent.putExtra("media.data", mediaData);
        // The number of items picked so far.
        intent.putExtra("media.maxNum", mSelected.size());
        intent.putExtra("media.tag", new MediaTag(TYPES[current], index));
        // Started through the fragment, so the result comes back to that page's onActivityResult
        // rather than the activity's.
        page.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void next() {
        EditorEngine engine = EditorEngine.getInstance();
        MeicamTimeline timeline = engine.createTimeline(mSelected);
        // A null timeline means the engine could not make one from the files; nothing is made
        // current or saved then.
        if (timeline == null) {
            ToastUtils.showShort(R.string.error_clip_file_is_invalid);
            return;
        }
        // The timeline becomes current before the draft is saved and the editor opens, since both
        // work on the current timeline.
        engine.setCurrentTimeline(timeline);
        DraftManager.getInstance().saveDraft();
        openEditor();
    }

    /** The editing screen edits EditorEngine's current timeline, saved as DraftManager's current draft. */
    private void openEditor() {
        startActivity(new Intent(this, DraftEditActivity.class));
    }
}
