package com.sollano.download.tools

import android.Manifest
import android.app.Activity
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object Tools {

    /** True on Android 6+ while the storage permissions are not granted. */
    fun isNeedRequestPermission(activity: Activity): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionTools.lacksPermissions(activity,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** text with the characters start until end in color. */
    fun getColorSpannableString(text: String, color: Int, start: Int, end: Int): CharSequence {
        val span = SpannableString(text)
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }
}
