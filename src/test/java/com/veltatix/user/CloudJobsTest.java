/*
 * Drives the cloud draft and cloud compile screens through the main screen's editing fragment,
 * with the server that ServerStandIn starts answering their requests. setUp leaves each test
 * logged out, with no local drafts and with the launch's queued start requests drained; tearDown
 * closes the screens. Helpers find child fragments by class, lay lists out at a fixed size so
 * their rows exist as children, and tap only shown views. await runs the main looper until a
 * condition holds or 20 seconds pass. The first test chains saveDraft, login and
 * uploadToCloudList, then downloads, deletes in the cloud and compiles, passing the compile
 * screen's result back to the main screen by hand.
 */
package com.veltatix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.EngineNetApi;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.myvideo.activity.MainActivity;
import com.veltatix.myvideo.fragment.DraftFragment;
import com.veltatix.myvideo.fragment.HomeFragment;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.stub.server.StandInServer;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.user.activity.CloudCompileActivity;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.bean.JobInfo;
import com.veltatix.user.view.fragment.CloudCompileDownloadFragment;
import com.veltatix.user.view.fragment.CloudCompileFragment;
import com.veltatix.user.view.fragment.CloudCompilingFragment;
import com.veltatix.user.view.fragment.CloudDraftFragment;
import com.veltatix.user.view.fragment.CloudUploadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.Launcher;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;
import testsupport.Taps;
import testsupport.UserGrants;

