package app.error

import app.support.ApiException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * What an exec threw, as its listener gets it. type: 0 a cancellation (silent), 1 any other
 * exception, 2 a failed connection, 3 an error code from the server. Types 1 and 3 are reported.
 */
class PresenterException(err: Exception) : Exception(messageOf(err), err) {

    val type: Int = when (err) {
        is CancellationException -> 0
        is IOException -> 2
        is ApiException -> 3
        else -> 1
    }

    val isSilent: Boolean = type == 0

    private companion object {
        fun messageOf(err: Exception): String = when (err) {
            is IOException -> "网络异常，请稍后重试"
            else -> err.message ?: err.javaClass.simpleName
        }
    }
}
