/*
 * Runs the account screens as built activities against ServerStandIn: register, login, forgotten
 * and changed password, activation, the me tab, version and update. It reads what the server did
 * from StandInServer's log. Helpers type into fields, tap buttons, wait with ServerStandIn.await
 * and pop the next started Intent, since Robolectric records the activities a screen starts
 * instead of opening them. Most tests first register and log in a phone number of their own, so no
 * test depends on another test's account. Launched screens are closed and any held version is
 * released after each test.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.yone.update.UpdateFragment;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.SpUtils;
import com.veltatix.draft.DraftManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.view.pop.YOnePostResultDlg;
import com.veltatix.stub.server.StandInServer;
import com.veltatix.user.yone.YOneUserState;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import testsupport.Launcher;
import testsupport.MediaFiles;
import testsupport.ServerStandIn;
import testsupport.Taps;
import testsupport.UserGrants;

/** Each account screen does its job against the server stand-in; each also meets one refusal. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Application mApp;

    @Before
    public void setUp() {
        // start gives back the application, which is kept for files in its cache directory.
        mApp = ServerStandIn.start();
        UserGrants.grantAsked();
    }

    @After
    public void tearDown() {
        // Closes what Launcher opened and clears any version a test held, so the next test sees
        // neither.
        Launcher.closeAll();
        StandInServer.holdVersion(null);
    }

    private static void tap(Activity activity, int id) {
        // Forgetting the last tap keeps a tap made right after another one from being dropped as a
        // fast repeat; performClick returns true only if a click listener handled the click.
        Taps.forgetLastTap();
        assertTrue(activity.findViewById(id).performClick());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code of the last SMS the stand-in sent to the phone (its log), or null. */
    private static String sms(String phone) {
        // Scans the whole log and keeps the last match, so the newest code wins.
        String code = null;
        for (String line : StandInServer.log()) {
            Matcher matcher = Pattern.compile("SMS to " + phone + ": verification code (\\d+)").matcher(line);
            if (matcher.matches()) {
                code = matcher.group(1);
            }
        }
        return code;
    }

    /** Asks for the SMS code on a screen and waits for a new one. */
    private static String obtainCode(Activity activity, int phoneId, int obtainId, String phone) throws Exception {
        // Remembering the previous code makes the wait end only on a code sent for this request,
        // not on one left by an earlier test.
        String before = sms(phone);
        type(activity, phoneId, phone);
        tap(activity, obtainId);
        ServerStandIn.await(() -> sms(phone) != null && !sms(phone).equals(before));
        return sms(phone);
    }

    /** A screen opened right after a tap: its own first click (the agreement box) is not a fast one. */
    private static <T extends Activity> T open(Class<T> screen) {
        Taps.forgetLastTap();
        // setup() takes the screen through create, start and resume, so its views and first
        // requests are in place.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the next activity the screen started, and fails if there is none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Registers with a fresh SMS code and matching passwords, then waits until the screen
     * finishes, which is how success shows here.
     */
    private void register(String phone, String password) throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_register_vcode, obtainCode(register, R.id.et_register_phone, R.id.tv_register_obtaincode, phone));
        type(register, R.id.et_register_pwd, password);
        type(register, R.id.et_register_repwd, password);
        tap(register, R.id.btn_register_register);
        ServerStandIn.await(register::isFinishing);
    }

    /** Logs in on the login screen; true when it opened the main screen. */
    private boolean login(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_accont_phone, phone);
        type(login, R.id.et_account_pwd, password);
        // Reset so that the dialog checked below is one opened by this attempt, not by an earlier
        // login.
        ShadowDialog.reset();
        tap(login, R.id.btn_login_pwd);
        // The attempt ends either way: on success the screen finishes, and on failure it shows
        // YOnePostResultDlg with the server's message.
        ServerStandIn.await(() -> login.isFinishing() || ShadowDialog.getLatestDialog() instanceof YOnePostResultDlg);
        if (!login.isFinishing()) {
            return false;
        }
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        return true;
    }

    @Test
    public void registerWithTheSmsCodeAfterTheFormsChecksThenBackToLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), next(login).getComponent().getClassName());

        RegisterActivity register = open(RegisterActivity.class);
        String code = obtainCode(register, R.id.et_register_phone, R.id.tv_register_obtaincode, "13800000021");
        type(register, R.id.et_register_pwd, "secret1");
        type(register, R.id.et_register_repwd, "secret2");
        type(register, R.id.et_register_vcode, code);
        tap(register, R.id.btn_register_register);
        // Different passwords are refused on the screen itself, before any request is sent.
        assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_repwd, "secret1");
        // Any code other than the real one: "1111" if the real code is "0000", otherwise "0000".
        type(register, R.id.et_register_vcode, code.equals("0000") ? "1111" : "0000");
        tap(register, R.id.btn_register_register);
        // The server's refusal shows as a toast, and the screen stays open.
        ServerStandIn.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        type(register, R.id.et_register_vcode, code);
        tap(register, R.id.btn_register_register);
        ServerStandIn.await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account logs in with the password it was registered with.
        assertTrue(login("13800000021", "secret1"));
    }

    @Test
    public void loginAfterThePrivacyPopAndTheAgreementOpensMainAndAWrongPasswordShowsTheServersMessage() throws Exception {
        register("13800000022", "secret1");
        LoginActivity login = open(LoginActivity.class);
        // The privacy pop is looked up in the window's decor view and may appear after the screen
        // is up, hence the wait.
        ServerStandIn.await(() -> login.getWindow().getDecorView().findViewById(R.id.tv_privacy_agree) != null);
        tap(login, R.id.tv_privacy_agree);
        type(login, R.id.et_accont_phone, "13800000022");
        type(login, R.id.et_account_pwd, "secret1");
        // With the agreement box tapped once here, the login is refused on the screen with the
        // no-agree toast, and no one is logged in.
        tap(login, R.id.iv_account_read_state);
        tap(login, R.id.btn_login_pwd);
        assertEquals(login.getString(R.string.toast_d_login_noagree), ShadowToast.getTextOfLatestToast());
        assertFalse(YOneUserState.get().isLogin());

        // A wrong password fails and leaves the server's message in the result dialog.
        assertFalse(login("13800000022", "secret9"));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) message.findViewById(R.id.tv_post_result_msg)).getText().toString()
                .contains("wrong phone number or password"));
        assertFalse(YOneUserState.get().isLogin());

        assertTrue(login("13800000022", "secret1"));
        assertTrue(YOneUserState.get().isLogin());
        assertEquals("13800000022", YOneUserState.get().getPhone());
    }

    @Test
    public void aForgottenAndAChangedPasswordReplaceTheOldOne() throws Exception {
        register("13800000023", "secret1");
        ForgetPWActivity forget = open(ForgetPWActivity.class);
        // The forgotten-password screen also needs a fresh SMS code for the phone.
        type(forget, R.id.et_changepw_vcode, obtainCode(forget, R.id.et_changepw_phone, R.id.tv_changepw_obtaincode, "13800000023"));
        type(forget, R.id.et_changepw_pwd, "secret2");
        type(forget, R.id.et_changepw_repwd, "secret2");
        tap(forget, R.id.btn_forget_savewd);
        ServerStandIn.await(forget::isFinishing);
        // On success the screen opens the login screen; after that the old password fails and the
        // new one works.
        assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
        assertFalse(login("13800000023", "secret1"));
        assertTrue(login("13800000023", "secret2"));

        MainActivity main = (MainActivity) Launcher.launch();
        tap(main, R.id.cl_tab_main_me);
        // Drains the activities the main screen started, so the next Intent popped is the one from
        // the tap below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the expiry gate asked for
        }
        tap(main, R.id.r_changepw);
        assertEquals(ChangePWActivity.class.getName(), next(main).getComponent().getClassName());
        ChangePWActivity change = open(ChangePWActivity.class);
        type(change, R.id.et_changepw_oldpw, "secret2");
        type(change, R.id.et_changepw_pwd, "secret3");
        type(change, R.id.et_changepw_repwd, "secret3");
        tap(change, R.id.btn_changepw_save);
        ServerStandIn.await(change::isFinishing);
        // Changing the password signs the user out; afterwards only the third password logs in.
        assertFalse(YOneUserState.get().isLogin());
        assertFalse(login("13800000023", "secret2"));
        assertTrue(login("13800000023", "secret3"));
    }

    @Test
    public void theLockedActivationScreenRefusesACodeAndIsLeftOnlyByLoggingOut() throws Exception {
        register("13800000024", "secret1");
        assertTrue(login("13800000024", "secret1"));
        MainActivity main = (MainActivity) Launcher.launch();
        Intent gate = null;
        // Reads every activity the main screen started and keeps the activation one, whatever else
        // came with it.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (ActivationActivity.class.getName().equals(started.getComponent().getClassName())) {
                gate = started;
            }
        }
        assertNotNull("never activated, the expiry gate locks the app", gate);
        // An account that was never activated gets the gate with the locked extra set.
        assertTrue(gate.getBooleanExtra("locked", false));

        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, gate).setup().get();
        TextView contact = activation.findViewById(R.id.textView4);
        // The contact text comes from the server, so the test waits for it.
        ServerStandIn.await(() -> contact.getText().toString().contains("service@localhost"));
        type(activation, R.id.et_activation, "CODE1234");
        tap(activation, R.id.btn_activation);
        View warning = activation.findViewById(R.id.tv_activation_warn);
        ServerStandIn.await(() -> warning.getVisibility() == View.VISIBLE);
        // The server refused the code and logged the refusal; the expiry time stays "0".
        assertTrue(StandInServer.log().contains("activation code CODE1234 refused"));
        assertEquals("0", YOneUserState.get().getExpireTime());

        assertEquals(View.GONE, activation.findViewById(R.id.relativeLayout).getVisibility());
        // Back does not leave the locked gate; only logging out does, and it leads to the login
        // screen.
        activation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activation.isFinishing());
        tap(activation, R.id.tv_logout);
        ServerStandIn.await(activation::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(activation).getComponent().getClassName());
        assertFalse(YOneUserState.get().isLogin());
    }

    @Test
    public void theMeTabShowsTheUserOpensThePagesUploadsTheLogAndSignsOut() throws Exception {
        register("13800000025", "secret1");
        assertTrue(login("13800000025", "secret1"));
        MainActivity main = (MainActivity) Launcher.launch();
        tap(main, R.id.cl_tab_main_me);
        ServerStandIn.await(() -> "13800000025".equals(((TextView) main.findViewById(R.id.tv_me_name)).getText().toString()));
        // The expiry time "0" shows as the date of time 0 in the device's date format.
        assertEquals("激活日期至：" + new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(0)),
                ((TextView) main.findViewById(R.id.tv_r_active_date)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the expiry gate asked for
        }

        tap(main, R.id.r_user_agreement);
        // The user agreement page is opened with its address in the uri extra.
        assertEquals("https://docs.example/legal/agreement.html", next(main).getExtras().getString("uri"));
        tap(main, R.id.r_privacy);
        Intent privacy = next(main);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://docs.example/legal/privacy.html", privacy.getExtras().getString("uri"));

        // Counted first, so that the wait ends on the archive this tap uploads.
        int archives = StandInServer.logArchives().size();
        tap(main, R.id.r_advise);
        ServerStandIn.await(() -> StandInServer.logArchives().size() > archives);
        // The day's log file name carries today's date as yyyyMMdd.
        String dayLog = "YoneLogrelease_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
        String lines = null;
        // The archive is a gzipped tar; the entry whose name ends with the day's file name is read
        // whole, and a later match replaces an earlier one.
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(
                new ByteArrayInputStream(StandInServer.logArchives().get(archives))))) {
            for (TarArchiveEntry entry; (entry = tar.getNextTarEntry()) != null; ) {
                if (entry.getName().endsWith("/" + dayLog)) {
                    lines = new String(tar.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        assertNotNull("the archive holds the day's log file", lines);
        // The line the app wrote at start shows the archive holds this run's log.
        assertTrue(lines, lines.contains("initXLog>>[]>>11111: 初始化YoneInit"));

        tap(main, R.id.r_sign_out);
        ServerStandIn.await(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(YOneUserState.get().isLogin());
    }

    /** Signed out on the me tab and the app left before the server answers: the answer signs out, no crash. */
    @Test
    public void signingOutAndLeavingTheAppAtOnceStillSignsOut() throws Exception {
        register("13800000026", "secret1");
        assertTrue(login("13800000026", "secret1"));
        MainActivity main = (MainActivity) Launcher.launch();
        tap(main, R.id.cl_tab_main_me);
        tap(main, R.id.r_sign_out);
        // The screens close before the sign-out reply arrives, and the reply must still clear the
        // login.
        Launcher.closeAll();
        ServerStandIn.await(() -> !YOneUserState.get().isLogin());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedOnTheVersionPageAndByTheUpdateDialogAndDownloaded() throws Exception {
        // The server reports 1.2.0 while the app is 1.1.1, so an update is offered.
        StandInServer.holdVersion("1.2.0");
        File apk = new File(mApp.getCacheDir(), "yjj.apk");
        VersionActivity version = open(VersionActivity.class);
        assertEquals("Version 1.1.1", ((TextView) version.findViewById(R.id.tv_ver)).getText().toString());
        View offer = version.findViewById(R.id.cl_version_update);
        ServerStandIn.await(() -> offer.getVisibility() == View.VISIBLE);
        tap(version, R.id.tv_version_upgrade);
        // The download is done when the file holds all 256 KiB; after that the install screen is
        // asked for with the package archive type.
        ServerStandIn.await(() -> apk.length() == 256 * 1024);
        ServerStandIn.await(() -> shadowOf(version).peekNextStartedActivityForResult() != null);
        assertEquals("application/vnd.android.package-archive",
                shadowOf(version).getNextStartedActivityForResult().intent.getType());

        // Deleted so that the second wait sees a new download, made from the dialog.
        apk.delete();
        MainActivity main = (MainActivity) Launcher.launch();
        // The main screen shows the update dialog by itself, so the test waits for both the
        // fragment and its dialog.
        ServerStandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateFragment") != null);
        UpdateFragment dialog = (UpdateFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
        ServerStandIn.await(() -> dialog.getDialog() != null);
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tv_newVersion)).getText().toString().contains("1.2.0"));
        // The dialog's button is clicked directly, so the last tap is forgotten first.
        Taps.forgetLastTap();
        dialog.getDialog().findViewById(R.id.tv_version_upgrade).performClick();
        ServerStandIn.await(() -> apk.length() == 256 * 1024);
    }

    /** The update dialog keeps the drafts while the new version downloads: only a package got takes them. */
    @Test
    public void theUpdateDialogKeepsTheDraftsUntilTheNewVersionIsDownloaded() throws Exception {
        new SpUtils(mApp, "yone_core-version-once").putString("version-once", "1.1.1");
        MediaData media = new MediaData();
        media.setPath(MediaFiles.mp4(mApp.getCacheDir(), "walk.mp4", 1920, 1080, 5_000_000L));
        EditorEngine.getInstance().setCurrentTimeline(EditorEngine.getInstance().createTimeline(Collections.singletonList(media)));
        // A draft is saved from a five-second video timeline, then the current timeline is
        // cleared.
        DraftManager.getInstance().saveDraft();
        EditorEngine.getInstance().setCurrentTimeline(null);
        int drafts = DraftManager.getInstance().getAllDraftData().size();
        assertTrue(drafts > 0);
        StandInServer.holdVersion("1.2.0");
        File apk = new File(mApp.getCacheDir(), "yjj.apk");
        apk.delete();
        MainActivity main = (MainActivity) Launcher.launch();
        ServerStandIn.await(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateFragment") != null);
        UpdateFragment dialog = (UpdateFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateFragment");
        ServerStandIn.await(() -> dialog.getDialog() != null);
        Taps.forgetLastTap();
        dialog.getDialog().findViewById(R.id.tv_version_upgrade).performClick();
        // Right after the tap, every draft is still there.
        assertEquals(drafts, DraftManager.getInstance().getAllDraftData().size());
        // The drafts are removed only once the full package has been downloaded.
        ServerStandIn.await(() -> apk.length() == 256 * 1024 && DraftManager.getInstance().getAllDraftData().isEmpty());
    }
}
