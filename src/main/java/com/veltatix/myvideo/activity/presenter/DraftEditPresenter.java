/*
 * Carries out the editing screen's changes on the engine's current timeline and groups the
 * commands each change records into one undo step. Each editing method makes its engine calls, and
 * then saveOperation turns what they recorded into a history entry. Undo and redo hand an entry's
 * JSON to CommandManager and refresh the view when the replay worked. startHistory must come
 * before any edit and leave at the end; leave saves the draft and empties the history. The history
 * is CommandOperateManager's shared instance, so startHistory clears whatever was left in it.
 */
package com.veltatix.myvideo.activity.presenter;

import android.text.TextUtils;

import com.veltatix.base.model.Presenter;
import com.veltatix.draft.DraftManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioTrack;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.bean.Plug;
import com.veltatix.engine.command.AudioTrackCommand;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.command.CommandManager;
import com.veltatix.engine.command.CommandUtil;
import com.veltatix.engine.command.TimelineCommand;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.command.VideoTrackCommand;
import com.veltatix.engine.db.TimelineEntity;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.activity.iview.DraftEditView;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.edit.manager.CommandOperateManager;
import com.veltatix.myvideo.edit.manager.IEditOperateManager;
import com.veltatix.myvideo.edit.observer.EditOperateObserver;
import com.veltatix.speaker.bean.Speech;
import com.veltatix.speaker.bean.VoiceParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft editing screen's work on the engine's current timeline, DraftManager's current draft:
 * the history of its edits, each one operation of the commands it recorded (CommandOperateManager
 * keeps them, CommandManager takes them back and does them again), and the draft's save.
 */
public class DraftEditPresenter extends Presenter<DraftEditView> {
    /** IdentifyCaptionDlg's kinds of sound: the videos', the recordings', all. */
    private static final int VOICE_VIDEO = 0;
    /**
     * Any type other than these two, such as the "all" kind, takes both videos and recordings.
     */
    private static final int VOICE_RECORD = 1;
    /** How long a caption added from the bar lasts (at most to the end of the timeline). */
    private static final long CAPTION_DURATION = 4_000_000L;

    /**
     * Shared instance; startHistory clears it so earlier steps never leak into this screen.
     */
    private final IEditOperateManager mHistory = CommandOperateManager.get();
    private EditOperateObserver mHistoryObserver;

    /** Starts an empty history of this screen's edits; the observer hears when undo and redo have steps. */
    public void startHistory(EditOperateObserver observer) {
        // Emptied before the observer is registered, so the observer starts with no undo or redo
        // steps.
        mHistory.destroy();
        // Kept so that leave can unregister the same observer.
        mHistoryObserver = observer;
        mHistory.registerOperateObserver(observer);
    }

    /** Ends an edit: the commands it recorded become one step of the history. */
    public void saveOperation() {
        mHistory.addOperate();
    }

    /** Takes back the last edit; false when there is none. */
    public boolean undo() {
        TimelineEntity operation = mHistory.cancelOperate();
        // Only a replay that worked returns true and refreshes the view.
        return operation != null && replayed(CommandManager.getInstance().undo(operation.getJson()));
    }

    /** Does the last edit taken back again; false when there is none. */
    public boolean redo() {
        TimelineEntity operation = mHistory.recoverOperate();
        return operation != null && replayed(CommandManager.getInstance().redo(operation.getJson()));
    }

    private boolean replayed(boolean done) {
        // The view may be gone when a replay finishes, and the refresh is skipped then.
        if (done && getView() != null) {
            getView().doRefreshEngine();
        }
        return done;
    }

    public void saveDraft() {
        DraftManager.getInstance().saveDraft();
    }

    /** The screen is left: the draft saved, the history emptied. */
    public void leave() {
        // Saved before the history is emptied: the draft keeps the edits, and only the undo steps
        // are dropped.
        saveDraft();
        mHistory.unregisterOperateObserver(mHistoryObserver);
        mHistory.destroy();
    }

    /** Whether the timeline holds recordings, whose sound IdentifyCaptionDlg may dictate. */
    public boolean hasRecord() {
        // Only clips on audio tracks count as recordings here.
        return !voiceParams(VOICE_RECORD).isEmpty();
    }

