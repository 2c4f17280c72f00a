package com.lanrenor.lib_coin.dialog

import android.widget.CompoundButton
import i.a.a.c_2
import app.event.OpenCalendarRemindEvent

/**
 * @Desc 签到提醒开关的勾选监听
 */
object SignSwitchCheckListener : CompoundButton.OnCheckedChangeListener {

    /**
     * Every checked change, whether user or programmatic, sends the new state.
     */
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        c_2.d().b(OpenCalendarRemindEvent(isChecked))
    }

}
