/*
 * Drives the multi-pick media screen under Robolectric, end to end. setUp fills the device's media
 * store through readyForPicking with three files. Each test then builds the activity, waits for a
 * page's grid with page, finds items by path with indexOf, and taps their badges or opens their
 * previews. preview and back must run as a pair: preview only peeks at the started-for-result
 * request, and back takes that request to hand the preview's result to the picker. tearDown clears
 * the engine's current timeline, which the Next button sets and which would otherwise carry into
 * the next test.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.base.bean.MediaSection;
import com.veltatix.base.utils.Utils;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.adapter.MediaSelectAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.DeviceMedia;
import testsupport.Gestures;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;

/**
 * Picking media of the device (MediaStore) for a new video: two pictures and a video saved by the
 * test, one of the pictures added days before the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialSelectActivityTest {
    /** 2024-05-01 12:00 UTC: the same day in every time zone of the hours -11 to +11. */
    static final long MAY_1 = 1714564800L;
    /**
     * One day in seconds, the unit MAY_1 is written in. MAY_1 - 3 * DAY puts the old picture on
     * another day, so it gets a header of its own.
     */
    static final long DAY = 24 * 3600L;
    /**
     * Paths the media store gives back for the three saved files. The lists, badges and timeline
     * clips are all checked against them.
     */
    private String mOldPicture;
    private String mPicture;
    private String mVideo;

    /** The app readied for picking: the permissions its gate asks granted, no drafts, the device's media provider. */
    static Application readyForPicking() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PreferencesManager.get().init(app);
        // Every permission the screen's gate asks for is granted up front, so the activity opens
        // straight onto its lists.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Drafts are emptied so that the single draft counted at the end of the first test can
        // only be the one it made.
        DraftDbManager.get().getLocalDraftDao().deleteAll();
        DeviceMedia.install();
        return app;
    }

    @Before
    public void setUp() throws Exception {
        // The cache dir holds the made files. add takes the collection, MIME type, file, its time
        // in MAY_1's seconds, and a duration in ms: 5000 for the 5 s video, 0 for pictures.
        File made = readyForPicking().getCacheDir();
        // Times chosen so newest-first gives: dog (a minute after MAY_1) and walk (MAY_1) under
        // one header, then beach (three days earlier) under a second header.
        mOldPicture = DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png",
                MediaFiles.png(made, "beach.png", 1080, 1920), MAY_1 - 3 * DAY, 0);
        mVideo = DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                MediaFiles.mp4(made, "walk.mp4", 1920, 1080, 5_000_000L), MAY_1, 5000);
        mPicture = DeviceMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png",
                MediaFiles.png(made, "dog.png", 640, 480), MAY_1 + 60, 0);
    }

    @After
    public void tearDown() {
        // The timeline set by a Next tap is dropped, so a later test never starts on it.
        EditorEngine.getInstance().setCurrentTimeline(null);
    }

    /** The grid of a page once the device's media have come in, laid out. */
    static RecyclerView page(FragmentActivity activity, int index) throws InterruptedException {
        // The index picks a page as these tests use it: 0 holds all media, 1 videos, 2 pictures.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(index);
        RecyclerView list = page.requireView().findViewById(R.id.rv_media_list);
        // Items arrive after the fragment is made, so the helper polls until the adapter has any.
        // It then idles the looper 100 ms so the grid lays out its holders.
        ServerStandIn.await(() -> list.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list;
    }

    static List<MediaSection> rows(RecyclerView list) {
        return ((MediaSelectAdapter) list.getAdapter()).getData();
    }

    static int indexOf(RecyclerView list, String path) {
        List<MediaSection> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Header rows carry no media item, so they are skipped before t is read. A path that
            // is not found fails the test instead of returning -1.
            if (!rows.get(i).isHeader && rows.get(i).t.getPath().equals(path)) {
                return i;
            }
        }
        throw new AssertionError(path + " is not in the list");
    }

    static TextView badge(RecyclerView list, String path) {
        int index = indexOf(list, path);
        // A holder exists only for a laid-out row, so the list scrolls to it and the looper runs
        // first. Without this, a row below the screen gives a null holder.
        list.scrollToPosition(index);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.tv_selected);
    }

    /** A tap on the item opens its preview, which the page started. */
    private static MaterialPreviewActivity preview(MaterialSelectActivity activity, RecyclerView list, String path) {
        int index = indexOf(list, path);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Peek, not get: the request stays queued for back to take. Every preview call therefore
        // needs its back before another preview.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The preview is built from a parceled copy of the intent, as Android would start it.
        return Robolectric.buildActivity(MaterialPreviewActivity.class, delivered(intent)).setup().get();
    }

    /** The preview's back button, its result handed back as Android does. */
    private static void back(MaterialSelectActivity activity, MaterialPreviewActivity preview) {
        // The back tap must finish the preview; its result code and parceled result intent are
        // then fed to the picker as the answer to the queued request.
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, shadowOf(preview).getResultCode(),
                delivered(shadowOf(preview).getResultIntent()));
    }

    /** An intent as another activity gets it: through a Parcel, so its extras are copies. */
    private static Intent delivered(Intent intent) {
        // Writing then reading one Parcel copies every extra. A screen that changes an item it got
        // through the intent therefore cannot reach the sender's object.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start, or the read would begin past what was written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Runs in finally, so the parcel is returned even when reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void pickedMediaBecomeTheTimelineOfANewDraft() throws Exception {
        MaterialSelectActivity activity = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent().putExtra("from_page", 0)).setup().get();
        RecyclerView all = page(activity, 0);
        // the newest first, under a header for each day
        assertEquals(5, rows(all).size());
        assertTrue(rows(all).get(0).isHeader);
        assertEquals(mPicture, rows(all).get(1).t.getPath());
        assertEquals(mVideo, rows(all).get(2).t.getPath());
        assertTrue(rows(all).get(3).isHeader);
        assertEquals(mOldPicture, rows(all).get(4).t.getPath());
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());

        // The video's badge is tapped first, so it is pick 1 and the picture picked next is 2.
        badge(all, mVideo).performClick();
        // the old picture is picked in its preview
        MaterialPreviewActivity preview = preview(activity, all, mOldPicture);
        TextView previewBadge = preview.findViewById(R.id.tv_selected);
        assertTrue(previewBadge.isShown());
        previewBadge.performClick();
        // The preview numbers its pick after the one made on the grid.
        assertEquals("2", previewBadge.getText().toString());
        back(activity, preview);
        // After the result comes back, the grid shows both numbers, so a pick made in the preview
        // reaches the grid.
        assertEquals("1", badge(all, mVideo).getText().toString());
        assertEquals("2", badge(all, mOldPicture).getText().toString());
        activity.findViewById(R.id.tv_next).performClick();

        // Next built the timeline: two clips in pick order, video then old picture.
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        MeicamVideoTrack track = timeline.getVideoTrack(0);
        assertEquals(2, track.getClipCount());
        assertEquals(mVideo, track.getVideoClip(0).getFilePath());
        assertEquals(mOldPicture, track.getVideoClip(1).getFilePath());
        DraftData draft = DraftManager.getInstance().getCurrentDraftData();
        assertNotNull(draft);
        // The saved draft belongs to the new timeline and is the only one, since readyForPicking
        // emptied the drafts.
        assertEquals(timeline.getProjectId(), draft.getProjectId());
        assertEquals(1, DraftManager.getInstance().getAllDraftData().size());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(DraftEditActivity.class.getName(), editor.getComponent().getClassName());
    }

    /**
     * A pick shows on every page that holds the item; taken back on another page, it leaves all of
     * them and the picks after it move up a number.
     */
    @Test
    public void aPickTakenBackOnAnotherPageLeavesEveryPage() throws Exception {
        MaterialSelectActivity activity = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent().putExtra("from_page", 0)).setup().get();
        RecyclerView all = page(activity, 0);
        // Videos: one header over the video. Pictures: two headers, each over one picture, since
        // their days differ.
        RecyclerView videos = page(activity, 1);
        RecyclerView pictures = page(activity, 2);
        assertEquals(2, rows(videos).size());
        assertEquals(4, rows(pictures).size());

        // Dog becomes pick 1, walk pick 2.
        badge(all, mPicture).performClick();
        badge(all, mVideo).performClick();
        // The pictures page shows the number of the pick made on the all page.
        assertEquals("1", badge(pictures, mPicture).getText().toString());
        assertTrue(rows(videos).get(indexOf(videos, mVideo)).t.isState());

        // Un-picked on the pictures page, dog's state clears on the all page too and walk moves up
        // from 2 to 1.
        badge(pictures, mPicture).performClick();
        assertFalse(rows(all).get(indexOf(all, mPicture)).t.isState());
        assertEquals("", badge(all, mPicture).getText().toString());
        assertEquals("1", badge(all, mVideo).getText().toString());
        // Only the remaining pick reaches the timeline.
        activity.findViewById(R.id.tv_next).performClick();
        MeicamVideoTrack track = EditorEngine.getInstance().getCurrentTimeline().getVideoTrack(0);
        assertEquals(1, track.getClipCount());
        assertEquals(mVideo, track.getVideoClip(0).getFilePath());
    }

    /** A picked video, played in its preview from the videos page and un-picked there, leaves the pick. */
    @Test
    public void aVideoUnpickedInItsPreviewLeavesThePick() throws Exception {
        MaterialSelectActivity activity = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent().putExtra("from_page", 0)).setup().get();
        RecyclerView all = page(activity, 0);
        badge(all, mVideo).performClick();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        MaterialPreviewActivity preview = preview(activity, page(activity, 1), mVideo);
        TextView previewBadge = preview.findViewById(R.id.tv_selected);
        // The preview starts with the grid's pick number.
        assertEquals("1", previewBadge.getText().toString());
        // The duration is shown as minutes and seconds after a slash: the 5000 ms video gives
        // /00:05.
        assertEquals("/00:05", ((TextView) preview.findViewById(R.id.tv_duration)).getText().toString());
        // One second of the looper lets the preview play; progress above 0 shows playback moved.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((SeekBar) preview.findViewById(R.id.sb_seek_bar)).getProgress() > 0);

        previewBadge.performClick();
        back(activity, preview);
        assertFalse(rows(all).get(indexOf(all, mVideo)).t.isState());
        // With the only pick taken back, Next turns off again.
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());
    }

    /** An hour-long video's preview, its bar dragged to three quarters: the preview is at 45:00. */
    @Test
    public void aLongVideosPreviewSeeksPastHalfAnHour() throws Exception {
        // One hour both in the file (3_600_000_000 µs) and in the store (3_600_000 ms). At MAY_1 +
        // 120 it is the newest video.
        String film = DeviceMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4",
                MediaFiles.mp4(RuntimeEnvironment.getApplication().getCacheDir(), "film.mp4", 1920, 1080,
                        3_600_000_000L), MAY_1 + 120, 3_600_000);
        MaterialSelectActivity activity = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent().putExtra("from_page", 0)).setup().get();
        MaterialPreviewActivity preview = preview(activity, page(activity, 1), film);
        // From an hour on, the duration gains an hours field: /1:00:00, against /00:05 for the
        // short video.
        assertEquals("/1:00:00", ((TextView) preview.findViewById(R.id.tv_duration)).getText().toString());
        // Dragged to three quarters: 0.75 × 60 min = 45 min. Below an hour the current time keeps
        // the minutes:seconds form, 45:00.
        Gestures.drag(preview.findViewById(R.id.sb_seek_bar), 75);
        assertEquals("45:00", ((TextView) preview.findViewById(R.id.tv_current_time)).getText().toString());
    }
}
