/*
 * Holds the name and password in two public strings, unchecked.
 */
package com.veltatix.myvideo.bean;

/**
 * The cloud login's request body.
 */
public class LoginParams {
    public String loginName;
    public String password;
}
