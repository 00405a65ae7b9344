/*
 * Shows sticker animation styles of one kind in a horizontal, paginated list and reports the
 * user's pick to an AnimationEventListener. The presenter loads pages and answers through
 * onNewDataBack, onMoreDataBack or onDataError. Each of these ends in updateViewState, which
 * switches between the list and a hint text, passes the data to the listener and restores the
 * selection from mAnimationId. Tapping the first item, or an asset that is downloaded and current,
 * applies it at once. Any other tap starts a download, and the finished download is applied only
 * if it is still the latest one requested.
 */
package com.veltatix.myvideo.fragment;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.NetUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.business.assets.AssetUtils;
import com.veltatix.business.assets.iview.AssetsView;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetsConstants;
import com.veltatix.engine.bean.StickerAnimation;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.presenter.StickerAnimationStylePresenter;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StickerAnimationStyleFragment extends BaseMvpFragment<StickerAnimationStylePresenter> implements AssetsView {
    private RecyclerView mRvAnimationList;
    private AnimationStyleAdapter mAdapter;
    /**
     * Sub-type sent with every load and copied into the adapter, where it decides the purchased
     * badge; onSubTypeClicked changes it.
     */
    private int mAssetSubType = 0;
    /**
     * Stays -1 unless the three-argument constructor sets it; it goes to the presenter as the kind
     * and to the listener as the click flag.
     */
    private int mAssetKind = -1;
    private StickerAnimation mStickerAnimation;
    /**
     * Package id of the current pick, used to select the matching row again after each load; an
     * empty id selects row 0.
     */
    private String mAnimationId;
    /**
     * Package id of the most recently started download; onDownloadFinish compares against it so an
     * earlier download that finishes later only redraws its row.
     */
    private String mDownloadTag;
    private TextView mHintText;
    private AnimationEventListener mEventListener;
    private int animationType;
    /**
     * mAdapter is still null here, so changeAnimationId only records the id; the row is selected
     * once data arrives.
     */
    StickerAnimationStyleFragment(int type, StickerAnimation stickerAnimation, AnimationEventListener animationChangedListener){
        super();
        mStickerAnimation = stickerAnimation;
        mEventListener = animationChangedListener;
        mAssetKind = type;
        changeAnimationId();
    }

    /** The styles of the kind (1 in, 2 out, 3 loop), the animation's selected; a pick goes to the listener. */
    public static StickerAnimationStyleFragment create(int kind, StickerAnimation stickerAnimation, AnimationEventListener listener) {
        return new StickerAnimationStyleFragment(kind, stickerAnimation, listener);
    }

    /**
     * Leaves the kind at -1 and the listener and animation null, so picks are not reported until
     * those are set.
     */
    public StickerAnimationStyleFragment(){
        super();
    }

    /**
     * A null animation gives an empty id, which the adapter's selected(String) maps to row 0.
     */
    private void changeAnimationId() {
        mAnimationId = mStickerAnimation == null ? "" : mStickerAnimation.getPackageId();
        if (mAdapter != null){
            mAdapter.selected(mAnimationId);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_sticker_common_list;
    }

    @Override
    protected void initView(View view) {
        mRvAnimationList = view.findViewById(R.id.recyclerView);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManagerWrapper.HORIZONTAL, false);
        mRvAnimationList.setLayoutManager(linearLayoutManagerWrapper);
        mAdapter = new AnimationStyleAdapter();
        mRvAnimationList.setAdapter(mAdapter);
        mRvAnimationList.addItemDecoration(new ItemDecoration(SizeUtils.dp2px(5), SizeUtils.dp2px(0), SizeUtils.dp2px(5), 12));
        mHintText = view.findViewById(R.id.tv_hint);
        initListener();
    }

    @Override
    protected void initData() {
        updateData(true);
    }

    /**
     * Returns early before initView has run, for example when onSubTypeClicked comes first.
     * needUpdate travels through the presenter and back into updateViewState, where it decides the
     * offline toast.
     */
    private void updateData(boolean needUpdate){
        if (mHintText == null){
            return;
        }
        // Clears the refresh icon that the offline hint may have set.
        mHintText.setCompoundDrawables(null, null, null, null);
        mPresenter.loadData(AssetsConstants.AssetsTypeData.STICKER_ANIMATION.type, mAssetSubType, AssetsConstants.AssetsTypeData.STICKER_ANIMATION.category, mAssetKind, needUpdate);
    }

    /**
     * The presenter's result says whether more pages exist; false makes the load-more listener end
     * paging.
     */
    private boolean loadMore(){
        mHintText.setCompoundDrawables(null, null, null, null);
        return mPresenter.loadMoreData(AssetsConstants.AssetsTypeData.STICKER_ANIMATION.type, mAssetSubType, AssetsConstants.AssetsTypeData.STICKER_ANIMATION.category, mAssetKind, false);
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                boolean hasMoreData = loadMore();
                if (!hasMoreData){
                    mAdapter.loadMoreEnd(true);
                }
            }
        },mRvAnimationList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AssetInfo assetInfo = mAdapter.getItem(position);
                if (assetInfo != null){
                    // Row 0 is applied without the download check and without reporting the click
                    // to the presenter.
                    if (position == 0){
                        applyCaptionAnimation(assetInfo);
                        mAdapter.selected(position);
                    }else if (assetInfo.isHadDownloaded() && !assetInfo.needUpdate()){
                        applyCaptionAnimation(assetInfo);
                        mPresenter.clickAssetItem(assetInfo);
                        mAdapter.selected(position);
                    }else {
                        // Selection does not move yet; onDownloadFinish selects the row when this
                        // download completes as the latest one.
                        downloadAsset(assetInfo, position);
                    }
                    // Recorded in all three branches, even before a download ends, so a later
                    // reload selects the row the user tapped.
                    mAnimationId = assetInfo.getPackageId();
                }
            }
        });
    }

    /**
     * Reloads with needUpdate false, so switching sub-type never shows the offline toast.
     */
    void onSubTypeClicked(int type){
        mAssetSubType = type;
        if (mAdapter != null) {
            mAdapter.setAssetSubType(type);
        }
        updateData(false);
    }

    /**
     * Progress 0 falls in the 0–99 range that convert draws as the downloading icon. The tag marks
     * this asset as the one to apply on finish.
     */
    private void downloadAsset(AssetInfo assetInfo, int position) {
        assetInfo.setDownloadProgress(0);
        mAdapter.notifyItemChanged(position);
        mDownloadTag = assetInfo.getPackageId();
        mPresenter.downloadAsset(assetInfo, position);
    }

    private void applyCaptionAnimation(AssetInfo assetInfo) {
        if (mEventListener != null){
            mEventListener.onAnimationClick(assetInfo, mAssetKind);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Does nothing before the list exists, so mAnimationId keeps its old value in that case.
     */
    void selectedAnimation(String id) {
        if (mAdapter != null) {
            mAnimationId = id;
            mAdapter.selected(id);
        }
    }

    /**
     * Reports the selected row again, passing animationType as the flag, whereas clicks pass
     * mAssetKind. An out-of-range index reports nothing.
     */
    private void onAnimationSelected() {
        if (CommonUtils.isIndexAvailable(mAdapter.mSelectedPosition, mAdapter.getData())) {
            AssetInfo bean = mAdapter.getItem(mAdapter.mSelectedPosition);
            if (mEventListener != null) {
                mEventListener.onAnimationClick(bean, animationType);
            }
        }
    }


    /**
     * Replaces the animation being edited and moves the selection to its package id.
     */
    public void updateCaptionClip(StickerAnimation stickerAnimation) {
        mStickerAnimation = stickerAnimation;
        changeAnimationId();
    }

    public interface AnimationEventListener {
        /**
         * anim click listener
         *
         * @param info anim detail
         * @param flag click type
         */
        void onAnimationClick(IBaseInfo info, int flag);

        /**
         * data callback
         * @param list data
         * @param subType sub type
         */
        void onDataBack(List<AssetInfo> list, int subType);

    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onNewDataBack(List<AssetInfo> assetInfoList, int errorCode, boolean needUpdate) {
        // An empty or null result keeps the rows already shown.
        if (!CommonUtils.isEmpty(assetInfoList)){
            mAdapter.setNewData(assetInfoList);
        }
        updateViewState(errorCode, needUpdate);
    }

    /**
     * With no rows, shows the hint: offline gives a refresh icon whose tap reloads with the same
     * needUpdate, and online gives the error text for errorCode. With rows, shows the list and
     * toasts only when offline and needUpdate is set. Every path then sends the data to the
     * listener and selects and reports the current pick.
     */
    private void updateViewState(int errorCode, boolean needUpdate) {
        if (getItemCount() <= 0){
            mHintText.setVisibility(View.VISIBLE);
            mRvAnimationList.setVisibility(View.GONE);
            if (!NetUtils.isNetworkAvailable(getContext())) {
                mHintText.setText(R.string.user_hint_assets_net_error_refresh);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_assets_data_update);
                // Makes the icon a square of its intrinsic height, shifted down 4 px; a height of
                // 40 gives the bounds 0,4 to 40,44.
                drawable.setBounds(new Rect(0, 4, drawable.getIntrinsicHeight(), drawable.getIntrinsicHeight() + 4));
                mHintText.setCompoundDrawables(null, null, drawable, null);
                mHintText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHintText.setCompoundDrawables(null, null, null, null);
                        updateData(needUpdate);
                    }
                });
            } else {
                mHintText.setText(AssetsManager.get().getErrorMsg(getContext(), errorCode));
            }
        }else {
            mHintText.setVisibility(View.GONE);
            mRvAnimationList.setVisibility(View.VISIBLE);
            if (!NetUtils.isNetworkAvailable(getContext()) && needUpdate){
                ToastUtils.showShort(Utils.getApp().getResources().getString(R.string.user_hint_assets_net_error));
            }
        }
        if (mEventListener != null){
            mEventListener.onDataBack(mAdapter.getData(), mAssetSubType);
        }
        selectedAnimation(mAnimationId);
        // Runs after the selection is restored, so the listener hears the current pick after every
        // load.
        onAnimationSelected();
    }

    @Override
    public void onMoreDataBack(List<AssetInfo> assetInfoList, int errorCode, boolean needUpdate) {
        if (!CommonUtils.isEmpty(assetInfoList)){
            // Appends a page to the rows already shown; an empty page only ends the load-more
            // state.
            mAdapter.addData(assetInfoList);
        }
        mAdapter.loadMoreComplete();
        updateViewState(errorCode, needUpdate);
    }

    @Override
    public void onDataError(int errorCode, boolean needUpdate) {
        // Clears the list so updateViewState falls into the empty-hint branch.
        mAdapter.setNewData(new ArrayList<AssetInfo>());
        mAdapter.loadMoreComplete();
        updateViewState(errorCode, needUpdate);
    }

    @Override
    public int getItemCount() {
        if (mAdapter == null){
            return 0;
        }
        return mAdapter.getItemCount() - 2;
    }

    @Override
    public void onDownloadProgress(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadFinish(int position, AssetInfo assetInfo) {
        // Only the latest requested download is selected and applied; others just redraw their row
        // with the new state.
        if (TextUtils.equals(mDownloadTag, assetInfo.getPackageId())){
            mAdapter.selected(position);
            applyCaptionAnimation(assetInfo);
        }else {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDownloadError(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Keeps a single selected row index, starting at 0, which convert reads to draw the highlight.
     */
    private static class AnimationStyleAdapter extends BaseQuickAdapter<AssetInfo, BaseViewHolder> {

        private int mSelectedPosition = 0;
        private int mAssetSubType = 0;

        private AnimationStyleAdapter() {
            super(R.layout.item_caption_animation);
        }

        void setAssetSubType(int assetSubType) {
            this.mAssetSubType = assetSubType;
        }

        /**
         * An empty id, or an id found in no row, selects row 0; an id matching row 3 selects 3,
         * and the first match wins.
         */
        public void selected(String id){
            if (TextUtils.isEmpty(id)){
                selected(0);
            }else {
                int newSelected = 0;
                for (int i=0; i<getData().size();i++){
                    if (id.equals(getData().get(i).getPackageId())){
                        newSelected = i;
                        break;
                    }
                }
                selected(newSelected);
            }
        }

        /**
         * No-op when unchanged. Otherwise redraws the old row and then the new one, skipping a new
         * index outside the data.
         */
        public void selected(int newSelected) {
            if (newSelected == mSelectedPosition){
                return;
            }
            if (mSelectedPosition >= 0){
                notifyItemChanged(mSelectedPosition);
            }
            mSelectedPosition = newSelected;
            if (mSelectedPosition >= 0 && mSelectedPosition < getData().size()){
                notifyItemChanged(mSelectedPosition);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, AssetInfo item) {
            helper.setText(R.id.tv_animation_name, item.getName());
            SimpleDraweeView view = helper.getView(R.id.iv_cover);
            TextView tv_asset_purchased = helper.getView(R.id.tv_asset_purchased);
            // AssetUtils decides the badge; the null check in the else branch covers a layout
            // without the badge view.
            if (AssetUtils.assetPurchasedVisible(tv_asset_purchased, mAssetSubType, item.isAuthorized()))
                tv_asset_purchased.setVisibility(View.VISIBLE);
            else if (tv_asset_purchased != null)
                tv_asset_purchased.setVisibility(View.GONE);

            // The item named like R.string.no gets the 36 padding and never a badge. A recycled
            // view still carrying that padding is set back to the 2 padding for ordinary items.
            int padd = (int)mContext.getResources().getDimension(R.dimen.dp_px_36);
            if (mContext.getResources().getString(R.string.no).equals(item.getName())){
                if (tv_asset_purchased!=null)  tv_asset_purchased.setVisibility(View.GONE);
                view.setPadding(padd, padd, padd, padd);
            }else if (view.getPaddingLeft()==padd){
                padd = (int)mContext.getResources().getDimension(R.dimen.dp_px_2);
                view.setPadding(padd, padd, padd, padd);
            }

            String coverPath = item.getCoverPath();
            //原生image无法加载assets里面的图片。
            if (!TextUtils.isEmpty(coverPath) && coverPath.startsWith("file")) {
                coverPath = coverPath.replace("file:/","asset:");
            }
            // Passing the old controller lets Fresco reuse it for the recycled view, and animated
            // covers start playing on load.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(coverPath)
                    .setAutoPlayAnimations(true)
                    .setOldController(view.getController())
                    .build();
            view.setController(controller);
            // Compares against the holder's adapter position, so a redraw from selected(int) moves
            // the highlight.
            if (helper.getAdapterPosition() == mSelectedPosition){
                view.setBackground(CommonUtils.getRadiusDrawable(2, mContext.getResources().getColor(R.color.color_fffc2b55), 10, -1));
            }else {
                view.setBackground(CommonUtils.getRadiusDrawable(10, mContext.getResources().getColor(R.color.color_ff242424)));
            }
            ImageView coverView = helper.getView(R.id.iv_downloading);
            // A downloaded, current asset shows its cover. Otherwise progress 0–99 shows the
            // downloading icon in place of the cover, and any other value, such as -1 or 100,
            // shows the cover.
            if (item.isHadDownloaded() && !item.needUpdate()){
                coverView.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }else {
                ImageLoader.loadUrl(mContext, R.mipmap.downloading, coverView);
                int progress = item.getDownloadProgress();
                if (progress >= 0 && progress < 100){
                    coverView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }else {
                    coverView.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
