/*
 * Started with the missing permissions as an extra, it asks the system once. When the answer
 * comes, it sorts refused permissions into denied and permanently denied, clears
 * PermissionUtils.sRequesting and finishes, and only then hands the lists to the stored request.
 */
package com.veltatix.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The transparent screen that asks Android for permissions on behalf of PermissionUtils and
 * hands the answer back to it.
 */
public class UtilsTransActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    static void start(List<String> permissions) {
        Context context = Utils.getApp();
        Intent intent = new Intent(context, UtilsTransActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Needed because the start comes from the Application context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        // With nothing to ask or no waiting request there is no one to answer, so the screen
        // closes without asking.
        if (permissions == null || permissions.isEmpty() || PermissionUtils.sRequesting == null) {
            finish();
            return;
        }
        // Only on first creation; a recreated screen does not ask a second time.
        if (savedInstanceState == null) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as refused; a refused permission the system offers no
            // rationale for counts as permanently denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedForever.add(permissions[i]);
                }
            }
        }
        PermissionUtils request = PermissionUtils.sRequesting;
        PermissionUtils.sRequesting = null;
        finish();
        if (request != null) {
            request.onResult(deniedForever, denied);
        }
    }
}
