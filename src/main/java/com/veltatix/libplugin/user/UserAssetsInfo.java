package com.veltatix.libplugin.user;

/**
 * An asset of the user's that can't be used here; the user plugin lists them in a pop.
 */
public class UserAssetsInfo {
}
