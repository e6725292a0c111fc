/*
 * Shows messages through one shared long Toast, created on first use with the application context;
 * later calls change its text and show it again rather than stacking new toasts.
 */
package com.sollano.common.tools;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.sollano.common.base.BaseApplication;

public class AlertUtils {
    private static Toast toast;

    @SuppressLint("ShowToast")
    public static void alert(String message) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.application, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
