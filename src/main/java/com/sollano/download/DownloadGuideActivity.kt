/*
 * Shows a full-screen guide image and records the current version code once the user dismisses it,
 * by the button or by Back.
 */
package com.sollano.download

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils

/**
 * 下载引导页: shown by the picker until "know" or back saves this version
 * (VideoDownloadViewModel.isDownloadGuideShow).
 */
@Route(path = "/dl_activity/download_show_guide")
class DownloadGuideActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_download_guide)

        findViewById<ImageView>(R.id.ivKnow).setOnClickListener {
            // Storing the current version code marks the guide as seen for this version.
            SPUtils.getInstance().setOpenDownloadVersion(AppUtils.getVersionCode(this))
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible; clearing the decor padding and
        // setting match_parent on both sides stretches the window edge to edge.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onBackPressed() {
        // super finishes the activity first; the version is saved afterwards all the same.
        super.onBackPressed()
        SPUtils.getInstance().setOpenDownloadVersion(AppUtils.getVersionCode(this))
    }
}
