/*
 * Plain holder for a code image string and an email, with no checks on either value.
 */
package com.veltatix.user.bean;

public class FrontBean {
    private String codeImg;
    private String email;

    public String getCodeImg() {
        return codeImg;
    }

    public void setCodeImg(String codeImg) {
        this.codeImg = codeImg;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
