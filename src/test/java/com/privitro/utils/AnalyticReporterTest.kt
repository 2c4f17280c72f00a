/*
 * Checks the ad-disable show report that AnalyticReporter writes to the log, reading it back
 * through Robolectric's captured log.
 */
package com.privitro.utils

import base.crash.CrashReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticReporterTest {

    private fun reports() = ShadowLog.getLogsForTag(CrashReporter.TAG)

    @Test
    fun recordsTheAdWithThePriceAfterTheLastH() {
        // The price is read from the name after its last H, so aHbH35 gives price_int=35.
        AnalyticReporter.reportAdShowWithAdDisable("aHbH35", "net", "Splash", "come", "type9", 2, "native", "Extra", "x")
        val msg = reports().single().msg
        assertTrue(msg, msg.startsWith("APP_Ads_Disable_Show {"))
        for (part in listOf("Come=come", "From=Splash", "network=type9", "Layer=2", "AdType=native", "price_int=35", "Extra=x")) {
            assertTrue("$part in $msg", msg.contains(part))
        }
    }

    @Test
    fun aBadPriceIsReportedAndLeftOut() {
        // sigH has nothing after its last H, so an error naming the ad and placement is logged
        // first, and the report goes out without price_int.
        AnalyticReporter.reportAdShowWithAdDisable("sigH", "net", "Splash", "come", "type9", 1, "native", null, null)
        val logs = reports()
        assertEquals(2, logs.size)
        assertEquals("name=sigH,placement=come", logs[0].throwable.message)
        assertFalse(logs[1].msg.contains("price_int"))
    }
}
