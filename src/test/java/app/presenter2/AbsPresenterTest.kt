/*
 * Checks AbsPresenter's exec rules with a View that records each start and end with the exec's
 * depth and whether it ran on the main looper. Work passed to exec runs off the main thread while
 * the view hears start and end on the main thread; errors reach the listener typed and on the main
 * thread; detach cancels running work and drops the view; execUntilEnd refuses a second call from
 * the same call site until the first ends.
 */
package app.presenter2

import android.os.Looper
import app.error.PresenterException
import app.support.ApiException
import base.crash.CrashReporter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testing.idleUntil
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

@RunWith(RobolectricTestRunner::class)
class AbsPresenterTest {

    private fun onMain() = Looper.myLooper() == Looper.getMainLooper()

    private class View : MvpView {
        val heard = ArrayList<String>()
        override fun onExecStart(p: AbsPresenter.AbsExec<*>) {
            heard += "start ${p.getDepth()} ${Looper.myLooper() == Looper.getMainLooper()}"
        }
        override fun onExecEnd(p: AbsPresenter.AbsExec<*>) {
            heard += "end ${p.getDepth()} ${Looper.myLooper() == Looper.getMainLooper()}"
        }
    }

    private class Presenter : AbsPresenter<View>() {
        val gate = CompletableDeferred<Unit>()
        /**
         * load always calls execUntilEnd from this one place, and gate keeps the first call
         * running until the test completes it.
         */
        fun load() = execUntilEnd { gate.await() }
    }

    private val view = View()
    private val presenter = Presenter().apply { setView(view) }

    @Test
    fun execRunsOffTheMainThreadAndTheViewHearsItsDepthOnTheMainThread() {
        var ranOnMain: Boolean? = null
        // A default exec has depth 1 and exec(false) depth 0; both must report start and end on
        // the main thread.
        val foreground = presenter.exec { ranOnMain = onMain() }
        idleUntil { foreground.isCompleted }
        val background = presenter.exec(false) {}
        idleUntil { background.isCompleted }
        assertEquals(false, ranOnMain)
        assertEquals(listOf("start 1 true", "end 1 true", "start 0 true", "end 0 true"), view.heard)
    }

    @Test
    fun errorsReachTheListenerOnTheMainThreadByType() {
        val heard = ArrayList<String>()
        val listener = object : ErrorListener {
            override fun onError(error: PresenterException) {
                heard += "${error.type} ${error.isSilent} ${error.message} ${onMain()}"
            }
        }
        // Expected types: a CancellationException is type 0 and silent, a plain exception type 1,
        // an IOException type 2 with a general network message in place of its own, an
        // ApiException type 3 with its own message.
        for (err in listOf(CancellationException("stop"), RuntimeException("boom"), IOException("refused"), ApiException(-9, "服务器错误"))) {
            val job = presenter.exec(listener = listener) { throw err }
            idleUntil { job.isCompleted }
        }
        assertEquals(listOf("0 true stop true", "1 false boom true", "2 false 网络异常，请稍后重试 true", "3 false 服务器错误 true"), heard)
    }

    @Test
    fun theDefaultListenerToastsAllButSilentErrorsAndReportsTypes1And3() {
        // Without a listener, cancellation must show no toast and no report, an IOException a
        // toast only, and an ApiException or other exception a toast and a CrashReporter entry.
        fun run(err: Exception) = presenter.exec { throw err }.also { job -> idleUntil { job.isCompleted } }
        run(CancellationException("stop"))
        run(IOException("refused"))
        assertEquals(1, ShadowToast.shownToastCount())
        assertTrue(ShadowLog.getLogsForTag(CrashReporter.TAG).isEmpty())
        run(ApiException(-9, "服务器错误"))
        run(IllegalStateException("bug"))
        assertEquals("bug", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("服务器错误", "bug"), ShadowLog.getLogsForTag(CrashReporter.TAG).map { it.throwable.message })
    }

    @Test
    fun detachCancelsWhatRuns() {
        var finished = false
        // The ten-second delay keeps the work running, so detach must cancel it before finished is
        // set and clear the view.
        val job = presenter.exec {
            delay(10_000)
            finished = true
        }
        presenter.detach()
        idleUntil { job.isCompleted }
        assertTrue(job.isCancelled)
        assertFalse(finished)
        assertNull(presenter.getView())
    }

    @Test
    fun execUntilEndRefusesTheSameCallSiteWhileItRuns() {
        val first = presenter.load()
        // While the first call runs, the second from the same site returns null; after gate
        // completes, a new call gets a job again.
        val second = presenter.load()
        assertNotNull(first)
        assertNull(second)
        presenter.gate.complete(Unit)
        idleUntil { first!!.isCompleted }
        assertNotNull(presenter.load())
    }
}
