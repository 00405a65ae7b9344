package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.myvideo.R;
import com.veltatix.player.view.TailorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.EditingScreen;

@RunWith(RobolectricTestRunner.class)
public class ClipReplaceActivityTest {

    /** A clip showing 2 s of a 10 s video: the window scrolled a quarter of the way, it shows 2.5 s to 4.5 s. */
    @Test
    public void aReplaceChangesTheClipsTrim() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        MeicamVideoClip clip = EditorEngine.getInstance().getVideoClip(0, 0);
        VideoClipCommand.changeTrimInAndOut(clip, 0, 2_000_000L, true);
        ClipReplaceActivity replace = EditingScreen.tap(editor, R.id.menu_replace, ClipReplaceActivity.class);
        TailorView tailor = replace.findViewById(R.id.activity_tailor_view);
        ((ViewGroup) tailor).getChildAt(0).scrollTo((int) Math.round(tailor.getPixelPerMicrosecond() * 2_500_000L), 0);
        replace.findViewById(R.id.activity_tailor_sure).performClick();
        EditingScreen.back(editor, replace);

        assertEquals(2_500_000L, clip.getTrimIn(), 20_000);
        assertEquals(2_000_000L, clip.getTrimOut() - clip.getTrimIn());
        assertEquals(2_000_000L, EditorEngine.getInstance().getCurrentTimeline().getDuration());
    }
}
