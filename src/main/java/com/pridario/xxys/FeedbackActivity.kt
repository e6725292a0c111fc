/*
 * Shows a feedback conversation in a RecyclerView, lets the user send new text and polls for
 * system replies, all through FeedbackViewModel. initData checks the network before calling
 * loadFeedbacks, and the send button reaches postFeedback via onNoDoubleClick. A successful load
 * or send may call startPolling, which calls itself until the view model reports a system message,
 * then reloads the list. The systemMsgShown flag is the state these paths share, and it keeps more
 * than one polling chain from starting. Load and send failures open a confirm dialog whose confirm
 * button reloads the list.
 */
package com.pridario.xxys

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.pridario.xxys.adapter.FeedbackAdapter
import com.pridario.xxys.model.FeedbackInfo
import com.pridario.xxys.model.SysMsg
import com.pridario.xxys.tools.WrapLinearLayoutManager
import g6.BaseActivity
import h6.NoDoubleClickListener
import i6.ActivityFeedbackBinding
import s6.AppLogger
import s6.AppUtils
import s6.NetworkUtils
import s6.ToastUtils
import t6.FeedbackViewModel

/**
 * 反馈页面
 */
class FeedbackActivity : BaseActivity(), NoDoubleClickListener {

    // 是否已开启轮训，避免重复开启
    private var systemMsgShown = false

    /**
     * Starts empty and is filled by loadFeedbacks through setList or by addFeedbackItem through
     * addData.
     */
    private val adapter by lazy { FeedbackAdapter(mutableListOf()) }
    private val viewModel by lazy { obtainViewModel(FeedbackViewModel::class.java) }

