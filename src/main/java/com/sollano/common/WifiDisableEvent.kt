package com.sollano.common

/**
 * EventBus event: the Wi-Fi connection went away.
 */
class WifiDisableEvent
