/*
 * Collects a source video path and a list of storyboard segments, each a start and end time in
 * milliseconds appended through addBordSlice.
 */
package com.cx.yone.edit.vo;

import java.util.ArrayList;
import java.util.List;

public class ReqStoryboardInfo {
    // 源视频路径
    String videoPath;
    //分镜片段片段的关键时间点 ms
    List<BoardSlice> videoCommonFragments = new ArrayList<>();
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public List<BoardSlice> getVideoCommonFragments() {
        return videoCommonFragments;
    }

    /**
     * Times are stored as given, in call order, with no check that the start comes before the end.
     */
    public void addBordSlice(long startTime,long endTime){
        BoardSlice bordSlice = new BoardSlice();
        bordSlice.startDuration = startTime;
        bordSlice.endDuration = endTime;
        videoCommonFragments.add(bordSlice);
    }
    class BoardSlice {
        long startDuration;
        long endDuration;
    }
}
