/*
 * Shows a full-screen dialog with a count read from SPUtils and an add button whose label is
 * formatted with the stored dl_add_num value. onCreate builds the views and routes both buttons to
 * this dialog's own onNoDoubleClick, which passes add clicks on to onShowAdListener and dismisses
 * on cancel. show reads the count again on each display, so values stored between displays are
 * shown.
 */
package com.sollano.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.sollano.common.R
import com.sollano.common.base.OnClickListener
import com.sollano.common.tools.SPUtils

class RewardedAdDialog(context: Context, style: Int = R.style.spinKit_dialog) : Dialog(context, style), OnClickListener {

    var onShowAdListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rewardad_dialog)
        setCanceledOnTouchOutside(false)
        val instance = SPUtils.getInstance()
        // Any negative dl_user_num falls back to dl_default_num: -1 with a default of 3 shows 3,
        // while 0 shows 0.
        var num = instance.getIntValue("dl_user_num")
        if (num < 0) num = instance.getIntValue("dl_default_num")
        findViewById<TextView>(R.id.tvRewardAdDialogTitle).text = context.getString(R.string.tv_dialog_dl_num)
        findViewById<TextView>(R.id.tvRewardAdDialogTitleNum).text = num.toString()
        findViewById<TextView>(R.id.btnAdd).text = String.format(context.getString(R.string.tv_dialog_dl_add1), instance.getIntValue("dl_add_num"))
        findViewById<Button>(R.id.btnCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.btnAdd).setOnClickListener(this)
    }

    override fun show() {
        // super.show() runs onCreate only on the first show, so the views exist below. The count
        // is then re-read on every show, with the same fallback, because onCreate will not run again.
        super.show()
        // 更新一下剩余次数
        val instance = SPUtils.getInstance()
        findViewById<TextView>(R.id.tvRewardAdDialogTitleNum).text = instance.getIntValue("dl_user_num").let { if (it < 0) instance.getIntValue("dl_default_num") else it }.toString()
    }

    /**
     * Both buttons send their clicks here. The add button only forwards to onShowAdListener and
     * leaves the dialog open, and it does nothing while no listener is set.
     */
    override fun onNoDoubleClick(v: View?) {
        super.onNoDoubleClick(v)
        if (v == findViewById<TextView>(R.id.btnAdd)) {
            onShowAdListener?.onNoDoubleClick(v)
        } else if (v == findViewById<Button>(R.id.btnCancel)) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start: clearing the decor padding and setting both dimensions to
        // MATCH_PARENT stretches the dialog over the whole window.
        window?.apply {
            //设置窗口的内容与def填充
            decorView.setPadding(0, 0, 0, 0)
            attributes.apply {
                //设置窗口的宽度
                width = ViewGroup.LayoutParams.MATCH_PARENT //全屏
                height = ViewGroup.LayoutParams.MATCH_PARENT //全屏
                // Writing the attributes back through the window applies the changed width and
                // height.
                window?.attributes = attributes
            }
        }
    }
}
