/*
 * Shows the user's custom stickers in a four-column grid, headed by an "add" item that opens
 * MaterialSingleSelectActivity. Data loads lazily from AssetsManager's combined local list for
 * type 22. An AssetObserver appends newly added type-22 assets and is removed in onDestroyView.
 * Taps within 500 ms of the previous tap are ignored, and the other item taps go to
 * OnAssetsClickedListener.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseFragment;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.IAssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.observer.AssetObserver;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.MaterialSingleSelectActivity;
import com.veltatix.myvideo.interfaces.OnAssetsClickedListener;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StickerCustomFragment extends BaseFragment {

    /**
     * Tap debounce window in milliseconds.
     */
    private long duration=500;
    /**
     * Updated on every tap, ignored ones included, so steady fast taps stay blocked: taps at 1000,
     * 1400 and 1800 ms run only the first.
     */
    private long lastClickTime = 0;
    private StickerAdapter mAdapter;
    private OnAssetsClickedListener mOnAssetsClickedListener;
    private int mStickerWidth , mStickerHeight;
    /**
     * Kept so onDestroyView can unregister the same instance.
     */
    private AssetObserver mAssetObserver;

    public StickerCustomFragment setOnAssetsClickedListener(OnAssetsClickedListener listener){
        mOnAssetsClickedListener = listener;
        return this;
    }
    public static StickerCustomFragment create(OnAssetsClickedListener listener){
        return new StickerCustomFragment().setOnAssetsClickedListener(listener);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_custom_sticker;
    }

    @Override
    protected void onLazyLoad() {
        initData();
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new StickerAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new ItemDecoration(SizeUtils.dp2px(7), SizeUtils.dp2px(12), SizeUtils.dp2px(7), 0));
        initListener();
    }

    private void initListener() {
        // Registered in initView and removed in onDestroyView, so each view creation gets its own
        // observer.
        AssetsManager.get().registerAssetObserver(mAssetObserver = new AssetObserver() {
            @Override
            public void onAssetAdd(IBaseInfo assetInfo) {
                if (assetInfo != null){
                    // Matches the type queried in initData, so only assets of that kind join the
                    // grid.
                    if (assetInfo.getType() == 22){
                        mAdapter.addData(assetInfo);
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > duration){
                    // Row 0 is the add item built in initData; it opens the picker with media type
                    // 2 and a next-action string.
                    if (position == 0){
                        Bundle bundle=new Bundle();
                        bundle.putInt("media.type", 2);
                        bundle.putString("next.action", "com.veltatix.video.CustomAnimate");
                        AppManager.getInstance().jumpActivity(getContext(), MaterialSingleSelectActivity.class,bundle);
                    }else {
                        IBaseInfo assetInfo = mAdapter.getItem(position);
                        if (assetInfo != null && mOnAssetsClickedListener != null){
                            mOnAssetsClickedListener.onItemClicked(assetInfo);
                        }
                    }
                }
                lastClickTime = currentTime;
            }
        });
    }

    @Override
    public void initData() {
        // The add item always comes first, so loaded assets start at row 1. Both callbacks set the
        // data, and on failure the grid holds only the add item.
        List<IBaseInfo> stickerDataList = new ArrayList<>();
        IBaseInfo bean = new AssetInfo();
        // StickerAdapter recognises the add item by this name.
        bean.setName(getString(R.string.add));
        bean.setCoverId(R.mipmap.ic_add);
        stickerDataList.add(bean);
        AssetsManager.get().getCombinedLocalAssetList(22
                , new IAssetsManager.AssetCallback() {
                    @Override
                    public void onSuccess(List<AssetInfo> list) {
                        // A null or empty result leaves only the add item.
                        if (list != null && list.size() > 0) {
                            stickerDataList.addAll(list);
                        }
                        mAdapter.setNewData(stickerDataList);
                    }

                    @Override
                    public void onFailure() {
                        mAdapter.setNewData(stickerDataList);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AssetsManager.get().unregisterAssetObserver(mAssetObserver);
    }

    private static class StickerAdapter extends BaseQuickAdapter<IBaseInfo, BaseViewHolder> {

        private StickerAdapter() {
            super(R.layout.item_custom_sticker);
        }

        @Override
        protected void convert(BaseViewHolder helper, IBaseInfo item) {
            ImageView addImage = helper.getView(R.id.image_add);
            ImageView imageView = helper.getView(R.id.iv_cover);
            // Any item whose name equals the add string is drawn as the add button.
            if (mContext.getResources().getString(R.string.add).equals(item.getName())) {
                addImage.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }else {
                // A recycled view that last showed the add item has its cover hidden, so the
                // visibility is swapped back.
                if (imageView.getVisibility() !=  View.VISIBLE){
                    addImage.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }
                ImageLoader.loadUrl(mContext,"file://"+  item.getCoverPath(),imageView);
            }
        }
    }
}
