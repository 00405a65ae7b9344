/*
 * Serializable holder for a compiled-video count and a list of compiled-video entries. The count
 * and the list are set separately, and nothing here keeps the count equal to the list size.
 */
package com.veltatix.user.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCompileListBean implements Serializable {

    private int videoCompiledCount;
    private List<VideoCompileBean> videoCompiledList;

    public int getVideoCompiledCount() {
        return videoCompiledCount;
    }

    public void setVideoCompiledCount(int videoCompiledCount) {
        this.videoCompiledCount = videoCompiledCount;
    }

    public List<VideoCompileBean> getVideoCompiledList() {
        return videoCompiledList;
    }

    public void setVideoCompiledList(List<VideoCompileBean> videoCompiledList) {
        this.videoCompiledList = videoCompiledList;
    }
}
