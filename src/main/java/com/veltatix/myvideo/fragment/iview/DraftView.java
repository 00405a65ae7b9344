package com.veltatix.myvideo.fragment.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.draft.data.DraftData;

import java.util.List;

/**
 * View for the draft list; receives draft data and login state.
 */
public interface DraftView extends IBaseView {
    /**
     * 草稿界面回调
     *
     * @param list 草稿数据列表
     */

    void onEditingDataBack(List<DraftData> list);

    /**
     * 加载草稿界面关于登录界面的回调
     *
     * @param isLogin 是否登录
     */
    void onLoginBack(boolean isLogin);

}
