package app.presenter2

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.EmptyCoroutineContext

/** The main-thread dispatcher the presenters share. */
internal fun createMainDispatcher(): MainCoroutineDispatcher = Dispatchers.Main

/** Execs hand their start and end to the main looper, so it must exist. */
internal fun prepareDispatchers() {
    if (Looper.getMainLooper() == null) {
        Looper.prepareMainLooper()
    }
}

/** Binds the shared dispatcher to the main looper now, so a missing one fails here. */
internal fun registerDispatchers() {
    AbsPresenter.getSharedJob().isDispatchNeeded(EmptyCoroutineContext)
}
