/*
 * Pins getShortTimeRange's bucket labels at three millisecond values: 999 gives 0-1s, 1500 gives
 * 1-3s and 3000 gives 3-5s.
 */
package com.sollano.common.statistics

import org.junit.Assert.assertEquals
import org.junit.Test

class VideoDetailStatisticTest {
    @Test
    fun shortRangesSplitAtWholeSeconds() {
        assertEquals("0-1s", VideoDetailStatistic.getShortTimeRange(999))
        assertEquals("1-3s", VideoDetailStatistic.getShortTimeRange(1500))
        assertEquals("3-5s", VideoDetailStatistic.getShortTimeRange(3000))
    }
}
