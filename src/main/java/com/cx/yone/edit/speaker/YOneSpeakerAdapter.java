/*
 * Builds the single settings row for speech synthesis and keeps it in sync with the AI speaker
 * object held by the edit context. A gender switch chooses between the men's list (dubSex 0) and
 * the women's list (dubSex 1). A spinner picks an actor from that list, a seek bar sets the
 * volume, and a play button previews a fixed sample sentence through one YOnePlayer.
 * listForSpinner backs the spinner, and isPlayFlag tracks playback for the button icon. reset()
 * shuts the player down, so it should run when the row is no longer shown.
 */
package com.cx.yone.edit.speaker;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.view.YOneSwitchView;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.net.tts.TTSService;
import com.veltatix.net.tts.YOnePlayer;
import com.veltatix.net.tts.vo.TtsActor;
import com.veltatix.net.tts.vo.TtsActorManger;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音合成选择的adapter
 */
public class YOneSpeakerAdapter extends BaseSelectAdapter<IBaseInfo> {

    /**
     * The string list and actor list for each sex come from TtsActorManger with the same index (0
     * men, 1 women). A spinner position is used directly as an index into the actor list, so both
     * lists for a sex must be in the same order and of equal length.
     */
    private final List<String> menActorsStr;
    private final List<TtsActor> menActors;
    private final List<String> woMenActorsStr;
    private final List<TtsActor> woMenActors;
    /**
     * Fixed sample sentence spoken whenever the user previews the current actor.
     */
    private final String hintText = "那一抹阳光，照在我的心头，温暖而耀眼，宛如初升的希望，永恒而美好。";
    private final YOnePlayer mYOnePlayer;
    /**
     * One list shared by every spinner this adapter builds; it is refilled in place when the
     * gender changes, and the spinner adapter is notified.
     */
    List<String> listForSpinner = new ArrayList<>();
    /**
     * True while a preview is playing; set by the click handler and by the player's start and done
     * callbacks.
     */
    private boolean isPlayFlag = false;
    private ArrayAdapter<String> adapterForSpinner;

    public YOneSpeakerAdapter() {
        super(R.layout.view_yone_menu_speaker_item);
        menActors = TtsActorManger.getInstance().getActors(0);
        menActorsStr = TtsActorManger.getInstance().getActorStr(0);
        woMenActors = TtsActorManger.getInstance().getActors(1);
        woMenActorsStr = TtsActorManger.getInstance().getActorStr(1);
        // The player is created and initialised once per adapter with the application context, and
        // its init result is ignored.
        mYOnePlayer = new YOnePlayer();
        mYOnePlayer.init(Utils.getApp(),result -> {

        });
    }

