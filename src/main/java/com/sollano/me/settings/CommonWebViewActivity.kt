/*
 * Shows the user agreement in a WebView, with a URL made by formatting the agreement string
 * resource with the app's channel value. onCreate sets the layout, makes the WebView background
 * transparent, starts the load, attaches a client, wires the back button and then shows the
 * loading indicator. The client keeps every link inside this WebView and hides the indicator when
 * a page finishes, and onDestroy releases the WebView.
 */
package com.sollano.me.settings

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.LogCat
import com.sollano.common.widget.LoadingView
import com.sollano.me.R

/*
*
* [用户协议]
* */
@Route(path = "/me_activity/user_agreement")
class CommonWebViewActivity : BaseActivity() {
    /**
     * Each view is looked up on first access, so none of these may be read before setContentView
     * has run in onCreate.
     */
    private val web_content by lazy { findViewById<WebView>(R.id.web_content) }
    private val loadingView by lazy { findViewById<LoadingView>(R.id.loadingView) }
    private val path_back_iv by lazy { findViewById<View>(R.id.path_back_iv) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web_view)
        resources?.let {
            web_content.setBackgroundColor(it.getColor(android.R.color.transparent));
            var gradientDrawable = GradientDrawable();
            gradientDrawable.setColor(it.getColor(android.R.color.transparent))
            web_content.background = gradientDrawable
        }
        // The string resource serves as a format pattern, so its placeholder receives the channel
        // value before the URL is loaded.
        web_content.loadUrl(
            java.lang.String.format(
                AppUtils.getLocalString(R.string.url_user_agreement),
                AppUtils.getChannelValue()
            )
        )
        web_content.webViewClient = object : WebViewClient() {
            // Returning true after loading the URL in the same view keeps navigation inside this
            // screen instead of passing links to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingView.hideLoading()
                LogCat.d("loadingView.hideLoading")
            }
        }
        path_back_iv.setOnClickListener {
            finish()
        }
        // onPageFinished arrives through the WebView's callbacks after onCreate returns, so
        // showing the indicator here still comes before the hide.
        loadingView.showLoading()
        LogCat.d("loadingView.showLoading")
    }


    override fun onDestroy() {
        super.onDestroy()
        if (web_content != null) {
            web_content.destroy()
        }

    }

}
