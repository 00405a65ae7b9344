package com.meicam.sdk;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the video SDK: installs asset packages (caption styles, stickers, effects...). A
 * package's id is its file name up to the first dot. Installing checks that the package file (a
 * path or an "assets:/" path) can be opened, keeps its id and appends the id to the builder
 * given; it is done at once whatever "synchronous" says. A package installed before is refused as
 * already installed, and an upgrade takes it again. The stand-in reads no package and checks
 * no package licence, and the timeline takes any package id it is given.
 */
public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED = 4;

    private final Set<String> mInstalled = new HashSet<>();

    NvsAssetPackageManager() {
    }

    /** 0 when the package is installed, 1 when its file cannot be opened, already installed when it was before. */
    public synchronized int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int assetPackageType,
                                                boolean synchronous, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null) {
            return 1;
        }
        // assetPackageType is not read here, so packages are kept by id alone and one id under two
        // types counts as one package, unlike the SDK, whose package status is asked for by id and
        // type together.
        String id = idOf(assetPackageFilePath);
        boolean installed = mInstalled.contains(id);
        if (!installed) {
            if (!NvsStreamingContext.canRead(assetPackageFilePath)) {
                return 1;
            }
            mInstalled.add(id);
        }
        if (assetPackageId != null) {
            assetPackageId.append(id);
        }
        return installed ? ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED : 0;
    }

    /** 0 when an installed package is taken again from its file, not installed when it never was. */
    public synchronized int upgradeAssetPackage(String assetPackageFilePath, String licenseFilePath, int assetPackageType,
                                                boolean synchronous, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null) {
            return 1;
        }
        String id = idOf(assetPackageFilePath);
        if (!mInstalled.contains(id)) {
            return ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED;
        }
        if (!NvsStreamingContext.canRead(assetPackageFilePath)) {
            return 1;
        }
        if (assetPackageId != null) {
            assetPackageId.append(id);
        }
        return 0;
    }

    /** The package id: the file name up to the first dot. */
    private static String idOf(String assetPackageFilePath) {
        String name = new File(assetPackageFilePath).getName();
        return name.indexOf('.') >= 0 ? name.substring(0, name.indexOf('.')) : name;
    }
}