    /** The clips whose sound is dictated for the kind IdentifyCaptionDlg gives (see VoiceDictationHelper.SpeechListener.onPrepare). */
    public List<VoiceParam> voiceParams(int type) {
        List<VoiceParam> params = new ArrayList<>();
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        if (timeline == null) {
            return params;
        }
        if (type != VOICE_RECORD) {
            MeicamVideoTrack track;
            // Walks tracks from 0 until getVideoTrack returns null, so a track after the first
            // missing index is never reached.
            for (int t = 0; (track = timeline.getVideoTrack(t)) != null; t++) {
                for (int i = 0; i < track.getClipCount(); i++) {
                    MeicamVideoClip clip = track.getVideoClip(i);
                    // Picture clips have no sound, so only video-type clips are listed.
                    if (MeicamVideoClip.VIDEO_TYPE_VIDEO.equals(clip.getVideoType())) {
                        params.add(VoiceParam.create(clip));
                    }
                }
            }
        }
        // VOICE_VIDEO skips audio tracks and VOICE_RECORD skips video tracks; any other value
        // takes both.
        if (type != VOICE_VIDEO) {
            MeicamAudioTrack track;
            for (int t = 0; (track = timeline.getAudioTrack(t)) != null; t++) {
                for (int i = 0; i < track.getClipCount(); i++) {
                    params.add(VoiceParam.create(track.getAudioClip(i)));
                }
            }
        }
        return params;
    }

    /**
     * The paragraphs of a dictation (times in milliseconds) become captions, with clear in place
     * of the timeline's captions before (not the YOne slices' signs); one edit.
     */
    public void addCaptions(List<Speech.Text> texts, boolean clear) {
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        MeicamStickerCaptionTrack track;
        // When clear is false the condition fails at once and no track is visited.
        for (int t = 0; clear && (track = timeline.findStickCaptionTrack(t)) != null; t++) {
            // Iterates over a copy, because removing a caption changes the track's own list.
            for (ClipInfo<?> clip : new ArrayList<>(track.getClipInfoList())) {
                // Only tracks with a negative YOne sign lose their captions; tracks with a sign of
                // 0 or more are left whole.
                if (track.getYoneSign() < 0 && clip instanceof MeicamCaptionClip) {
                    EditorEngine.getInstance().removeCaptionStickClip((MeicamCaptionClip) clip);
                }
            }
        }
        for (Speech.Text text : texts) {
            // getBg and getDuration are multiplied by 1000 to turn milliseconds into microseconds:
            // 1,500 becomes 1,500,000.
            EditorEngine.getInstance().addCaption(text.getText(), text.getBg() * 1000, text.getDuration() * 1000,
                    true, -1, true);
        }
        // All the removals and additions above become one step, so a single undo takes back the
        // whole dictation.
        saveOperation();
        if (getView() != null) {
            getView().doRefreshEngine();
        }
    }

    /** The music picked (its trimmed part) as a clip of audio track 0 from where the timeline is; one edit. */
    public MeicamAudioClip addMusic(MusicInfo music) {
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        // Music always goes on audio track 0, which is created when the timeline has none.
        MeicamAudioTrack track = timeline.getAudioTrack(0);
        if (track == null) {
            track = TimelineCommand.appendAudioTrack(timeline);
        }
        MeicamAudioClip clip = AudioTrackCommand.addAudioClip(track, music.getFilePath(),
                EditorEngine.getInstance().getCurrentTimelinePosition(), music.getTrimIn(), music.getTrimOut());
        saveOperation();
        return clip;
    }

    /**
     * The clip of the main track gives its place to a clip of the file from trimIn on, as long as
     * the clip's part (the replace screen's choice), the transitions on its sides kept (the new
     * clip comes before the old one goes); one edit.
     */
    public void changeTrim(MeicamVideoClip clip, String filePath, long trimIn) {
        MeicamVideoTrack track = EditorEngine.getInstance().getVideoTrack(0);
        int index = clip.getIndex();
        // The new clip keeps the old one's length: old trims of 2,000,000–5,000,000 µs with trimIn
        // 10,000,000 give trimOut 13,000,000.
        long trimOut = trimIn + clip.getTrimOut() - clip.getTrimIn();
        // Taken before any change, so the recorded transitions are the ones from before the
        // replace.
        keepTransitions(track);
        MeicamVideoClip replaced = VideoTrackCommand.addVideoClip(track, filePath, index, trimIn, trimOut);
        // Inserting at index pushed the old clip to index + 1, so that index is the one removed.
        VideoTrackCommand.removeVideoClip(track, index + 1, false);
        saveOperation();
        if (getView() != null) {
            getView().onReplaceVideoClipFinish(replaced);
        }
    }

