/*
 * A one-method callback interface that declares showCanvasColor with no arguments.
 */
package com.cx.yone.edit.music;

public interface YOneCaptionCallback {
    void showCanvasColor();
}
