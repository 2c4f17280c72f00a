/*
 * Error handling goes through handleDefault, so subclasses can override it and still call the
 * ErrorListener default.
 */
package app.presenter2

import app.error.PresenterException

open class DefaultErrorListener() : ErrorListener {

    override fun onError(error: PresenterException) {
        handleDefault(error)
    }

    open fun handleDefault(error: PresenterException) {
        super.onError(error)
    }

}
