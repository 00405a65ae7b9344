/*
 * Checks the DAOs of DraftDbManager against one database within a single test. It covers drafts
 * with their per-user ownership rows, uploaded-file records looked up by checksum and user, and
 * compile-job records looked up by job id. Each section inserts rows, reads them back and deletes
 * them, so ids carry a test prefix and the tables end as they began.
 */
package com.veltatix.draft.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltatix.base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftDbManagerTest {

    /**
     * Builds a draft row with a fixed modified time and duration, so later reads can be compared
     * field by field.
     */
    private static LocalDraftEntity draft(String id, String name) {
        LocalDraftEntity draft = new LocalDraftEntity();
        draft.setId(id);
        draft.setName(name);
        draft.setModifiedAt(1700000000000L);
        draft.setDuration("00:12");
        return draft;
    }

    @Test
    public void keepsDraftsPerUserUploadedFilesAndCompileJobs() {
        Utils.init(RuntimeEnvironment.getApplication());
        LocalDraftDao drafts = DraftDbManager.get().getLocalDraftDao();
        UserDraftDao owners = DraftDbManager.get().getUserDraftDao();
        LocalDraftEntity mine = draft("draft-test-mine", "Trip");
        LocalDraftEntity theirs = draft("draft-test-theirs", "Party");
        // Inserts both drafts in one varargs call.
        drafts.insertDraft(mine, theirs);
        UserDraftEntity mineOwner = new UserDraftEntity();
        mineOwner.setId(mine.getId());
        mineOwner.setUserId("user-test-a");
        UserDraftEntity theirsOwner = new UserDraftEntity();
        theirsOwner.setId(theirs.getId());
        theirsOwner.setUserId("user-test-b");
        // Ownership sits in a separate table, matched to drafts by draft id.
        owners.insert(mineOwner, theirsOwner);

        mine.setName("Trip 2");
        mine.setCloud(true);
        // Updates by id, changing the name and the cloud flag while leaving the modified time as
        // it was.
        drafts.updateDraft(mine);
        // Returns only the draft rows owned by the given user, so theirs is left out.
        List<LocalDraftEntity> listed = owners.getDraftList("user-test-a");
        assertEquals(1, listed.size());
        assertEquals("draft-test-mine", listed.get(0).getId());
        assertEquals("Trip 2", listed.get(0).getName());
        assertTrue(listed.get(0).isCloud());
        assertEquals(1700000000000L, listed.get(0).getModifiedAt());
        assertEquals("user-test-b", owners.getUserDraft(theirs.getId()).getUserId());

        // Both tables are cleared explicitly, one after the other.
        drafts.deleteDraft(mine, theirs);
        owners.delete(mineOwner, theirsOwner);
        assertNull(drafts.getDraft(mine.getId()));
        assertTrue(owners.getDraftList("user-test-a").isEmpty());

        // ALiHelper finds an uploaded file again by md5 and user.
        FileInfoDao files = DraftDbManager.get().getFileInfoDao();
        FileInfoEntity file = new FileInfoEntity();
        file.setId("file-test-1");
        file.setMd5("d41d8cd98f00b204e9800998ecf8427e");
        file.setUserId("user-test-a");
        file.setUrl("http://127.0.0.1/f/1.mp4");
        files.insertDraft(file);
        // A lookup needs the checksum and the user id to match together.
        assertEquals("http://127.0.0.1/f/1.mp4", files.getFile(file.getMd5(), "user-test-a").getUrl());
        // The same checksum under another user finds nothing.
        assertNull(files.getFile(file.getMd5(), "user-test-b"));
        files.deleteDraft(file);

        // CloudJobManager keeps a compile job until the server reports it done.
        JobInfoDao jobs = DraftDbManager.get().getJobInfoDao();
        JobInfoEntity job = new JobInfoEntity();
        // The row id is separate from the job id, and lookups and deletion below go by the job id.
        job.setId("1700000000001");
        job.setJobId("job-test-7");
        job.setProjectUuid("draft-test-mine");
        job.setDuration("00:12");
        jobs.insert(job);
        assertEquals("draft-test-mine", jobs.getJobInfo("job-test-7").getProjectUuid());
        assertEquals("00:12", jobs.getJobInfo("job-test-7").getDuration());
        jobs.deleteByJobId("job-test-7");
        assertNull(jobs.getJobInfo("job-test-7"));
    }
}