    /**
     * Inflated lazily on first access, which is normally the getRootView call.
     */
    private val binding by lazy { ActivityFeedbackBinding.inflate(LayoutInflater.from(this)) }
    override fun getRootView(): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // 网络判断
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network, only the retry dialog is shown and no loading state or request is
            // started.
            showLoadError()
            return
        }
        binding.statusView.showLoading()
        loadFeedbacks()
    }

    override fun initView() {
        binding.rvFeedback.layoutManager = WrapLinearLayoutManager(this)
        binding.rvFeedback.adapter = adapter
        // 加上默认的头部
        val headerView =
            LayoutInflater.from(this).inflate(R.layout.item_feedback_empty, null)
        // The header view is inflated with a null parent, so its layout params come from the
        // adapter's own handling.
        adapter.setHeaderView(headerView)
    }

    override fun initListener() {
        super.initListener()
        binding.btnSend.setOnClickListener(this@FeedbackActivity)
    }

    override fun onNoDoubleClick(view: View?) {
        if (view!!.id == R.id.feedback_send_tv) {
            val msg = binding.etContent.text.toString()
            // Both the empty check and the trimmed check show the same prompt, so input of only
            // spaces is rejected like empty input.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(AppUtils.getString(R.string.input_feedback_content))
                return
            }
            if (TextUtils.isEmpty(msg.trim())) {
                ToastUtils.showToast(AppUtils.getString(R.string.input_feedback_content))
                return
            }
            // 替换字符 [和] 为 {和}
            val msgReplace = msg.replace("[", "{").replace("]", "}")

            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast(AppUtils.getString(R.string.error_net))
                return
            }
            binding.statusView.showLoading()
            // The button stays disabled until postFeedback's success or failure callback enables
            // it again.
            binding.btnSend.isEnabled = false
            postFeedback(msgReplace.trim())

            // Hiding the keyboard is delayed by 500 ms after the send starts.
            binding.etContent.postDelayed({
                AppUtils.hideKeyboard(binding.etContent)
            }, 500L)
        }
    }

    /**
     * 轮训获取系统反馈
     */
    private fun startPolling() {
        AppLogger.log("反馈 -> 开启轮训")
        // A false result starts the next check recursively. A true result clears the flag before
        // reloading, so the reload can start a new chain.
        viewModel.checkSystemMsg({
            if (!it) {
                AppLogger.log("反馈 -> 没有系统反馈，继续轮训")
                startPolling()
                return@checkSystemMsg
            }
            AppLogger.log("反馈 -> 有新的系统消息")
            systemMsgShown = false
            loadFeedbacks()
        })
    }

    /**
     * 从服务器获取列表
     */
    fun loadFeedbacks() {
        viewModel.fetchFeedbacks({ model ->
            if (isActivityDestroyed()) return@fetchFeedbacks
            binding.statusView.showContent()
            val feedbackList = model.feedbacks
            val sysMsg = model.sysmsg
            var data: MutableList<FeedbackInfo>? = null
            // If neither feedbacks nor a system message came back, the load counts as failed and
            // the error dialog opens.
            if (feedbackList == null) {
                if (sysMsg == null) {
                    showLoadError()
                    return@fetchFeedbacks
                }
                data = mutableListOf()
                val sysData = FeedbackInfo()
                // The timestamp is in seconds, so 1,700,000,000,123 ms becomes 1,700,000,000.
                sysData.actionDate = System.currentTimeMillis() / 1000
                sysData.msg = sysMsg.content
                sysData.setRoleId(2) // 固定身份为系统
                data.add(sysData)

                reportSysMsg(sysMsg)
            } else {
                data = feedbackList
                // A system message with null content is neither reported nor added as an item.
                if (sysMsg?.content != null) {
                    reportSysMsg(sysMsg)
                    // 系统消息以新建反馈条目的方式插入
                    val newItem = FeedbackInfo()
                    newItem.actionDate = System.currentTimeMillis() / 1000
                    newItem.msg = sysMsg.content
                    newItem.setRoleId(2) // 固定身份为系统
                    data.add(newItem)
                }
            }
            adapter.setList(data)

            // Posting the scroll defers it until the list has handled the new data.
            binding.rvFeedback.post {
                binding.rvFeedback.scrollToPosition(adapter.data.size)
            }

            // Polling starts only when no chain is running and the last item is not from the
            // system. If the newest item has roleId 2, a reply is already shown and no polling
            // starts.
            if (!systemMsgShown && !data.isNullOrEmpty() && data.last().roleId != 2) {
                systemMsgShown = true
                startPolling()
            }
        }, { msg ->
            if (isActivityDestroyed()) return@fetchFeedbacks
            binding.statusView.showContent()
            showLoadError()
        })
    }

    private fun postFeedback(data: String) {
        viewModel.sendFeedback(data, { newFeedback ->
            if (isActivityDestroyed()) return@sendFeedback
            binding.statusView.showContent()
            binding.btnSend.isEnabled = true
            // The item returned by the view model is appended directly rather than reloading the
            // whole list.
            addFeedbackItem(newFeedback)
            // Sending starts a polling chain only when none is running.
            if (systemMsgShown) return@sendFeedback
            systemMsgShown = true
            startPolling()
        }, { msg ->
            if (isActivityDestroyed()) return@sendFeedback
            binding.btnSend.isEnabled = true
            binding.statusView.showContent()
            // The confirm button of this dialog reloads the list; it does not resend the message.
            showPostError()
        })
    }

    /**
     * 新增反馈条目
     */
    private fun addFeedbackItem(feedbackInfo: FeedbackInfo) {
        // Clearing the text here means a failed send keeps what the user typed.
        binding.etContent.setText("")
        adapter.addData(feedbackInfo)
        // The smooth scroll runs 500 ms later, after the new item has been added.
        binding.statusView.postDelayed(Runnable {
            binding.rvFeedback.layoutManager?.smoothScrollToPosition(
                binding.rvFeedback, null, adapter.data.size
            )
        }, 500)
    }

    /**
     * 显示加载错误
     */
    private fun showLoadError() {
        showConfirmDialog(AppUtils.getString(R.string.feedback_error), AppUtils.getString(R.string.confirm), { v ->
            dismissDialog()
            // Retrying shows the loading state again; cancel only closes the dialog.
            loadFeedbacks()
            binding.statusView.showLoading()
        }, AppUtils.getString(R.string.cancel), { v ->
            dismissDialog()
        })
    }

    private fun reportSysMsg(sysMsg: SysMsg) {
        // Both callbacks are empty, so the outcome of the report has no effect on the screen.
        viewModel.reportSysMsg(sysMsg, {

        }, {

        })
    }

    private fun showPostError() {
        showConfirmDialog(getString(R.string.feedback_post_error), getString(R.string.confirm), { v ->
            dismissDialog()
            loadFeedbacks()
            binding.statusView.showLoading()
        }, AppUtils.getString(R.string.cancel), { v ->
            dismissDialog()
        })
    }


}
