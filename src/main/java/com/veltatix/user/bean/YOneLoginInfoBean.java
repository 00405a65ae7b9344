/*
 * Holds the YOne account fields from the info reply, with getters only. expireTime stays text, so
 * a caller must parse it as a long before comparing it with the clock. An empty or absent value
 * cannot be parsed.
 */
package com.veltatix.user.bean;

/**
 * The YOne account as GET info gives it. A bean with id 0 stands for "logged out".
 */
public class YOneLoginInfoBean {
    /**
     * A reply that has no id also leaves this at 0, because an unset int field defaults to 0. Such
     * a reply therefore reads as logged out.
     */
    private int id;
    private String phone;
    private String password;
    private String nickname;
    private String apiKey;
    private int status;
    private String expireTime;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getApiKey() {
        return apiKey;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Epoch millis as text, until when the account is activated.
     */
    public String getExpireTime() {
        return expireTime;
    }
}
