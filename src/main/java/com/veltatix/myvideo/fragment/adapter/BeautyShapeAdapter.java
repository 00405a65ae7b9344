/*
 * Shows the face parts by name and frames the selected one. selected stores the position in the
 * base adapter, and convert compares each row with it.
 */
package com.veltatix.myvideo.fragment.adapter;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseSelectAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

/**
 * The face parts of the shape panel by name, the selected one framed.
 */
public class BeautyShapeAdapter extends BaseSelectAdapter<IBaseInfo> {

    public BeautyShapeAdapter() {
        super(R.layout.item_menu_select);
    }

    /**
     * Selects the item (-1: none).
     */
    public void selected(int position) {
        setSelectPosition(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, IBaseInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // The cover view's selected state shows the frame. Because the holder's adapter position
        // is never -1, selecting -1 frames nothing.
        helper.getView(R.id.iv_cover).setSelected(helper.getAdapterPosition() == getSelectPosition());
    }
}
