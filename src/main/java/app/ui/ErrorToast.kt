/*
 * Shows a short toast through AppProxy's application, so AppProxy.init must come first.
 */
package app.ui

import android.widget.Toast
import com.kunyu.lib.app_proxy.app.AppProxy

object ErrorToast {

    fun show(message: CharSequence?) {
        Toast.makeText(AppProxy.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
