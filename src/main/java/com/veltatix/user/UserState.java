/*
 * Process-wide holder of login flag, token and account details, with setters that write through to
 * PreferencesManager as well as to a field. isLogin, getToken and isSubAccount read memory only,
 * while getTempToken and getUserID read preferences, so after a restart the two views differ until
 * a login succeeds again.
 */
package com.veltatix.user;

import com.veltatix.logic.manager.PreferencesManager;

public class UserState {
    private String token;
    private String account;
    private String password;
    private boolean isLogin;
    private boolean isSubAccount;

    /**
     * Holder-class idiom: the instance is built on the first call to get, and class initialisation
     * guarantees that happens once.
     */
    private static class SingletonHolder {
        private static UserState INSTANCE = new UserState();
    }

    private UserState() {
    }

    public static UserState get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否已登陆
     *
     * @return boolean 是否已登陆
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 设置是否登陆
     *
     * @param login 是否登陆
     */
    public void setLogin(boolean login) {
        PreferencesManager.get().putBoolean(UserState.UserDataKey.IS_LOGIN, login);
        this.isLogin = login;
    }

    /**
     * 获取token
     *
     * @return String token
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取token，即使未登录状态亦可获取到token
     *
     * @return String token
     */
    public String getTempToken() {
        // Reads preferences, so a token saved in an earlier session is returned even while the
        // in-memory token is null.
        return PreferencesManager.get().getString(UserState.UserDataKey.TOKEN);
    }

    /**
     * 设置token
     *
     * @param token token
     */
    public void setToken(String token) {
        PreferencesManager.get().putString(UserState.UserDataKey.TOKEN, token);
        this.token = token;
    }


    /**
     * 获取账号是否是子账号
     *
     * @return boolean
     */
    public boolean isSubAccount() {
        return isSubAccount;
    }

    /**
     * 设置账号类型,默认主账号
     *
     * @param isSub 是否是子账号：默认是主账号，不需要设置。
     */
    public void setSubAccount(boolean isSub) {
        // Unlike the other setters this changes memory only; the saved sub-account flag stays as
        // setUserInfo last wrote it, and getUserID reads that saved flag.
        this.isSubAccount = isSub;
    }

    /**
     * 设置用户信息
     *
     * @param account 账号
     */
    public void setUserInfo(String account, String password, boolean isSubAccount) {
        PreferencesManager.get().putString(UserState.UserDataKey.ACCOUNT, account);
        PreferencesManager.get().putString(UserState.UserDataKey.PASSWORD, password);
        PreferencesManager.get().putBoolean(UserState.UserDataKey.IS_SUB_ACCOUNT, isSubAccount);

        this.account = account;
        this.password = password;
        this.isSubAccount = isSubAccount;
    }

    /**
     * 获取用户id，用账号和子账号标识拼接的字符串
     *
     * @return String - 用户id
     */
    public String getUserID() {
        // The account comes from preferences and gets a suffix of 0 for a sub-account or 1 for a
        // main account, so account "abc" saved as main gives "abc1".
        String account = PreferencesManager.get().getString(UserState.UserDataKey.ACCOUNT);
        if (account != null) {
            int accountType = PreferencesManager.get().getBoolean(UserState.UserDataKey.IS_SUB_ACCOUNT) ? 0 : 1;
            return account + accountType;
        } else {
            // Null when preferences hold no account.
            return null;
        }
    }

    public static class UserDataKey {
        public static final String IS_SUB_ACCOUNT = "isSubAccount";
        public static final String ACCOUNT = "account";
        public static final String PASSWORD = "password";
        public static final String TOKEN = "token";
        public static final String IS_LOGIN = "isLogin";
    }
}