/**
 * The legacy account's cloud jobs on the server stand-in, from the launcher's main screen: its home
 * tab holds the user plugin's editing fragment (local drafts, the cloud draft box, cloud compile).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    private MainActivity mHome;
    private IUserPlugin mPlugin;
    /**
     * Found once in setUp; the helpers read its tabs, pagers and child fragments.
     */
    private Fragment mEditing;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        UserGrants.grantAsked();
        // Logging out first keeps a login from another test from changing what the login button
        // and the compile path do.
        UserUtil.logOut();
        // With the draft table empty, the counts the tests wait for (one listed row, two drafts
        // after a download) include only their own drafts.
        DraftDbManager.get().getLocalDraftDao().deleteAll();
        mHome = (MainActivity) Launcher.launch();
        // Runs the work the launch posted, so HomeFragment and its editing fragment exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        mPlugin = PluginManager.get().getUserPlugin();
        mEditing = page(mHome.getSupportFragmentManager().getFragments(), HomeFragment.class).mEditingFragment;
        // Draining these queued requests means the next one read later belongs to the compile
        // screen.
        while (shadowOf(mHome).getNextStartedActivityForResult() != null) {
            // the screens the login and expiry gates asked for
        }
    }

    /** The screens go, and with them what they registered with the managers. */
    @After
    public void tearDown() {
        Launcher.closeAll();
    }

    /** Runs the main looper, its clock going on, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 20 seconds of wall-clock time. Each round moves the looper's clock on 100
        // ms and sleeps 10 ms of real time, so that answers from network threads can reach the
        // main looper.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The legacy login from the cloud draft tab's login button; the login dialog. */
    private Dialog login(String password) {
        openTab(1);
        // Tapping the login button shows a dialog, and the latest dialog is taken to be that one.
        tap(page(mEditing, CloudDraftFragment.class).getView().findViewById(R.id.btn_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText("cloud@example.com");
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        // tv_upload is the dialog's button that sends the account and password.
        tap(dialog.findViewById(R.id.tv_upload));
        return dialog;
    }

    /** A tab of the home tab's editing fragment: 0 草稿, 1 云草稿, 2 云合成. */
    private void openTab(int tab) {
        // Tapping the tab's own view goes through the same click handling as a user's tap.
        tap(((TabLayout) mEditing.getView().findViewById(R.id.tab_layout)).getTabAt(tab).view);
    }

    /** The entry of the local draft list's manage pop ("…" of the draft's row), on the 草稿 tab. */
    private void manageDraft(String projectId, int entry) {
        openTab(0);
        // list lays the draft list out so its children match the adapter's data.
        RecyclerView drafts = list(page(mEditing, DraftFragment.class), R.id.rv_draft);
        List<?> data = ((BaseQuickAdapter<?, ?>) drafts.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (projectId.equals(((DraftData) data.get(i)).getProjectId())) {
                // Child i is used as the row of data item i.
                tap(drafts.getChildAt(i).findViewById(R.id.tv_draft_more));
            }
        }
        // The pop's entries are in the activity's window, not in the fragment's view, so the entry
        // is looked up there.
        tap(mHome, entry);
    }

    /**
     * Builds a 720 by 1280 timeline of one picture, makes it current and saves it as a draft. The
     * compile checks later expect this size and duration, and the download check compares against
     * the file size of shot.png.
     */
    private static DraftData saveDraft() throws Exception {
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 720;
        resolution.imageHeight = 1280;
        MeicamTimeline timeline = EditorEngine.getInstance().createTimeline(resolution);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        timeline.appendVideoTrack().appendVideoClip(MediaFiles.png(dir, "shot.png", 720, 1280));
        EditorEngine.getInstance().setCurrentTimeline(timeline);
        return DraftManager.getInstance().saveDraft();
    }

    /**
     * Logs in, uploads the saved draft from the local draft list (the upload pop shows it done) and
     * finds it in the cloud list without a pull, then opens the cloud list on it.
     */
    private CloudUploadFragment uploadToCloudList(DraftData draft) throws Exception {
        CloudDraftFragment box = page(mEditing, CloudDraftFragment.class);
        login("cloud1234");
        // Login counts as done once the plugin reports it and the cloud box shows its pager.
        await(() -> mPlugin.isLogin() && box.getView().findViewById(R.id.vp_pager).getVisibility() == View.VISIBLE);
        // The saved draft has to be listed before its manage pop can be opened.
        await(() -> list(page(mEditing, DraftFragment.class), R.id.rv_draft).getChildCount() == 1);
        CloudUploadFragment uploaded = page(box, CloudUploadFragment.class);
        manageDraft(draft.getProjectId(), R.id.tv_upload);
        // The upload's progress bar lives in the window and shows while the upload runs.
        View progress = mHome.getWindow().getDecorView().findViewById(R.id.progressbar);
        assertTrue(progress.isShown());
        // The uploaded draft appears in the cloud list without a pull, matched by the local
        // project id.
        await(() -> rowOf(list(uploaded), draft.getProjectId()) != null);
        await(() -> !progress.isShown());
        // The success toast's text is formatted with the logged-in account.
        assertEquals(mHome.getString(R.string.upload_input_dialog_success, "cloud@example.com"),
                text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_success));
        // Ends on the cloud tab so the returned list's rows are shown and can be tapped.
        openTab(1);
        return uploaded;
    }

    private static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        return page(parent.getChildFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first fragment of the class; a missing one fails the test at once instead of
     * yielding null.
     */
    private static <T extends Fragment> T page(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        return list(page, R.id.recycler);
    }

    private static RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.getView().findViewById(id);
        // Measuring and laying out at exactly 1080 by 1920 makes the list build rows for its
        // current data, so getChildCount and getChildAt can be read without a real screen pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row of the cloud draft of this uuid, or null. */
    private static View rowOf(RecyclerView list, String uuid) {
        // A cloud draft's uuid is compared with a local project id ignoring case.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (uuid.equalsIgnoreCase(((CloudDraftData) data.get(i)).getUuid())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView().findViewById(id));
    }

    /** A user's tap: on a view that shows. */
    private static void tap(View view) {
        assertNotNull(view);
        assertTrue(view.isShown());
        Taps.forgetLastTap();
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(view.performClick());
        // Runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's answer code to a request for the job's state under this token. */
    private static int jobInfoCode(String token, String jobId) throws InterruptedException {
        AtomicReference<BaseResponse<JobInfo>> answer = new AtomicReference<>();
        // Both outcomes store the response, so await ends on an error as well as on a success.
        EngineNetApi.getJobInfo(token, jobId, new RequestCallback<JobInfo>() {
            @Override
            public void onSuccess(BaseResponse<JobInfo> response) {
                answer.set(response);
            }

            @Override
            public void onError(BaseResponse<JobInfo> response) {
                answer.set(response);
            }
        });
        await(() -> answer.get() != null);
        // The code is the engine's answer: in the test below, 0 for the login's token and 401 for
        // any other token.
        return answer.get().getCode();
    }

    private static MeicamTimeline timelineOf(DraftData draft) {
        // Rebuilds a timeline from the draft's saved JSON so its clips can be inspected.
        return EditorEngine.getInstance().recoverTimeline(draft.getJsonData());
    }

    /**
     * Log in with the legacy account, upload a saved draft from its "…" (上传), see it in the cloud
     * list, bring it down as a new local draft, delete it in the cloud, then compile the draft in
     * the cloud from its "…" (云合成), as the cloud project it was (update), and follow the job to
     * its compiled video; the engine answers the login's token only.
     */
    @Test
    public void cloudDraftsAndCloudCompile() throws Exception {
        DraftData draft = saveDraft();
        String localId = draft.getProjectId();
        CloudUploadFragment uploaded = uploadToCloudList(draft);
        assertEquals(draft.getFileName(), text(rowOf(list(uploaded), localId), R.id.tv_name));

        // Tapping the row offers to replace the local draft. With cancel, the cloud draft comes
        // down as a second local draft; confirm, in replaceKeepsOneLocalDraft, replaces the local
        // one.
        tap(rowOf(list(uploaded), localId));
        tap(mHome, R.id.tv_cancel);
        await(() -> DraftManager.getInstance().getAllDraftData().size() == 2);
        // The new copy is first in the list and has a project id of its own.
        DraftData copy = DraftManager.getInstance().getAllDraftData().get(0);
        assertNotEquals(localId, copy.getProjectId());
        assertEquals(draft.getFileName(), copy.getFileName());
        // The downloaded clip points to a file under a cloudFootage path, of the same size as the
        // uploaded shot.png.
        String footage = timelineOf(copy).getVideoTrack(0).getVideoClip(0).getFilePath();
        assertTrue(footage, footage.contains("cloudFootage") && new File(footage).isFile());
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png").length(), new File(footage).length());
        // The row's state changes to downloaded once the copy is saved.
        await(() -> text(rowOf(list(uploaded), localId), R.id.tv_state).equals(mHome.getString(R.string.cloud_draft_state_downloaded)));

        tap(rowOf(list(uploaded), localId).findViewById(R.id.more_click_view));
        // tv_delete in the cloud row's pop deletes the draft in the cloud.
        tap(mHome, R.id.tv_delete);
        await(() -> rowOf(list(uploaded), localId) == null);
        // Reloading from the server and waiting a second still shows no row, so the delete reached
        // the server and not only the list.
        uploaded.refreshData(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(rowOf(list(uploaded), localId));

        // The cloud compile entry starts CloudCompileActivity for a result.
        manageDraft(localId, R.id.tv_cloud_compile);
        ShadowActivity.IntentForResult started = shadowOf(mHome).getNextStartedActivityForResult();
        assertEquals(CloudCompileActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<CloudCompileActivity> compile = Robolectric.buildActivity(CloudCompileActivity.class, started.intent).setup();
        // tv_compile opens the choice, and tv_update compiles as the cloud project the draft
        // already is; the screen then finishes.
        tap(compile.get(), R.id.tv_compile);
        tap(compile.get(), R.id.tv_update);
        assertTrue(compile.get().isFinishing());
        // receiveResult hands the finished screen's code and intent to the main screen, and then
        // the compile screen is taken down.
        shadowOf(mHome).receiveResult(started.intent, shadowOf(compile.get()).getResultCode(), shadowOf(compile.get()).getResultIntent());
        compile.pause().stop().destroy();
        CloudCompileFragment compileBox = page(mEditing, CloudCompileFragment.class);
        // After the result, the editing pager moves to the cloud compile tab (2), and that tab's
        // pager moves to its page 1, the compiling list.
        await(() -> ((ViewPager) mEditing.getView().findViewById(R.id.vp_pager)).getCurrentItem() == 2
                && ((ViewPager) compileBox.getView().findViewById(R.id.vp_pager)).getCurrentItem() == 1);
        CloudCompilingFragment compiling = page(compileBox, CloudCompilingFragment.class);
        // The job is listed under the draft's name while it runs, then leaves the compiling list.
        await(() -> list(compiling).getChildCount() == 1);
        assertEquals(draft.getFileName(), text(list(compiling).getChildAt(0), R.id.tv_name));
        await(() -> list(compiling).getChildCount() == 0);

        CloudCompileDownloadFragment compiled = page(compileBox, CloudCompileDownloadFragment.class);
        // The completed list holds the job, its state text formatted with 100.
        await(() -> list(compiled).getChildCount() == 1
                && text(list(compiled).getChildAt(0), R.id.tv_state).equals(mHome.getString(R.string.cloud_compile_state_downloading, 100)));
        // The compiled video is saved in the app's Movies folder as the only file there.
        File[] videos = mHome.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, videos.length);
        NvsAVFileInfo video = NvsStreamingContext.getInstance().getAVFileInfo(videos[0].getPath());
        assertEquals(720, video.getVideoStreamDimension(0).width);
        assertEquals(1280, video.getVideoStreamDimension(0).height);
        // Its size and duration match the 720 by 1280 draft it was made from.
        assertEquals(timelineOf(draft).getDuration(), video.getDuration());
        // The file can also be read as text; it refers to the original footage by an http URL and
        // names the job.
        String description = FileIOUtils.readFile2String(videos[0].getPath());
        assertTrue(description, description.contains("<footage type=\"original\" url=\"http"));
        // The server's log names the local project id, the draft's file name and size level 720.
        assertTrue(StandInServer.log().toString(), StandInServer.log().stream()
                .anyMatch(line -> line.contains("of project " + localId + " (" + draft.getFileName() + ", size level 720)")));

        // The job id is read from the file's text.
        Matcher job = Pattern.compile("cloud compile job (\\d+) of project").matcher(description);
        assertTrue(description, job.find());
        // The engine accepts the login's token (0) and refuses any other (401).
        assertEquals(0, jobInfoCode(mPlugin.getToken(), job.group(1)));
        assertEquals(401, jobInfoCode("a token no login gave", job.group(1)));

        // Deleting the only compiled video empties the completed tab.
        tap(list(compiled).getChildAt(0).findViewById(R.id.iv_delete));
        // The delete asks for no confirmation: the row is gone right after the tap.
        assertEquals(0, list(compiled).getChildCount());
    }

    /** A wrong password is refused (2002) with the hint shown, and leaves the user logged out. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Dialog dialog = login("wrong");
        // The hint shows once the server has refused the password.
        View hint = dialog.findViewById(R.id.tv_error_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        // The dialog stays open so the password can be typed again.
        assertTrue(dialog.isShowing());
        assertTrue(!mPlugin.isLogin() && mPlugin.getToken() == null);
        assertEquals(View.VISIBLE, page(mEditing, CloudDraftFragment.class).getView().findViewById(R.id.btn_login).getVisibility());
    }

    /** Replacing (the draft is here already) brings the cloud draft down over the local one: no new draft. */
    @Test
    public void replaceKeepsOneLocalDraft() throws Exception {
        DraftData draft = saveDraft();
        CloudUploadFragment uploaded = uploadToCloudList(draft);
        // The draft already exists locally, so tapping its row offers to replace it; confirm
        // brings the cloud draft down over the local one.
        tap(rowOf(list(uploaded), draft.getProjectId()));
        tap(mHome, R.id.tv_confirm);
        await(() -> text(rowOf(list(uploaded), draft.getProjectId()), R.id.tv_state)
                .equals(mHome.getString(R.string.cloud_draft_state_downloaded)));
        List<DraftData> drafts = DraftManager.getInstance().getAllDraftData();
        // One draft remains, under the same project id, now with cloud info and clips that point
        // at downloaded footage.
        assertEquals(1, drafts.size());
        assertEquals(draft.getProjectId(), drafts.get(0).getProjectId());
        assertNotNull(drafts.get(0).getCloudInfo().projectId);
        assertTrue(timelineOf(drafts.get(0)).getVideoTrack(0).getVideoClip(0).getFilePath().contains("cloudFootage"));
    }

    /** Logged out, a compile fails at once: the job leaves the compiling list, with the error shown. */
    @Test
    public void compileWithoutLoginFails() throws Exception {
        // Saving a draft leaves a current draft for the compile screen to work on.
        saveDraft();
        CloudCompileFragment compileBox = page(mEditing, CloudCompileFragment.class);
        ActivityController<CloudCompileActivity> compile = Robolectric.buildActivity(CloudCompileActivity.class).setup();
        tap(compile.get(), R.id.tv_compile);
        compile.pause().stop().destroy();
        // The failure is reported by a toast, and the compiling list stays empty.
        assertEquals(mHome.getString(R.string.cloud_compile_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(page(compileBox, CloudCompilingFragment.class)).getChildCount());
    }

    /** The compile screen brought back with no draft current (the system restores it): it shows, and compile closes it. */
    @Test
    public void compileScreenWithoutCurrentDraftCloses() throws Exception {
        // Saving and then deleting the draft leaves no current draft.
        DraftManager.getInstance().deleteDraft(saveDraft());
        ActivityController<CloudCompileActivity> compile = Robolectric.buildActivity(CloudCompileActivity.class).setup();
        tap(compile.get(), R.id.tv_compile);
        // With no draft to compile, the tap finishes the screen.
        assertTrue(compile.get().isFinishing());
        compile.pause().stop().destroy();
    }
}
