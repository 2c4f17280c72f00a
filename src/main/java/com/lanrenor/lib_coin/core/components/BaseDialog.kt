package com.lanrenor.lib_coin.core.components

import android.app.Activity
import android.app.Dialog

/** Base of the coin dialogs that are plain dialogs over an activity. */
open class BaseDialog(activity: Activity) : Dialog(activity)
