/*
 * Binds the media picker grid, where each MediaSection is either a day header or one media item.
 * When attached to a GridLayoutManager, the adapter makes headers span the full row. convert shows
 * the header text or a square cell with a thumbnail, a video length, a shade for videos that are
 * too short, and the pick badge. The pick number and state are read from MediaData, which the
 * presenter keeps up to date.
 */
package com.veltatix.myvideo.fragment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.bean.MediaSection;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.presenter.MediaPresenter;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

/**
 * The picker's grid: a day header across the whole row, or a square cell of one item with its
 * picture, a video's length and the select badge (its number once picked; a tap on it reaches
 * the item-child click listener). A video shorter than the minimum length (milliseconds, when it
 * is above 0) is shaded and has no badge.
 */
public class MediaSelectAdapter extends BaseQuickAdapter<MediaSection, BaseViewHolder> {
    /**
     * Side length in pixels of each square cell.
     */
    private final int mItemWidth;
    /**
     * Compared with MediaData.getDuration; 0 or less turns the check off.
     */
    private final long mMinDuration;

    public MediaSelectAdapter(int itemWidth, long minDuration) {
        super(R.layout.item_media_select);
        mItemWidth = itemWidth;
        mMinDuration = minDuration;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the span rule; other layout managers are left as they are.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    MediaSection section = getItem(position);
                    // A header, or a position with no item, takes all columns, and a media cell
                    // takes one; with 4 columns a header spans 4.
                    return section == null || section.isHeader ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaSection item) {
        helper.setText(R.id.tv_header, item.header);
        helper.getView(R.id.tv_header).setVisibility(item.isHeader ? View.VISIBLE : View.GONE);
        View cell = helper.getView(R.id.fl_media);
        cell.setVisibility(item.isHeader ? View.GONE : View.VISIBLE);
        // Header rows stop here and never read item.t.
        if (item.isHeader) {
            return;
        }
        // Width and height are both set to mItemWidth, so each cell is square.
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        params.width = mItemWidth;
        params.height = mItemWidth;
        cell.setLayoutParams(params);
        MediaData media = item.t;
        ImageLoader.loadUrl(mContext, media.getThumbPath(), (ImageView) helper.getView(R.id.iv_cover));
        boolean isVideo = media.getType() == MediaPresenter.TYPE_VIDEO;
        TextView duration = helper.getView(R.id.tv_duration);
        duration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        duration.setText(FormatUtils.millisecond2Time(media.getDuration()));
        // Only videos are checked, and only when a minimum is set: with a minimum of 3000, a 2500
        // video is shaded and loses its badge, so it cannot be picked through the badge.
        boolean tooShort = isVideo && mMinDuration > 0 && media.getDuration() < mMinDuration;
        helper.getView(R.id.v_shade).setVisibility(tooShort ? View.VISIBLE : View.GONE);
        TextView badge = helper.getView(R.id.tv_selected);
        badge.setVisibility(tooShort ? View.GONE : View.VISIBLE);
        badge.setBackgroundResource(media.isState() ? R.drawable.bg_round_red : R.drawable.bg_annulus_white);
        // A picked item shows its 1-based pick order; an unpicked one shows an empty ring.
        badge.setText(media.isState() ? String.valueOf(media.getPosition()) : "");
        // The badge tap is a child click, separate from a tap on the cell.
        helper.addOnClickListener(R.id.tv_selected);
    }
}
