/*
 * Stand-in for hongyang's MPermissions (com.zhy:mpermission-api) com.zhy.m.permission.MPermissions:
 * asks Android for the permissions not yet granted (Android 6+), then calls the grant or denied method
 * of the caller's generated <Class>$$PermissionProxy class, as the library does.
 */
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** 运行时权限申请. */
public class MPermissions {

    private static final String SUFFIX = "$$PermissionProxy";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            doExecuteSuccess(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        List<String> denied = findDeniedPermissions(fragment.getActivity(), permissions);
        if (denied.isEmpty()) {
            doExecuteSuccess(fragment, requestCode);
        } else {
            fragment.requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                findPermissionProxy(activity).denied(activity, requestCode);
                return;
            }
        }
        doExecuteSuccess(activity, requestCode);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                findPermissionProxy(fragment).denied(fragment, requestCode);
                return;
            }
        }
        doExecuteSuccess(fragment, requestCode);
    }

    private static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < 23) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void doExecuteSuccess(Object source, int requestCode) {
        findPermissionProxy(source).grant(source, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findPermissionProxy(Object source) {
        String name = source.getClass().getName() + SUFFIX;
        try {
            return (PermissionProxy<Object>) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("can not find " + name, e);
        }
    }
}
