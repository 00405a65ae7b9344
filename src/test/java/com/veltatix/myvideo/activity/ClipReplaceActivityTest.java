/*
 * Builds a three-clip draft with two transitions, replaces the middle clip through the single-pick
 * media screen and the trim screen, and checks the track, timeline length, transitions, undo and
 * redo. Device media are registered first, then the editor is started on the draft and the seek
 * bar moved. Each screen is left through the editor helpers before the result is read.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.myvideo.R;
import com.veltatix.player.view.TailorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import testsupport.DeviceMedia;
import testsupport.EditingScreen;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ClipReplaceActivityTest {

    @After
    public void tearDown() {
        // The engine is reached through getInstance, so its current timeline is cleared to keep
        // one test's draft out of the next.
        EditorEngine.getInstance().setCurrentTimeline(null);
    }

    private static String video(File made, String name, long durationUs) throws Exception {
        // Registers a generated 1920x1080 mp4 of the given length in the media store, with a fixed
        // date and the duration in milliseconds, so 5_000_000 µs becomes 5000 ms.
        return DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                MediaFiles.mp4(made, name, 1920, 1080, durationUs), MaterialSelectActivityTest.MAY_1, durationUs / 1000);
    }

    /**
     * A draft of a 5 s, a 4 s and a 3 s video, a transition after the first and after the second
     * clip (from the bar): the second clip's replace picks another video of the device (the picker
     * lists its videos alone), whose window of 4 s scrolled to 2.5 s takes the clip's place, the
     * transitions kept; one step of undo, and of redo.
     */
    @Test
    public void aReplacePutsAWindowOfAnotherVideoInTheClipsPlace() throws Exception {
        File made = MaterialSelectActivityTest.readyForPicking().getCacheDir();
        String first = video(made, "walk.mp4", 5_000_000L);
        String second = video(made, "run.mp4", 4_000_000L);
        // The 10 s video is not in the draft; it is the replacement, long enough for a 4 s window
        // that starts at 2.5 s.
        String third = video(made, "swim.mp4", 10_000_000L);
        String last = video(made, "jog.mp4", 3_000_000L);
        // An image is added so that the picker's video-only listing can be checked.
        DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png",
                MediaFiles.png(made, "dog.png", 640, 480), MaterialSelectActivityTest.MAY_1, 0);
        ServerStandIn.start();
        ActivityController<DraftEditActivity> controller = DraftEditActivityTest.edit(first, second, last);
        DraftEditActivity editor = controller.get();
        DraftEditActivityTest.addTransition(editor, 1_000_000L, 0);
        // Transitions go after clip 0 and clip 1; 1 s and 6 s fall inside the first (0 to 5 s) and
        // second (5 to 9 s) clips.
        DraftEditActivityTest.addTransition(editor, 6_000_000L, 1);
        List<String> transitions = DraftEditActivityTest.transitions();
        assertEquals(2, transitions.size());
        SeekBar seekBar = editor.findViewById(R.id.sb_seek);
        // Progress 6000 is reported as a user change, after which the replace menu must be
        // visible.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 6000, true);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.menu_replace).getVisibility());

        MaterialSingleSelectActivity picker = EditingScreen.tap(editor, R.id.menu_replace, MaterialSingleSelectActivity.class);
        RecyclerView videos = MaterialSelectActivityTest.page(picker, 0);
        assertEquals(5, MaterialSelectActivityTest.rows(videos).size());
        MaterialSelectActivityTest.badge(videos, third).performClick();
        EditingScreen.back(editor, picker);
        ClipReplaceActivity replace = EditingScreen.started(editor, ClipReplaceActivity.class);
        TailorView tailor = replace.findViewById(R.id.activity_tailor_view);
        ((ViewGroup) tailor).getChildAt(0).scrollTo((int) Math.round(tailor.getPixelPerMicrosecond() * 2_500_000L), 0);
        replace.findViewById(R.id.activity_tailor_sure).performClick();
        EditingScreen.back(editor, replace);

        MeicamVideoTrack track = EditorEngine.getInstance().getVideoTrack(0);
        assertEquals(3, track.getClipCount());
        assertEquals(first, track.getVideoClip(0).getFilePath());
        assertEquals(third, track.getVideoClip(1).getFilePath());
        // The window keeps the replaced clip's 4 s, and it starts at 5 s, after the first clip.
        // The timeline stays 5 + 4 + 3 = 12 s.
        assertEquals(2_500_000L, track.getVideoClip(1).getTrimIn(), 20_000);
        assertEquals(4_000_000L, track.getVideoClip(1).getTrimOut() - track.getVideoClip(1).getTrimIn());
        assertEquals(5_000_000L, track.getVideoClip(1).getInPoint());
        assertEquals(12_000_000L, EditorEngine.getInstance().getCurrentTimeline().getDuration());
        assertEquals(transitions, DraftEditActivityTest.transitions());

        // One undo restores the second video untrimmed at 5 s, and one redo brings the replacement
        // back; the transitions survive both.
        editor.findViewById(R.id.tv_undo).performClick();
        assertEquals(3, track.getClipCount());
        assertEquals(second, track.getVideoClip(1).getFilePath());
        assertEquals(0, track.getVideoClip(1).getTrimIn());
        assertEquals(5_000_000L, track.getVideoClip(1).getInPoint());
        assertEquals(transitions, DraftEditActivityTest.transitions());
        editor.findViewById(R.id.tv_redo).performClick();
        assertEquals(third, track.getVideoClip(1).getFilePath());
        assertEquals(transitions, DraftEditActivityTest.transitions());
        controller.pause().stop().destroy();
    }
}
