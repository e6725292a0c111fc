/*
 * Full-screen video guide page closed by the ivKnow image or by back. Both exits store the current
 * version code through SPUtils.setOpenDetailVersion. Unlike the full-screen guide, tapping
 * elsewhere does nothing. onStart clears the decor padding and stretches the window to fill the
 * screen.
 */
package com.sollano.main

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils

/**
 * 视频引导页
 */
@Route(path = "/activity/video_guild_page")
class VideoGuildPageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video_guild)

        with(findViewById<ImageView>(R.id.ivKnow)) {
            setOnClickListener {
                SPUtils.getInstance()
                    .setOpenDetailVersion(AppUtils.getVersionCode(this@VideoGuildPageActivity))
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has finished the activity, so leaving by back also records the version.
        SPUtils.getInstance().setOpenDetailVersion(AppUtils.getVersionCode(this))
    }
}
