/*
 * Main-screen view contract with one callback reporting whether login succeeded.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

public interface MainView extends IBaseView {
    void onLoginBack(boolean isSucess);
}
