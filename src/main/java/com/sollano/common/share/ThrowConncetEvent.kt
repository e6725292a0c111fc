package com.sollano.common.share

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * 投屏连接事件 type: 100 连接成功, 200 连接断开, 300 连接中
 */
class ThrowConncetEvent(val serviceInfo: LelinkServiceInfo, val what: Int, val extra: Int, val type: Int)
