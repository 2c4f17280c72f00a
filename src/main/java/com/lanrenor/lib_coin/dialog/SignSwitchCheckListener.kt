/*
 * Forwards each check change of the sign-reminder switch to EventBus as an OpenCalendarRemindEvent
 * carrying the new checked state.
 */
package com.lanrenor.lib_coin.dialog

import android.widget.CompoundButton
import app.event.OpenCalendarRemindEvent
import org.greenrobot.eventbus.EventBus

/**
 * @Desc 签到提醒开关的勾选监听
 */
object SignSwitchCheckListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        EventBus.getDefault().post(OpenCalendarRemindEvent(isChecked))
    }

}
