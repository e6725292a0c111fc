/*
 * Pins MathUtils' texts at boundary values. Sizes use 1024-based units with one decimal, so
 * 1_000_000 bytes is 976.6KB, while 999 KB already shows as 1.0MB.
 */
package com.sollano.common.tools

import org.junit.Assert.assertEquals
import org.junit.Test

/** The size, speed and percent texts the download lists show. */
class MathUtilsTest {
    @Test
    fun storeSizeSwitchesUnitAt999OfTheSmallerOne() {
        assertEquals("999B", MathUtils.getStoreSize(999))
        assertEquals("1.5KB", MathUtils.getStoreSize(1500))
        assertEquals("976.6KB", MathUtils.getStoreSize(1_000_000))
        assertEquals("1.0MB", MathUtils.getStoreSize(999L * 1024))
        assertEquals("1.0GB", MathUtils.getStoreSize(999L * 1024 * 1024))
        assertEquals("2.0MB", MathUtils.getSpeed(2L * 1024 * 1024))
    }

    @Test
    fun percentOfDownloadedBytes() {
        // 1 of 3 gives 33.3% and a null count gives 0%. getFormatMath turns a fraction into a
        // percent with two decimals.
        assertEquals("33.3%", MathUtils.getPercentStr(1L, 3L))
        assertEquals("0%", MathUtils.getPercentStr(null, 3L))
        assertEquals("12.34%", MathUtils.getFormatMath(0.1234f))
    }

    @Test
    fun qualityLabelByHeight() {
        // 720 and 1080 each get their own label, while 0 and 4320 get the same one.
        assertEquals("流畅", MathUtils.getVideoQuality(0))
        assertEquals("超清", MathUtils.getVideoQuality(720))
        assertEquals("蓝光", MathUtils.getVideoQuality(1080))
        assertEquals("流畅", MathUtils.getVideoQuality(4320))
    }
}
