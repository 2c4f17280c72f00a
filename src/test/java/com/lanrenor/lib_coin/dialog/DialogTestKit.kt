package com.lanrenor.lib_coin.dialog

import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Shows the dialog in a new activity, as the app's screens do. */
fun <T : DialogFragment> T.showInActivity(): T {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    show(activity.supportFragmentManager, "dialog")
    idle()
    return this
}

/** Shows the dialog, then re-creates its activity as a rotation does; gives the new fragment manager. */
fun DialogFragment.showThenRecreate(): FragmentManager {
    val page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    show(page.get().supportFragmentManager, "dialog")
    idle()
    page.recreate()
    idle()
    return page.get().supportFragmentManager
}

fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

val DialogFragment.showing get() = isAdded && dialog?.isShowing == true

/** Left, top, right and bottom of the view in its window. */
fun View.bounds() = IntArray(2).also { getLocationInWindow(it) }.let { listOf(it[0], it[1], it[0] + width, it[1] + height) }

/** The window shows the layout alone: no title strip, frame or insets around it. */
fun assertHoldsOnly(window: Window, layout: View) =
    assertEquals(listOf(0, 0, window.decorView.width, window.decorView.height), layout.bounds())
