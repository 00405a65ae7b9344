/*
 * A plain holder with no logic: showData starts null and recommend false until their setters are
 * called.
 */
package com.veltatix.base.view.bean;

/**
 * One choice of a compile parameter: the text shown (such as "720p" or "30") and whether it is
 * the recommended one.
 */
public class CompileParamData {
    private String showData;
    private boolean recommend;

    public String getShowData() {
        return showData;
    }

    public void setShowData(String showData) {
        this.showData = showData;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
