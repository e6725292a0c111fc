/*
 * Shows a modal dialog with a message, an optional title, a confirm button and, when showNo is
 * set, a cancel button, all filled in onCreate from the constructor values.
 */
package com.sollano.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sollano.common.R

/**
 * Tip dialog: title, message, a confirm button and (when showNo) a cancel button. The listeners
 * decide about dismissing; a cancel button without listener just closes the dialog.
 */
class CommonDialog(
    context: Context,
    private val title: String?,
    private val msg: String,
    private val yes: String?,
    private val yesClickListener: View.OnClickListener,
    private val no: String?,
    private val noClickListener: View.OnClickListener?,
    private val showNo: Boolean
) : Dialog(context, R.style.spinKit_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        // Touching outside does not close it; back-key cancelling is left to Dialog's default.
        setCanceledOnTouchOutside(false)
        val tvTitle = findViewById<TextView>(R.id.tvCommonDialogTitle)
        // A null or empty title hides the title view; empty yes or no labels keep the layout's own
        // text.
        if (title.isNullOrEmpty()) tvTitle.visibility = View.GONE else tvTitle.text = title
        findViewById<TextView>(R.id.tvCommonDialogMsg).text = msg
        val btnYes = findViewById<Button>(R.id.btnCommonDialogYes)
        if (!yes.isNullOrEmpty()) btnYes.text = yes
        btnYes.setOnClickListener(yesClickListener)
        val btnNo = findViewById<Button>(R.id.btnCommonDialogNo)
        if (!showNo) {
            btnNo.visibility = View.GONE
            // Returning here leaves btnNo without a listener, which is fine since it is hidden.
            return
        }
        if (!no.isNullOrEmpty()) btnNo.text = no
        // Without a noClickListener the button just dismisses; a given listener replaces that, so
        // it must dismiss the dialog itself if needed.
        btnNo.setOnClickListener(noClickListener ?: View.OnClickListener { dismiss() })
    }
}
