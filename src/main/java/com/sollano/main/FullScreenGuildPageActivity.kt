/*
 * Full-screen guide page that closes on any tap or on back. Each of the three exits (the btnBack
 * button, the root layout, the back key) stores the current version code through
 * SPUtils.setFullScreenVersion before or while the activity finishes. onStart strips the decor
 * view's padding and stretches the window to match its parent in both directions.
 */
package com.sollano.main

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseApplication
import com.sollano.common.tools.AppUtils
import com.sollano.common.tools.SPUtils

/**
 * 全面屏适配引导页
 */
@Route(path = "/activity/full_screen_guild_page")
class FullScreenGuildPageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_full_screen_guild)


        findViewById<Button>(R.id.btnBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The isFinishing guard stops a second tap during finishing from writing the
                    // version and calling finish again.
                    if (!isFinishing) {
                        SPUtils.getInstance().setFullScreenVersion(AppUtils.getVersionCode(
                            BaseApplication.application))
                        finish()
                    }
                }
            })

        // The root tap repeats the button's action, so tapping anywhere on the page dismisses it
        // the same way.
        findViewById<ConstraintLayout>(R.id.root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isFinishing) {
                    SPUtils.getInstance().setFullScreenVersion(AppUtils.getVersionCode(
                        BaseApplication.application))
                    finish()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Zero padding plus MATCH_PARENT width and height make the window cover the whole screen;
        // this runs on every onStart, not only on the first launch.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    /**
     * super finishes the activity first, then the version code is stored, so leaving by the back
     * key records it just as the taps do.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        SPUtils.getInstance().setFullScreenVersion(AppUtils.getVersionCode(
            BaseApplication.application))
    }
}
