/*
 * Binds draft rows: name, last change time, length in mm:ss, cover bitmap and, in manage mode, a
 * selection mark. The manage flag and the selected drafts live here. setManage resets the
 * selection and redraws every row; toggleSelected flips one draft and redraws its row. getSelected
 * hands out a copy.
 */
package com.veltatix.myvideo.fragment.adapter;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltatix.draft.data.DraftData;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the local draft list: cover, name, last change and length, the "more" button, and in
 * manage mode a mark that tells the selected rows.
 */
public class DraftAdapter extends BaseQuickAdapter<DraftData, BaseViewHolder> {
    /**
     * Drafts picked in manage mode, matched by DraftData equality.
     */
    private final List<DraftData> mSelected = new ArrayList<>();
    private boolean mManage;

    public DraftAdapter() {
        super(R.layout.item_draft);
    }

    @Override
    protected void convert(BaseViewHolder helper, DraftData item) {
        // Date reads getLastModifyTimeLong as milliseconds since the epoch. The more button is
        // hidden in manage mode, and its clicks go to the item-child click listener.
        helper.setText(R.id.tv_draft_name, item.getFileName())
                .setText(R.id.tv_draft_time, new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                        .format(new Date(item.getLastModifyTimeLong())))
                .setText(R.id.tv_draft_duration, formatDuration(item.getDurationLong()))
                .setVisible(R.id.tv_draft_more, !mManage)
                .addOnClickListener(R.id.tv_draft_more);
        ImageView cover = helper.getView(R.id.iv_draft_cover);
        // An empty path clears the picture, so a recycled row does not keep the previous draft's
        // cover.
        cover.setImageBitmap(TextUtils.isEmpty(item.getCoverPath()) ? null : BitmapFactory.decodeFile(item.getCoverPath()));
        ImageView select = helper.getView(R.id.iv_draft_select);
        select.setVisibility(mManage ? View.VISIBLE : View.GONE);
        select.setImageResource(mSelected.contains(item)
                ? R.mipmap.ic_menu_cut_select : R.mipmap.ic_menu_cut_unselect);
    }

    /** mm:ss of a length in microseconds. */
    private static String formatDuration(long durationUs) {
        // Integer division drops the fraction: 125_500_000 µs gives 125 s, shown as 02:05. Minutes
        // do not wrap at the hour, so 3725 s shows as 62:05.
        long seconds = durationUs / 1000000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Entering or leaving manage mode always clears the selection and redraws all rows to show or
     * hide the marks and the more button.
     */
    public void setManage(boolean manage) {
        mManage = manage;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public boolean isManage() {
        return mManage;
    }

    /**
     * remove returns false when the draft was not selected, and then it is added, so a second tap
     * deselects it.
     */
    public void toggleSelected(int position) {
        DraftData draft = getItem(position);
        if (!mSelected.remove(draft)) {
            mSelected.add(draft);
        }
        notifyItemChanged(position);
    }

    public List<DraftData> getSelected() {
        // A copy, so the caller cannot change the adapter's selection through it.
        return new ArrayList<>(mSelected);
    }
}
