package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B8: the consent screen (the network-quality check) after a start with it switched on. */
@RunWith(RobolectricTestRunner::class)
class FirstUseTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /** Signs in, then starts the app again: the next start reads the app's config from the backend. */
    private fun signInAndStartAgain() {
        app.signIn().waitFor("Learn more")
        app.controller.pause().stop().destroy()
        app.launch()
    }

    @Test
    fun consentScreenShowsWhenTheNetworkCheckIsOn() {
        app.backend.edit { it.getAsJsonObject("config").addProperty("qoe_sdk_enabled", "true") }
        signInAndStartAgain()
        val texts = app.waitFor("Help us improve", 25000)
        assertTrue(texts.toString(), texts.containsAll(listOf("Help us improve", "Continue", "No thanks")))
    }
}
