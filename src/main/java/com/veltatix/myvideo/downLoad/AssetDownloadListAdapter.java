/*
 * Binds each AssetInfo to a list row showing its name, ratio text, size, circular cover, and
 * either a state button or a DownloadProgressBar. Which of these shows, and the button's look,
 * depend on three things: whether the asset is downloaded, how its version compares to the local
 * one, and its download progress. The ratio bitmask passed to the constructor can also mark an
 * asset as mismatched. Only the download button is registered as a child click target.
 */
package com.veltatix.myvideo.downLoad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.StringUtils;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

public class AssetDownloadListAdapter extends BaseQuickAdapter<AssetInfo, BaseViewHolder> {
    private final ImageLoader.Options mOptions;
    /**
     * Bitmask of usable aspect ratios; a value below 1 turns off ratio matching so every
     * undownloaded asset gets a download button.
     */
    private final int mSupportedRatio;
    private final String[] RatioStringArray = {"16:9", "1:1", "9:16", "3:4", "4:3", StringUtils.getString(R.string.general)};
    private final int[] RatioArray = {1, 2, 4, 16, 8, 7807};

    AssetDownloadListAdapter(int supportedRatio) {
        super(R.layout.item_asset_download);
        mSupportedRatio = supportedRatio;
        mOptions = new ImageLoader.Options().circleCrop().placeholder(R.mipmap.bank_thumbnail_local);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Registering the button here lets the host's OnItemChildClickListener receive taps on it
        // along with the row position.
        baseViewHolder.addOnClickListener(R.id.bt_download);
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        if (item.getType() == 4) {
            String ratio = mContext.getString(R.string.download_asset_ratio) + mContext.getString(R.string.asset_ratio);
            helper.setText(R.id.tv_ratio, ratio);
        } else {
            helper.setText(R.id.tv_ratio, getAssetRatio(item.getSupportedAspectRatio()));
        }
        helper.setText(R.id.tv_size, getAssetSize(item.getAssetSize()));
        ImageLoader.loadUrl(mContext, item.getCoverPath(), (ImageView) helper.getView(R.id.iv_cover), mOptions);
        DownloadProgressBar progressBar = helper.getView(R.id.pb_download);
        Button download = helper.getView(R.id.bt_download);
        LogUtils.d("version=" + item.getVersion() + ",oldVersion=" + item.getLocalVersion());
        if (item.isHadDownloaded()) {
            // A remote version newer than the local one turns the button into an update action;
            // otherwise it shows the finished state.
            if (item.getVersion() > item.getLocalVersion()) {
                download.setBackgroundResource(R.drawable.download_button_shape_corner_update);
                download.setText(R.string.asset_update);
                download.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
            } else {
                download.setBackgroundResource(R.drawable.download_button_shape_corner_finished);
                download.setText(R.string.asset_downloadfinished);
                download.setTextColor(mContext.getResources().getColor(R.color.color_ff909293));
            }
            // Rows are recycled, so a row whose last binding showed the bar gets its button back
            // and the bar is zeroed.
            if (download.getVisibility() != View.VISIBLE) {
                download.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        } else {
            // Example: with mSupportedRatio 1, an asset mask of 3 gives 1 & 3 = 1 and is
            // downloadable, while a mask of 4 gives 0 and shows the mismatch label.
            if (mSupportedRatio < 1 || item.getType() == 4 || ((mSupportedRatio & item.getSupportedAspectRatio()) != 0)) {
                // Progress 101 lies outside the bar's 0 to 100 range and selects the retry button.
                if (item.getDownloadProgress() == 101) {
                    download.setBackgroundResource(R.drawable.download_button_shape_corner_retry);
                    download.setText(R.string.retry);
                    download.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
                    progressBar.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                } else {
                    download.setBackgroundResource(R.drawable.download_button_shape_corner_download);
                    download.setText(R.string.asset_download);
                    download.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
                    progressBar.setVisibility(View.GONE);
                    download.setVisibility(View.VISIBLE);
                }
            } else {
                download.setBackgroundResource(R.drawable.download_button_shape_corner_finished);
                download.setText(R.string.asset_mismatch);
                download.setTextColor(mContext.getResources().getColor(R.color.color_ff928c8c));
            }
            // Any progress from 0 to 100 hides whichever button was styled above and shows the
            // bar; negative values and 101 leave the button visible.
            if (item.getDownloadProgress() >= 0 && item.getDownloadProgress() <= 100) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                    download.setVisibility(View.GONE);
                }
                progressBar.setProgress(item.getDownloadProgress());
            }
        }
    }

    /**
     * Tests each RatioArray flag against the mask and appends the label at the same index plus a
     * space. For example, mask 3 yields the prefix and "16:9 1:1 ". For the last flag, a mask at
     * least that large replaces all collected labels with the generic ratio string. The prefix is
     * inserted last so it survives that replacement.
     */
    private String getAssetRatio(int ratio) {
        StringBuilder ratioBuf = new StringBuilder();
        int len = RatioArray.length;
        boolean isGeneral;
        for (int i = 0; i < len; i++) {
            if ((RatioArray[i] & ratio) != 0) {
                isGeneral = (i == len - 1);
                if (isGeneral) {
                    if (ratio >= RatioArray[i]) {
                        ratioBuf = new StringBuilder(mContext.getResources().getString(R.string.asset_ratio));
                    }
                } else {
                    ratioBuf.append(RatioStringArray[i]);
                    ratioBuf.append(" ");
                }
            }
        }
        ratioBuf.insert(0, mContext.getString(R.string.download_asset_ratio));
        return ratioBuf.toString();
    }


    /**
     * Example: 3670016 bytes is 3584 KB, so 3 MB and 512 KB, shown as 3 + 512/1024 = 3.5 with M.
     * 512000 bytes is 500 KB, shown with K. Leftover bytes under one kilobyte are dropped.
     */
    private String getAssetSize(int assetSize) {
        int kbSize = assetSize / 1024;
        int mSize = kbSize / 1024;
        int kSize = kbSize % 1024;
        String size;
        if (mSize > 0) {
            size = String.format(mContext.getString(R.string.package_size_m), (float) mSize + (float) (kSize / 1024.0)) + "M";
        } else {
            size = String.format(mContext.getString(R.string.package_size_kb), kSize) + "K";
        }
        size = mContext.getString(R.string.download_asset_size) + size;
        return size;
    }
}
