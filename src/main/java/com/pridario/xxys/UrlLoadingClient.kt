/*
 * Below Android O, a non-empty link is loaded into the same WebView and reported as handled;
 * otherwise returning false lets the WebView load it by default.
 */
package com.pridario.xxys

import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadingClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        if (!TextUtils.isEmpty(url) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            view?.loadUrl(url)
            return true
        }
        return false
    }
}
