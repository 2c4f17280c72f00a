/*
 * Starts WXEntryActivity with and without auth extras. With them, it must post exactly one
 * SendAuth.Resp on the default EventBus carrying the code, the state and an errCode of 0. In both
 * cases the activity must finish during create. The test receives BaseResp posts only between
 * register and unregister.
 */
package com.miletro.browser.speed.wxapi

import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    private val answers = ArrayList<BaseResp>()

    @Subscribe
    fun onResp(resp: BaseResp) {
        answers.add(resp)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun handsTheLoginAnswerOnAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
            .putExtra("wx_resp_type", "auth").putExtra("wx_code", "c0de").putExtra("wx_state", "login")
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
        // single() fails if the activity posted nothing or more than one response.
        val resp = answers.single() as SendAuth.Resp
        assertEquals("c0de", resp.code)
        assertEquals("login", resp.state)
        assertEquals(0, resp.errCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closesWithoutAnAnswer() {
        // Without extras nothing is posted, yet the activity still finishes during create.
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        assertTrue(answers.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
