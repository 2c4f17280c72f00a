package app.base.view

import android.graphics.Point
import android.view.View

object PositionUtils {

    /** The view's top-left corner on the screen. */
    fun locationOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }
}
