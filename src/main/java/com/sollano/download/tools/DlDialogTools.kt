/*
 * Builds and shows a full-width dialog anchored to the bottom of the screen that lists video
 * qualities. It inflates the dialog layout and sizes the window before showing it. It then fills
 * the layout's RecyclerView with a QualityAdapter that carries the caller's item listener, and
 * makes the cancel text dismiss the dialog. The shown dialog is returned so the caller can close
 * it after a choice.
 */
package com.sollano.download.tools

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sollano.download.R
import com.sollano.download.adapter.QualityAdapter
import com.sollano.download.mvvm.VideoPlayBean

import java.util.ArrayList

object DlDialogTools {

    fun showVideoQualityDialog(
        context: Activity,
        videoUrls: ArrayList<VideoPlayBean.VideoUrlInfo>,
        listener: QualityAdapter.OnItemClickListener?,
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dl_dialog_video_quality, null)
        val alertDialog = AlertDialog.Builder(context)
            .setView(view)
            .create()
        alertDialog?.setCanceledOnTouchOutside(true)
        val window = alertDialog?.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val display = context.windowManager.defaultDisplay
            var params: WindowManager.LayoutParams? = null
            params = alertDialog.window?.attributes
            if (params != null) {
                // The width comes from the whole display, so the bottom sheet spans the screen;
                // the window height is left unchanged.
                params.width = display.width
            }
            alertDialog.window?.attributes = params
        }

        alertDialog.show()

        // Views are looked up on the inflated view rather than on the dialog, so it makes no
        // difference that this runs after show().
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = QualityAdapter(videoUrls)
        adapter.onItemClickListener = listener
        recyclerView.adapter = adapter
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // Once the activity is finishing, the click does nothing.
            if (context == null || context!!.isFinishing) {
                return@setOnClickListener
            }
            alertDialog.dismiss()
        }
        return alertDialog
    }
}
