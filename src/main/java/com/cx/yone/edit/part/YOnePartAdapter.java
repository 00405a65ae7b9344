/*
 * Binds each slice row of the part menu. A row shows a thumbnail taken from the main media at the
 * slice's start time, a title built from the slice index, and an options panel on the selected
 * row. Deleting a row removes the slice from the context's slice sign and its AI text, resets the
 * speaker, drops the row, then emits a YONE_PART event with the deleted index. mChannelBundle is
 * reused for every event this adapter sends.
 */
package com.cx.yone.edit.part;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.meicam.sdk.NvsIconGenerator;
import com.veltatix.engine.EditorEngine;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.ui.tools.ConvertUtil;
import com.veltatix.third.adpater.BaseViewHolder;

public class YOnePartAdapter extends BaseSelectAdapter<YOneTransferBean.YOneSliceSign.YOneSlice> {

    /**
     * Each bind overwrites this, so it holds only the icon or pending task of the most recently
     * bound row.
     */
    ConvertUtil.BitmapResult result = null;
    public YOnePartAdapter() {
        super(R.layout.view_yone_menu_part_item);
        mChannelBundle = new Bundle();
    }

    @Override
    protected void convert(BaseViewHolder helper, YOneTransferBean.YOneSliceSign.YOneSlice item) {
        ImageView iconView = helper.getView(R.id.iv_menu_part_pic);
        TextView titleView = helper.getView(R.id.tv_menu_part_title);
        FrameLayout partOpt = helper.getView(R.id.fl_part_opt);
        ImageView delete = helper.getView(R.id.iv_delete_slice);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps keys from an earlier event out of this one.
                mChannelBundle.clear();
                mChannelBundle.putInt("menu_event_part_delete_slice", item.sliceIndex);
                // The slice sign and AI text are updated before the row is removed and the event
                // is emitted, so listeners see the state after the deletion.
                mYoneContext.getSLiceSign().removeSlice(item.sliceIndex);
                //刷新删除头，以及对齐字幕
                mYoneContext.getAITextVG().rmAIText(item.sliceIndex);
                // This is the same reset value the menu uses when a slice is added.
                mYoneContext.getAISpeaker().setIsReset(-3);
                YOnePartAdapter.this.remove(item);
                mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mChannelBundle);

            }
        });

        //初始化缩略图
        NvsIconGenerator iconGenerator = EditorEngine.getInstance().getIconGenerator();
        // Thumbnails are keyed by the slice's start time in the main media, so slices that start
        // at the same time share one cached icon.
        Bitmap icon = iconGenerator.getIconFromCache(mYoneContext.getMainPath(), item.sliceStartIndex, 0);
        if (icon != null){
            // A task id of -1 marks a cache hit. On a miss, the id comes from the generator's
            // request.
            result = new ConvertUtil.BitmapResult(icon, -1L);
            iconView.setImageBitmap(result.bitmap);
        } else {
            // On a miss the icon is requested asynchronously. Rebinding the row when it is ready
            // runs the cache lookup above again. The callback is shared, as a later row's bind
            // replaces this one, so the row is found by the icon's time.
            iconGenerator.setIconCallback(new NvsIconGenerator.IconCallback() {
                @Override
                public void onIconReady(Bitmap bitmap, long timestamp, long taskId) {
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).sliceStartIndex == timestamp) {
                            notifyItemChanged(i);
                        }
                    }
                }
            });
            long task = iconGenerator.getIcon(mYoneContext.getMainPath(), item.sliceStartIndex, 0);
            result = new ConvertUtil.BitmapResult(null, task);
        }
        //赋值标题
        titleView.setText(titleView.getContext().getText(R.string.menu_sub_tab_title).toString() + item.sliceIndex);
        //操作栏
        int position = helper.getAdapterPosition();
        // Row 0 is never hidden. For example, with position 2 selected, row 2 is shown and rows 1
        // and 3 are GONE, while row 0 keeps the visibility it already had.
        boolean p = getSelectPosition() == position;
        if (position == 0){
            if (p){
                partOpt.setVisibility(View.VISIBLE);
            }
        } else {
            if (p){
                partOpt.setVisibility(View.VISIBLE);
            } else  {
                partOpt.setVisibility(View.GONE);
            }
        }
    }
}
