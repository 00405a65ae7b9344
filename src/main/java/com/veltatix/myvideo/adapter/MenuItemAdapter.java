/*
 * Binds each IBaseInfo to an item_menu_select row. The name goes in the text and the cover is
 * loaded by path, else by resource id, else left empty. The cover is marked selected when the row
 * sits at BaseSelectAdapter's select position.
 */
package com.veltatix.myvideo.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.veltatix.base.utils.ImageLoader;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseViewHolder;

/**
 * The items of a confirm menu (adjust, mixed mode, speed curve, theme): cover and name, the
 * selected one framed.
 */
public class MenuItemAdapter extends BaseSelectAdapter<IBaseInfo> {

    public MenuItemAdapter() {
        super(R.layout.item_menu_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, IBaseInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView cover = helper.getView(R.id.iv_cover);
        if (!TextUtils.isEmpty(item.getCoverPath())) {
            ImageLoader.loadUrl(mContext, item.getCoverPath(), cover);
        } else if (item.getCoverId() != 0) {
            ImageLoader.loadUrl(mContext, item.getCoverId(), cover);
        } else {
            // With neither source the picture is cleared, so a recycled row does not keep the
            // previous item's cover.
            cover.setImageDrawable(null);
        }
        cover.setSelected(helper.getAdapterPosition() == getSelectPosition());
    }
}
