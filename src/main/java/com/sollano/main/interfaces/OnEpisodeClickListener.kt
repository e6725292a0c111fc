package com.sollano.main.interfaces

/** An episode was picked: its position, whether the pick came from the added episode panel, its url. */
interface OnEpisodeClickListener {
    fun onEpisodeClick(pos: Int, isAdded: Boolean, url: String)
}
