/*
 * Forwards the casting helper's state and connection callbacks to the default EventBus as
 * ThrowDataEvent and ThrowConncetEvent posts, so subscribers receive them without registering a
 * listener.
 */
package com.sollano.common.share

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import org.greenrobot.eventbus.EventBus

/**
 * 把投屏的连接和播放回调转成 EventBus 事件
 */
class LelinkCallbackImpl : LelinkHelper.IUIUpdateListener, LelinkHelper.ITvConnectListener {
    override fun onUpdateState(state: Int, info: Any?) {
        EventBus.getDefault().post(ThrowDataEvent(state, info))
    }

    override fun onStartConnecting(info: LelinkServiceInfo) {
        // The last argument tells the three connection events apart: 300 on start, 100 on connect,
        // 200 on disconnect; starting has no what or extra, so both are 0.
        EventBus.getDefault().post(ThrowConncetEvent(info, 0, 0, 300))
    }

    override fun onConnect(info: LelinkServiceInfo, extra: Int) {
        EventBus.getDefault().post(ThrowConncetEvent(info, 0, extra, 100))
    }

    override fun onDisconnect(info: LelinkServiceInfo, what: Int, extra: Int) {
        EventBus.getDefault().post(ThrowConncetEvent(info, what, extra, 200))
    }
}
