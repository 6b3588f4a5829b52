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
        driver.texts().forEach { println("   $it") }
    }
}
