/*
 * Shows a full-screen sign-in reminder dialog that lays a 30-day sign-in track into ten fixed
 * slots: six in a top row and four in a bottom row. onViewCreated first sizes the base view from
 * the screen ratio. It then computes the slot area into coreWidth and coreHeight and collects the
 * slot views into the two lists in a fixed order. Only then does it call handleData, which picks
 * one of five layouts from sign.currentDay. Each handleStep method builds an ordered list of days
 * from sign.days and gives each entry an adapter for the slot at the same list position. The
 * reminder checkbox posts events through SignSwitchCheckListener, the OK button posts
 * UserSignEvent, and every dismissal calls disMissListener.
 */
package com.lanrenor.lib_coin.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.mvp.AbsMvpDialogFragment
import com.lanrenor.lib_coin.widget.SignRemindItem
import com.lanrenor.lib_coin.widget.SignRemindItemBottom
import app.coin.core.runtime.ConfigCenter
import app.event.UserSignEvent
import lib.coin.base.common.util.ScreenUtils
import lib.coin.base.common.util.SignRemindSwitch
import lib.coin.base.model.AccountSign
import base.crash.CrashReporter
import lib.kit.sdk.core.log.AppLog
import org.greenrobot.eventbus.EventBus

/**
 * sign supplies both the day list and the 0-based currentDay that decide which layout is used and
 * what each slot shows. disMissListener is held only to be run from onDismiss.
 */
class SignRemindDialog(private val sign: AccountSign.Sign, private val disMissListener: () -> Unit) : AbsMvpDialogFragment(R.layout.coin__account_dialog_sign_remind_layout) {
    /**
     * The fragment manager re-creates a shown dialog through this after a rotation or a process
     * restore. The sign and the listener are not kept, so onCreate closes that dialog.
     */
    constructor() : this(AccountSign.Sign(emptyList(), 0), {})

    /**最上面展示的 */
    private val topSignItemList = ArrayList<SignRemindItem>()

    /**
     * Bottom-row slots sign_07 to sign_10. A day at list position p in a handleStep list lands in
     * slot p - 6, so only positions 6 to 9 fit here.
     */
    private val bottomSignItemList = ArrayList<SignRemindItemBottom>()

    /**
     * The step values are 1-based day numbers. step - 1 gives the 0-based dayIndex of the
     * milestone days 6, 13, 20 and 29, and step - 2 closes each currentDay range in handleData.
     */
    private val step1 = 7

    private val step2 = 14

    private val step3 = 21

    /**
     * In handleStep1 to handleStep4 the day with dayIndex step4 - 1, that is 29, ends up at list
     * position 9, the bottom slot that gets the champion icon.
     */
    private val step4 = 30

    /**
     * Pixel width of the slot area, set in onViewCreated before handleData runs; it stays 0 until
     * then. Each slot adapter gets a sixth of it.
     */
    private var coreWidth = 0

