/*
 * Builds thirty-day AccountSign.Sign data and checks how SignRemindDialog fills its ten
 * SignRemindItem cells. It also checks where the window and close view sit, what the OK and close
 * buttons do, the reminder checkbox, and how the dialog closes after a failure or an activity
 * re-creation. The test registers on the default EventBus to collect UserSignEvent and
 * OpenCalendarRemindEvent posts, and counts calls to the dialog's dismiss callback. Background and
 * icon resource ids are mapped to one-letter codes, so each whole row of cells can be compared as
 * a list of strings.
 */
package com.lanrenor.lib_coin.dialog

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.event.OpenCalendarRemindEvent
import app.event.UserSignEvent
import base.crash.CrashReporter
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.widget.SignRemindItem
import common.storage.ConfigStore
import lib.coin.base.common.util.SignRemindSwitch
import lib.coin.base.model.AccountSign
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SignRemindDialogTest {

    /**
     * Filled by the two subscribers while the test is registered; JUnit builds a new instance for
     * each test, so every test starts with an empty list.
     */
    private val events = ArrayList<Any>()
    private var dismissals = 0

    @Subscribe
    fun on(event: UserSignEvent) {
        events.add(event)
    }

    @Subscribe
    fun on(event: OpenCalendarRemindEvent) {
        events.add(event)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Thirty days worth 100 + dayIndex coins each, signed before today; today has the given type. */
    private fun sign(today: Int, type: Int = 0) = AccountSign.Sign(
        (0..29).map { AccountSign.Day(it, if (it == today) type else 0, 100 + it, it < today) }, today
    )

    /**
     * Each dialog gets its own new activity, and the lambda counts how often the dialog reports
     * its dismissal.
     */
    private fun show(sign: AccountSign.Sign) = SignRemindDialog(sign) { dismissals++ }.showInActivity()

    /**
     * An id not in this map gives null, which joinToString writes as "null" in the cell string.
     */
    private val looks = mapOf(
        R.drawable.coin__account_sign_item_signed_bg to "S",
        R.drawable.coin__account_sign_item_unsigned_c_bg to "C",
        R.drawable.coin__account_sign_item_unsigned_uc_bg to "U",
        R.mipmap.coin__account_sign_item_icon_bg_g to "g",
        R.mipmap.coin__account_sign_item_icon_q_bg to "q",
        R.mipmap.coin__account_sign_item_icon_bg_video to "v",
        R.mipmap.coin__sign_remind_treasure_box_icon to "B",
        R.mipmap.coin__sign_remind_champion_icon to "W",
    )

    /** Each cell as label|coins|background|icon. */
    private val cellIds = listOf(
        R.id.sign_01, R.id.sign_02, R.id.sign_03, R.id.sign_04, R.id.sign_05,
        R.id.sign_06, R.id.sign_07, R.id.sign_08, R.id.sign_09, R.id.sign_10,
    )

    /**
     * Reads each cell's label and coin texts plus the resource ids its background and icon were
     * created from, through Robolectric shadows.
     */
    private fun cells(dialog: SignRemindDialog) = cellIds.map { id ->
        val item = dialog.requireView().findViewById<SignRemindItem>(id)
        val bg = shadowOf(item.findViewById<View>(R.id.cell).background).createdFromResId
        val icon = shadowOf(item.findViewById<ImageView>(R.id.icon).drawable).createdFromResId
        listOf(item.findViewById<TextView>(R.id.label).text, item.findViewById<TextView>(R.id.coins).text, looks[bg], looks[icon])
            .joinToString("|")
    }

    /**
     * A signed day shows no coins, the S background and the g icon; day is zero-based, so day 0
     * gets the first label.
     */
    private fun signed(day: Int) = "第${day + 1}天||S|g"

    /**
     * An unsigned later day shows 100 + day coins on the U background; for example, open(13, "B")
     * means the fourteenth day with 113 coins and the B icon.
     */
    private fun open(day: Int, icon: String) = "第${day + 1}天|${100 + day}|U|$icon"

    @Test
    fun eachStageFillsTheTenCellsWithTodaysLook() {
        // "T" marks today's cell. For example, today 19 expects days 12 to 17 signed, day 18 open,
        // today, then days 20 and 29.
        val stages = mapOf(
            3 to listOf(signed(0), signed(1), signed(2), "T", open(4, "q"), open(5, "q"), open(6, "B"), open(13, "B"), open(20, "B"), open(29, "W")),
            6 to (0..5).map(::signed) + listOf("T", open(13, "B"), open(20, "B"), open(29, "W")),
            19 to (12..17).map(::signed) + listOf(open(18, "B"), "T", open(20, "B"), open(29, "W")),
            20 to (12..17).map(::signed) + listOf(open(18, "B"), open(19, "B"), "T", open(29, "W")),
            29 to (20..25).map(::signed) + listOf(open(26, "B"), open(27, "B"), open(28, "B"), "T"),
        )
        for ((today, expected) in stages) {
            // The icon an unsigned today shows matches the icon that day has as an open cell in
            // the stages above: q on day 3, W on day 29, B on the rest.
            val toSign = when (today) {
                3 -> "q"
                29 -> "W"
                else -> "B"
            }
            // Type 2 shows today's coins with the v icon and type 1 with the day's own icon, both
            // on the C background; type 0 looks signed but keeps its own label.
            for ((type, look) in listOf(2 to "可翻倍|${100 + today}|C|v", 1 to "未签到|${100 + today}|C|$toSign", 0 to "已签到||S|g")) {
                val dialog = show(sign(today, type))
                assertEquals("day $today, type $type", expected.map { if (it == "T") look else it }, cells(dialog))
            }
        }
    }

    @Test
    fun theWindowHoldsOnlyTheLayoutWithSixWholeTopCellsAndTheCloseAtTheBasesTopRight() {
        val dialog = show(sign(3))
        val view = dialog.requireView()
        assertHoldsOnly(dialog.dialog!!.window!!, view)
        val base = view.findViewById<View>(R.id.base)
        val (left, top, right) = base.bounds()
        // Only the first six cells are checked, each lying wholly inside the base's padded width.
        for (id in cellIds.take(6)) {
            val cell = view.findViewById<View>(id).bounds()
            assertTrue("$cell in $left..$right", cell[0] >= left + base.paddingLeft && cell[2] <= right - base.paddingRight)
        }
        val close = view.findViewById<View>(R.id.close).bounds()
        // The close view's top-right corner must coincide with the base's top-right corner.
        assertEquals(listOf(right, top), listOf(close[2], close[1]))
    }

    @Test
    fun okSignsAndEveryWayOutTellsTheListener() {
        val dialog = show(sign(3))
        // OK posts one UserSignEvent(1) and hides the dialog at once, but the dismiss callback
        // only runs after the looper idles.
        dialog.click(R.id.btn_ok)
        assertEquals(listOf(UserSignEvent(1)), events)
        assertFalse(dialog.showing)
        idle()
        assertEquals(1, dismissals)

        // Closing through the close view reports a dismissal but posts no sign event.
        show(sign(3)).click(R.id.close)
        idle()
        assertEquals(2, dismissals)
        assertEquals(1, events.size)
    }

    @Test
    fun theCheckboxShowsTheSwitchAndReportsOnlyLaterChanges() {
        // The checkbox takes the stored SignRemindSwitch value at creation without posting
        // anything; only the later click posts OpenCalendarRemindEvent with the new state.
        ConfigStore.put(SignRemindSwitch.KEY, true)
        val dialog = show(sign(3))
        val box = dialog.requireView().findViewById<CheckBox>(R.id.cb_ok)
        assertTrue(box.isChecked)
        assertEquals(View.INVISIBLE, dialog.requireView().findViewById<View>(R.id.ll_open).visibility)
        assertEquals("打开签到提醒+300金币", dialog.text(R.id.open_notification_tips))
        assertTrue(events.isEmpty())

        box.performClick()
        assertEquals(listOf(OpenCalendarRemindEvent(false)), events)

        ConfigStore.put(SignRemindSwitch.KEY, false)
        val off = show(sign(3))
        assertFalse(off.requireView().findViewById<CheckBox>(R.id.cb_ok).isChecked)
        assertEquals(View.VISIBLE, off.requireView().findViewById<View>(R.id.ll_open).visibility)
    }

    @Test
    fun anErrorWhileFillingClosesTheDialog() {
        // Sixty days with today 29 must make filling throw IndexOutOfBoundsException, logged under
        // the CrashReporter tag, with the fragment removed and exactly one dismissal.
        val twice = sign(29).let { AccountSign.Sign(it.days + it.days, 29) }
        val dialog = show(twice)
        idle()
        assertFalse(dialog.isAdded)
        assertEquals(1, dismissals)
        assertTrue(ShadowLog.getLogsForTag(CrashReporter.TAG).any { it.throwable is IndexOutOfBoundsException })
    }

    @Test
    fun aRecreatedActivityClosesTheDialogItCannotRefill() {
        // After re-creation, no fragment may remain under the dialog tag, and the dismiss callback
        // must have run once.
        assertNull(SignRemindDialog(sign(3)) { dismissals++ }.showThenRecreate().findFragmentByTag("dialog"))
        assertEquals(1, dismissals)
    }
}
