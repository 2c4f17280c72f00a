package com.lanrenor.lib_coin.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lanrenor.lib_coin.R

/** A day cell of the sign-in dialog's bottom row; its coin amount is always in the coin colour. */
class SignRemindItemBottom(context: Context, attrs: AttributeSet?) : SignRemindItem(context, attrs) {

    class Adapter(
        type: Int,
        width: Int,
        height: Int,
        icon: Int,
        coins: String,
        label: String,
        @DrawableRes background: Int,
        showLeft: Boolean,
        showRight: Boolean,
        @ColorRes leftColor: Int,
        @ColorRes rightColor: Int
    ) : SignRemindItem.Adapter(
        type, width, height, icon, coins, R.color.sign_coin_yellow, label, background, showLeft, showRight,
        leftColor, rightColor
    )
}
