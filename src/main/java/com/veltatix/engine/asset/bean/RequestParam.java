/*
 * The filter of one list request. AssetsManager sends each field as a request value, with
 * categoryId sent as category.
 */
package com.veltatix.engine.asset.bean;

/**
 * What an asset list asks the server for: the asset type, the user's sub list (0 all, 1
 * purchased, 2 custom), the category and the kind; -1 leaves one out.
 */
public class RequestParam {
    public int type;
    public int subType;
    public int categoryId;
    public int kind;

    public RequestParam(int type, int subType, int categoryId, int kind) {
        this.type = type;
        this.subType = subType;
        this.categoryId = categoryId;
        this.kind = kind;
    }
}
