/*
 * Lets a presenter hand a compile-job tab its rows through onNewDataBack and ask it to reload, and
 * lets the tab take delete and download calls for its rows.
 */
package com.veltatix.user.view.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.user.bean.VideoCompileBean;

import java.util.List;

/**
 * A tab of the cloud compile box: a list of compile jobs.
 */
public interface CloudDraftView extends IBaseView {

    void onNewDataBack(List<VideoCompileBean> list);

    void onDownload();

    void onDelete(String token);

    void refreshData(boolean isRefresh);
}
