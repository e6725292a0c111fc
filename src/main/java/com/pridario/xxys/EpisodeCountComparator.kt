package com.pridario.xxys

import com.pridario.xxys.model.PlayInfoModel

import java.util.Comparator

// Orders play sources by episode count, largest first
class EpisodeCountComparator : Comparator<PlayInfoModel> {
    /**
     * Null models or episode lists count as 0, so 3 sorts before null.
     */
    override fun compare(o1: PlayInfoModel?, o2: PlayInfoModel?): Int {
        return compareValues(o2?.episodes?.size ?: 0, o1?.episodes?.size ?: 0)
    }
}
