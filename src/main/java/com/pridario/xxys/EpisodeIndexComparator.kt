/*
 * Orders download records by ascending episodeIndex, which gives the activity its episode
 * sequence.
 */
package com.pridario.xxys

import com.pridario.xxys.db.entity.DownloadEntity

class EpisodeIndexComparator : Comparator<DownloadEntity> {
    override fun compare(o1: DownloadEntity, o2: DownloadEntity): Int {
        return compareValues(o1.episodeIndex, o2.episodeIndex)
    }

}
