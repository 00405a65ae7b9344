/*
 * Binds the caption style panel (stroke size, stroke and text colour, bold, italic, underline and
 * an auto-preview switch) to the AI caption settings of the edit context. refreshYoneContext takes
 * the caption settings and copies them into mChannelBundle through initData. Each control then
 * writes its change into both the caption object and the bundle and calls applyPreview, which
 * sends the whole bundle to the context as a YONE_CAPTION event. Because the bundle is shared and
 * keys are only overwritten, every event carries the latest value of every setting. reset sends a
 * final bundle that turns preview off.
 */
package com.cx.yone.edit.caption;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cx.yone.edit.music.YOneCaptionCallback;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.view.MYCanvasColor;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.third.adpater.BaseViewHolder;

public class YOneCaptionAdapter extends BaseSelectAdapter<IBaseInfo> {
    YOneCaptionCallback yOneCaptionCallback;
    /**
     * Filled by refreshYoneContext. convert reads it without a null check, so items must not be
     * bound before a context is given.
     */
    private YOneTransferBean.YOneAICaption mAICaption;

    public YOneCaptionAdapter() {
        super(R.layout.view_yone_menu_caption_item);
        // Holds the keys sent with every caption event; it is created here so handlers can write
        // into it before any emit.
        mChannelBundle = new Bundle();
    }

    @Override
    public void refreshYoneContext(YOneEditContext yoneContext) {
        super.refreshYoneContext(yoneContext);
        mAICaption = yoneContext.getAICaption();
        initData();

    }

