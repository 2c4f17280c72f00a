package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done holds, while background work goes on. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
