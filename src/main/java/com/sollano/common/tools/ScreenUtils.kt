/*
 * Activity-level display helpers: system bar flags, a guard against repeated launcher starts,
 * status bar height, screen size and a density override for screen adaptation. adaptScreen
 * rewrites a Resources object's DisplayMetrics so that the width in portrait, or the height in
 * landscape, spans sizeInPx density-independent units, and it caches the computed values in this
 * object's fields. cancelAdaptScreen copies the system metrics back onto an activity and its
 * application. Five of the nine public helpers catch exceptions and print the stack trace, so a
 * failure there is logged instead of thrown.
 */
package com.sollano.common.tools

import android.annotation.TargetApi
import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * The three density fields are computed once per process by adaptScreen and then reused.
 * The scaled density is updated when the system font scale changes.
 */
object ScreenUtils {

    private var finalDensity = 0f
    private var finalScaledDensity = 0f
    private var finalDensityDpi = 0

    fun hideBottomBar(activity: Activity, isFullScreen: Boolean) {
        try {
            val window = activity.window
            val decorView = window.decorView

            // On these versions isFullScreen has no effect; both bars are hidden without the
            // immersive flag.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                decorView.systemUiVisibility = flags
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val flags: Int
                // Sticky immersive mode lets a swipe show the bars for a moment before they hide
                // again; the other branch hides only the navigation bar.
                if (isFullScreen) {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // Hide navigation
                            View.SYSTEM_UI_FLAG_FULLSCREEN // Hide status bar
                } else {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            // 允许显示状态栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation
                }
                decorView.systemUiVisibility = flags
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 忽略外部启动activity
     *
     * @return true으면 열지 않습니다
     */
    fun ignoreHomeLauncher(activity: Activity): Boolean {
        try {
            // A non-root activity started with MAIN and LAUNCHER is a second launcher start into a
            // task that already exists; finishing it returns the user to that task, and true tells
            // the caller to stop its setup.
            if (!activity.isTaskRoot) {
                val intent = activity.intent ?: return false
                val intentAction = intent.action ?: return false
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intentAction) {
                    activity.finish()
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun setTranslucentSysBar(activity: Activity) {
        try {
            // Lets the layout draw under the system bars by turning off fitsSystemWindows on the
            // first child of android.R.id.content; if no layout is set yet, nothing happens.
            val decorView = activity.findViewById<ViewGroup>(android.R.id.content)
            val content = decorView.getChildAt(0)
            if (null != content) {
                ViewCompat.setFitsSystemWindows(content, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun lightStatusBar(activity: Activity) {
        // Light status bar icons exist only from M, so older versions are left unchanged;
        // assigning these flags replaces any set earlier, such as those from hideBottomBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val decorView = window.decorView

            val visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    // 状态栏字体为黑色
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = visibility
        }
    }

    fun adaptScreen(context: Context, resources: Resources?, sizeInPx: Int): Resources? {
        // Null resources or a sizeInPx of 0 or less return the input untouched.
        if (resources == null || sizeInPx <= 0) return resources

        try {
            val displayMetrics = resources.displayMetrics
            // Computed only while all three values are zero. Later calls, including after
            // rotation, reuse the first result, with scaledDensity following font scale changes.
            if (finalScaledDensity == 0f && finalDensity == 0f && finalDensityDpi == 0) {
                // Example: a 1080-pixel-wide portrait screen with sizeInPx 360 gives density 3.0
                // and densityDpi 480, and at a font scale of 1.15 a scaled density of 3.45.
                val relativeSize = if (isScreenVertical(resources)) displayMetrics.widthPixels else displayMetrics.heightPixels
                finalDensity = relativeSize.toFloat() / sizeInPx
                finalScaledDensity = finalDensity * (displayMetrics.scaledDensity / displayMetrics.density)
                finalDensityDpi = (160 * finalDensity).toInt()
                // 跟随系统字体缩放的变化
                context.applicationContext.registerComponentCallbacks(object : ComponentCallbacks {
                    override fun onConfigurationChanged(newConfig: Configuration?) {
                        if (newConfig != null && newConfig.fontScale > 0) {
                            finalScaledDensity = finalDensity * newConfig.fontScale
                        }
                    }

                    override fun onLowMemory() {

                    }
                })
                displayMetrics.density = finalDensity
                displayMetrics.scaledDensity = finalScaledDensity
                displayMetrics.densityDpi = finalDensityDpi
            } else {
                // Reapplies the cached values to whichever Resources is passed in, such as another
                // activity's.
                displayMetrics.density = finalDensity
                displayMetrics.scaledDensity = finalScaledDensity
                displayMetrics.densityDpi = finalDensityDpi
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return resources
    }

    val statusBarHeight: Int
        get() {
            // 获取状态栏高度
            val param = Resources.getSystem()
            // The framework dimension is looked up by name; if it is absent the id is 0 and
            // getDimensionPixelSize throws Resources.NotFoundException.
            val resourceId = param.getIdentifier("status_bar_height", "dimen", "android")
            return param.getDimensionPixelSize(resourceId)
        }

    fun displayScreenLog(activity: Activity) {
        val displayMetrics = activity.resources.displayMetrics

        val log = "width: " + displayMetrics.widthPixels + "\nheight: " +
                displayMetrics.heightPixels + "\ndensity: " +
                displayMetrics.density + "\ndensityDpi: " + displayMetrics.densityDpi
        Log.e("screen", log)
    }

    /**
     * Undoes adaptScreen for the activity and the application, but the cached fields stay set, so
     * a later adaptScreen applies the first computed values again.
     */
    fun cancelAdaptScreen(activity: Activity) {
        try {
            val systemDisplayMetrics = Resources.getSystem().displayMetrics
            val appDisplayMetrics = activity.application.resources.displayMetrics
            val activityDisplayMetrics = activity.resources.displayMetrics
            updateDisplayMetrics(systemDisplayMetrics, activityDisplayMetrics)
            updateDisplayMetrics(systemDisplayMetrics, appDisplayMetrics)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The first argument is read and the second written, so the caller passes system metrics
     * first; the second must not be null.
     */
    private fun updateDisplayMetrics(target: DisplayMetrics, source: DisplayMetrics?) {
        source!!.density = target.density
        source.scaledDensity = target.scaledDensity
        source.densityDpi = target.densityDpi
    }

    fun getScreenSize(context: Context): IntArray {
        // Throws NullPointerException when the context does not lead to an activity.
        val windowManager = ActivityUtils.findActivity(context)?.windowManager ?: throw NullPointerException()
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        return intArrayOf(point.x, point.y)
    }

    /**
     * Null resources or a null configuration count as portrait, so adaptScreen then scales by
     * width.
     */
    private fun isScreenVertical(resources: Resources?): Boolean {
        return (null == resources
                || null == resources.configuration
                || resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }
}
