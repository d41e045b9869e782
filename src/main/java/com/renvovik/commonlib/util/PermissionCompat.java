/*
 * Singleton that checks a fixed set of runtime permissions for each feature. check collects the
 * permissions not yet granted, requests only those under the feature's request code and returns
 * false. The caller then continues in onRequestPermissionsResult for that code.
 */
package com.renvovik.commonlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：已授予返回 true，否则发起申请并返回 false
 */
public class PermissionCompat {
    /**
     * Distinct codes let onRequestPermissionsResult tell which feature asked.
     */
    public static final int REQUEST_STORAGE = 1001;
    public static final int REQUEST_CALL_PHONE = 1002;
    public static final int REQUEST_GALLERY = 1003;

    private static PermissionCompat instance;

    private PermissionCompat() {}

    public static synchronized PermissionCompat getInstance() {
        if (instance == null) {
            instance = new PermissionCompat();
        }
        return instance;
    }

    public boolean checkCallPhonePermission(Activity activity) {
        return check(activity, REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    /**
     * 拍照与相册都需要相机和存储权限
     */
    public boolean checkGalleryPermission(Activity activity) {
        return check(activity, REQUEST_GALLERY, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkStoragePermission(Activity activity) {
        return check(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean check(Activity activity, int requestCode, String... permissions) {
        // Only missing permissions are requested. For example, with CAMERA already granted, the
        // gallery check asks for storage alone.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The request is asynchronous: false means the system dialog was started, not that the
        // user refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }
}
