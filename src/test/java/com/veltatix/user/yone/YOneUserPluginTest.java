/*
 * Tests the user plugin end to end against the ServerStandIn server under Robolectric: each test
 * registers a phone with the SMS code read back from StandInServer's log, then logs in for a token
 * through the plugin. The first test checks the session state a login leaves behind, logs out and
 * sees the old token refused. The second checks that a wrong password fails, posts one message on
 * EventBus and leaves no password in preferences. setUp must start the server and register on
 * EventBus before any request runs.
 */
package com.veltatix.user.yone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.libplugin.user.YOnePluginManager;
import com.veltatix.logic.manager.YOnePreferencesManager;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.stub.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class YOneUserPluginTest {
    /**
     * JUnit 4 makes a fresh instance for each test, so this list starts empty and holds only the
     * messages posted during the current test.
     */
    private final List<String> mPostedMessages = new ArrayList<>();
    private YOneIUserPlugin mPlugin;

    /**
     * Called only while this instance is registered on the default EventBus, between setUp and
     * tearDown.
     */
    @Subscribe
    public void onPostMsg(YOnePostMsgEvent event) {
        mPostedMessages.add(event.msg);
    }

    @Before
    public void setUp() {
        ServerStandIn.start();
        EventBus.getDefault().register(this);
        mPlugin = YOnePluginManager.get().getUserPlugin();
    }

    @After
    public void tearDown() {
        // Without this, the shared default bus would keep delivering events to instances from
        // earlier tests.
        EventBus.getDefault().unregister(this);
    }

    /** Registers through the plugin with the code the SMS (the stand-in's log) brought. */
    private void register(String phone, String password) throws InterruptedException {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put("phone", phone);
        // Null means no answer has arrived yet; the await below polls until a callback sets it.
        AtomicReference<String> sent = new AtomicReference<>();
        AppYOneNetAPi.verificationCode(null, phoneParams, new YoneRequestCallback<String>() {
            @Override
            public void onSuccess(YoneBaseResponse<String> response) {
                // Both callbacks store the result code, so a failed request shows its actual code
                // in the assertion below instead of timing out.
                sent.set(response.getResultCode());
            }

            @Override
            public void onError(YoneBaseResponse<String> response) {
                sent.set(response.getResultCode());
            }
        });
        ServerStandIn.await(() -> sent.get() != null);
        assertEquals("200", sent.get());
        String code = null;
        // Every log line is checked and the last match wins, so the newest code sent to this phone
        // is used; for example, the line "SMS to 13800000001: verification code 123456" yields
        // "123456".
        for (String line : StandInServer.log()) {
            Matcher sms = Pattern.compile("SMS to " + phone + ": verification code (\\d+)").matcher(line);
            if (sms.matches()) {
                code = sms.group(1);
            }
        }
        // Fails here if the server logged no SMS for this phone.
        assertNotNull(code);

        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("phoneCode", code);
        form.put("password", password);
        form.put("nickName", phone);
        form.put("activationCode", "");
        AtomicReference<String> registered = new AtomicReference<>();
        // The failure message is kept in the result, so an unexpected refusal shows its reason in
        // the assertion below.
        mPlugin.registerUser(form, new YOneIUserPlugin.IRegisterCallBack() {
            @Override
            public void onRegisterSuccess(String msg) {
                registered.set("success");
            }

            @Override
            public void onRegisterFailed(String msg) {
                registered.set("failed " + msg);
            }
        });
        ServerStandIn.await(() -> registered.get() != null);
        assertEquals("success", registered.get());
    }

    /**
     * Returns "token " plus the token on success, or "failed " plus the error, so callers can
     * compare either outcome as one string.
     */
    private String loginForToken(String phone, String password) throws InterruptedException {
        // As LoginActivity does before LoginPresenter.loginForToken.
        YOneUserState.get().setUserInfoForToken(phone, password);
        AtomicReference<String> result = new AtomicReference<>();
        mPlugin.loginForToken(new YOneIUserPlugin.ILoginCallBack() {
            @Override
            public void onLoginSuccess(String token) {
                result.set("token " + token);
            }

            @Override
            public void onLoginFailed(String error) {
                result.set("failed " + error);
            }
        });
        ServerStandIn.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void loginFetchesInfoWithTheTokenAndLogoutEndsTheSession() throws InterruptedException {
        assertTrue(mPlugin instanceof YOneUserPlugin);
        register("13800000001", "secret-1");

        String login = loginForToken("13800000001", "secret-1");

        // info answers only to the token header of a live session.
        String token = mPlugin.getToken();
        // The token passed to the callback must equal the one the plugin now holds.
        assertEquals("token " + token, login);
        assertTrue(mPlugin.isLogin());
        assertEquals("13800000001", YOneUserState.get().getPhone());
        assertTrue(mPlugin.getUserId() > 0);
        assertEquals("0", YOneUserState.get().getExpireTime());

        AtomicReference<String> logout = new AtomicReference<>();
        mPlugin.loginout(new YOneIUserPlugin.ILoginoutCallBack() {
            @Override
            public void onLoginoutSuccess() {
                logout.set("success");
            }

            @Override
            public void onLoginoutFailed(String error) {
                logout.set("failed " + error);
            }
        });
        ServerStandIn.await(() -> logout.get() != null);
        assertEquals("success", logout.get());
        assertFalse(mPlugin.isLogin());
        // After logout, getToken returns an empty string rather than null.
        assertEquals("", mPlugin.getToken());

        AtomicReference<String> info = new AtomicReference<>();
        // The token saved before logout is sent again directly, so the server's 401 proves the
        // session ended on the server and not only in the plugin.
        YOneUserUtil.loginForInfo(token, new YOneIUserPlugin.ILoginCallBack() {
            @Override
            public void onLoginSuccess(String t) {
                info.set("success");
            }

            @Override
            public void onLoginFailed(String error) {
                info.set("failed " + error);
            }
        });
        ServerStandIn.await(() -> info.get() != null);
        assertEquals("failed 401", info.get());
    }

    @Test
    public void wrongPasswordIsRefusedAndPostedToTheUser() throws InterruptedException {
        register("13800000002", "secret-2");

        String login = loginForToken("13800000002", "not-the-password");

        assertEquals("failed 400", login);
        // A failed login posts exactly one message, combining the server code and tip in the form
        // "code:400 tip:...".
        assertEquals(1, mPostedMessages.size());
        assertEquals("code:400 tip:wrong phone number or password", mPostedMessages.get(0));
        assertFalse(mPlugin.isLogin());
        // The password typed is not kept in the app's preferences.
        assertEquals("", YOnePreferencesManager.get().getString(YOneUserState.YOneUserDataKey.PASSWORD));
    }
}
