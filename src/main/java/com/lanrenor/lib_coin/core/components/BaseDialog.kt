package com.lanrenor.lib_coin.core.components

import android.app.Activity
import android.app.Dialog
import com.lanrenor.lib_coin.R

/**
 * Base of the coin dialogs that are plain dialogs over an activity, in a window with no title,
 * frame or insets.
 */
open class BaseDialog(activity: Activity) : Dialog(activity, R.style.coin__dialog)
