/*
 * Pairs a tab's title with the request that fills it; both fields can be changed.
 */
package com.veltatix.engine.asset.bean;

/**
 * One tab of an asset menu: its title and the list it shows.
 */
public class TabParam {
    public String tabName;
    public RequestParam param;

    public TabParam(String tabName, RequestParam param) {
        this.tabName = tabName;
        this.param = param;
    }
}