    /**
     * A negative autoPreview writes only the two off flags (-1) and sends nothing. Any other value
     * copies size, colours and style flags into the bundle and sends a preview. Empty colours and
     * -1 style flags are skipped, so earlier values for those keys stay in the bundle.
     */
    private void initData() {
        if (mAICaption != null) {
            if (mAICaption.autoPreview < 0) {
                mChannelBundle.putInt("menu_event_caption_preview", -1);
                mChannelBundle.putInt("menu_event_refresh_track", -1);
            } else {
                mChannelBundle.putInt("menu_event_caption_preview", 0);
                mChannelBundle.putInt("menu_event_caption_preview_stroke_size", mAICaption.textSolidSize);
                if (!TextUtils.isEmpty(mAICaption.textSolid)) {
                    mChannelBundle.putString("menu_event_caption_preview_stroke_color", mAICaption.textSolid);
                }
                if (!TextUtils.isEmpty(mAICaption.textColor)) {
                    mChannelBundle.putString("menu_event_caption_preview_txt_color", mAICaption.textColor);
                }
                if (-1 != mAICaption.textStyleBold) {
                    mChannelBundle.putInt("menu_event_caption_preview_stroke_style_bold", mAICaption.textStyleBold);
                }
                if (-1 != mAICaption.textStyleItalic) {
                    mChannelBundle.putInt("menu_event_caption_preview_stroke_style_italics", mAICaption.textStyleItalic);
                }
                if (-1 != mAICaption.textStyleUnderLine) {
                    mChannelBundle.putInt("menu_event_caption_preview_stroke_style_underline", mAICaption.textStyleUnderLine);
                }
                applyPreview(true);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IBaseInfo item) {
        TextView mTvFontBold = helper.getView(R.id.tv_font_bold);
        TextView mTvFontItalics = helper.getView(R.id.tv_font_italics);
        TextView mTvFontUnderLine = helper.getView(R.id.tv_font_underline);
        CheckBox mCBAICaption = helper.getView(R.id.cb_ai_caption);
        ViewGroup flColorPickerContainer = helper.getView(R.id.fl_color_picker_container);
        ViewGroup flColorInnerContainer = helper.getView(R.id.fl_color_inner_container);
        CardView cCaptionColor = helper.getView(R.id.c_caption_color);
        CardView cCaptionStroke = helper.getView(R.id.c_caption_stroke);
        MYSeekBarTextView strokeSizeSeekBar = helper.getView(R.id.stroke_size_seek_bar);
        // The stroke size range is 0 to 100. The values below are set before the new listeners are
        // attached, so those listeners do not fire for them.
        strokeSizeSeekBar.setMax(100);
        strokeSizeSeekBar.setProgress(mAICaption.textSolidSize);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
        // textSolid and textColor must hold valid colour strings such as #RRGGBB.
        cCaptionStroke.setCardBackgroundColor(Color.parseColor(mAICaption.textSolid));
        cCaptionColor.setCardBackgroundColor(Color.parseColor(mAICaption.textColor));
        // The switch is on only when autoPreview is exactly 0.
        mCBAICaption.setChecked(mAICaption.autoPreview == 0);

        strokeSizeSeekBar.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step of the bar sends a caption event, and whether preview is on is read
                // from the switch at that moment.
                mChannelBundle.putInt("menu_event_caption_preview_stroke_size", progress);
                applyPreview(mCBAICaption.isChecked());
                mAICaption.textSolidSize = progress;
            }

            @Override
            public void onStopTrackingTouch(int progress, String action) {

            }
        });
        mCBAICaption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChannelBundle.putBoolean("menu_event_text_mode", isChecked);
                // Checking stores 0 and unchecking stores -1, and initData then rewrites the
                // bundle. When checked, initData already sends a preview and applyPreview(true)
                // sends a second one. When unchecked, initData only writes the off flags and
                // applyPreview(false) sends them once.
                mAICaption.autoPreview = isChecked ? 0 : -1;
                initData();
                applyPreview(isChecked);
            }
        });
        // Tapping the outer picker area closes the picker without choosing a colour.
        helper.getView(R.id.fl_color_picker_container).setOnClickListener(v -> {
            flColorPickerContainer.setVisibility(View.GONE);
        });
        helper.getView(R.id.c_caption_color).setOnClickListener(v -> {
            // The switch state is read when the picker opens and is used for the preview once a
            // colour is chosen.
            pickeColor(flColorPickerContainer, flColorInnerContainer, mCBAICaption.isChecked(), cCaptionColor, false);
            flColorPickerContainer.setVisibility(View.VISIBLE);
        });
        helper.getView(R.id.c_caption_stroke).setOnClickListener(v -> {
            pickeColor(flColorPickerContainer, flColorInnerContainer, mCBAICaption.isChecked(), cCaptionStroke, true);
            flColorPickerContainer.setVisibility(View.VISIBLE);
        });
        mTvFontBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 1 and -1. Any value up to 0 counts as off, so the first tap on
                // an unset 0 sets 1 and the next tap sets -1.
                if (mAICaption.textStyleBold > 0) {
                    mAICaption.textStyleBold = -1;
                    mTvFontBold.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    //жирний
                    mAICaption.textStyleBold = 1;
                    mTvFontBold.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                mChannelBundle.putInt("menu_event_caption_preview_stroke_style_bold", mAICaption.textStyleBold);
                applyPreview(mCBAICaption.isChecked());
            }
        });
        mTvFontItalics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAICaption.textStyleItalic > 0) {
                    mAICaption.textStyleItalic = -1;
                    // Off shows the label in plain italic, and on shows it bold italic.
                    mTvFontItalics.setTypeface(null, Typeface.ITALIC);
                } else {
                    mAICaption.textStyleItalic = 1;
                    mTvFontItalics.setTypeface(mTvFontItalics.getTypeface(), Typeface.BOLD_ITALIC);
                }
                mChannelBundle.putInt("menu_event_caption_preview_stroke_style_italics", mAICaption.textStyleItalic);
                applyPreview(mCBAICaption.isChecked());
            }
        });
        mTvFontUnderLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAICaption.textStyleUnderLine > 0) {
                    mAICaption.textStyleUnderLine = -1;
                    // Off shows the label normal, and on shows it bold.
                    mTvFontUnderLine.setTypeface(null, Typeface.NORMAL);
                } else {
                    mAICaption.textStyleUnderLine = 1;
                    mTvFontUnderLine.setTypeface(mTvFontUnderLine.getTypeface(), Typeface.BOLD);
                }
                mChannelBundle.putInt("menu_event_caption_preview_stroke_style_underline", mAICaption.textStyleUnderLine);
                applyPreview(mCBAICaption.isChecked());
            }
        });
        // Restores the label faces from the stored flags each time the item is bound, using the
        // same faces as the click handlers.
        mTvFontBold.setTypeface(mAICaption.textStyleBold > 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        if (mAICaption.textStyleItalic <= 0) {
            mTvFontItalics.setTypeface(null, Typeface.ITALIC);
        } else {
            mTvFontItalics.setTypeface(mTvFontItalics.getTypeface(), Typeface.BOLD_ITALIC);
        }
        if (mAICaption.textStyleUnderLine <= 0) {
            mTvFontUnderLine.setTypeface(null, Typeface.NORMAL);
        } else {
            mTvFontUnderLine.setTypeface(mTvFontUnderLine.getTypeface(), Typeface.BOLD);
        }
    }

    /**
     * Rebuilds the colour grid on each open: old content is removed and a new MYCanvasColor is
     * preselected with the current stroke or text colour from the context's caption. A pick stores
     * the colour string in mAICaption and in the bundle under the stroke or text key. It then
     * repaints the tapped card, sends a preview and hides the whole picker.
     */
    private void pickeColor(ViewGroup mRootColorPicker, ViewGroup innerContainer, boolean isShowVideo, CardView mTargetView, boolean isStroke) {
        innerContainer.removeAllViews();
        MYCanvasColor mCanvasColor = new MYCanvasColor(innerContainer.getContext());
        YOneTransferBean.YOneAICaption aiCaption = mYoneContext.getAICaption();
        mCanvasColor.selectedColor(isStroke ? aiCaption.textSolid : aiCaption.textColor);
        mCanvasColor.setListener(new BottomEventListener() {
            @Override
            public void onItemClick(IBaseInfo info, boolean isApplyToAll) {
                if (isStroke) {
                    mAICaption.textSolid = info.getCommonInfo();
                    mChannelBundle.putString("menu_event_caption_preview_stroke_color", info.getCommonInfo());

                } else {
                    mAICaption.textColor = info.getCommonInfo();
                    mChannelBundle.putString("menu_event_caption_preview_txt_color", info.getCommonInfo());
                }
                mTargetView.setCardBackgroundColor(Color.parseColor(info.getCommonInfo()));
                applyPreview(isShowVideo);
                mRootColorPicker.setVisibility(View.GONE);
            }
        });

        innerContainer.addView(mCanvasColor);
        innerContainer.setVisibility(View.VISIBLE);
    }

    private void applyPreview(boolean isShowVideo) {
        // Stores 0 for on and -1 for off under the preview key, then emits the whole bundle on
        // both paths, so the event is sent even when preview is off.
        mChannelBundle.putInt("menu_event_caption_preview", isShowVideo ? 0 : -1);
        if (isShowVideo && mYoneContext != null) {
            mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CAPTION, mChannelBundle);
        } else {
            mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CAPTION, mChannelBundle);
        }
    }

    public void setMusicCallBack(YOneCaptionCallback yOneCaptionCallback) {
        this.yOneCaptionCallback = yOneCaptionCallback;
    }

    /**
     * Turns text mode and preview off, sets the refresh flag to -1 and emits, leaving the other
     * style keys as they were in the bundle.
     */
    @Override
    public void reset() {
        super.reset();
        mChannelBundle.putBoolean("menu_event_text_mode", false);
        mChannelBundle.putInt("menu_event_caption_preview", -1);
        mChannelBundle.putInt("menu_event_refresh_track", -1);
        mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CAPTION, mChannelBundle);
    }
}
