/*
 * Shows a full-screen confirmation dialog whose text is formatted with the dl_add_num value from
 * SPUtils. Cancel dismisses it, and confirm calls the listener given through setOnShowAdListener.
 */
package com.sollano.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.sollano.common.R
import com.sollano.common.base.OnClickListener
import com.sollano.common.tools.SPUtils

class RewardedConfirmDialog(context: Context, style: Int = R.style.spinKit_dialog) : Dialog(context, style) {

    private var onShowAdListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rewarded_confirm)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tvCacheNum).text =
            String.format(
                context.getString(R.string.tv_dialog_dl_add),
                SPUtils.getInstance().getIntValue("dl_add_num")
            )
        // The listener is read only once here, so setOnShowAdListener must be called before the
        // first show. A later change, or a null, leaves the confirm button without that handler,
        // and confirming does not dismiss the dialog.
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener(onShowAdListener)
        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Clearing the decor padding and using MATCH_PARENT for both dimensions stretches the dialog
     * over the whole window each time it starts.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            //设置窗口的内容与def填充
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                //设置窗口的宽度
                width = ViewGroup.LayoutParams.MATCH_PARENT //全屏
                height = ViewGroup.LayoutParams.MATCH_PARENT //全屏
                window?.attributes = attributes
            }
        }
    }

    fun setOnShowAdListener(onShowAdListener: OnClickListener?) {
        this.onShowAdListener = onShowAdListener
    }
}
