package com.sollano.main.live

/** Answer of LiveTvApi.getChannelNav: the live-TV navigation entries. */
class LiveNavResponse(val success: Boolean, val data: ArrayList<LiveNav>?) {
    class LiveNav(val id: Int, val name: String?)
}
