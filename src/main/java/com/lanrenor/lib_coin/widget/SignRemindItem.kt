package com.lanrenor.lib_coin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.lanrenor.lib_coin.R

/**
 * A day cell of the sign-in dialog's top row (SignRemindItemBottom is the bottom row's): an icon
 * with the coin amount, a label under it, and the connectors to the neighbouring cells.
 */
open class SignRemindItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * How a cell looks. type is the row (0 top, 1 bottom); width and height are the cell's size in
     * pixels; icon is a mipmap; the colours are resources, the left and right ones those of the
     * connectors.
     */
    open class Adapter(
        val type: Int,
        val width: Int,
        val height: Int,
        val icon: Int,
        val coins: String,
        @ColorRes val coinsColor: Int,
        val label: String,
        @DrawableRes val background: Int,
        val showLeft: Boolean,
        val showRight: Boolean,
        @ColorRes val leftColor: Int,
        @ColorRes val rightColor: Int
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.coin__sign_remind_item, this, true)
    }

    fun setAdapter(adapter: Adapter) {
        layoutParams?.let {
            it.width = adapter.width
            it.height = adapter.height
            layoutParams = it
        }
        findViewById<View>(R.id.cell).setBackgroundResource(adapter.background)
        findViewById<ImageView>(R.id.icon).setImageResource(adapter.icon)
        findViewById<TextView>(R.id.coins).apply {
            text = adapter.coins
            setTextColor(context.getColor(adapter.coinsColor))
        }
        findViewById<TextView>(R.id.label).text = adapter.label
        connect(findViewById(R.id.line_left), adapter.showLeft, adapter.leftColor)
        connect(findViewById(R.id.line_right), adapter.showRight, adapter.rightColor)
    }

    private fun connect(line: View, show: Boolean, @ColorRes color: Int) {
        line.visibility = if (show) View.VISIBLE else View.INVISIBLE
        line.setBackgroundColor(context.getColor(color))
    }
}
