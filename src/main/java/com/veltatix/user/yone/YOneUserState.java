/*
 * Holds the signed-in user's session for the whole app through one lazily created instance. Most
 * values are kept in YOnePreferencesManager under the keys of YOneUserDataKey, so they outlive the
 * process; the password lives only in a field. The token is cached in memory and filled from
 * preferences on first read. setUserInfo is the central write path: it stores the profile values
 * from a login-info bean, sets the login flag from whether the bean's id is zero, then adds
 * user-id, version and versionCode headers to the shared OkGo client. setVersion and
 * setVersionCode should therefore run before it, or those headers carry stored defaults.
 */
package com.veltatix.user.yone;

import android.text.TextUtils;

import com.veltatix.logic.manager.YOnePreferencesManager;
import com.veltatix.net.OkGo;
import com.veltatix.net.model.HttpHeaders;
import com.veltatix.user.bean.YOneLoginInfoBean;

import java.util.HashMap;

public class YOneUserState {
    private boolean isLogin;
    private String token;
    private String account;
    private String password;
    private boolean isSubAccount;
    private YOneUserState(){

    }
    /**
     * The JVM creates INSTANCE only when get() first touches this holder class, and class
     * initialization guarantees that happens once even across threads.
     */
    private static class SingletonHolder {
        private static YOneUserState INSTANCE = new YOneUserState();
    }

    public static YOneUserState get() {
        return SingletonHolder.INSTANCE;
    }

    public void setVersion(String version) {
        YOnePreferencesManager.get().putString(YOneUserDataKey.APP_VERSION, version);
    }

    public String getVersion() {
        return YOnePreferencesManager.get().getString(YOneUserDataKey.APP_VERSION);
    }

    public void setVersionCode(long code) {
        YOnePreferencesManager.get().putLong(YOneUserDataKey.APP_VERSION_CODE, code);
    }

    public long getVersionCode() {
        // Returns -1 when no version code has been stored yet.
        return YOnePreferencesManager.get().getLong(YOneUserDataKey.APP_VERSION_CODE, -1L);
    }

    public boolean isLogin() {
         // Reads the persisted flag rather than the isLogin field, so the answer survives a
         // restart; setLogin writes both.
         return YOnePreferencesManager.get().getBoolean(YOneUserDataKey.IS_LOGIN);
    }

    public void setLogin(boolean login) {
        YOnePreferencesManager.get().putBoolean(YOneUserDataKey.IS_LOGIN,login);
        isLogin = login;
    }

    /**
     * An empty or null cached token triggers a preferences lookup, so the first call after a
     * restart restores the stored token; while the stored token is empty, every call reads
     * preferences again.
     */
    public String getToken() {
        if(TextUtils.isEmpty(token)){
            token = getTempToken();
        }
        return token;
    }

    private String getTempToken() {
        return YOnePreferencesManager.get().getString(YOneUserDataKey.TOKEN);
    }

    public void setToken(String token) {
        YOnePreferencesManager.get().putString(YOneUserDataKey.TOKEN, token);
        this.token = token;
    }

    /**
     * Only the account is persisted, under the PHONE key; the password stays in memory, and
     * YOneUserUtil.loginForToken later sends it.
     */
    public void setUserInfoForToken(String account, String password) {
        YOnePreferencesManager.get().putString(YOneUserDataKey.PHONE, account);
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * A bean with id 0, such as the fresh bean YOneUserUtil.logOut passes, clears the token and
     * marks the user logged out; any other id marks them logged in.
     */
    public void setUserInfo(YOneLoginInfoBean info) {
        if(info.getId() == 0){
            setToken("");
            setLogin(false);
        }else{
            setLogin(true);
        }
        long userId = getUserID();
        if(info.getId() != 0){
            userId = info.getId();
        }

        YOnePreferencesManager.get().putString(YOneUserDataKey.PHONE, info.getPhone());
        // The password is kept in memory only; this drops a copy an earlier version stored.
        YOnePreferencesManager.get().putString(YOneUserDataKey.PASSWORD, null);
        YOnePreferencesManager.get().putString(YOneUserDataKey.NICKNAME, info.getNickname());
        YOnePreferencesManager.get().putString(YOneUserDataKey.APIKEY, info.getApiKey());
        YOnePreferencesManager.get().putInt(YOneUserDataKey.ID, info.getId());
        YOnePreferencesManager.get().putInt(YOneUserDataKey.STATUS, info.getStatus());
        YOnePreferencesManager.get().putString(YOneUserDataKey.EXPIRETIME, info.getExpireTime());
        this.password = info.getPassword();
        this.account = info.getPhone();
        // headerMap repeats user-id and version for setSelfUAParams, while the chained calls
        // register them, plus versionCode, as common headers on the shared OkGo instance.
        HashMap< String , String > headerMap = new HashMap< String , String  >();
        headerMap.put("version", YOneUserState.get().getVersion());
        headerMap.put( "user-id" , String.valueOf(userId)) ;

        OkGo.getInstance().addCommonHeaders(new HttpHeaders("user-id",String.valueOf(userId)))
                .addCommonHeaders(new HttpHeaders("version",YOneUserState.get().getVersion()))
                .addCommonHeaders(new HttpHeaders("versionCode",String.valueOf(YOneUserState.get().getVersionCode()))).setSelfUAParams(headerMap);
    }

    public String getApiKey() {
        return YOnePreferencesManager.get().getString(YOneUserDataKey.APIKEY,"");
    }

    public int getStatus() {
        return YOnePreferencesManager.get().getInt(YOneUserDataKey.STATUS,0);
    }

    public String getPhone() {
        return YOnePreferencesManager.get().getString(YOneUserDataKey.PHONE,"");
    }

    public int getUserID() {
        return YOnePreferencesManager.get().getInt(YOneUserDataKey.ID);
    }

    public String getExpireTime() {
        // Defaults to the string "0" when no expiry has been stored.
        return YOnePreferencesManager.get().getString(YOneUserDataKey.EXPIRETIME,"0");
    }

    public void setExpireTime(String timestamp) {
        YOnePreferencesManager.get().putString(YOneUserDataKey.EXPIRETIME,timestamp);
    }

    public void setAppMark(int appMark) {
        YOnePreferencesManager.get().putInt(YOneUserDataKey.APPMARK,appMark);
    }

    public int getAppMark() {
        return YOnePreferencesManager.get().getInt(YOneUserDataKey.APPMARK,0);
    }
    /**
     * Preference key names; changing a value leaves data already saved under the old key
     * unreachable.
     */
    public static class YOneUserDataKey{
        public static final String APP_VERSION = "app_version";
        public static final String APP_VERSION_CODE = "app_version_code";
        public static final String IS_LOGIN = "isLogin";
        public static final String PHONE = "phone";
        public static final String EXPIRETIME = "expireTime";
        public static final String PASSWORD = "password";
        public static final String APIKEY = "apiKey";
        public static final String TOKEN = "token";
        public static final String NICKNAME = "nickname";
        public static final String ID = "id";
        public static final String STATUS = "status";
        public static final String APPMARK = "app_mark";
    }
}
