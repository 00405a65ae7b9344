/*
 * Callback for assets added to the database; AssetsManager calls it only when notify is set.
 */
package com.veltatix.engine.asset.observer;

import com.veltatix.engine.interf.IBaseInfo;

/**
 * Told by AssetsManager when an asset comes into the local database (downloaded or made).
 */
public abstract class AssetObserver {
    public abstract void onAssetAdd(IBaseInfo assetInfo);
}
