/*
 * Expands group names into a deduplicated permission list, then either answers at once or hands
 * the missing permissions to UtilsTransActivity and waits for its onResult call. The static
 * sRequesting links the two: request stores the instance before starting the activity, and the
 * activity clears it before passing the answer back. Grant state is read again from the app each
 * time, never cached.
 */
package com.veltatix.base.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Android runtime permissions by group. isGroupGranted checks each permission of the groups;
 * permission(groups).callback(cb).request() asks for the missing ones through UtilsTransActivity
 * and tells cb which were granted and which denied. A name that is no group counts as one
 * permission.
 */
public final class PermissionUtils {
    /**
     * Filled once at class load and only read afterwards; the keys are the group names callers
     * pass.
     */
    private static final Map<String, String[]> GROUPS = new HashMap<>();

    static {
        GROUPS.put("STORAGE", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        GROUPS.put("LOCATION", new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        GROUPS.put("PHONE", new String[]{Manifest.permission.READ_PHONE_STATE});
        GROUPS.put("NET", new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE});
    }

    /**
     * The request UtilsTransActivity is asking for; one at a time.
     */
    static PermissionUtils sRequesting;

    private final List<String> mPermissions;
    /**
     * May stay null; a fully granted request then reports nothing, and onResult returns at once.
     */
    private FullCallback mCallback;

    private PermissionUtils(List<String> permissions) {
        mPermissions = permissions;
    }

    public static boolean isGroupGranted(String... groups) {
        for (String permission : toPermissions(groups)) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... groups) {
        return new PermissionUtils(toPermissions(groups));
    }

    public PermissionUtils callback(FullCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Reports at once when everything is granted; otherwise UtilsTransActivity asks for the rest.
     */
    public void request() {
        // Only the missing permissions go to the system dialog; those already granted are not
        // asked again.
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (mCallback != null) {
                mCallback.onGranted(new ArrayList<>(mPermissions));
            }
            return;
        }
        // Must be set before the activity starts, because UtilsTransActivity.onCreate finishes at
        // once when sRequesting is null.
        sRequesting = this;
        UtilsTransActivity.start(denied);
    }

    /**
     * Called by UtilsTransActivity with the answer: deniedForever holds the denied permissions
     * Android will not ask for again.
     */
    void onResult(List<String> deniedForever, List<String> denied) {
        if (mCallback == null) {
            return;
        }
        // Rechecks the whole request, so granted also lists permissions held before request ran.
        List<String> granted = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            }
        }
        // Example: for STORAGE with only the write permission refused, onGranted gets the read one
        // and onDenied the write one; with both refused only onDenied runs.
        if (denied.isEmpty() || !granted.isEmpty()) {
            mCallback.onGranted(granted);
        }
        if (!denied.isEmpty()) {
            mCallback.onDenied(deniedForever, denied);
        }
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> toPermissions(String... groups) {
        Set<String> permissions = new LinkedHashSet<>();
        // The LinkedHashSet keeps first-seen order and drops repeats, so permission("NET",
        // Manifest.permission.INTERNET) asks for INTERNET once.
        for (String group : groups) {
            String[] members = GROUPS.get(group);
            if (members != null) {
                Collections.addAll(permissions, members);
            } else {
                permissions.add(group);
            }
        }
        return new ArrayList<>(permissions);
    }

    public interface FullCallback {
        void onGranted(List<String> granted);

        void onDenied(List<String> deniedForever, List<String> denied);
    }
}
