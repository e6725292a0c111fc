/*
 * A screen with a text box and a send button. A trimmed, non-empty text is posted with the device
 * id and channel; on success a confirmation shows and the screen finishes. The pending request is
 * kept in disposable so onDestroy can cancel it.
 */
package com.sollano.me

import android.os.Bundle
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.sollano.common.base.BaseActivity
import com.sollano.common.tools.AlertUtils
import com.sollano.common.tools.AppUtils
import com.sollano.me.net.HttpUtils
import com.sollano.retrofit.ThreadTransformer
import io.reactivex.disposables.Disposable

/** Sends the user's feedback to the server, then closes. */
@Route(path = "/me_activity/feedback")
class FeedbackActivity : BaseActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me_feedback)
        setTitle(R.string.feedback)
        val input = findViewById<EditText>(R.id.feedbackInput)
        findViewById<android.view.View>(R.id.feedbackSend).setOnClickListener { send ->
            val content = input.text.toString().trim()
            // Input made only of whitespace counts as empty, so no request is made and the button
            // stays enabled.
            if (content.isEmpty()) return@setOnClickListener AlertUtils.alert(getString(R.string.me_feedback_empty))
            // Disabling the button stops a second tap from sending a duplicate while the request
            // runs, and the error path enables it again so the user can retry.
            send.isEnabled = false
            // Because the button stays disabled until a reply, only one request is pending at a
            // time, and each new one replaces the field.
            disposable = HttpUtils.getApi().feedback(content, AppUtils.getDeviceId(), AppUtils.getChannelValue())
                .compose(ThreadTransformer.setThreadTransform())
                .subscribe({
                    AlertUtils.alert(getString(R.string.me_feedback_sent))
                    finish()
                }, {
                    send.isEnabled = true
                    AlertUtils.alert(getString(R.string.error_net))
                })
        }
    }

    override fun onDestroy() {
        // Disposing drops the callbacks, so no alert or finish runs for a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }
}
