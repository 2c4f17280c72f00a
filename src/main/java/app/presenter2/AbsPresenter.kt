/*
 * Runs presenter work as coroutines under one SupervisorJob and reports each run's start and end
 * to the attached view. exec and execUntilEnd both call execAtDepth, which launches on
 * Dispatchers.Default, moves to the main thread to register an ExecJob, runs the block, sends any
 * Exception to an ErrorListener on the main thread, and finally unregisters the ExecJob. detach
 * cancels the job and drops the view.
 */
package app.presenter2

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import app.error.PresenterException
import app.scope.ExecScope
import app.scope.factory.ScopeFactory
import base.util.Assertions
import base.util.KittLog
import com.kunyu.lib.app_proxy.app.AppProxy
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class AbsPresenter<V : MvpView> : CoroutineScope {

    companion object {

        private val sharedJob: MainCoroutineDispatcher = createMainDispatcher()

        init {
            prepareDispatchers()
            registerDispatchers()
        }

        fun getSharedJob(): MainCoroutineDispatcher = sharedJob
    }


    /**
     * Supervisor job, so one failed run does not cancel its sibling runs; it is the parent of
     * every coroutine launched here.
     */
    protected val job = SupervisorJob()

    /**
     * Work starts on the Default pool, so main-thread steps need an explicit
     * withContext(Dispatchers.Main).
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job + CoroutineName(javaClass.simpleName)


    private var view: V? = null

    private val execs = mutableListOf<AbsExec<*>>()

    /**
     * Synchronized because execAtDepth may be called from any thread, and completion handlers run
     * on whichever thread finishes the job.
     */
    private val activeHashes: MutableSet<Int> = Collections.synchronizedSet(HashSet<Int>())

    fun getView(): V? {
        return view
    }

    /**
     * Uses the view's Activity first; a Fragment with a null context, another view type or no view
     * falls back to the application context.
     */
    fun resolveContext(): Context {
        return view?.let {
            when (it) {
                is PresenterActivity -> it.activity
                is Activity -> it
                is Fragment -> it.context
                        ?: AppProxy.getClient().applicationContext
                else -> AppProxy.getClient().applicationContext
            }
        } ?: AppProxy.getClient().applicationContext
    }

    @MainThread
    fun notifyExecEnd(p: AbsExec<*>) {
        view?.onExecEnd(p)
    }

    @MainThread
    fun notifyExecStart(p: AbsExec<*>) {
        view?.onExecStart(p)
    }

    open fun setView(view: V) {
        this.view = view
    }

    open fun detach() {
        // The job stays cancelled after this, so coroutines launched by later exec calls on this
        // presenter are cancelled before their body runs.
        job.cancel() // cancel all running jobs
        view = null
    }


    fun execUntilEnd(isForeground: Boolean = true, listener: DefaultErrorListener = DefaultErrorListener(),
                     block: suspend CoroutineScope.(ui: ExecScope) -> Unit): Job? {

        // Stack-trace index 4 is the line that called execUntilEnd (after getStackTrace,
        // execAtDepth, execUntilEnd and its default-argument bridge), so this returns null while
        // the same call site runs.
        return execAtDepth(if (isForeground) 1 else 0, listener, 4, block)

    }

    fun exec(isForeground: Boolean = true, listener: ErrorListener = DefaultErrorListener(),
             block: suspend CoroutineScope.(ui: ExecScope) -> Unit): Job {

        // Stack index 0 skips the duplicate check, so execAtDepth never returns null here.
        return execAtDepth(if (isForeground) 1 else 0, listener, block = block)!!

    }

    private fun addExec(p: AbsExec<*>) {
        execs.add(p)
        notifyExecStart(p)
    }

    /**
     * Notifies the view only when the exec was in the list, so an end without a matching start
     * stays silent.
     */
    private fun removeExec(p: AbsExec<*>) {
        if (execs.remove(p)) {
            notifyExecEnd(p)
        }
    }


    /**
     * A positive stackIndex picks the stack-trace frame whose hash keys the one-at-a-time guard.
     * Zero disables the guard.
     */
    fun execAtDepth(depth: Int = 1, listener: ErrorListener, stackIndex: Int = 0,
                    block: suspend CoroutineScope.(ui: ExecScope) -> Unit): Job? {

        // identifies the calling frame so one call site never runs twice at once
        val stackHash = run {
            if (stackIndex > 0) {
               val format =  "${Thread.currentThread().stackTrace[stackIndex]}${Thread.currentThread().stackTrace[stackIndex].hashCode()}"
                KittLog.debug("kitt", format)
                (Thread.currentThread().stackTrace[stackIndex].hashCode())
            } else {
                null
            }
        }

        // Example: a second execUntilEnd from the same source line while the first is still
        // running finds its hash and gets null; once the first job completes, the hash is removed.
        if (stackHash != null) {
            if (activeHashes.contains(stackHash)) {
                return null
            }
            activeHashes += stackHash
        }

        val job = launch() {

            val exec = ExecJob<Any?>(depth)

            // begin asserts the main thread, so registration and the view's onExecStart callback
            // must run there.
            withContext(Dispatchers.Main) {
                exec.startJob()
            }

            try {

                try {

                    val scope = ScopeFactory.getInstance().create(null)

                    block.invoke(this, scope)

                } catch (err: Exception) {

                    // Any Exception from the block is wrapped and handed to the listener on the
                    // main thread instead of failing the job.
                    val exception = PresenterException(err)
                    val msg = "catch${exception.type}"
                    KittLog.error("kitt",msg, err)

                    withContext(Dispatchers.Main) {
                        listener.onError(exception)
                    }
                }

            }finally {
                withContext(Dispatchers.Main) {
                    exec.finishJob()
                }
            }

        }


        // Runs on completion, failure or cancellation, so the guard hash is freed even when the
        // body never ran.
        job.invokeOnCompletion { cause ->

            stackHash?.let {
                activeHashes -= it
                KittLog.debug("kitt", "$it")
            }

            cause?.let {
                KittLog.debug("kitt", "$it")
            }
        }

        return job

    }


    /**
     * Tracks whether one run is active and forwards its start and end to an ExecListener; begin
     * and end must run on the main thread.
     */
    abstract class AbsExec<E>(private val depth: Int, keepLast: Boolean,
                              protected var listener: ExecListener?) {

        protected var finished = false

        protected var running = false

        fun begin() {
            Assertions.checkMainThread()
            running = true
            listener?.onExecStart(this)
        }

        fun end() {

            Assertions.checkMainThread()

            if (running) {
                running = false
                listener?.onExecEnd(this)
            }

            if (!finished) {
                finished = true
            }

        }

        fun getDepth(): Int {
            return depth
        }

    }


    interface ExecListener {

        fun onExecStart(p: AbsExec<*>)

        fun onExecEnd(p: AbsExec<*>)
    }


    /**
     * Inner class so its listener can reach this presenter's addExec and removeExec.
     */
    inner class ExecJob<E>(depth: Int) : AbsExec<E>(depth, true, object : ExecListener {
        override fun onExecStart(exec: AbsExec<*>) {
            addExec(exec)
        }

        override fun onExecEnd(exec: AbsExec<*>) {
            removeExec(exec)
        }
    }) {

        fun startJob() {
            begin()
        }

        fun finishJob() {
            end()
        }
    }
}