    @Override
    protected void convert(BaseViewHolder helper, IBaseInfo item) {
        // The speaker object carries the chosen sex, the current actor for each sex, the role name
        // and the volume; every listener below writes into it directly.
        YOneTransferBean.YOneAISpeaker speaker = mYoneContext.getAISpeaker();
        Spinner spinner = (Spinner) helper.getView(R.id.spinner);
        YOneSwitchView switchview = (YOneSwitchView) helper.getView(R.id.switchview);
        TextView mChooseSelectText = (TextView) helper.getView(R.id.tv_choose_select_text);
        MYSeekBarTextView seekbar = (MYSeekBarTextView) helper.getView(R.id.view_seek_bar);
        ImageView iv_speakorpause = (ImageView) helper.getView(R.id.iv_speakorpause);

        SeekBar mSeekBar = (SeekBar) helper.getView(R.id.seek_bar);
        // Switching gender refills the spinner list and restores the actor last chosen for that
        // sex, or the first actor when none was chosen yet. Each sex therefore needs at least one
        // actor.
        switchview.setOnCheckedChangeListener(new YOneSwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(YOneSwitchView view, boolean isOn) {
                if (isOn) {
                    speaker.dubSex = 1;
                    listForSpinner.clear();
                    listForSpinner.addAll(woMenActorsStr);
                    if (adapterForSpinner != null) {
                        adapterForSpinner.notifyDataSetChanged();
                    }
                    if (speaker.curWomenActor == null) {
                        speaker.curWomenActor = woMenActors.get(0);
                    }
                    speaker.setCurActor(speaker.curWomenActor);
                    mChooseSelectText.setText(speaker.curWomenActor.getName());
                } else {
                    speaker.dubSex = 0;
                    listForSpinner.clear();
                    listForSpinner.addAll(menActorsStr);
                    if (adapterForSpinner != null) {
                        adapterForSpinner.notifyDataSetChanged();
                    }
                    if (speaker.curMenActor == null) {
                        speaker.curMenActor = menActors.get(0);
                    }
                    speaker.setCurActor(speaker.curMenActor);
                    mChooseSelectText.setText(speaker.curMenActor.getName());
                }
                // Any running preview is stopped, so playback never continues with the voice of
                // the other gender.
                if (speaker.getCurActor() != null) {
                    mYOnePlayer.stop();
                    isPlayFlag = false;
                    iv_speakorpause.post(() -> {
                        iv_speakorpause.setImageResource(R.mipmap.ic_speaker_play);
                    });
                }
                if(speaker!=null){
                    speaker.setIsReset(-1);
                }
            }
        });
        // The player reports start and completion here; the icon change is posted to the view's
        // queue because these callbacks come from the player rather than from a click.
        mYOnePlayer.addTaskProgress(new YOnePlayer.ITTSProgressCallBack() {
            @Override
            public void doDone() {
                isPlayFlag = false;
                iv_speakorpause.post(() -> {
                    iv_speakorpause.setImageResource(R.mipmap.ic_speaker_play);
                });
            }

            @Override
            public void doStart() {
                isPlayFlag = true;
                iv_speakorpause.post(() -> {
                    iv_speakorpause.setImageResource(R.mipmap.ic_speaker_pause);
                });
            }
        });
        // With a saved actor, the switch and list follow dubSex, and the spinner index is found by
        // the actor's name. Without one, both sexes default to their first actor, and the current
        // actor follows dubSex.
        TtsActor mActor = speaker.getCurActor();
        int index = 0;
        if (mActor != null) {
            if (speaker.dubSex == 0) {
                switchview.setChecked(false);
                listForSpinner.clear();
                listForSpinner.addAll(menActorsStr);
            } else {
                switchview.setChecked(true);
                listForSpinner.clear();
                listForSpinner.addAll(woMenActorsStr);
            }
            if (speaker.getCurActor() != null) {

                // Looks the saved actor up by display name, so the restored position depends on
                // names being unique within a list.
                index = listForSpinner.indexOf(speaker.getCurActor().getName());
            }
        } else {
            if (speaker.dubSex == 0) {
                listForSpinner.clear();
                listForSpinner.addAll(menActorsStr);
                speaker.setCurActor(menActors.get(0));
                speaker.curMenActor=menActors.get(0);
                speaker.curWomenActor=woMenActors.get(0);
            } else {
                listForSpinner.clear();
                listForSpinner.addAll(woMenActorsStr);
                speaker.setCurActor(woMenActors.get(0));
                speaker.curWomenActor=woMenActors.get(0);
                speaker.curMenActor=menActors.get(0);
            }
        }
        if (speaker.getCurActor() == null) {
            mChooseSelectText.setText(mChooseSelectText.getContext().getString(R.string.yone_speaker_choose_hint));
        } else {
            mChooseSelectText.setText(speaker.getCurActor().getName());
        }
        // Toggles the preview: a tap while playing stops it, otherwise it speaks the sample with
        // the current actor. The volume is written to preferences on every tap.
        iv_speakorpause.setOnClickListener(view -> {
            //点击暂停
            if (isPlayFlag) {
                if (mYOnePlayer != null) {
                    mYOnePlayer.stop();
                }
                isPlayFlag = false;
                iv_speakorpause.setImageResource(R.mipmap.ic_speaker_play);
            } else {
                if (speaker.getCurActor() != null) {
                    mYOnePlayer.doSpeak(speaker.getCurActor(), hintText, speaker.getCurActor().getName(), true);
                }
                isPlayFlag = true;
                iv_speakorpause.setImageResource(R.mipmap.ic_speaker_pause);
            }
            TTSService.preferences.edit().putInt("voice_volume",(speaker.dubVolumn)).apply();
        });
        // Volume runs from 0 to 100 and is stored both in speaker.dubVolumn and in the
        // "voice_volume" preference on every change.
        seekbar.setMax(100);
        seekbar.setProgress(speaker.dubVolumn);
        seekbar.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onStopTrackingTouch(int progress, String text) {
                //松开
                if (speaker.getCurActor() != null) {
                    // On release, any running preview is stopped and the sample is spoken again
                    // with the current actor.
                    mYOnePlayer.stop();
                    mYOnePlayer.doSpeak(speaker.getCurActor(), hintText, speaker.getCurActor().getName(), true);
                }
                if(speaker!=null){
                    speaker.setIsReset(-1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("luyang","音量"+progress);
                speaker.dubVolumn = progress;
                TTSService.preferences.edit().putInt("voice_volume",(progress)).apply();

            }
        });
        // A new ArrayAdapter is built on each bind over the shared listForSpinner; the gender
        // listener notifies whichever adapter was assigned last.
        adapterForSpinner = new ArrayAdapter<>(mContext, R.layout.view_yone_menu_speaker_child_spinner_item, listForSpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The spinner position indexes the actor list of the current sex. For example,
                // position 2 with dubSex 1 selects woMenActors.get(2) and remembers it as
                // curWomenActor.
                mChooseSelectText.setText(listForSpinner.get(position));
                speaker.dubRole = listForSpinner.get(position);
                if (speaker.dubSex == 0) {
                    speaker.setCurActor(menActors.get(position));
                    speaker.curMenActor=menActors.get(position);
                } else {
                    speaker.setCurActor(woMenActors.get(position));
                    speaker.curWomenActor=woMenActors.get(position);
                }
                if(speaker!=null){
                    speaker.setIsReset(-1);
                }
                if (speaker.getCurActor() != null) {
                    mYOnePlayer.stop();
                    isPlayFlag = false;
                    iv_speakorpause.post(() -> {
                        iv_speakorpause.setImageResource(R.mipmap.ic_speaker_play);
                    });
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(adapterForSpinner);
        // Restores the saved actor's position; index stays 0 when no actor had been set.
        spinner.setSelection(index);

    }

    @Override
    public void reset() {
        super.reset();
        if (mYOnePlayer != null) {
            mYOnePlayer.shutDown();
        }
    }
}
