/*
 * Read-only holder of the one token a YOne login or register reply carries.
 */
package com.veltatix.user.bean;

/**
 * The token that YOne login and register give.
 */
public class LoginForTokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
