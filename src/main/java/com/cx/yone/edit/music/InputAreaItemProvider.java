/*
 * Item provider for music background data. It reports view type 0 and layout 0, and its convert
 * binds nothing, so rows it handles show no content.
 */
package com.cx.yone.edit.music;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.third.adpater.BaseViewHolder;
import com.veltatix.third.adpater.provider.BaseItemProvider;

public class InputAreaItemProvider extends BaseItemProvider<YOneTransferBean.YOneMusicBg, BaseViewHolder> {
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, YOneTransferBean.YOneMusicBg data, int position) {

    }
}
