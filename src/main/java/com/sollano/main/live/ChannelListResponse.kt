package com.sollano.main.live

import java.io.Serializable

/** Answer of LiveTvApi.getChannelList: the channels of one navigation entry. */
class ChannelListResponse(val success: Boolean, val data: ArrayList<Channel>?) {
    /** url: the channel's live HLS stream. Serializable: the list goes to /activity/live_play as an extra. */
    class Channel(val id: Int, val name: String?, val pic: String?, val url: String?) : Serializable
}
