/*
 * Turns two system broadcasts into events on the default EventBus. The Wi-Fi state action and the
 * connectivity action each post their own event type, and any other action is ignored.
 * Connectivity is read fresh from ConnectivityManager on each broadcast, not taken from the
 * intent.
 */
package com.sollano.main.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.sollano.common.NetConnectEvent
import com.sollano.common.WifiDisableEvent
import org.greenrobot.eventbus.EventBus

/**
 * 网络变化：wifi 关闭时发 WifiDisableEvent（停止投屏），网络连接变化时发 NetConnectEvent
 */
class NetworkConnectChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                // A missing extra reads as unknown, which posts nothing. Only the disabled state
                // counts, not the disabling transition.
                val state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    EventBus.getDefault().post(WifiDisableEvent())
                }
            }
            ConnectivityManager.CONNECTIVITY_ACTION -> {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                EventBus.getDefault().post(NetConnectEvent(manager.activeNetworkInfo?.isConnected == true))
            }
        }
    }
}
