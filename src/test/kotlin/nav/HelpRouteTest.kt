package nav

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The shared "help" route (NavRoute.Help) that the Optimum templates' top bar navigates to: from the sign-in
 * screen's self-setup panel to the QR code screen, whose "Help" opens the help options.
 */
@RunWith(RobolectricTestRunner::class)
class HelpRouteTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun helpInTheTopBarOpensTheHelpOptions() {
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        app.waitFor("Set up with QR code")
        app.tap("Help")
        val texts = app.waitFor("How would you like to get help?")
        assertTrue(texts.toString(), texts.containsAll(listOf("How would you like to get help?", "Start chat", "Call")))
    }
}
