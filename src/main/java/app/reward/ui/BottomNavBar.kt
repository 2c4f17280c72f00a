/*
 * A bottom tab bar that builds its tabs from a nav config and tracks which one is selected.
 * setupTabs drops hidden ids, adds ConfigNavBottomItem children as needed, binds data by position,
 * hides spare children and picks the starting tab. selectTab and hasTab then use the id map it
 * fills. While attached, the view receives BottomRewardShowEvent, which toggles the tip on the tab
 * titled 赚钱 and can show a first-time bubble.
 */
package app.reward.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.event.BottomRewardShowEvent
import base.util.KittLog
import common.storage.ConfigStore
import app.coin.core.runtime.ConfigCenter
import app.widget.BubbleTipView
import com.kunyu.app.crazyvideo.R
import com.kunyu.app.crazyvideo.tab.ConfigNavBottomItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BottomNavBar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * setupTabs leaves out ids in this set.
     */
    private var hiddenTabs: Set<String?> = emptySet<String?>()

    /**
     * Maps tab id to its view. It is rebuilt on every setupTabs call, so ids from an earlier
     * config disappear.
     */
    private val tabs = HashMap<String, ConfigNavBottomItem>()

    init {
        inflate(context, R.layout.bottom_nav_bar_layout, this)
    }

    // 任务完成提示
    private val taskFinishTip: BubbleTipView by lazy {
        BubbleTipView(
            context,
        )
    }

    /**
     * The one-time reward bubble. The click handler in setupTabs dismisses it when the reward tab
     * is tapped.
     */
    private val firstRewardShow: BubbleTipView by lazy {
        BubbleTipView(
            context,
        )
    }

    /**
     * Any type other than 1 or 2 leaves the background unchanged.
     */
    fun updateBackground(type: Int) {
        if (type == 1) {
            setBackground(
                ContextCompat.getDrawable(context, R.drawable.bottom_nav_bar_bg),
            )
        } else if (type == 2) {
            setBackground(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.bottom_nav_bar_bg_sk,
                ),
            )
        }
    }

    /**
     * After setupTabs, this holds the chosen starting tab; defaultTab exposes its id.
     */
    private var defaultTabConfig: ConfigCenter.Tab? = null

    val defaultTab: String?
        get() = defaultTabConfig?.id

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keeps events from reaching a detached
        // view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun taskFinishTipShow(event: BottomRewardShowEvent) {
        val container = findViewById<LinearLayout>(R.id.container)
        for (i in 0..<container.childCount) {
            val child = container.getChildAt(i)
            // The tab is matched by its title text, so a different title for that tab means no tip
            // is shown.
            if (child is ConfigNavBottomItem && child.getTitleText() == "赚钱") {
                child.showRewardTip(event.show)
                // The bubble needs an Activity context, must not already be showing, and needs
                // both show and firstShow. The shown state is then recorded in ConfigStore.
                if (context is Activity && !firstRewardShow.isShowing() && event.show && event.firstShow) {
                    firstRewardShow.show((context as Activity), child, "任务已完成，可领取金币奖励")
                    ConfigStore.getDefault().put("task_finish_tip_showed", true)
                }
            }
        }
    }

    /**
     * Unknown ids are ignored. Pass null for from when no tab was selected yet.
     */
    fun selectTab(from: String?, to: String) {
        if (from != null) {
            tabs.get(from)?.isSelected = false
        }
        tabs.get(to)?.isSelected = true
    }

    fun hasTab(tab: String): Boolean {
        return tabs.containsKey(tab)
    }

    fun setupTabs(config: ConfigCenter.NavConfig, click: (String) -> Unit) {
        val items = ArrayList<ConfigCenter.Tab?>()

        for (item in config.tabs) {
            // Entries in config.tabs must be non-null, because !! throws on a null entry.
            if (!this.hiddenTabs.contains(item!!.id)) {
                items.add(item)
            }
        }

        KittLog.log("kitt", items.toString())

        // Old views are deselected before the map is cleared, so a reused child keeps no stale
        // selection.
        for (entry in tabs.entries.iterator()) {
            (entry.value).isSelected = false
        }
        tabs.clear()

        var current: ConfigCenter.Tab? = null

        defaultTabConfig = null
        val tabsNum = items.size

        val container = findViewById<LinearLayout>(R.id.container)
        // Only missing children are added. With 5 items and 3 children, 2 are added. With fewer
        // items than children the range is empty and nothing is removed.
        for (i in 0..<tabsNum - container.childCount) {
            val item = ConfigNavBottomItem(context)
            // Width 0 with weight 1 gives each tab an equal share.
            val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
            container.addView(item, layoutParams)
        }

        // Child i gets items[i]. Children past the end of items are set to GONE, not removed.
        for (i in 0..<container.childCount) {
            val data = items.getOrNull(i)

            val child = container.getChildAt(i)

            if (data != null && child is ConfigNavBottomItem) {
                if (defaultTabConfig == null) {
                    defaultTabConfig = data
                }

                // current starts as the first tab and moves to any tab whose id equals
                // defaultTabId. With tabs a, b, c and default b, the result is b. If no tab
                // matches, the first tab is kept.
                if (current == null || config.defaultTabId == data.id) {
                    current = data
                }

                child.setData(data, false)
                this.tabs.put(data.id, child)

                // The handler sends the captured id to click. On the reward tab it first closes a
                // visible bubble.
                child.setOnClickListener {
                    if (child.getTitleText() == "赚钱" && firstRewardShow.isShowing()) {
                        firstRewardShow.dismiss()
                    }
                    click(data.id)
                }

                child.visibility = VISIBLE
            } else {
                child.visibility = GONE
            }
        }

        // This is null when no tab was bound.
        defaultTabConfig = current
    }
}
