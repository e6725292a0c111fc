/*
 * Hosts the bottom-tab home screen, where a ViewPager2 with swiping disabled is driven by a
 * TabLayout through TabLayoutMediator. On startup it shows the agreement and requests permissions
 * when they are missing, starts ReopenAdTools and observes a feedback badge. updateFeedbackBadge
 * compares a position with the last seen count in AppPrefs; tapping the feedback button stores
 * that position and opens FeedbackActivity. A receiver is registered on each resume and
 * unregistered on each pause, and leaving takes two back presses within 2500 ms.
 */
package com.pridario.xxys

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.pridario.xxys.model.Notice
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obleza.adutils.utils.ReopenAdTools
import databinding.ActivityMainBinding
import dialog.NoticeDialogs
import helper.AgreementHelper
import helper.PermissionHelper
import home.TabAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import receiver.ReceiverHelper
import utils.AppPrefs
import utils.ToastUtils
import viewmodel.MainViewModel
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity() {

    private val binding by lazy {
        ActivityMainBinding.inflate(LayoutInflater.from(this))
    }
    private val tabAdapter by lazy {
        TabAdapter(this)
    }
    private val viewModel by lazy {
        obtainViewModel(MainViewModel::class.java)
    }
    /**
     * Active while the exit window is open; null or disposed means the next back press only warns.
     */
    private var exitTimer:Disposable? = null
    /**
     * -1 means no position is waiting to be stored; only updateFeedbackBadge sets a real value.
     */
    private var pendingPosition = -1

    override fun bindListeners() {
        super.bindListeners()
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    // Jumps straight to the page with no scroll animation.
                    binding.viewPager.setCurrentItem(tab.position, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.feedbackButton.setOnClickListener {
            // Stores the pending position as seen and hides the badge. If only observeBadge showed
            // the button, the stored value is kept.
            if (pendingPosition >= 0) {
                AppPrefs.get().setLastSeenCount(pendingPosition)
            }
            binding.feedbackButton.visibility = View.GONE
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (!AgreementHelper.isAgreed()) {
            AgreementHelper.showAgreement(this)
        }
        ReopenAdTools.init(this)
        if (!PermissionHelper.isGranted()) {
            PermissionHelper.request(this)
        }
        // A true value only shows the button; false leaves its visibility unchanged.
        viewModel.observeBadge {
            if (isActivityDestroyed()) return@observeBadge
            if (it) {
                binding.feedbackButton.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With swiping off, pages change only through the tabs.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = tabAdapter
        //注意：TabLayout配合ViewPager2一起使用，不能使用setupWithViewPager，而是使用TabLayoutMediator。
        TabLayoutMediator(binding.tabLayout,binding.viewPager,true) {
            tab, position ->
            run {
                tab.setCustomView(R.layout.layout_bottom_tab)
                tab.customView?.findViewById<TextView>(R.id.tvTab)?.text = tabAdapter.titles()[position]
                // Positions 0 to 2 get icon selectors; any other position gets resource 0, which
                // clears the background.
                tab.customView?.findViewById<ImageView>(R.id.ivTabIcon)?.setBackgroundResource(when (position) {
                    0 -> {
                        R.drawable.selector_home_tab_icon_0
                    }
                    1 -> {
                        R.drawable.selector_home_tab_icon_1
                    }
                    2 -> {
                        R.drawable.selector_home_tab_icon_3
                    }
                    else -> 0
                })
            }
        }.attach()
    }

    override fun onBackPressed() {
        // First press, or any press after the timer has completed and its subscription reports
        // disposed, only shows the warning and opens a new 2500 ms window; a second press inside
        // the window exits and clears the timer.
        if (exitTimer == null || exitTimer!!.isDisposed) {
            ToastUtils.show("再按一次退出程序")
            exitTimer = Observable.timer(2500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {  }
        } else {
            super.onBackPressed()
            exitTimer?.dispose()
            exitTimer = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with registration in onResume, so the receiver is active only while the screen is
        // in the foreground.
        ReceiverHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ReceiverHelper.registerReceiver(this)
    }

    fun showNotice(notice: Notice?) {
        NoticeDialogs.show(this, notice)
    }

    /**
     * An already visible button is left alone. Example: last seen 3 and newPosition 5 store
     * pending 5 and show the button; after a tap stores 5, a later 5 is not greater, so the button
     * stays hidden. A negative position hides it.
     */
    fun updateFeedbackBadge(newPosition: Int) {
        if (binding.feedbackButton.visibility == View.VISIBLE)
            return
        if (newPosition < 0) {
            binding.feedbackButton.visibility = View.GONE
            return
        }
        val lastSeenPosition = AppPrefs.get().getLastSeenCount()
        if (newPosition > lastSeenPosition) {
            pendingPosition = newPosition
            binding.feedbackButton.visibility = View.VISIBLE
        } else {
            binding.feedbackButton.visibility = View.GONE
        }
    }

}
