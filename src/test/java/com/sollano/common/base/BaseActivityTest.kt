/*
 * Builds a BaseActivity subclass under Robolectric and inspects its window, its content views and
 * its error dialog. Screen only opens showDialog and errorDialog to the test.
 */
package com.sollano.common.base

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A screen built on BaseActivity: black status bar, hidden cast icon, one reused error dialog. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class Screen : BaseActivity() {
        fun error() = showDialog("t", "m", "yes", View.OnClickListener { }, "no", null)
        fun dialog() = errorDialog
    }

    @Test
    fun statusBarCastIconAndErrorDialog() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertEquals(Color.BLACK, activity.window.statusBarColor)
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The icon is found by position, as the second-to-last child of the content frame. Another
        // view added after it would break this lookup.
        val icon = content.getChildAt(content.childCount - 2) // the last child is its word
        assertTrue(icon is ImageView)
        assertEquals(View.GONE, icon.visibility)

        activity.error()
        val dialog = activity.dialog()!!
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        // A second error after dismissing must reshow the same dialog object rather than build a
        // new one.
        activity.error()
        assertSame(dialog, activity.dialog())
        assertTrue(dialog.isShowing)
    }
}
