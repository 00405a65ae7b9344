/*
 * Returns the YOneEditContext scoped to the activity, built through YOneEditContextModelFactory so
 * the path reaches its constructor.
 */
package com.cx.yone.logic.ctx;

import androidx.fragment.app.FragmentActivity;

/**
 * 本地创建的单例
 */
public class YOneContextProvider {

    public static YOneEditContext get(FragmentActivity activity, String rootPath) {
        return YOneEditContextModelFactory.getViewModelProvider(activity, rootPath).get(YOneEditContext.class);
    }
}
