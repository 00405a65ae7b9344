/*
 * Holds one page of feed items and a flag telling whether another page can be loaded.
 */
package com.veltatix.myvideo.activity.college.vo;

import java.util.List;

/**
 * One page of the college feed (obj of app/knowledge/college): its items and whether a later
 * page exists.
 */
public class CollegeInfo {
    private boolean hasNextPage;
    private List<CollegeVo> list;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<CollegeVo> getList() {
        return list;
    }
}
