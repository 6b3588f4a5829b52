package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B7: My Account home, About my service, sign out back to the login screen. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun myAccountShowsTheServiceAndSignsOut() {
        app.signIn().waitFor("Bill pay")
        app.tap("Account")
        var texts = app.waitFor("Jamie Smith")
        assertTrue(texts.toString(), texts.containsAll(listOf("My account", "Jamie Smith", "07801-402731-01-6")))
        app.tap("About")
        texts = app.waitFor("Mbps")
        assertTrue(texts.toString(), texts.containsAll(listOf("940/880 Mbps", "HH-40012", "east")))
        app.back()
        app.tap(app.waitFor("Sign out").first { it == "Sign out" })
        texts = app.waitFor("Optimum ID")
        assertTrue(texts.toString(), "Optimum ID" in texts && app.uncaught.isEmpty())
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /oauth/logout") })
    }
}
