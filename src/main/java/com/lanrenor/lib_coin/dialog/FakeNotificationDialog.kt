/*
 * Shows a dialog pinned across the top of the screen that invites the user to collect a reward,
 * with texts chosen by app type and by an optional JSON string. The caller sets data and close
 * before the view is created. onViewCreated parses data into RewardNoticeRet and fills the title,
 * description and button. It falls back to initView when data is empty or anything in parsing or
 * filling throws. Taps on the container or the close icon record an event and open a route with
 * openFake or closeNotification appended, and onDismiss runs close.
 */
package com.lanrenor.lib_coin.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.annotations.SerializedName
import com.lanrenor.lib_coin.R
import com.lanrenor.lib_coin.core.mvp.AbsMvpDialogFragment
import base.crash.CrashReporter
import sdk.coin.base.CoinApp
import sdk.coin.base.PageUrls
import sdk.coin.base.Router
import app.coin.core.runtime.ConfigCenter
import sdk.coin.base.core.json.JsonHelper
import java.io.Serializable

class FakeNotificationDialog : AbsMvpDialogFragment(R.layout.coin__fake_notification_dialog) {

    data class RewardNoticeRet(
        @SerializedName("status") val status: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("event") val descList: List<String>? = null,
        @SerializedName("money") val money: String? = null,
        @SerializedName("questionCounts") val questionCounts: Int? = null,
    ): Serializable

    /**
     * JSON text read once in onViewCreated; it is a plain field, so it has to be assigned before
     * the fragment's view is created, and null or empty selects initView.
     */
    var data: String? = null

    override fun getCancelOutside(): Boolean {
        return true
    }

    /**
     * Called from onDismiss on every dismissal; defaults to doing nothing.
     */
    var close: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CrashReporter.analytics().recordEvent("guide_create", "name" to "show")
        // isNullOrEmpty() == false holds only for a non-empty string, so both null and "" take the
        // initView branch.
        if (data.isNullOrEmpty() == false) {
            try {
                // Any exception in this block, including the cast throwing when fromJson yields
                // null, jumps to the catch, where initView may overwrite texts already set.
                val ret: RewardNoticeRet? = JsonHelper.fromJson(
                    data!!, RewardNoticeRet::class.java
                ) as RewardNoticeRet
                // A payload without a title falls back to the configured app name.
                requireView().findViewById<TextView>(R.id.app_name)?.let { tv ->
                    tv.text = ret?.title ?: ConfigCenter.appName()
                }
                requireView().findViewById<TextView>(R.id.tv_desc)?.let { tv ->
                    if (CoinApp.getInstance().getAppType() == 1 || CoinApp.getInstance().getAppType() == 3) {
                        // Only the first entry of the event list is shown: event ["a","b"] gives
                        // "a", while a missing or empty list gives the fixed default prompt.
                        tv.text = if (ret?.descList.isNullOrEmpty() == false) {
                            ret?.descList!![0]
                        } else {
                            "您有一笔金币奖励待领取"
                        }
                    } else if (CoinApp.getInstance().getAppType() == 19) {
                        // 答题
                        tv.text = if (ret?.money.isNullOrEmpty() == false) {
                            // Substitutes money and the question count into the string resource,
                            // with the count defaulting to 0; money "1.5" with no questionCounts
                            // passes "1.5" and "0", and the result is rendered as HTML markup.
                            val text = String.format(
                                getString(R.string.coin__fake_notification_desc_idiom),
                                "${ret?.money}",
                                "${ret?.questionCounts ?: 0}",
                            )
                            Html.fromHtml(text)
                        } else {
                            "您有一笔金币奖励待领取"
                        }
                    } else {
                        tv.text = "您有一笔金币奖励待领取"
                    }
                }
                // The button label depends only on the app type, never on the payload.
                requireView().findViewById<TextView>(R.id.btn_go)?.let { tv ->
                    if (CoinApp.getInstance().getAppType() == 1 || CoinApp.getInstance().getAppType() == 3) {
                        tv.text = "领金币"
                    } else if (CoinApp.getInstance().getAppType() == 19) {
                        // 答题
                        tv.text = "去赚钱"
                    } else {
                        tv.text = "领金币"
                    }
                }
            } catch (e: Exception) {
                initView()
            }
        } else {
            initView()
        }
        // For app types other than 1, 3 and 19, a tap only records the click event and opens
        // nothing.
        requireView().findViewById<ConstraintLayout>(R.id.notify_container)
            ?.setOnClickListener {
                CrashReporter.analytics().recordEvent("guide_click", "name" to "fake_notification")
                if (CoinApp.getInstance().getAppType() == 1 || CoinApp.getInstance().getAppType() == 3) {
                    Router.getInstance().open(PageUrls.urlFactory().invoke("coin") + "&openFake=true")
                } else if (CoinApp.getInstance().getAppType() == 19) {
                    // 答题
                    Router.getInstance()
                        .open(PageUrls.urlFactory().invoke("idiom_answer") + "&openFake=true")
                }
            }
        // The close icon does not dismiss the dialog here; it records its event and opens the same
        // page as the container, with closeNotification=true in place of openFake=true.
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            CrashReporter.analytics().recordEvent("guide_click", "name" to "fake_notification_close")
            if (CoinApp.getInstance().getAppType() == 1 || CoinApp.getInstance().getAppType() == 3) {
                Router.getInstance()
                    .open(PageUrls.urlFactory().invoke("coin") + "&closeNotification=true")
            } else if (CoinApp.getInstance().getAppType() == 19) {
                // 答题
                Router.getInstance()
                    .open(PageUrls.urlFactory().invoke("idiom_answer") + "&closeNotification=true")
            }
        }
    }

    /**
     * Fallback used when data is empty or unusable: the title takes the configured app name, and
     * app types other than 1, 3 and 19 keep whatever description and button text the views already
     * hold.
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.app_name)?.let { tv ->
            tv.text = ConfigCenter.appName()
        }
        requireView().findViewById<TextView>(R.id.tv_desc)?.let { tv ->
            if (CoinApp.getInstance().getAppType() == 1 || CoinApp.getInstance().getAppType() == 3) {
                tv.text = "您有一笔金币奖励待领取"
            } else if (CoinApp.getInstance().getAppType() == 19) {
                // 答题
                tv.text = "您有答题奖励待领取"
            }
        }
        requireView().findViewById<TextView>(R.id.btn_go)?.let { tv ->
            if (CoinApp.getInstance().getAppType() == 1 || CoinApp.getInstance().getAppType() == 3) {
                tv.text = "领金币"
            } else if (CoinApp.getInstance().getAppType() == 19) {
                // 答题
                tv.text = "去赚钱"
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                // 透明背景
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                // Zero dim and full alpha leave the screen behind visible and unshaded, while full
                // width, wrapped height and top gravity stretch the dialog along the top edge.
                val layoutParams = window.attributes
                layoutParams.dimAmount = 0f
                layoutParams.alpha = 1f

                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = Gravity.TOP

                window.attributes = layoutParams
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The caller's callback runs after the base class has handled the dismissal, whatever
        // caused it.
        close.invoke()
    }

}
