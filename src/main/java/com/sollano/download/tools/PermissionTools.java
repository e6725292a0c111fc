/*
 * Requests or checks storage read and write permission and hands the outcome to callers as a
 * single yes or no. checkPermission asks at runtime through RxPermissions on API 23 and above, and
 * reports true at once on older versions. checkPermissionClip forwards to it unchanged.
 * lacksPermissions is a separate synchronous check that prompts nothing.
 */
package com.sollano.download.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionTools {
    /**
     * 检查权限
     */
    @SuppressLint("CheckResult")
    public static void checkPermission(FragmentActivity activity, OnPermissionCallback callback) {

        // Below API 23 permissions are granted at install time, so there is nothing to ask for.
        if (Build.VERSION.SDK_INT >= 23) {

            // 请求存储读写权限
            RxPermissions rxPermission = new RxPermissions(activity);

            // RxPermissions emits one combined boolean here, which is true only when both
            // permissions end up granted.
            rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        // A null callback is allowed: the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onPermission(aBoolean);
                        }
                    }).isDisposed();
        } else {
            if (callback != null) {
                callback.onPermission(true);
            }
        }
    }

    public static void checkPermissionClip(FragmentActivity activity, OnPermissionCallback callback) {
        checkPermission(activity, callback);
    }

    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public static boolean lacksPermissions(Context mContexts, String... permissions) {
        // Returns true at the first denied permission. With no permissions passed the loop does
        // nothing and the result is false.
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;
    }


    public interface OnPermissionCallback {
        void onPermission(boolean hasPermission);
    }


}
