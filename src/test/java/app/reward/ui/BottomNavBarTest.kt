/*
 * Checks BottomNavBar in a Robolectric activity. setupTabs fills the container with one
 * ConfigNavBottomItem per tab and picks the default tab; a later call with fewer tabs keeps the
 * items and hides the extras. selectTab, hasTab and updateBackground are checked on the same bar.
 * BottomRewardShowEvent marks the earning tab and may show a bubble, but the bar only reacts while
 * it is the activity's content.
 */
package app.reward.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.coin.core.runtime.ConfigCenter
import app.event.BottomRewardShowEvent
import app.widget.BubbleTipView
import com.kunyu.app.crazyvideo.R
import com.kunyu.app.crazyvideo.tab.ConfigNavBottomItem
import common.storage.ConfigStore
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomNavBarTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val bar = BottomNavBar(activity)
    /**
     * Looked up on each use, so it always reads the container's current children.
     */
    private val items get() = bar.findViewById<LinearLayout>(R.id.container)
    private val clicks = ArrayList<String>()
    private val home = ConfigCenter.Tab("home", "首页")
    private val earn = ConfigCenter.Tab("earn", "赚钱")
    private val me = ConfigCenter.Tab("me", "我的")

    private fun item(i: Int) = items.getChildAt(i) as ConfigNavBottomItem

    @Test
    fun setupTabsReusesItemsAndPicksTheDefaultTabAndClicksReportTheTab() {
        // A click reports the tab's id, not its title.
        bar.setupTabs(ConfigCenter.NavConfig(listOf(home, earn, me), "earn")) { clicks.add(it) }
        assertEquals(listOf("首页", "赚钱", "我的"), (0..2).map { item(it).getTitleText() })
        assertEquals("earn", bar.defaultTab)
        item(2).performClick()
        assertEquals(listOf("me"), clicks)

        // selectTab takes the previous and the new tab; after home then me, only the third item is
        // selected.
        bar.selectTab(null, "home")
        bar.selectTab("home", "me")
        assertEquals(listOf(false, false, true), (0..2).map { item(it).isSelected })

        // Fewer tabs: the extra item is hidden, and an absent default falls back to the first.
        bar.setupTabs(ConfigCenter.NavConfig(listOf(earn, home), "me")) { clicks.add(it) }
        // hasTab looks only at the current tabs, so "me" is gone although its item is still there,
        // hidden.
        assertEquals(3, items.childCount)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (0..2).map { item(it).visibility })
        assertEquals(listOf(false, false, false), (0..2).map { item(it).isSelected })
        assertEquals("earn", bar.defaultTab)
        assertTrue(bar.hasTab("home"))
        assertFalse(bar.hasTab("me"))

        // Type 1 selects the plain background and type 2 the other drawable.
        bar.updateBackground(1)
        assertEquals(R.drawable.bottom_nav_bar_bg, shadowOf(bar.background).createdFromResId)
        bar.updateBackground(2)
        assertEquals(R.drawable.bottom_nav_bar_bg_sk, shadowOf(bar.background).createdFromResId)
    }

    @Test
    fun aRewardEventMarksTheEarningTabAndFirstShowsTheBubbleUntilThatTabIsClicked() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        fun bubbles() = (0 until content.childCount).count { content.getChildAt(it) is BubbleTipView }
        // Reads the reward tip of the second item, which is the earn tab here.
        val tip = { item(1).findViewById<View>(R.id.reward_tip).visibility }
        bar.setupTabs(ConfigCenter.NavConfig(listOf(home, earn), null)) { clicks.add(it) }

        // The bar is not yet the activity's content, so the event must leave the tip hidden.
        EventBus.getDefault().post(BottomRewardShowEvent(1, true, true))
        assertEquals(View.GONE, tip())

        activity.setContentView(bar)
        // With the last flag false the tip shows without a bubble; with it true the bubble shows
        // once, not again for a repeat, and task_finish_tip_showed is stored.
        EventBus.getDefault().post(BottomRewardShowEvent(1, true, false))
        assertEquals(View.VISIBLE, tip())
        assertEquals(0, bubbles())
        EventBus.getDefault().post(BottomRewardShowEvent(1, true, true))
        EventBus.getDefault().post(BottomRewardShowEvent(1, true, true))
        assertEquals(1, bubbles())
        assertTrue(ConfigStore.getBoolean("task_finish_tip_showed", false))

        // Clicking the earn tab must remove the bubble, and an event with the second flag false
        // hides the tip.
        item(1).performClick()
        assertEquals(listOf("earn"), clicks)
        assertEquals(0, bubbles())
        EventBus.getDefault().post(BottomRewardShowEvent(1, false, true))
        assertEquals(View.GONE, tip())

        // Detached, the bar no longer listens.
        activity.setContentView(View(activity))
        // The tip stays hidden because the detached bar no longer reacts.
        EventBus.getDefault().post(BottomRewardShowEvent(1, true, false))
        assertEquals(View.GONE, tip())
    }
}
