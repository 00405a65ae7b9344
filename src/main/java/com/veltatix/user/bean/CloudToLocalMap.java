/*
 * Ordered list of entries, each pairing a cloud URL with a local path and an assets flag. add
 * appends without checking for duplicates, clear empties the list in place, and the setter
 * replaces the list reference.
 */
package com.veltatix.user.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 云端的Content URL和素材本地绝对路径之间的关系。
 */
public class CloudToLocalMap implements Serializable {
    List<Item> cloudToLocalList = new ArrayList<>();
    public void clear() {
        cloudToLocalList.clear();
    }

    public void add(String url, String path, boolean isAssets) {
        cloudToLocalList.add(new Item(url, path, isAssets));
    }

    public List<Item> getCloudToLocalList() {
        return cloudToLocalList;
    }

    public void setCloudToLocalList(List<Item> cloudToLocalList) {
        this.cloudToLocalList = cloudToLocalList;
    }

    /**
     * Inner, non-static class, so each Item refers to its enclosing map, and serializing an Item
     * also serializes that map.
     */
    public class Item implements Serializable {
        public String url;
        public String path;
        public boolean isAssets;

        public Item(String url, String path, boolean isAssets) {
            this.url = url;
            this.path = path;
            this.isAssets = isAssets;
        }
    }
}
