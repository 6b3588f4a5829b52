package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B1: the splash sends a new user to sign-in and a signed-in user, when the app starts again, home. */
@RunWith(RobolectricTestRunner::class)
class StartDecisionTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun aSignedInUserStartsAtHomeWithoutSigningInAgain() {
        app.launch()
        assertTrue(app.texts().toString(), app.waitFor("Optimum ID").contains("Optimum ID"))
        app.type("Optimum ID", "jsmith")
        app.type("Password", "Passw0rd!")
        app.tap("Sign in")
        app.waitFor("Learn more")
        app.controller.pause().stop().destroy()
        app.launch()
        val texts = app.waitFor("Learn more")
        assertTrue(texts.toString(), texts.contains("Get Wi-Fi in every room") && "Optimum ID" !in texts)
        assertEquals(1, app.backend.requests().count { it.startsWith("POST /oauth/token") })
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.contains("home_load_after_autologin") })
    }
}
