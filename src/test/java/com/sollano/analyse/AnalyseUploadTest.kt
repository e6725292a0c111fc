/*
 * Checks the analytics upload against LocalServerRule's server. With the local sequence set out of
 * step, one queued view event is uploaded twice before the queue empties.
 */
package com.sollano.analyse

import com.sollano.analyse.db.AnalyseDatabase
import com.sollano.analyse.db.entity.AnalysisEntity
import com.sollano.analyse.utils.AnalyseUtils
import com.sollano.retrofit.LocalServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyseUploadTest {
    @get:Rule val local = LocalServerRule()

    @Test
    fun queuedEventIsUploadedAfterAdoptingTheServersSequence() {
        AnalyseApp.initApp(RuntimeEnvironment.getApplication(), "app-key", "test", false)
        AnalyseUtils.setSequence(9) // out of step: the server expects 1 from a new device
        AnalyseUtils.analyse(AnalysisEntity.HTTP_TYPE_VIEW, 4, "Star Garden", 2, 30)

        val dao = AnalyseDatabase.getInstance().analyseDao()
        local.await { local.server.analytics().size == 2 && dao.query().isNullOrEmpty() }
        val sent = local.server.analytics()
        // The first upload carries sequence 9 and is answered with error code 27. The resend
        // carries 1 and gets 0, after which the stored sequence has moved on to 2.
        assertEquals(listOf(27, 0), sent.map { it["errorcode"].asInt })
        assertEquals(listOf("9", "1"), sent.map { it["params"].asJsonObject["sequence"].asString })
        // The resent event keeps its payload: movie id 4 as a string, and HTTP_TYPE_VIEW sent as
        // type watch.
        assertEquals("4", sent[1]["params"].asJsonObject["movie_id"].asString)
        assertEquals("watch", sent[1]["type"].asString)
        assertEquals(2L, AnalyseUtils.getSequence())
    }
}
