package com.lanrenor.lib_coin.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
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

fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

val DialogFragment.showing get() = isAdded && dialog?.isShowing == true
