/*
 * Checks that choosing a plug in the picker started from the editor's plug menu lands on the video
 * as a single recorded edit. The editor is opened and the menu tapped to start the picker. The
 * first row of its list is then clicked and the main looper idled. Only after that are the
 * picker's state, the engine's first clip and the undo button read.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.veltatix.engine.EditorEngine;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.EditingScreen;

@RunWith(RobolectricTestRunner.class)
public class AtomicActivityTest {

    /** The picker's first plug (mosaic) tapped: it is an effect of the clip where the editor stands, one edit. */
    @Test
    public void aPlugReachesTheClip() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        AtomicActivity picker = EditingScreen.tap(editor, R.id.menu_plug, AtomicActivity.class);
        assertEquals(2, ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabCount());
        RecyclerView plugs = picker.findViewById(R.id.recyclerView);
        plugs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Running the work the click posted lets the checks below see the picker closing and the
        // effect applied.
        ShadowLooper.idleMainLooper();

        assertTrue(picker.isFinishing());
        assertNotNull(EditorEngine.getInstance().getVideoClip(0, 0).getVideoFxByType("builtin", "Mosaic"));
        assertTrue(editor.findViewById(R.id.tv_undo).isEnabled());
    }
}
