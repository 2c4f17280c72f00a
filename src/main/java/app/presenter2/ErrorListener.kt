/*
 * Default error handling logs each error, shows a toast unless it is silent, and reports the cause
 * to CrashReporter when type is 1 or 3.
 */
package app.presenter2

import app.error.PresenterException
import app.ui.ErrorToast
import base.crash.CrashReporter
import base.util.KittLog

interface ErrorListener {
    fun onError(error : PresenterException) {

       KittLog.error("kitt", "[catch<${error.type} ${error.isSilent}>]", error)

        if (!error.isSilent) {
            ErrorToast.show(error.message)
        }


        if (error.type == 3 || error.type == 1) {

            CrashReporter.get().onThrowable(error.cause)

        }

    }

}
