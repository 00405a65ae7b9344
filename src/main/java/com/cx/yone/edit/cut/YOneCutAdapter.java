/*
 * Shows one row of automatic-cut options and keeps the shared cut settings
 * (mYoneContext.getAICut()) in step with it. Each bind first copies the stored flags into the
 * checkboxes. It then attaches listeners that write 1 or -1 back into those same fields. The
 * transition spinner records the chosen index in curTransitionPos. The inner-picture toggle and
 * the two text rows do not change settings directly: they send a YONE_CUT event carrying a Bundle
 * of request values through mYoneContext.emitter. The context must be set through
 * refreshYoneContext before the first bind.
 */
package com.cx.yone.edit.cut;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter and also as the shared click listener for the add-text and text-animation
 * rows, so onClick tells them apart by view id.
 */
public class YOneCutAdapter extends BaseSelectAdapter<IBaseInfo> implements View.OnClickListener {
    /**
     * Holds the transition names shown in the spinner, in the same order as getTransitions(), so a
     * spinner position is also an index into that list. It is filled on the first bind only, and
     * later binds reuse it.
     */
    List<String> listForSpinner = new ArrayList<>();

    public YOneCutAdapter() {
        super(R.layout.view_yone_menu_cut_item);
        // The adapter keeps a single Bundle and reuses it for every event it sends. Each sender
        // clears it before filling it.
        mChannelBundle = new Bundle();
    }

    /**
     * A new ArrayAdapter over listForSpinner is built on every bind and replaces the one kept
     * here.
     */
    private ArrayAdapter<String> adapterForSpinner;

    @Override
    protected void convert(BaseViewHolder helper, IBaseInfo item) {
        Spinner spinner = helper.getView(R.id.spinner_transition);
        View llTxtAnim = helper.getView(R.id.ll_txt_anim);
        View llAddTxt = helper.getView(R.id.ll_add_txt);
        View llAddInnerPic = helper.getView(R.id.ll_add_inner_pic);
        ImageView ivAddInnerPic = helper.getView(R.id.iv_add_inner_pic);

        // checkbox
        CheckBox checkBoxSpeed = helper.getView(R.id.cb_speed);
        CheckBox checkBoxFrame = helper.getView(R.id.cb_frame);
        CheckBox checkBoxTextAnim = helper.getView(R.id.cb_textanim);
        CheckBox checkBoxMirror = helper.getView(R.id.cb_mirror);
        CheckBox checkBoxColor = helper.getView(R.id.cb_color);
        CheckBox cbTransition = helper.getView(R.id.cb_transition);
        CheckBox cbWipes = helper.getView(R.id.cb_wipes);

        // Every flag uses 1 for on and any other value for off, and the listeners below write -1
        // for off. The checked states are set before this bind attaches its listeners. On a
        // recycled row, setChecked fires the listeners left from the earlier bind, and these write
        // the same value back into the setting they were just read from.
        checkBoxSpeed.setChecked(mYoneContext.getAICut().speed == 1);
        checkBoxFrame.setChecked(mYoneContext.getAICut().frame == 1);
        checkBoxTextAnim.setChecked(mYoneContext.getAICut().animate == 1);
        checkBoxMirror.setChecked(mYoneContext.getAICut().mirror == 1);
        checkBoxColor.setChecked(mYoneContext.getAICut().color == 1);
        cbTransition.setChecked(mYoneContext.getAICut().applyTransition == 1);
        cbWipes.setChecked(mYoneContext.getAICut().sweep == 1);

        // 填充spinner转场数据
        if (listForSpinner.size() == 0) {
            List<AssetInfo> transitions = mYoneContext.getAICut().getTransitions();
            for (int i = 0; i < transitions.size(); i++) {
                listForSpinner.add(transitions.get(i).getName());
            }
        }

        llAddTxt.setOnClickListener(this);

        llAddInnerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle is cleared so that keys left by onClick do not travel with this
                // event.
                mChannelBundle.clear();
                // This toggles between 1 and -1. A value of -1 becomes 1. Any other value,
                // including an untouched 0, becomes -1. The new value goes both into the settings
                // and into the event payload.
                if (mYoneContext.getAICut().inPic == -1) {
                    mYoneContext.getAICut().inPic = 1;
                    mChannelBundle.putInt("menu_event_cut_inner_pic", 1);
                } else {
                    mYoneContext.getAICut().inPic = -1;
                    mChannelBundle.putInt("menu_event_cut_inner_pic", -1);
                }
                mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CUT, mChannelBundle);
            }
        });

        llTxtAnim.setOnClickListener(this);
        // Each listener sets its flag to 1 when checked and -1 when unchecked, so the settings
        // always hold the latest checkbox state and no confirm step is needed.
        checkBoxSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().speed = isChecked ? 1 : -1;
            }
        });
        checkBoxFrame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().frame = isChecked ? 1 : -1;
            }
        });

        checkBoxTextAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().animate = isChecked ? 1 : -1;
            }
        });
        checkBoxMirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().mirror = isChecked ? 1 : -1;

            }
        });
        checkBoxColor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().color = isChecked ? 1 : -1;
            }
        });
        cbTransition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().applyTransition = isChecked ? 1 : -1;
            }
        });
        cbWipes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mYoneContext.getAICut().sweep = isChecked ? 1 : -1;
            }
        });

        TextView mChooseSelectText = helper.getView(R.id.tv_choose_select_text);
        adapterForSpinner = new ArrayAdapter<>(mContext, R.layout.view_yone_menu_speaker_child_spinner_item, listForSpinner);
        // The selection listener is attached before setAdapter and setSelection. This way the
        // first selection, as well as later user choices, updates curTransitionPos and the label
        // text.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listForSpinner and the transition list in the same order,
                // so position 2 means the third transition asset.
                mYoneContext.getAICut().curTransitionPos = position;// 选中的转场位置
                mChooseSelectText.setText(listForSpinner.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(adapterForSpinner);
        // The stored index restores the earlier choice. It has to lie within the names list,
        // because the selection listener reads listForSpinner.get(position).
        spinner.setSelection(mYoneContext.getAICut().curTransitionPos);
    }

    @Override
    public void onClick(View v) {
        // The bundle is cleared so that the inner-picture key from a previous event is not sent
        // again.
        mChannelBundle.clear();
        if (v.getId() == R.id.ll_add_txt) {
            // The payload is the current number of text clips. For example, with 3 clips the value
            // is 3.
            mChannelBundle.putInt("menu_event_cut_add_txt", mYoneContext.getAICut().getTxtClips().size());
        } else if (v.getId() == R.id.ll_txt_anim) {
            // Any other view id emits the event with an empty bundle.
            mChannelBundle.putInt("menu_event_cut_float_marker", 0);
        }
        mYoneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_CUT, mChannelBundle);
    }
}
