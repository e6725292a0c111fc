/*
 * Checks AppUtils and SPUtils under Robolectric. Each test reads back what it just stored through
 * the shared SPUtils instance.
 */
package com.sollano.common.tools

import com.sollano.common.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Rules the screens rest on: the default channel, the download path choice, the mobile-data flag. */
@RunWith(RobolectricTestRunner::class)
class AppRulesTest {

    @Test
    fun channelFallsBackToTheDefaultWithoutManifestValue() {
        assertEquals("zwys", AppUtils.getChannelValue())
    }

    @Test
    fun downloadPathFallsBackToAppStorageWhenTheStoredOneIsGone() {
        val sp = SPUtils.getInstance()
        val app = BaseApplication.application
        // A stored path that does not exist makes downloadPath fall back to the app's external
        // files dir, which isInnerPath counts as inner. A directory that does exist is kept as
        // stored and is not inner.
        sp.setDownloadPath(false, File(app.cacheDir, "gone").absolutePath)
        val path = sp.downloadPath
        assertEquals(app.getExternalFilesDir(null)!!.absolutePath, path)
        assertTrue(AppUtils.isInnerPath(path))
        val sd = File(app.cacheDir, "sd").apply { mkdirs() }.absolutePath
        sp.setDownloadPath(false, sd)
        assertEquals(sd, sp.downloadPath)
        assertFalse(AppUtils.isInnerPath(sd))
    }

    @Test
    fun mobileDownloadIsOffUntilSwitchedOn() {
        val sp = SPUtils.getInstance()
        sp.setMobileDownload(false)
        assertFalse(sp.isMobileDownload())
        sp.setMobileDownload(true)
        assertTrue(sp.isMobileDownload())
    }
}
