package com.tormeria.download.m3u8

/** An HLS media playlist: its url, the base path of its segments, the segments and a total size. */
class M3U8 {
    var url: String? = null
    var basepath: String? = null
    var tsList: MutableList<Ts> = ArrayList()
    var totalLength: Long = 0

    class Ts(var originalFile: String, var file: String)
}
