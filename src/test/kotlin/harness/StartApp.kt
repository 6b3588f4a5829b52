package harness

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import ssu.presentation.OrderLookUpViewModel
import android.net.Uri
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.SendType
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus
import com.dradalin.chatsdk.handler.ASAPPConversationStatusListener
import com.google.firebase.messaging.RemoteMessage
import java.io.File

/**
 * The README's start command: starts the app with the stand-in backend and runs a file of steps
 * (-Dsteps=FILE), printing the texts on the screen and writing a PNG after each step.
 *
 * Steps, one a line ('#' starts a comment):
 *   tap TEXT            tap the element that shows TEXT
 *   type FIELD = VALUE  type VALUE into the field labelled FIELD (or the FIELD-th field, from 0)
 *   back                press Back
 *   wait MILLIS         let the app run for a while
 *   link URI            open a deep link (VIEW intent to the main activity)
 *   tapafter TEXT       tap the first element after TEXT that takes a tap (an icon with no text of its own)
 *   done FIELD          press the keyboard's action key in the field labelled FIELD (or the FIELD-th field)
 *   scan URI            a QR code the scanner read (handed to the look-up screen's scan handler: no camera here)
 *   network off|on      connectivity drops / comes back
 *   seed PATH = JSON    set a value in the stand-in backend's state (the state a user finds, as a test's seed edit)
 *   chatinstead PHONE   the chat SDK's chat-instead button (host app's part) on the current screen, inited with PHONE and tapped
 * The host app's calls on the chat SDK the app initialised (once a chat button opened the chat), each printing
 * its results and the chat backend calls it made under the step ('>' lines):
 *   chatstatus          ask for the conversation status: fetchConversationStatus (to the handler) and getConversationStatus
 *   chatpush K=V ...    a push with that data: onFirebaseMessageReceived, getConversationStatusFromNotification and
 *                       shouldOpenChat for its notification's tap (click_action=ACTION), which opens the chat if true
 *   chattoken TOKEN|off updatePushNotificationsToken(TOKEN) / disablePushNotifications()
 *   chatsend JSON       send(SendType.CUSTOMER, JSON)
 *   chatintent CODE     setASAPPIntent({"Code": CODE})
 *   chatclear           clearSession()
 *   chatdebug on|off    setDebugLoggingEnabled: the SDK's debug messages print, or stop
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PdfRendererStandIn::class, PdfPageStandIn::class])
class StartApp {
    @Test
    fun run() {
        val steps = requireNotNull(System.getProperty("steps")) { "run with -Dsteps=FILE" }
        val driver = AppDriver(File(System.getProperty("screens", "target/screens")))
        try {
            // the user allows notifications when asked (the self-setup activation's foreground service posts one)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            // -Dlink=URI: the app starts from a deep link, as when a user opens one with the app closed
            driver.launch(System.getProperty("link")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) })
            show(driver, "start")
            File(steps).readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.forEach { step ->
                val (verb, rest) = step.split(' ', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                when (verb) {
                    "tap" -> driver.tap(rest)
                    "type" -> driver.type(rest.substringBefore('=').trim(), rest.substringAfter('=').trim())
                    "back" -> driver.back()
                    "wait" -> driver.settle(rest.trim().toLong())
                    "link" -> driver.link(rest.trim())
                    "tapafter" -> driver.tapAfter(rest)
                    "done" -> driver.imeAction(rest.trim())
                    "scan" -> ViewModelProvider(driver.controller.get())[OrderLookUpViewModel::class.java].handleQrScan(rest.trim())
                    "network" -> network(rest.trim() == "on")
                    "chatinstead" -> driver.chatInstead(rest.trim())
                    "seed" -> driver.backend.edit { seed(it, rest.substringBefore('=').trim(), JsonParser.parseString(rest.substringAfter('=').trim())) }
                    "chatstatus" -> chatCalls(driver) { status() }
                    "chatpush" -> chatCalls(driver) { push(driver, rest.split(' ').filter { it.contains('=') }.associate { it.substringBefore('=') to it.substringAfter('=') }) }
                    "chattoken" -> chatCalls(driver) { if (rest.trim() == "off") disablePushNotifications() else updatePushNotificationsToken(rest.trim()) }
                    "chatsend" -> chatCalls(driver) { send(SendType.CUSTOMER, rest.trim()) }
                    "chatintent" -> chatCalls(driver) { setASAPPIntent(mapOf("Code" to rest.trim())) }
                    "chatclear" -> chatCalls(driver) { clearSession() }
                    "chatdebug" -> ASAPP.instance.setDebugLoggingEnabled(rest.trim() == "on")
                    else -> error("unknown step: $step")
                }
                startServices(driver)
                show(driver, step)
            }
        } finally {
            services.forEach { runCatching { it.destroy() } }
            driver.close()
        }
    }

    /** Sets [value] at [path] (names and array indices split by dots; the index after an array's last adds to it). */
    private fun seed(state: JsonElement, path: String, value: JsonElement) {
        val keys = path.split('.')
        val at = keys.dropLast(1).fold(state) { e, k -> (if (e.isJsonArray) e.asJsonArray[k.toInt()] else e.asJsonObject[k]) ?: error("no $path in the backend's state") }
        if (!at.isJsonArray) return at.asJsonObject.add(keys.last(), value)
        val i = keys.last().toInt()
        if (i == at.asJsonArray.size()) at.asJsonArray.add(value) else at.asJsonArray[i] = value
    }

    /** Results of the chat SDK's calls, printed under the step. */
    private val said = mutableListOf<String>()

    @Suppress("DEPRECATION")
    private fun ASAPP.status() {
        conversationStatusHandler = { said += "conversationStatusHandler: $it" }
        fetchConversationStatus()
        getConversationStatus(object : ASAPPConversationStatusListener {
            override fun onConversationStatusReceived(conversationStatus: ASAPPConversationStatus) { said += "getConversationStatus: $conversationStatus" }
            override fun onConversationStatusError() { said += "getConversationStatus: error" }
        })
    }

    /** The host's messaging service hands the push to the SDK; a tap on its notification opens the chat if the SDK says so. */
    @Suppress("DEPRECATION")
    private fun ASAPP.push(driver: AppDriver, pairs: Map<String, String>) {
        val push = RemoteMessage.Builder("chat@fcm").setData(pairs - "click_action").build()
        said += "onFirebaseMessageReceived: ${onFirebaseMessageReceived(push)}"
        said += "getConversationStatusFromNotification: ${getConversationStatusFromNotification(push)}"
        // as the system tray opens a notification: its click action, with the push's data as extras
        val tap = Intent(pairs["click_action"]).apply { push.data.forEach { (k, v) -> putExtra(k, v) } }
        val open = shouldOpenChat(tap)
        said += "shouldOpenChat: $open"
        if (open) openChat(driver.activity, tap.extras)
    }

    /** Runs [call] on the app's chat SDK and tells the chat backend calls it made (but analytics). */
    private fun chatCalls(driver: AppDriver, call: ASAPP.() -> Unit) {
        val before = driver.backend.requests().size
        ASAPP.instance.call()
        driver.settle(3000)
        driver.backend.requests().drop(before).filter { (it.contains(" /api/http/") || it.contains(" /api/v2/")) && !it.contains("/analytics") }
            .forEach { said += "backend: ${it.take(200)}" }
    }

    private var lost: android.net.Network? = null

    /** Connectivity drops or comes back, as the system tells the app's network callbacks. */
    private fun network(on: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val active = requireNotNull(if (on) lost else manager.activeNetwork.also { lost = it })
        shadowOf(manager).setDefaultNetworkActive(on)
        shadowOf(manager).networkCallbacks.toList().forEach { if (on) it.onAvailable(active) else it.onLost(active) }
    }

    /** Starts the services the app asked for, as the host would (Robolectric only records the request). */
    private fun startServices(driver: AppDriver) {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component?.className ?: continue) as Class<android.app.Service>
            services += Robolectric.buildService(type, intent).create().startCommand(0, services.size + 1)
            driver.settle()
        }
    }

    private val services = mutableListOf<ServiceController<android.app.Service>>()

    private fun show(driver: AppDriver, step: String) {
        val png = driver.screenshot(step)
        println("== $step  [${driver.activity.javaClass.simpleName}]  -> $png")
        said.forEach { println("   > $it") }
        said.clear()
        driver.texts().forEach { println("   $it") }
    }
}
