/*
 * A page of the list as the server sends it and as AssetsManager completes it.
 */
package com.veltatix.engine.asset.bean;

import java.util.List;

/**
 * One page of the server's asset list ("data" of its reply): the items as listed, whether another
 * page follows, and realAssetList, the same items with their local state (downloaded, local
 * version, file), which AssetsManager fills.
 */
public class AssetList {
    public int total;
    public boolean hasNext;
    public List<AssetInfo> list;
    /**
     * Transient, so Gson neither reads nor writes it; it stays null until AssetsManager fills it.
     */
    public transient List<AssetInfo> realAssetList;
}