    /**
     * Deletes the clip of the main track where the timeline is (the clips after it move up, the
     * transition after it then joins the clips on its sides); one edit.
     */
    public void deleteVideoClip() {
        EditorEngine engine = EditorEngine.getInstance();
        MeicamVideoClip clip = engine.getEditVideoClip(engine.getCurrentTimelinePosition(), 0);
        // With no clip under the playhead, nothing is recorded and no history step is added.
        if (clip == null) {
            return;
        }
        // Recorded before the removal, while the removed clip's transitions still exist.
        keepTransitions(engine.getVideoTrack(0));
        VideoTrackCommand.removeVideoClip(engine.getVideoTrack(0), clip.getIndex(), false);
        saveOperation();
        if (getView() != null) {
            getView().onDeleteVideoClip(clip);
        }
    }

    /**
     * The track's transitions as they are go into the edit being made, for its undo, which puts
     * them back so: the engine drops the transition into a clip that goes, and the undo of a clip's
     * add or remove moves no transition back. ApplyToAllCommand's undo puts back the copies it was
     * given, lengths too; given no transition, its redo applies none.
     */
    private static void keepTransitions(MeicamVideoTrack track) {
        List<MeicamTransition> transitions = new ArrayList<>();
        for (int i = 0; i < track.getTransitionCount(); i++) {
            // Cloned so that later changes to the track do not alter what the undo restores.
            transitions.add((MeicamTransition) track.getTransitionByCollectionIndex(i).clone());
        }
        String tag = VideoTrackCommand.getTag(track);
        // The undo argument is the list and the redo argument is null; both tags are the same
        // because the same track is meant before and after.
        CommandUtil.saveOperate("ApplyToAllCommand", new Object[]{transitions}, new Object[]{null}, tag, tag);
    }

    /** The plug's effect on the clip of the main track where the timeline is; one edit. Null without a clip there. */
    public MeicamVideoFx applyPlug(Plug plug) {
        EditorEngine engine = EditorEngine.getInstance();
        MeicamVideoClip clip = engine.getEditVideoClip(engine.getCurrentTimelinePosition(), 0);
        MeicamVideoFx fx = clip == null ? null : VideoClipCommand.appendFx(clip, MeicamVideoFx.TYPE_BUILTIN, plug.getEffectId(),
                plug.getEffectId());
        // A history step is added only when an effect was made, so a tap with no clip leaves no
        // empty step.
        if (fx != null) {
            saveOperation();
        }
        return fx;
    }

    /** A caption of the text where the timeline is (CAPTION_DURATION, at most to the end); null when no time is left. */
    public MeicamCaptionClip addCaption(String text) {
        EditorEngine engine = EditorEngine.getInstance();
        long inPoint = engine.getCurrentTimelinePosition();
        // At 10,000,000 µs on a 12,000,000 µs timeline, the caption ends at 12,000,000; at
        // 12,000,000 itself, outPoint equals inPoint and null is returned.
        long outPoint = Math.min(inPoint + CAPTION_DURATION, engine.getCurrentTimeline().getDuration());
        return outPoint <= inPoint ? null : engine.addCaption(text, inPoint, outPoint, true, -1, true);
    }

    public void setCaptionText(MeicamCaptionClip caption, String text) {
        EditorEngine.getInstance().changeCaptionParam(caption, CaptionCommand.PARAM_TEXT, null, text);
    }

    /** The volume panel's value: percent of the clip's own sound. */
    public void setVolume(MeicamVideoClip clip, int volume) {
        // 80 becomes 0.8, and 100 keeps the clip's own level.
        VideoClipCommand.setVolume(clip, volume / 100f);
    }

    /** The fade panel's fade in and out, in microseconds. */
    public void setFade(MeicamVideoClip clip, long fadeIn, long fadeOut) {
        clip.setFadeInDuration(fadeIn);
        clip.setFadeOutDuration(fadeOut);
    }

    /**
     * The canvas menus' pick as the background of the clip, or with applyAll of every clip of the
     * main track: type 0 a colour, 1 a picture, 2 a blur (see EditorEngine.updateBlurAndColorBackground).
     */
    public void setBackground(MeicamVideoClip clip, String value, int type, boolean applyAll) {
        MeicamVideoTrack track = EditorEngine.getInstance().getVideoTrack(0);
        for (int i = 0; i < track.getClipCount(); i++) {
            // Compared by identity, so when applyAll is false only this exact clip object matches.
            if (applyAll || track.getVideoClip(i) == clip) {
                EditorEngine.getInstance().updateBlurAndColorBackground(track.getVideoClip(i), value, type);
            }
        }
    }

    /** The theme menu's pick: its package is the timeline's theme ("none" has no package: no theme). */
    public void setTheme(IBaseInfo theme) {
        // An empty or null package id clears the theme.
        EditorEngine.getInstance().getCurrentTimeline().setMeicamTheme(
                TextUtils.isEmpty(theme.getPackageId()) ? null : new MeicamTheme(theme.getPackageId()));
    }
}