    /**
     * Pixel height of the slot area, kept at 185/300 of coreWidth. Each slot adapter gets half of
     * it, one half per row.
     */
    private var coreHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh show, with no saved bundle, keeps the dialog open.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Screens whose height-to-width ratio is below 1.8888888 get a base view at 532/693 of the
        // screen height, and the close button is moved onto it. Taller screens get 432/693 of the
        // height and keep the close button where the layout puts it.
        if (ScreenUtils.screenHeight(context).toFloat() / ScreenUtils.screenWidth(context) < 1.8888888f) {
            /**全面屏修正 */
            val params: ViewGroup.LayoutParams = requireView().findViewById<View>(R.id.base).layoutParams
            // Example: a 1920 by 1080 screen has a ratio of about 1.78, so the base height is 1920
            // × 532 / 693 = 1473 pixels after truncation.
            params.height = (532f * ScreenUtils.screenHeight(context) / 693f).toInt()
            requireView().findViewById<View>(R.id.base).layoutParams = params
            // The cast needs the close view's parent to be a ConstraintLayout. It runs outside the
            // try below, so a failure here is not caught by it.
            val closeParams = requireView().findViewById<ImageView>(R.id.close).layoutParams as ConstraintLayout.LayoutParams
            // Anchoring right and top to the base view places the close button by the base view's
            // own edges instead of the screen's.
            closeParams.rightToRight = R.id.base
            closeParams.topToTop = R.id.base
            // UNSET drops the left constraint. The close button then sits at the base view's
            // top-right corner.
            closeParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            // The modified params are set back so that the view lays itself out again with the new
            // constraints.
            requireView().findViewById<ImageView>(R.id.close).layoutParams = closeParams

        } else {
            val params: ViewGroup.LayoutParams = requireView().findViewById<View>(R.id.base).layoutParams
            // Example: a 2340 by 1080 screen has a ratio of about 2.17, so the base height is 2340
            // × 432 / 693 = 1458 pixels after truncation.
            params.height = (432f * ScreenUtils.screenHeight(context) / 693f).toInt()
            requireView().findViewById<View>(R.id.base).layoutParams = params
        }
        // Example: a 1080-pixel-wide screen at density 3 turns 76dp into 228 px. That gives
        // coreWidth = 852 and coreHeight = 852 × 185 / 300 = 525, so each slot is 142 by 262
        // pixels.
        coreWidth = ScreenUtils.screenWidth(context) - ScreenUtils.dp2px(context, 76f)
        coreHeight = ((coreWidth.toFloat() * 185) / 300).toInt()
        //add上下两排的签到布局
        topSignItemList.add(requireView().findViewById(R.id.sign_01))
        topSignItemList.add(requireView().findViewById(R.id.sign_02))
        topSignItemList.add(requireView().findViewById(R.id.sign_03))
        topSignItemList.add(requireView().findViewById(R.id.sign_04))
        topSignItemList.add(requireView().findViewById(R.id.sign_05))
        topSignItemList.add(requireView().findViewById(R.id.sign_06))
        bottomSignItemList.add(requireView().findViewById(R.id.sign_07))
        bottomSignItemList.add(requireView().findViewById(R.id.sign_08))
        bottomSignItemList.add(requireView().findViewById(R.id.sign_09))
        bottomSignItemList.add(requireView().findViewById(R.id.sign_10))
        // Any exception while filling the slots is logged, sent to CrashReporter and closes the
        // dialog; one example is a list position past the end of the bottom list. Either way, the
        // switch, tip text and buttons below are still set up.
        try {
            handleData()
        } catch (e: Exception) {
            AppLog.log("devlog", "签到弹窗初始化异常 ${e.message}")
            CrashReporter.instance().onThrowable(e)
            dismiss()
        }

        // INVISIBLE rather than GONE keeps the open-reminder row's space, so the layout does not
        // shift when the switch is already on.
        val openMode = SignRemindSwitch.isOn()
        requireView().findViewById<LinearLayout>(R.id.ll_open)?.visibility = if (openMode) View.INVISIBLE else View.VISIBLE

        // The tip comes from the remote sign config. When signConfig() or its tips() returns null,
        // the built-in text is shown.
        requireView().findViewById<TextView>(R.id.open_notification_tips)?.apply {
            val signConfig = ConfigCenter.instance.config().signConfig()
            text = signConfig?.tips() ?: "打开签到提醒+300金币"
        }

        requireView().findViewById<TextView>(R.id.btn_ok)?.apply {
            setOnClickListener {
                // UserSignEvent(1) is posted before the dialog closes.
                EventBus.getDefault().post(UserSignEvent(1))
                dismiss()
            }
        }

        // The checkbox is set here before its listener is attached on the next lines, so mirroring
        // the stored state posts no OpenCalendarRemindEvent.
        updateSwitch()

        val box = requireView().findViewById<CheckBox>(R.id.cb_ok)
        // SignSwitchCheckListener is a single shared object. Each later check change, whether by
        // the user or by code, posts an OpenCalendarRemindEvent with the new state. This dialog
        // does not write SignRemindSwitch itself.
        box?.setOnCheckedChangeListener(SignSwitchCheckListener)

