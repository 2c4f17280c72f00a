package com.lanrenor.lib_coin.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lanrenor.lib_coin.R

/** A day cell of the sign-in dialog's bottom row; its coin amount is always in the coin colour. */
class SignRemindItemBottom(context: Context, attrs: AttributeSet?) : SignRemindItem(context, attrs) {

    /** As SignRemindItem.Adapter, without the coin colour. */
    class Adapter(
        val type: Int,
        val width: Int,
        val height: Int,
        val icon: Int,
        val coins: String,
        val label: String,
        @DrawableRes val background: Int,
        val showLeft: Boolean,
        val showRight: Boolean,
        @ColorRes val leftColor: Int,
        @ColorRes val rightColor: Int
    )

    fun setAdapter(adapter: Adapter) {
        setAdapter(
            SignRemindItem.Adapter(
                adapter.type, adapter.width, adapter.height, adapter.icon, adapter.coins, R.color.sign_coin_yellow,
                adapter.label, adapter.background, adapter.showLeft, adapter.showRight, adapter.leftColor,
                adapter.rightColor
            )
        )
    }
}
