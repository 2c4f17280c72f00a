package app.presenter2

import android.app.Activity

/** A view that is not an Activity itself but belongs to one. */
interface PresenterActivity {
    val activity: Activity
}
