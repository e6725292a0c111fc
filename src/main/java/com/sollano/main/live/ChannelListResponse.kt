package com.sollano.main.live

/** Answer of LiveTvApi.getChannelList: the channels of one navigation entry. */
class ChannelListResponse(val success: Boolean, val data: ArrayList<Channel>?) {
    class Channel(val id: Int, val name: String?, val pic: String?)
}
