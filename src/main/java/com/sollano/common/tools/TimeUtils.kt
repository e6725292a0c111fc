/*
 * Formats millisecond durations as clock strings, dropping leftover milliseconds.
 */
package com.sollano.common.tools

import java.util.Locale

object TimeUtils {

    /**
     * Milliseconds as mm:ss, or HH:mm:ss from one hour on.
     */
    @JvmStatic
    fun getHMSTime(millis: Long): String {
        // Example: 3,725,000 ms gives 3725 s, so h 1, m 2, s 5 and "01:02:05"; 125,000 ms stays
        // under an hour and gives "02:05".
        val total = millis / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /**
     * Milliseconds as HH:mm:ss.
     */
    @JvmStatic
    fun getFormatTime(millis: Long): String {
        val total = millis / 1000
        // Hours are not capped, so 100 hours prints as "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }
}
