/*
 * Builds a CommonDialog from a title, message, button labels and click listeners, shows it at once
 * and returns it so the caller can keep or dismiss it. The shorter overload passes null for both
 * labels, and the confirm-only variant passes no second button and false as the last argument,
 * where the others pass true.
 */
package com.sollano.common.tools

import android.content.Context
import android.view.View
import com.sollano.common.dialog.CommonDialog

object DialogUtils {

    @JvmStatic
    fun showCommonDialog(
        context: Context, title: String?, msg: String,
        yes: String?, yesClickListener: View.OnClickListener,
        no: String?, noClickListener: View.OnClickListener?
    ): CommonDialog {
        val dialog = CommonDialog(context, title, msg, yes, yesClickListener, no, noClickListener, true)
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showCommonDialog(
        context: Context, title: String?, msg: String,
        yesClickListener: View.OnClickListener, noClickListener: View.OnClickListener?
    ): CommonDialog = showCommonDialog(context, title, msg, null, yesClickListener, null, noClickListener)

    /**
     * A dialog with the confirm button only.
     */
    @JvmStatic
    fun showCommonConfirmDialog(
        context: Context, title: String?, msg: String, yes: String?, yesClickListener: View.OnClickListener
    ): CommonDialog {
        val dialog = CommonDialog(context, title, msg, yes, yesClickListener, null, null, false)
        dialog.show()
        return dialog
    }
}
