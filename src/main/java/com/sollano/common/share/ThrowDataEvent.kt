package com.sollano.common.share

/**
 * 投屏数据事件 state: 10 搜索到设备, 20 播放, 21 暂停, 22 完成, 23 停止, 25 进度(LongArray 总长度,当前进度)
 */
class ThrowDataEvent(val state: Int, val info: Any?)
