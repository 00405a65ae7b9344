/*
 * Binds MusicInfo rows, showing title, artist and a play button, and tracks one selected row at
 * most. selected() switches selection and refreshes only the rows whose look changes. convert then
 * shows a pause icon and label on the selected row and a play icon and label everywhere else. Taps
 * on the play button are registered as child clicks for the host to handle.
 */
package com.veltatix.myvideo.activity.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

public class MusicListAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> {
    /**
     * -1 means no row is selected; getSelectedPosition reports this same value.
     */
    private int mSelectedPosition = -1;

    public MusicListAdapter() {
        super(R.layout.item_music);
    }

    public void selected(int position) {
        // With row 2 selected, selected(2) clears the selection, selected(5) refreshes rows 2 and
        // 5, and selected(-1) refreshes row 2 and clears it.
        if (position >= 0 && position < getData().size()) {
            if (position == mSelectedPosition) {
                mSelectedPosition = -1;
                // 相应的 item 刷新
                notifyItemChanged(position);
            } else {
                // 刷新之前选中的 item
                if (mSelectedPosition >= 0) {
                    notifyItemChanged(mSelectedPosition);
                }
                mSelectedPosition = position;
                notifyItemChanged(position);
            }
        } else {
            if (mSelectedPosition >= 0) {
                notifyItemChanged(mSelectedPosition);
            }
            mSelectedPosition = -1;
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Registers ibt_play for BaseQuickAdapter child clicks, so the host gets taps on the
        // button separately from row taps.
        holder.addOnClickListener(R.id.ibt_play);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicInfo item) {

        // Null or empty text is written as "" explicitly, so a recycled holder never shows the
        // previous row's title or artist.
        if (TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tv_music_name, "");
        } else {
            helper.setText(R.id.tv_music_name, item.getTitle());
        }

        if (TextUtils.isEmpty(item.getArtist())) {
            helper.setText(R.id.tv_music_author, "");
        } else {
            helper.setText(R.id.tv_music_author, item.getArtist());
        }
        ImageButton button=(ImageButton)helper.getView(R.id.ibt_play);
        // The holder's adapter position is compared with mSelectedPosition, so only the selected
        // row gets the pause icon and label.
        if(helper.getAdapterPosition()==mSelectedPosition){
            button.setBackgroundResource(R.mipmap.ic_music_pause);
            ((TextView) helper.getView(R.id.tv_play_word)).setText(R.string.college_pause);
        }else {
            button.setBackgroundResource(R.mipmap.ic_music_play);
            ((TextView) helper.getView(R.id.tv_play_word)).setText(R.string.college_play);
        }
    }
}
