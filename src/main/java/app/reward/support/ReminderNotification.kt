/*
 * Base for reminder notifications drawn as custom RemoteViews. Subclasses decide whether to show
 * and can replace the fetch or detail steps. buildView picks a layout from the reminder type and
 * fills its texts. It then calls bindClickIntents, which wires the close and content areas to
 * CoreService actions. fetchReminder returns the reminder parsed from the /coin/reminder request
 * directly.
 */
package app.reward.support

import android.app.PendingIntent
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.AppEnv
import app.manager.ConfigCenter
import app.support.RequestBuilder
import com.privitro.R
import com.kunyu.app.crazyvideo.CoreService
import com.kunyu.lib.app_proxy.app.AppProxy

abstract class ReminderNotification {
    /**
     * Hidden by default; subclasses override this to display.
     */
    open fun shouldShow() = false

    /**
     * A null reminder has a null type and gets the completion layout. Types 1 and 3 can only come
     * from a non-null reminder, so the !! there holds.
     */
    open fun buildView(reminder: ReminderModel.Reminder?): RemoteViews {
        val type = reminder?.type

        val views = when (type) {
            1 -> RemoteViews(
                AppProxy.getApp().packageName, R.layout.notification_mix,
            ).apply {
                setTextViewText(R.id.left, "${reminder!!.coins}金币")
                setTextViewText(R.id.right, "${reminder.extraCoins}金币")
                setTextViewText(R.id.title, reminder.title.toString())
                setTextViewText(R.id.reminder_subtitle, reminder.subtitle.toString())
            }

            2 -> RemoteViews(
                AppProxy.getApp().packageName, R.layout.notification_title,
            ).apply {
                setTextViewText(R.id.reminder_title, reminder?.title.toString())
            }

            3 -> RemoteViews(
                AppProxy.getApp().packageName, R.layout.notification_two,
            ).apply {
                setTextViewText(R.id.number, reminder!!.coins.toString())
                setTextViewText(R.id.reminder_title, reminder.title.toString())
            }

            else -> RemoteViews(
                AppProxy.getApp().packageName, R.layout.notification_complete,
            ).apply {
                // This layout shows fixed text and uses no reminder fields.
                setTextViewText(R.id.description, "持续赚钱中...")
            }
        }

        // Every layout gets the click bindings. In the null case the url extra is null.
        bindClickIntents(views, reminder?.url)
        return views
    }

    open fun fetchReminder(): ReminderModel.Reminder? {
        val req = RequestBuilder.replicate()
        req.setPath("/coin/reminder")
        AppEnv.prepare()
        return req.query(
            ReminderModel.Reminder::class.java,
        ).execute(
            false,
            false,
        )
    }

    /**
     * The base class offers no detail.
     */
    open fun getDetail(): ReminderModel.Detail? = null

    fun bindClickIntents(remote: RemoteViews, url: String?) {
        val config = ConfigCenter.getInstance().getAppConfig()
        // Only the value 1 hides the close view. Its click intent is still attached below.
        if (config?.hideClose == 1) {
            remote.setViewVisibility(R.id.close, View.GONE)
        }

        remote.setOnClickPendingIntent(
            R.id.close,
            PendingIntent.getService(
                AppProxy.getApp(),
                0,
                Intent(
                    AppProxy.getApp(),
                    CoreService::class.java,
                ).apply {
                    action = "close"
                },
                PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )

        remote.setOnClickPendingIntent(
            R.id.content,
            PendingIntent.getService(
                AppProxy.getApp(),
                0,
                Intent(
                    AppProxy.getApp(),
                    CoreService::class.java,
                ).apply {
                    action = "open"
                    // CoreService receives the reminder url here; it may be null.
                    putExtra("url", url)
                },
                PendingIntent.FLAG_UPDATE_CURRENT,
            ),
        )
    }
}
