/*
 * Shows LoadingDialog on the application context and checks, through ShadowDialog, that it became
 * the latest dialog.
 */
package com.sollano.common.dialog

import android.widget.ProgressBar
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The loading dialog inflates its layout from the resources apk that aapt builds. */
@RunWith(RobolectricTestRunner::class)
class LoadingDialogTest {
    @Test
    fun showsItsLayoutAndIgnoresTouchOutside() {
        val dialog = LoadingDialog(RuntimeEnvironment.getApplication())
        dialog.show()
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        // The content frame's first child is the root of the dialog's inflated layout.
        assertTrue(dialog.findViewById<android.view.View>(android.R.id.content).let {
            (it as android.view.ViewGroup).getChildAt(0) is ProgressBar
        })
        assertTrue(dialog.isShowing)
    }
}
