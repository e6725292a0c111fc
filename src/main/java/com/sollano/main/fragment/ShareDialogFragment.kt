package com.sollano.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.main.databinding.DialogShareBinding

/** Shares a link (argument shareUrl: the detail page's, a clip's, or the app's from the me tab) through the system chooser. */
@Route(path = "/fragment/share")
class ShareDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogShareBinding.inflate(inflater, container, false)
        binding.btnShare.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, arguments?.getString("shareUrl"))
            startActivity(Intent.createChooser(intent, null))
            dismiss()
        }
        binding.btnCancel.setOnClickListener { dismiss() }
        return binding.root
    }
}
