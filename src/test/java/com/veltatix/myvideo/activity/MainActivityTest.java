package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranero.yijianji.yone.application.YOneApp;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.CollegeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Launcher;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;
import testsupport.Taps;
import testsupport.UserGrants;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = ServerStandIn.start();
        UserGrants.grantAsked();
    }

    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /**
     * The last-tap time is cleared because screens ignore a tap that comes too soon after the one
     * before; the assertion fails if the view has no click listener, and the idle runs whatever
     * the click posted.
     */
    private static void tap(View view) {
        Taps.forgetLastTap();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAppStartsToItsTabsTheMeTabOpensTheCollegeAndCreateOpensThePicker() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        assertTrue(mApp instanceof YOneApp);
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(MainActivity.HOMETAB, pager.getCurrentItem());

        tap(main.findViewById(R.id.cl_tab_main_me));
        assertEquals(MainActivity.METAB, pager.getCurrentItem());
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
        // Drains the intents started so far, so the next read is the college screen's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the login and expiry gates asked for
        }
        tap(main.findViewById(R.id.r_college));
        Intent college = shadowOf(main).getNextStartedActivity();
        assertEquals(CollegeActivity.class.getName(), college.getComponent().getClassName());

        tap(main.findViewById(R.id.cl_tab_main_home));
        assertEquals(MainActivity.HOMETAB, pager.getCurrentItem());
        tap(main.findViewById(R.id.tv_home_create));
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(MaterialSelectActivity.class.getName(), create.getComponent().getClassName());
        // A default of -1 makes a missing extra fail, as distinct from the expected 0.
        assertEquals(0, create.getExtras().getInt("from_page", -1));
    }

    @Test
    public void aSavedDraftShowsInTheHomeListAndIsDeletedThere() throws Exception {
        MainActivity main = (MainActivity) Launcher.launch();
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        // A 1280×720 timeline holding one 640×360 picture clip is built directly through the
        // engine and made current, so saveDraft has something to save.
        MeicamTimeline timeline = EditorEngine.getInstance().createTimeline(resolution);
        timeline.appendVideoTrack().appendVideoClip(MediaFiles.png(mApp.getCacheDir(), "shot.png", 640, 360));
        EditorEngine.getInstance().setCurrentTimeline(timeline);
        DraftData draft = DraftManager.getInstance().saveDraft();
        // The idle lets the home list pick up the saved draft.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.rv_draft);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(draft.getFileName(), ((TextView) row.findViewById(R.id.tv_draft_name)).getText().toString());

        // Manage mode shows the delete bar, and a row tapped in that mode is selected rather than
        // opened.
        tap(main.findViewById(R.id.tv_draft_manage));
        View deleteBar = main.findViewById(R.id.l_tab_main_delete);
        assertEquals(View.VISIBLE, deleteBar.getVisibility());
        tap(row);
        tap(deleteBar);
        // The confirm button is looked up through the window's decor view rather than the
        // activity's content.
        tap(main.getWindow().getDecorView().findViewById(R.id.tv_delete));

        assertEquals(0, list.getAdapter().getItemCount());
        // Confirming clears the row, the stored draft and the delete bar, so the database is empty
        // and the screen has left manage mode.
        assertEquals(0, DraftDbManager.get().getLocalDraftDao().getDraft().size());
        assertEquals(View.GONE, deleteBar.getVisibility());
    }
}
