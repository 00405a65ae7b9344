/*
 * Runs DraftManager end to end against its database and the engine's current timeline.
 * editTimeline builds a 1280x720 timeline with one image clip and one caption and makes it
 * current. saveDraft then stores a row together with a directory holding timeline.json and a
 * cover. countChanges registers observers whose counts are checked after idling the main looper.
 * setUp empties the draft table and tearDown clears the current timeline, so tests start from
 * nothing.
 */
package com.veltatix.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.draft.db.LocalDraftDao;
import com.veltatix.draft.db.LocalDraftEntity;
import com.veltatix.draft.observer.DraftObserver;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class DraftManagerTest {
    /**
     * One second in the timeline's units, a million of them.
     */
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();
    private final DraftManager mDrafts = DraftManager.getInstance();
    private LocalDraftDao mRows;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        mRows = DraftDbManager.get().getLocalDraftDao();
        // Starts each test with no draft rows, so the row counts below are exact.
        mRows.deleteAll();
    }

    @After
    public void tearDown() {
        mEngine.setCurrentTimeline(null);
    }

    private MeicamTimeline editTimeline() throws Exception {
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        MeicamTimeline timeline = mEngine.createTimeline(resolution);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // The clip picture is 640x360, smaller than the 1280x720 timeline.
        timeline.appendVideoTrack().appendVideoClip(MediaFiles.png(dir, "shot.png", 640, 360));
        timeline.addStickCaptionTrack(0).addNormalCaption("hello", 0, SECOND);
        mEngine.setCurrentTimeline(timeline);
        return timeline;
    }

    /**
     * The one-slot arrays let the anonymous observer update a count, and let the caller unregister
     * that observer later.
     */
    private static int[] countChanges(DraftObserver[] holder) {
        int[] count = {0};
        holder[0] = new DraftObserver() {
            @Override
            public void onDraftChanged() {
                count[0]++;
            }
        };
        DraftManager.getInstance().registerDraftObserver(holder[0]);
        return count;
    }

    private static String savedJson(LocalDraftEntity row) {
        // Reads timeline.json from the draft's directory.
        return FileIOUtils.readFile2String(new File(row.getDirPath(), "timeline.json").getPath());
    }

    @Test
    public void editedTimelineIsSavedListedRestoredRenamedCopiedAndDeleted() throws Exception {
        DraftObserver[] observer = new DraftObserver[1];
        int[] changes = countChanges(observer);
        try {
            MeicamTimeline timeline = editTimeline();
            // The first save creates a row keyed by the timeline's project id.
            DraftData saved = mDrafts.saveDraft();
            String id = timeline.getProjectId();
            LocalDraftEntity row = mRows.getDraft(id);
            assertEquals(row.getDirPath(), saved.getDirPath());
            assertEquals(mEngine.getCurrentTimelineData(), savedJson(row));
            assertTrue(new File(row.getCoverPath()).length() > 0);
            assertEquals(timeline.getDuration(), saved.getDurationLong());
            assertTrue(saved.getDurationLong() > 0);

            // Saved again after an edit, the same draft is updated.
            timeline.addStickCaptionTrack(1).addNormalCaption("again", 0, SECOND);
            // The project id is the same, so this save updates the existing row instead of adding
            // a second one.
            mDrafts.saveDraft();
            List<DraftData> all = mDrafts.getAllDraftData();
            assertEquals(1, all.size());
            DraftData draft = all.get(0);
            assertTrue(draft.getJsonData().contains("again"));

            // Cleared so the restore has to rebuild the timeline from the draft's JSON.
            mEngine.setCurrentTimeline(null);
            assertTrue(mDrafts.restoreDraft(draft));
            assertEquals(draft.getJsonData(), mEngine.getCurrentTimelineData());
            // Restoring makes this very draft object the current one.
            assertSame(draft, mDrafts.getCurrentDraftData());

            mDrafts.renameDraft(draft, "Trip");
            assertEquals("Trip", mRows.getDraft(id).getName());

            // The copy has a timeline of its own: what the editor saves of it leaves the original be.
            DraftData copy = mDrafts.copyDraft(draft);
            // The copy adds a second row that keeps the renamed name.
            assertEquals(2, mRows.getDraft().size());
            assertEquals("Trip", mRows.getDraft(copy.getProjectId()).getName());
            assertTrue(new File(copy.getCoverPath()).length() > 0);
            assertTrue(mDrafts.restoreDraft(copy));
            mEngine.getCurrentTimeline().addStickCaptionTrack(2).addNormalCaption("copy only", 0, SECOND);
            // After restoring the copy, saving writes under the copy's id.
            assertEquals(copy.getProjectId(), mDrafts.saveDraft().getProjectId());
            assertFalse(savedJson(mRows.getDraft(id)).contains("copy only"));
            assertTrue(savedJson(mRows.getDraft(copy.getProjectId())).contains("copy only"));

            // Deleting removes both the row and the draft directory.
            mDrafts.deleteDraft(draft);
            assertNull(mRows.getDraft(id));
            assertFalse(new File(draft.getDirPath()).exists());
            assertEquals(copy.getProjectId(), mDrafts.getAllDraftData().get(0).getProjectId());
            assertEquals(1, mRows.getDraft().size());

            shadowOf(Looper.getMainLooper()).idle();
            // Six notifications: saveDraft three times, plus one each for renameDraft, copyDraft
            // and deleteDraft. The two restores add none.
            assertEquals(6, changes[0]);
        } finally {
            mDrafts.unregisterDraftObserver(observer[0]);
        }
    }

    @Test
    public void cloudRecordsMarkTheDraftAndMakeCloudOnlyDraftsTellingTheOtherObservers() throws Exception {
        DraftObserver[] caller = new DraftObserver[1];
        DraftObserver[] other = new DraftObserver[1];
        int[] callerChanges = countChanges(caller);
        int[] otherChanges = countChanges(other);
        try {
            editTimeline();
            DraftData draft = mDrafts.saveDraft();
            // After an upload (CloudCompiler): the local draft now has a cloud copy.
            mDrafts.updateCloudDraft(draft.getProjectId(), "42", draft.getFileName(), draft.getCoverPath(),
                    "/up/template.zip", "/up/info.json", "{}", draft.getDurationLong(), 1234L, "1700000000000", caller[0]);
            // The upload record marks the existing local row as cloud and stores the modified time
            // parsed from its string.
            LocalDraftEntity row = mRows.getDraft(draft.getProjectId());
            assertTrue(row.isCloud());
            assertEquals(1700000000000L, row.getCloudModifiedAt());
            DraftData listed = mDrafts.getAllDraftData().get(0);
            assertEquals("42", listed.getCloudInfo().projectId);
            assertEquals("/up/info.json", listed.getCloudInfo().infoPath);
            // The draft still has its own timeline, so it is not cloud only.
            assertFalse(listed.isOnlyCloud());

            // A draft that came down from the cloud has no timeline of its own.
            mDrafts.updateCloudDraft("CLOUD-7", "43", "Party", null, "/down/template.zip", "/down/info.json", "{}",
                    5 * SECOND, 99L, "1600000000000", caller[0]);
            assertEquals(2, mRows.getDraft().size());
            // The cloud-only draft is listed after the local one.
            DraftData down = mDrafts.getAllDraftData().get(1);
            assertEquals("CLOUD-7", down.getProjectId());
            assertTrue(down.isOnlyCloud());
            // With no timeline of its own, the draft takes its duration from the value passed in.
            assertEquals(5 * SECOND, down.getDurationLong());

            shadowOf(Looper.getMainLooper()).idle();
            // The caller passed to updateCloudDraft is told only about the first save. The other
            // observer hears that save and both cloud updates, which makes 3.
            assertEquals(1, callerChanges[0]);
            assertEquals(3, otherChanges[0]);
        } finally {
            mDrafts.unregisterDraftObserver(caller[0]);
            mDrafts.unregisterDraftObserver(other[0]);
        }
    }
}
