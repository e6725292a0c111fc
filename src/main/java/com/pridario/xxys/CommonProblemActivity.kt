/*
 * Shows the FAQ page in a WebView: onCreateContent configures the view, then loads an HTML page
 * whose name comes from FooTools.method03(). The activity passes its pause, resume and destroy
 * callbacks on to the WebView, so the page's work stops and its resources are released along with
 * the screen.
 */
package com.pridario.xxys

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.pridario.xxys.base.BaseActivity
import com.wb.jnilibrary.FooTools
import com.pridario.xxys.databinding.ActivityCommonProblemBinding

class CommonProblemActivity : BaseActivity() {
    private val binding by lazy { ActivityCommonProblemBinding.inflate(LayoutInflater.from(this)) }

    override fun createRootView(): View {
        return binding.root
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        configureWebView(binding.webView)
        val requestUrl = String.format("%shtml/faq/%s.html", "http://content.example/", FooTools.method03())
        binding.webView.loadUrl(requestUrl)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(webView: WebView) = webView.run {
        // UrlLoadingClient keeps link clicks inside this WebView on Android versions before O.
        webViewClient = UrlLoadingClient()
        setBackgroundColor(Color.BLACK)
        settings.run {
            // 设置js可用
            javaScriptEnabled = true
            // With both viewport options off, the page is laid out at the WebView's own width
            // instead of being zoomed out to fit.
            useWideViewPort = false
            loadWithOverviewMode = false
            // 设置支持缩放
            setSupportZoom(true)
            builtInZoomControls = true
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            displayZoomControls = false
            // 不使用缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            // 不需要文件
            allowFileAccess = false
            // 不允许js自动打开窗口
            javaScriptCanOpenWindowsAutomatically = false
            // 设置自动加载图片
            loadsImagesAutomatically = true
            // Lets page scripts use Web SQL and DOM storage.
            databaseEnabled = true
            domStorageEnabled = true
            setSupportMultipleWindows(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.destroy()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }
}