        // Closing by this button, by btn_ok or by the error path all end in onDismiss, which runs
        // disMissListener.
        requireView().findViewById<ImageView>(R.id.close)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * currentDay is 0-based. Values 0 to 5 go to handleStep1, 6 to 12 to handleStep2, 13 to 19 to
     * handleStep3 and 20 to 28 to handleStep4. Anything else, including negative values and 29 or
     * more, goes to handleStep5. For example, currentDay 15 falls in 13..19 and uses handleStep3.
     */
    private fun handleData() {
        when (sign.currentDay) {
            in 0..step1 - 2 -> {
                handleStep1()
            }
            in step1 - 1..step2 - 2 -> {
                handleStep2()
            }
            in step2 - 1..step3 - 2 -> {
                handleStep3()
            }
            in step3 - 1..step4 - 2 -> {
                handleStep4()
            }
            else -> {
                handleStep5()
            }
        }
    }

    /**
     * Used while today is among the first six days. The top row shows days 1 to 6, with today
     * styled by its type, and the bottom row shows dayIndex 6, 13, 20 and 29. With one entry per
     * dayIndex the list has exactly ten entries. A duplicate dayIndex pushes an entry past
     * position 9, and the bottom list lookup then throws, which onViewCreated catches.
     */
    private fun handleStep1() {
        val tempList = ArrayList<AccountSign.Day>()
        //先取前七天，再取后面各阶段的最后一天
        tempList.addAll(sign.days.filter { it.dayIndex <= step1 - 1 })
        tempList.addAll(sign.days.filter { it.dayIndex == step2 - 1 })
        tempList.addAll(sign.days.filter { it.dayIndex == step3 - 1 })
        tempList.addAll(sign.days.filter { it.dayIndex == step4 - 1 })


        for (indexedItem in tempList.withIndex()) {
            //填充上排item
            if (indexedItem.index in 0..5) {
                //当前这一天
                if (indexedItem.index == sign.currentDay) {
                    when (indexedItem.value.type) {
                        2 -> {
                            //视频翻倍
                            val adapter = SignRemindItem.Adapter(
                                    0,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_video,
                                    (indexedItem.value.coins).toString(),
                                    R.color.white,
                                    "可翻倍",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    indexedItem.index != 0,
                                    indexedItem.index != 5,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            topSignItemList[indexedItem.index].setAdapter(adapter)
                        }
                        1 -> {
                            //签到
                            val adapter = SignRemindItem.Adapter(
                                    0,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_q_bg,
                                    (indexedItem.value.coins).toString(),
                                    R.color.white,
                                    "未签到",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    indexedItem.index != 0,
                                    indexedItem.index != 5,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            topSignItemList[indexedItem.index].setAdapter(adapter)
                        }
                        else -> {
                            //正常
                            val adapter = SignRemindItem.Adapter(
                                    0,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_g,
                                    "",
                                    R.color.white,
                                    "已签到",
                                    R.drawable.coin__account_sign_item_signed_bg,
                                    indexedItem.index != 0,
                                    indexedItem.index != 5,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            topSignItemList[indexedItem.index].setAdapter(adapter)
                        }
                    }
                } else if (indexedItem.value.isSigned) {
                    // Signed days other than today show no coin text and a 第N天 label, where N is
                    // dayIndex + 1, and pass deep_channel for both trailing colours. The two flags
                    // are false only at the first and last top slot.
                    val adapter = SignRemindItem.Adapter(
                            0,
                            coreWidth / 6,
                            coreHeight / 2,
                            R.mipmap.coin__account_sign_item_icon_bg_g,
                            "",
                            R.color.white,
                            "第${indexedItem.value.dayIndex + 1}天",
                            R.drawable.coin__account_sign_item_signed_bg,
                            indexedItem.index != 0,
                            indexedItem.index != 5,
                            R.color.deep_channel,
                            R.color.deep_channel
                    )
                    topSignItemList[indexedItem.index].setAdapter(adapter)
                } else {
                    // Unsigned days other than today show their coin count in sign_coin_yellow and
                    // pass shallow_channel for both trailing colours.
                    val adapter = SignRemindItem.Adapter(
                            0,
                            coreWidth / 6,
                            coreHeight / 2,
                            R.mipmap.coin__account_sign_item_icon_q_bg,
                            (indexedItem.value.coins).toString(),
                            R.color.sign_coin_yellow,
                            "第${indexedItem.value.dayIndex + 1}天",
                            R.drawable.coin__account_sign_item_unsigned_uc_bg,
                            indexedItem.index != 0,
                            indexedItem.index != 5,
                            R.color.shallow_channel,
                            R.color.shallow_channel
                    )
                    topSignItemList[indexedItem.index].setAdapter(adapter)
                }
            } else {
                // Every bottom slot in this stage holds a later milestone day, so type and
                // isSigned are not read. Position 9, dayIndex 29, gets the champion icon, and
                // positions 6 to 8 get the treasure box.
                val adapter = SignRemindItemBottom.Adapter(
                        1,
                        coreWidth / 6,
                        coreHeight / 2,
                        if (indexedItem.index == 9) R.mipmap.coin__sign_remind_champion_icon else R.mipmap.coin__sign_remind_treasure_box_icon,
                        (indexedItem.value.coins).toString(),
                        "第${indexedItem.value.dayIndex + 1}天",
                        R.drawable.coin__account_sign_item_unsigned_uc_bg,
                        false,
                        false,
                        R.color.deep_channel,
                        R.color.deep_channel
                )
                // Positions 6 to 9 map to bottom slots 0 to 3.
                bottomSignItemList[indexedItem.index - 6].setAdapter(adapter)
            }
        }
    }

    /**
     * Used for currentDay 6 to 12. A seven-day window ending today puts its first six days in the
     * top row and today in bottom slot 0, and bottom slots 1 to 3 show dayIndex 13, 20 and 29.
     * Every top slot here uses the signed style, because isSigned is not read.
     */
    private fun handleStep2() {
        val tempList = ArrayList<AccountSign.Day>()
        // Example: currentDay 9 keeps dayIndex 3 to 9, so the top row reads 第4天 to 第9天 and
        // position 6 is today, dayIndex 9. The window never reaches 13 while currentDay is at most
        // 12, so no day is taken twice.
        tempList.addAll(sign.days.filter { it.dayIndex >= sign.currentDay - 6 && it.dayIndex <= sign.currentDay })
        tempList.addAll(sign.days.filter { it.dayIndex == step2 - 1 })
        tempList.addAll(sign.days.filter { it.dayIndex == step3 - 1 })
        tempList.addAll(sign.days.filter { it.dayIndex == step4 - 1 })

        for (indexedItem in tempList.withIndex()) {
            //填充上排item
            if (indexedItem.index in 0..5) {
                val adapter = SignRemindItem.Adapter(
                        0,
                        coreWidth / 6,
                        coreHeight / 2,
                        R.mipmap.coin__account_sign_item_icon_bg_g,
                        "",
                        R.color.sign_coin_yellow,
                        "第${indexedItem.value.dayIndex + 1}天",
                        R.drawable.coin__account_sign_item_signed_bg,
                        indexedItem.index != 0,
                        indexedItem.index != 5,
                        R.color.deep_channel,
                        R.color.deep_channel
                )
                topSignItemList[indexedItem.index].setAdapter(adapter)
            } else {
                // Position 6 is today in this stage, so it alone is styled by type, in bottom slot
                // 0.
                if (indexedItem.index == 6) {
                    //最后一个，特殊处理
                    when (indexedItem.value.type) {
                        2 -> {
                            //视频翻倍
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_video,
                                    (indexedItem.value.coins).toString(),
                                    "可翻倍",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[0].setAdapter(adapter)
                        }
                        // Type 1 uses the treasure box icon in this bottom slot, whereas
                        // handleStep1 uses the sign icon for today in the top row.
                        1 -> {
                            //签到
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__sign_remind_treasure_box_icon,
                                    (indexedItem.value.coins).toString(),
                                    "未签到",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[0].setAdapter(adapter)
                        }
                        else -> {
                            //正常
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_g,
                                    "",
                                    "已签到",
                                    R.drawable.coin__account_sign_item_signed_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[0].setAdapter(adapter)
                        }
                    }
                } else {
                    // Positions 7 to 9 hold dayIndex 13, 20 and 29, drawn with the unsigned
                    // background and their coin count; only position 9 gets the champion icon.
                    val adapter = SignRemindItemBottom.Adapter(
                            1,
                            coreWidth / 6,
                            coreHeight / 2,
                            if (indexedItem.index == 9) R.mipmap.coin__sign_remind_champion_icon else R.mipmap.coin__sign_remind_treasure_box_icon,
                            (indexedItem.value.coins).toString(),
                            "第${indexedItem.value.dayIndex + 1}天",
                            R.drawable.coin__account_sign_item_unsigned_uc_bg,
                            false,
                            false,
                            R.color.deep_channel,
                            R.color.deep_channel
                    )
                    bottomSignItemList[indexedItem.index - 6].setAdapter(adapter)
                }
            }
        }
    }

    /**
     * Used for currentDay 13 to 19. An eight-day window ending today puts its first six days in
     * the top row, the day before today in bottom slot 0 and today in bottom slot 1. dayIndex 20
     * and 29 then fill slots 2 and 3.
     */
    private fun handleStep3() {
        val tempList = ArrayList<AccountSign.Day>()
        // Example: currentDay 15 keeps dayIndex 8 to 15. The top row reads 第9天 to 第14天, position 6
        // is dayIndex 14 and position 7 is today.
        tempList.addAll(sign.days.filter { it.dayIndex >= sign.currentDay - 7 && it.dayIndex <= sign.currentDay })
        tempList.addAll(sign.days.filter { it.dayIndex == step3 - 1 })
        tempList.addAll(sign.days.filter { it.dayIndex == step4 - 1 })

        for (indexedItem in tempList.withIndex()) {
            //填充上排item
            if (indexedItem.index in 0..5) {
                val adapter = SignRemindItem.Adapter(
                        0,
                        coreWidth / 6,
                        coreHeight / 2,
                        R.mipmap.coin__account_sign_item_icon_bg_g,
                        "",
                        R.color.sign_coin_yellow,
                        "第${indexedItem.value.dayIndex + 1}天",
                        R.drawable.coin__account_sign_item_signed_bg,
                        indexedItem.index != 0,
                        indexedItem.index != 5,
                        R.color.deep_channel,
                        R.color.deep_channel
                )
                topSignItemList[indexedItem.index].setAdapter(adapter)
            } else {
                // Position 7 is today in this stage, shown in bottom slot 1.
                if (indexedItem.index == 7) {
                    //最后一个，特殊处理
                    when (indexedItem.value.type) {
                        2 -> {
                            //视频翻倍
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_video,
                                    (indexedItem.value.coins).toString(),
                                    "可翻倍",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[1].setAdapter(adapter)
                        }
                        1 -> {
                            //签到
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__sign_remind_treasure_box_icon,
                                    (indexedItem.value.coins).toString(),
                                    "未签到",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[1].setAdapter(adapter)
                        }
                        else -> {
                            //正常
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_g,
                                    "",
                                    "已签到",
                                    R.drawable.coin__account_sign_item_signed_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[1].setAdapter(adapter)
                        }
                    }
                } else {
                    // Positions 6, 8 and 9 take this branch. Position 6 is the day before today,
                    // and 8 and 9 are dayIndex 20 and 29. All three get the unsigned background
                    // and their coin count.
                    val adapter = SignRemindItemBottom.Adapter(
                            1,
                            coreWidth / 6,
                            coreHeight / 2,
                            if (indexedItem.index == 9) R.mipmap.coin__sign_remind_champion_icon else R.mipmap.coin__sign_remind_treasure_box_icon,
                            (indexedItem.value.coins).toString(),
                            "第${indexedItem.value.dayIndex + 1}天",
                            R.drawable.coin__account_sign_item_unsigned_uc_bg,
                            false,
                            false,
                            R.color.deep_channel,
                            R.color.deep_channel
                    )
                    bottomSignItemList[indexedItem.index - 6].setAdapter(adapter)
                }
            }
        }
    }

    /**
     * Used for currentDay 20 to 28. A nine-day window ending today fills the top row with its
     * first six days and bottom slots 0 and 1 with the next two. Bottom slot 2 gets today, and
     * slot 3 gets dayIndex 29.
     */
    private fun handleStep4() {
        val tempList = ArrayList<AccountSign.Day>()
        // Example: currentDay 25 keeps dayIndex 17 to 25. The top row reads 第18天 to 第23天, bottom
        // slots 0 and 1 hold dayIndex 23 and 24, and today sits at position 8. At currentDay 28
        // the window ends at 28, so dayIndex 29 is not taken twice.
        tempList.addAll(sign.days.filter { it.dayIndex >= sign.currentDay - 8 && it.dayIndex <= sign.currentDay })
        tempList.addAll(sign.days.filter { it.dayIndex == step4 - 1 })

        for (indexedItem in tempList.withIndex()) {
            //填充上排item
            if (indexedItem.index in 0..5) {
                val adapter = SignRemindItem.Adapter(
                        0,
                        coreWidth / 6,
                        coreHeight / 2,
                        R.mipmap.coin__account_sign_item_icon_bg_g,
                        "",
                        R.color.sign_coin_yellow,
                        "第${indexedItem.value.dayIndex + 1}天",
                        R.drawable.coin__account_sign_item_signed_bg,
                        indexedItem.index != 0,
                        indexedItem.index != 5,
                        R.color.deep_channel,
                        R.color.deep_channel
                )
                topSignItemList[indexedItem.index].setAdapter(adapter)
            } else {
                // Position 8 is today in this stage, shown in bottom slot 2.
                if (indexedItem.index == 8) {
                    //最后一个，特殊处理
                    when (indexedItem.value.type) {
                        2 -> {
                            //视频翻倍
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_video,
                                    (indexedItem.value.coins).toString(),
                                    "可翻倍",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[2].setAdapter(adapter)
                        }
                        1 -> {
                            //签到
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__sign_remind_treasure_box_icon,
                                    (indexedItem.value.coins).toString(),
                                    "未签到",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[2].setAdapter(adapter)
                        }
                        else -> {
                            //正常
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_g,
                                    "",
                                    "已签到",
                                    R.drawable.coin__account_sign_item_signed_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[2].setAdapter(adapter)
                        }
                    }
                } else {
                    // Positions 6, 7 and 9 take this branch; position 9 is dayIndex 29 and gets
                    // the champion icon.
                    val adapter = SignRemindItemBottom.Adapter(
                            1,
                            coreWidth / 6,
                            coreHeight / 2,
                            if (indexedItem.index == 9) R.mipmap.coin__sign_remind_champion_icon else R.mipmap.coin__sign_remind_treasure_box_icon,
                            (indexedItem.value.coins).toString(),
                            "第${indexedItem.value.dayIndex + 1}天",
                            R.drawable.coin__account_sign_item_unsigned_uc_bg,
                            false,
                            false,
                            R.color.deep_channel,
                            R.color.deep_channel
                    )
                    bottomSignItemList[indexedItem.index - 6].setAdapter(adapter)
                }
            }
        }
    }

    /**
     * Used for currentDay 29 and above, and for negative values. A ten-day window ending today
     * fills all ten slots, with today at position 9 in the last bottom slot. If the window holds
     * fewer than ten days, the later slots get no adapter here; this happens with a negative
     * currentDay or one past the last dayIndex.
     */
    private fun handleStep5() {
        val tempList = ArrayList<AccountSign.Day>()
        // Example: currentDay 29 keeps dayIndex 20 to 29. The top row reads 第21天 to 第26天, and
        // bottom slots 0 to 2 show dayIndex 26 to 28.
        tempList.addAll(sign.days.filter { it.dayIndex >= sign.currentDay - 9 && it.dayIndex <= sign.currentDay })

        for (indexedItem in tempList.withIndex()) {
            //填充上排item
            if (indexedItem.index in 0..5) {
                val adapter = SignRemindItem.Adapter(
                        0,
                        coreWidth / 6,
                        coreHeight / 2,
                        R.mipmap.coin__account_sign_item_icon_bg_g,
                        "",
                        R.color.sign_coin_yellow,
                        "第${indexedItem.value.dayIndex + 1}天",
                        R.drawable.coin__account_sign_item_signed_bg,
                        indexedItem.index != 0,
                        indexedItem.index != 5,
                        R.color.deep_channel,
                        R.color.deep_channel
                )
                topSignItemList[indexedItem.index].setAdapter(adapter)
            } else {
                // Only position 9 is styled by type here. For type 1 it takes the champion icon
                // instead of the treasure box.
                if (indexedItem.index == 9) {
                    //最后一个，特殊处理
                    when (indexedItem.value.type) {
                        2 -> {
                            //视频翻倍
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_video,
                                    (indexedItem.value.coins).toString(),
                                    "可翻倍",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[3].setAdapter(adapter)
                        }
                        1 -> {
                            //签到
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__sign_remind_champion_icon,
                                    (indexedItem.value.coins).toString(),
                                    "未签到",
                                    R.drawable.coin__account_sign_item_unsigned_c_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[3].setAdapter(adapter)
                        }
                        else -> {
                            //正常
                            val adapter = SignRemindItemBottom.Adapter(
                                    1,
                                    coreWidth / 6,
                                    coreHeight / 2,
                                    R.mipmap.coin__account_sign_item_icon_bg_g,
                                    "",
                                    "已签到",
                                    R.drawable.coin__account_sign_item_signed_bg,
                                    false,
                                    false,
                                    R.color.deep_channel,
                                    R.color.shallow_channel
                            )
                            bottomSignItemList[3].setAdapter(adapter)
                        }
                    }
                } else {
                    // Positions 6 to 8 always get the treasure box, because position 9 never
                    // reaches this branch.
                    val adapter = SignRemindItemBottom.Adapter(
                            1,
                            coreWidth / 6,
                            coreHeight / 2,
                            R.mipmap.coin__sign_remind_treasure_box_icon,
                            (indexedItem.value.coins).toString(),
                            "第${indexedItem.value.dayIndex + 1}天",
                            R.drawable.coin__account_sign_item_unsigned_uc_bg,
                            false,
                            false,
                            R.color.deep_channel,
                            R.color.deep_channel
                    )
                    bottomSignItemList[indexedItem.index - 6].setAdapter(adapter)
                }
            }
        }
    }

    /**
     * Reads SignRemindSwitch on each call and mirrors it on the checkbox. It is called only from
     * onViewCreated, before the checkbox listener is attached.
     */
    private fun updateSwitch() {
        val openMode = SignRemindSwitch.isOn()
        requireView().findViewById<CheckBox>(R.id.cb_ok)?.apply {
            isChecked = openMode
        }
    }

    /**
     * Runs the listener given to the constructor on each dismissal, whichever button or error path
     * closed the dialog. An instance re-created through the no-argument constructor runs a
     * listener that does nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disMissListener.invoke()
    }

    /**
     * onStart runs after the dialog has been created, so its window exists and can be sized here.
     * Both dimensions fill the screen, and this repeats each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
