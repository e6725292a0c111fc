/*
 * Inflates the layout through data binding, turns on JavaScript, keeps navigation inside the
 * WebView and loads the webUrl extra. A back press first walks the WebView's own history and only
 * closes the activity once there is none. The WebView is destroyed before the activity.
 */
package com.sollano.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.main.databinding.ActivityWebPlayBinding

/** Shows a play source's page (extra webUrl) in a WebView. */
@Route(path = "/activity/webPlay")
class WebPlayActivity : BaseActivity() {

    private lateinit var binding: ActivityWebPlayBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_play)
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient makes tapped links load in this WebView instead of opening another
        // app.
        binding.webView.webViewClient = WebViewClient()
        // With no webUrl extra, onCreate returns here and the page stays blank.
        binding.webView.loadUrl(intent.getStringExtra("webUrl") ?: return)
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
