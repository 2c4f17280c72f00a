/*
 * Checks that AdTaskItemView reads ConfigCenter's adContainerPercent when it is constructed. At
 * 100 it holds an ADContainer and logs one analytics record; at 0 or null it holds a plain
 * download button and logs another. The records are read back from ShadowLog under the
 * CrashReporter tag, so each view must be built just before its record is checked.
 */
package app.widget

import android.app.Activity
import android.widget.TextView
import app.coin.core.runtime.ConfigCenter
import base.crash.CrashReporter
import com.lanrenor.lib_coin.R
import com.tz.sdk.coral.ad.CoralAD
import com.tz.sdk.core.ui.ADContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdTaskItemViewTest {

    @After
    fun reset() {
        // Resets the shared config so a percent set here does not carry into other tests in the
        // same process.
        ConfigCenter.config().adContainerPercent = null
    }

    private fun lastShanhuRecord() = ShadowLog.getLogsForTag(CrashReporter.TAG).last().msg

    @Test
    fun thePercentPicksTheAdContainerOrTheDownloadButton() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = CoralAD()

        ConfigCenter.config().adContainerPercent = 100
        val withAd = AdTaskItemView(activity, null)
        assertEquals("analytics_shan_hu {name=show_shanhu_adcontainer_out}", lastShanhuRecord())
        withAd.bind(ad, 20) { throw AssertionError("no dialog beside an ad") }
        assertEquals("+20", withAd.findViewById<TextView>(R.id.des).text.toString())
        assertSame(ad, withAd.findViewById<ADContainer>(R.id.ad_container).adModel)

        var dialogs = 0
        // Both 0 and null must take the plain path. Each click on the download button runs the
        // bind callback once, so the two rounds give two dialogs, while the ad layout's callback
        // throws if it is ever used.
        for (percent in listOf(0, null)) {
            ConfigCenter.config().adContainerPercent = percent
            val plain = AdTaskItemView(activity, null)
            assertEquals("analytics_shan_hu {name=show_shanhu_adcontainer_inside}", lastShanhuRecord())
            assertNull(plain.findViewById(R.id.ad_container))
            plain.bind(ad, 5) { dialogs++ }
            assertEquals("+5", plain.findViewById<TextView>(R.id.des).text.toString())
            plain.findViewById<TextView>(R.id.download_btn).performClick()
        }
        assertEquals(2, dialogs)
    }
}
