/*
 * Read-only holder of the legacy login's token, kept apart from the YOne token.
 */
package com.veltatix.user.bean;

/**
 * The token that the legacy account's login gives.
 */
public class UserLoginToken {
    private String token;

    public String getToken() {
        return token;
    }
}
