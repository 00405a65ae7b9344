/*
 * Single callback telling the view whether a login attempt succeeded.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

public interface LoginView extends IBaseView {
    void onLoginBack(boolean isSucess);
}
