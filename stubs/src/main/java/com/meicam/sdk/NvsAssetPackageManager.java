package com.meicam.sdk;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the video SDK: installs asset packages (caption styles, stickers, effects...). A
 * package's id is its file name up to the first dot. Installing checks that the package file (a
 * path or an "assets:/" path) can be opened, keeps its id and appends the id to the builder
 * given; it is done at once whatever "synchronous" says. The stand-in reads no package and checks
 * no package licence, and the timeline takes any package id it is given.
 */
public class NvsAssetPackageManager {
    private final Set<String> mInstalled = new HashSet<>();

    NvsAssetPackageManager() {
    }

    /** 0 when the package is installed (now or before), 1 when its file cannot be opened. */
    public synchronized int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int assetPackageType,
                                                boolean synchronous, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null) {
            return 1;
        }
        String name = new File(assetPackageFilePath).getName();
        String id = name.indexOf('.') >= 0 ? name.substring(0, name.indexOf('.')) : name;
        if (!mInstalled.contains(id)) {
            if (!NvsStreamingContext.canRead(assetPackageFilePath)) {
                return 1;
            }
            mInstalled.add(id);
        }
        if (assetPackageId != null) {
            assetPackageId.append(id);
        }
        return 0;
    }
}
