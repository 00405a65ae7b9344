/*
 * Asset presenter that builds a "none" entry locally and puts it in front of the first page of
 * fetched assets, so the list opens with a no-effect choice.
 */
package com.veltatix.myvideo.fragment.presenter;

import com.veltatix.base.utils.StringUtils;
import com.veltatix.business.assets.iview.AssetsView;
import com.veltatix.business.assets.presenter.AssetsPresenter;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.myvideo.R;

import java.util.List;

public class AnimationPresenter extends AssetsPresenter<AssetsView> {

    @Override
    protected List<AssetInfo> handleDataInFirstPage(List<AssetInfo> list) {
        //在首位加入"无"效果
        AssetInfo assetInfo = new AssetInfo();
        // The entry is marked downloaded and uses a mipmap cover id, so it needs no download or
        // remote cover.
        assetInfo.setEffectMode(0);
        assetInfo.setName(StringUtils.getString(R.string.no));
        assetInfo.setCoverId(R.mipmap.ic_no);
        assetInfo.setHadDownloaded(true);
        // Inserting at index 0 shifts every fetched asset down one position; the same list is
        // changed and returned.
        list.add(0, assetInfo);
        return list;
    }
}
