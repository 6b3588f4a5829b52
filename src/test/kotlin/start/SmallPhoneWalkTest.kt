package start

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The screens within a few touches of the start on a phone of 360 x 740 dp, drawn natively and reached by touch
 * (sign-in, its help sheet and the chat, home and its tabs): on each, no control or text is 0 px, off the screen
 * or under another view, and each touch reaches its control (the next screen shows).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class SmallPhoneWalkTest {
    private val app = AppDriver(File("target/screens/walk"))
    private val faults = mutableListOf<String>()

    @After
    fun stop() = app.close()

    /** Waits for [text], then notes what on the screen can't be used and saves its picture. */
    private fun screen(text: String) {
        val shown = app.waitFor(text).any { it.contains(text, true) }
        app.settle(1000)
        println("== $text  ${app.screenshot(text)}")
        assertTrue("'$text' not reached: ${app.texts()}", shown)
        faults += app.unusable().map { "$text: $it" }.onEach { println(it) }
    }

    @Test
    fun screensNearTheStartAreUsableByTouch() {
        app.launch()
        screen("Optimum ID")
        app.touch("Get help")
        screen("Scan QR code")
        app.touch("Help")
        screen("Start chat")
        app.touch("Start chat")
        screen("virtual assistant")
        app.touch("Chat with an agent")
        screen("thanks for reaching out")
        app.back()
        screen("Start chat")
        app.touch("close")
        screen("Scan QR code")
        app.touch("Back")
        screen("Optimum ID")
        app.type("Optimum ID", "jsmith")
        app.type("Password", "Passw0rd!")
        app.touch("Sign in")
        screen("Learn more")
        for ((tab, text) in listOf("Wi-Fi" to "Network name", "Bill pay" to "Make a payment", "Account" to "Sign out")) {
            app.touch(tab)
            screen(text)
            app.back()
            screen("Learn more")
        }
        assertEquals("", faults.joinToString("\n"))
    }
}
