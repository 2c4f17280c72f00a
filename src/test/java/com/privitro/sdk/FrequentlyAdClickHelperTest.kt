/*
 * Checks that FrequentlyAdClickHelper calls its click callback once a run of quick clicks on one
 * watched placement reaches the configured limit, and stays silent otherwise. Tests reset the
 * helper's shared state, space clicks by moving Robolectric's clock, and compare the recorded
 * callback strings.
 */
package com.privitro.sdk

import com.privitro.common.config.AdClickMonitoringControlConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FrequentlyAdClickHelperTest {

    private val fired = ArrayList<String>()
    private val config = AdClickMonitoringControlConfig()

    @Before
    fun setUp() {
        config.enable = true
        config.clickUpperLimit = 3
        config.timeInterval = 1000
        config.penaltyType = 7
        config.itemList = hashSetOf("p1", "p2")
        // The helper keeps its config, last placement and count as shared state, so each test sets
        // them again; otherwise one test's clicks would carry into the next.
        FrequentlyAdClickHelper.config = config
        FrequentlyAdClickHelper.lastClickPlacement = null
        FrequentlyAdClickHelper.hasClickNum = 0
        FrequentlyAdClickHelper.clickCallBack = FrequentlyAdClickCallBack { placement, platform, typeId, count, penalty ->
            fired.add("$placement/$platform/$typeId/$count/$penalty")
        }
    }

    private fun clickAfter(gap: Long, placement: String = "p1") {
        ShadowSystemClock.advanceBy(Duration.ofMillis(gap))
        FrequentlyAdClickHelper.onAdClick(placement, "gdt", "5")
    }

    @Test
    fun firesOnceWhenARunOfClicksReachesTheLimit() {
        clickAfter(0)
        // The first click starts the run, and each later click within 1000 ms counts one. Here the
        // fourth click, after gaps of 900, 900 and 100, brings the count to 3 and fires with
        // penalty 7.
        clickAfter(900)
        clickAfter(900)
        clickAfter(100)
        assertEquals(listOf("p1/gdt/5/3/7"), fired)
    }

    @Test
    fun aLongGapOrAnotherPlacementRestartsTheCount() {
        clickAfter(0)
        clickAfter(500)
        clickAfter(1001)
        clickAfter(500)
        clickAfter(10, "p2")
        clickAfter(10)
        clickAfter(10)
        assertEquals(emptyList<String>(), fired)
        clickAfter(10)
        assertEquals(listOf("p1/gdt/5/3/7"), fired)
    }

    @Test
    fun doesNothingWhenDisabledWithoutLimitOrForAnUnwatchedPlacement() {
        config.enable = false
        repeat(3) { clickAfter(10) }
        config.enable = true
        config.clickUpperLimit = 0
        repeat(3) { clickAfter(10) }
        config.clickUpperLimit = 3
        repeat(3) { clickAfter(10, "p9") }
        assertEquals(emptyList<String>(), fired)
    }
}
