/*
 * Builds a dialog whose whole body is a vertical RecyclerView of the given qualities, with the
 * caller's click listener attached to the list's adapter.
 */
package com.sollano.main.tv

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollano.common.share.VimeoQualityBean

object ThrowTvDialogTools {

    /** A quality picker for the video on the TV; the caller shows and dismisses it. */
    fun showQualityDialog(context: Activity, qualities: ArrayList<VimeoQualityBean>,
                          listener: QualityAdapterThrow.OnItemClickListener?): AlertDialog {
        val recycler = RecyclerView(context)
        recycler.layoutManager = LinearLayoutManager(context)
        // A null listener is passed through as it is, so what a tap then does is decided by
        // QualityAdapterThrow.
        recycler.adapter = QualityAdapterThrow(qualities).apply { onItemClickListener = listener }
        // No title or buttons are set, so the recycler fills the dialog, and create() builds it
        // without showing it.
        return AlertDialog.Builder(context).setView(recycler).create()
    }
}
