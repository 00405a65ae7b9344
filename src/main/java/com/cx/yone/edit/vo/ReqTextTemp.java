/*
 * Holds a description id, its text and an AI text index, settable through the full constructor or
 * directly through the public fields.
 */
package com.cx.yone.edit.vo;

public class ReqTextTemp {
    public int descId;
    public String text;
    public long aiTextIndex;

    public ReqTextTemp() {
    }
    public ReqTextTemp(int descId,String text,long aiTextIndex) {
        this.descId = descId;
        this.text = text;
        this.aiTextIndex = aiTextIndex;
    }
}
