package com.sollano.common

/**
 * 网络连接状态
 */
class NetConnectEvent (var isConnected: Boolean){

}
