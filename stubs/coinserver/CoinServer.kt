// Stand-in for the coin server (outside this project, not reachable here): a small working
// replacement on loopback. It keeps each device's coins, sign-in days, switches and claimed tasks,
// and answers each request from them. Requests are form POSTs carrying the device id as "smid";
// answers are {"code", "msg", "data"}, with code 0 for success.
package coinserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate

class CoinServer {

    private class Device(val since: Long) {
        var coins = 0
        var notifySwitch = false
        var signReminder = false
        val signDays = ArrayList<LocalDate>()
        var signBonusDay: LocalDate? = null
        val claimed = HashSet<String>()
    }

    private class Failure(val code: Int, message: String) : Exception(message)

    /** A task: done says whether the device has done it; the task walls report theirs elsewhere. */
    private class Task(val name: String, val title: String, val reward: Int, val done: (Device) -> Boolean)

    private val tasks = listOf(
        Task("notify", "开启通知", 100) { it.notifySwitch },
        Task("sign_reminder", "开启签到提醒", 300) { it.signReminder },
        Task("yuyuezhuan", "愉悦赚", 500) { false },
        Task("mogu", "蘑菇任务", 500) { false },
    )

    private val devices = HashMap<String, Device>()
    private val gains = ArrayList<String>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}"

    fun start(): CoinServer {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val params = exchange.requestBody.bufferedReader().readText().split("&").filter { it.contains("=") }
            .associate { part -> part.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
        val reply = try {
            val data = synchronized(devices) { route(exchange.requestURI.path, params) }
            mapOf("code" to 0, "msg" to "ok", "data" to data)
        } catch (e: Failure) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val body = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun route(path: String, params: Map<String, String>): Any? {
        fun param(name: String) = params[name] ?: throw Failure(-400, "缺少参数 $name")
        val device = devices.getOrPut(param("smid")) { Device(System.currentTimeMillis()) }
        val today = LocalDate.now()
        return when (path) {
            "/account/info" -> mapOf(
                "groups" to listOf(mapOf("tasks" to tasks.map { task ->
                    val status = if (task.name in device.claimed) 3 else if (task.done(device)) 2 else 1
                    mapOf("name" to task.name, "title" to task.title, "reward" to task.reward, "status" to status,
                        "summary" to "完成可得${task.reward}金币", "buttonText" to arrayOf("去完成", "领取", "已完成")[status - 1])
                })),
                "banners" to listOf("yuyuezhuan"),
                "shanhu" to mapOf("count" to 3),
            )
            "/account/withdrawBanner" -> mapOf("items" to gains.takeLast(10))
            "/account/suspendBall" -> {
                val minutes = (System.currentTimeMillis() - device.since) / 60_000
                mapOf("reward" to 50, "countDown" to (10 - minutes % 10) * 60)
            }
            "/account/cornucopia" -> {
                val minutes = (System.currentTimeMillis() - device.since) / 60_000
                mapOf("coins" to minOf(minutes * 2, 600), "limit" to 600)
            }
            "/task/notifySwitch" -> {
                if (device.notifySwitch) throw Failure(-125, "通知已开启")
                device.notifySwitch = true
                null
            }
            "/sign/reminder" -> {
                if (device.signReminder) throw Failure(-122, "签到提醒已开启")
                device.signReminder = true
                null
            }
            "/sign/reward" -> {
                if (device.signDays.lastOrNull() == today) throw Failure(-123, "今日已签到")
                device.signDays.add(today)
                val coins = signCoins(device, today)
                pay(params["smid"]!!, device, coins)
                mapOf("coins" to coins, "balance" to device.coins)
            }
            "/incentive/reward" -> {
                if (param("category") != "sign" || device.signDays.lastOrNull() != today || device.signBonusDay == today) {
                    throw Failure(-127, "没有可领的奖励")
                }
                device.signBonusDay = today
                val coins = signCoins(device, today)
                pay(params["smid"]!!, device, coins)
                mapOf("reward" to coins)
            }
            "/task/reward" -> {
                val task = tasks.firstOrNull { it.name == param("task_name") } ?: throw Failure(-404, "没有这个任务")
                if (task.name in device.claimed) throw Failure(-124, "奖励已领取")
                if (!task.done(device)) throw Failure(-126, "任务未完成")
                device.claimed.add(task.name)
                pay(params["smid"]!!, device, task.reward)
                mapOf("coins" to task.reward, "balance" to device.coins)
            }
            else -> throw Failure(-404, "没有这个接口 $path")
        }
    }

    /** The coins of a sign-in day: the end of each stage of the 30-day run pays 1000. */
    private fun signCoins(device: Device, today: LocalDate): Int {
        val day = (generateSequence(today) { it.minusDays(1) }.takeWhile { it in device.signDays }.count() - 1) % 30
        return if (day in setOf(6, 13, 20, 29)) 1000 else 100 + 20 * day
    }

    private fun pay(smid: String, device: Device, coins: Int) {
        device.coins += coins
        gains.add("${smid.take(4)}***获得${coins}金币")
    }
}
