/*
 * A bean with one value, the end of the account's activation, read through its getter.
 */
package com.veltatix.user.bean;

/**
 * The answer of an activation: until when (epoch millis) the account is activated.
 */
public class ActiveBean {
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }
}
