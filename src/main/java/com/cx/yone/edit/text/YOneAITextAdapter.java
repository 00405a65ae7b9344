/*
 * Binds one recognised sentence to a list row. The row layout goes to BaseSelectAdapter in the
 * constructor, and convert fills the time label and both text views on every bind. Because every
 * view is set each time, a recycled row never keeps the values of the sentence it showed before.
 */
package com.cx.yone.edit.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

/**
 * The sentences recognised in a slice: their time in the slice, the recognised text and, once
 * the AI rewrite came back, the rewritten text.
 */
public class YOneAITextAdapter extends BaseSelectAdapter<YOneTransferBean.YOneAIText.SliceDesc> {

    public YOneAITextAdapter() {
        super(R.layout.view_yone_menu_ai_text_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, YOneTransferBean.YOneAIText.SliceDesc item) {
        TextView time = helper.getView(R.id.tv_ai_text_time);
        // Sentence times are ms from the slice's start.
        time.setText(FormatUtils.objectFormat2String(item.start_time / 1000f) + "s - "
                + FormatUtils.objectFormat2String(item.end_time / 1000f) + "s");
        TextView recognised = helper.getView(R.id.tv_ai_text_pre);
        recognised.setText(item.slicePreText);
        TextView rewritten = helper.getView(R.id.tv_ai_text_new);
        // A null or empty sliceText means no rewrite yet, and GONE removes the view instead of
        // leaving a blank gap. The text is still set, so a recycled row drops any rewrite it
        // showed before.
        rewritten.setVisibility(TextUtils.isEmpty(item.sliceText) ? View.GONE : View.VISIBLE);
        rewritten.setText(item.sliceText);
    }
}
