/*
 * Shows the dialog_loading layout in a dialog, using the spinKit_dialog style unless another is
 * passed, and keeps it open when the user touches outside it.
 */
package com.sollano.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.sollano.common.R

/**
 * 加载中的Dialog
 */
class LoadingDialog(context: Context, style: Int = R.style.spinKit_dialog) : Dialog(context, style) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
