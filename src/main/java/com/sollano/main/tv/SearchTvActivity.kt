/*
 * Shows the cast devices known to LelinkHelper in a list, with the search state view shown while
 * the list is empty. It registers on EventBus, fills the list from the devices already known, then
 * starts browsing; each search-success event replaces the list. A tap posts the chosen
 * LelinkServiceInfo and closes the screen. onDestroy unregisters and releases the helper.
 */
package com.sollano.main.tv

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.sollano.common.Constants
import com.sollano.common.base.BaseActivity
import com.sollano.common.share.LelinkHelper
import com.sollano.common.share.ThrowDataEvent
import com.sollano.main.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索电视，选中的设备通过 EventBus 发给正在播放的界面
 */
@Route(path = Constants.PATH_ACTIVITY_VIDEO_THROW_TV)
class SearchTvActivity : BaseActivity() {
    private lateinit var adapter: ArrayAdapter<String>
    private var devices: List<LelinkServiceInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_tv)
        val listView = findViewById<ListView>(R.id.tvList)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        listView.adapter = adapter
        listView.emptyView = findViewById(R.id.tvSearchState)
        listView.setOnItemClickListener { _, _, position, _ ->
            EventBus.getDefault().post(devices[position])
            finish()
        }
        // Registering before browse means a result posted right after browsing starts is not
        // missed.
        EventBus.getDefault().register(this)
        showDevices(LelinkHelper.getInstance().infos)
        LelinkHelper.getInstance().browse()
    }

    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLeDataEvent(event: ThrowDataEvent) {
        if (event.state == LelinkHelper.STATE_SEARCH_SUCCESS) {
            showDevices(event.info as List<LelinkServiceInfo>)
        }
    }

    private fun showDevices(list: List<LelinkServiceInfo>) {
        // devices keeps its own copy in the same order as the adapter rows, so a tapped position
        // indexes the matching device.
        devices = ArrayList(list)
        adapter.clear()
        adapter.addAll(devices.map { it.name })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        LelinkHelper.getInstance().release()
        super.onDestroy()
    }
}
