package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job B2: sign in from the login screen, its field and password errors, and the account-status pages. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun signInAgain(password: String) {
        app.type("Optimum ID", "jsmith")
        app.type("Password", password)
        app.tap("Sign in")
    }

    @Test
    fun signInReachesTheGreeting() {
        app.signIn()
        val texts = app.waitFor("Good ")
        assertTrue(texts.toString(), texts.any { it.matches(Regex("Good (morning|afternoon|evening)")) })
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /oauth/token") })
    }

    @Test
    fun blankFieldsAndAWrongPasswordShowTheirErrors() {
        app.launch().waitFor("Optimum ID")
        app.tap("Sign in")
        assertTrue(app.texts().toString(), app.waitFor("Enter your").contains("Enter your Optimum ID and password."))
        app.type("Optimum ID", "jsmith")
        app.tap("Sign in")
        assertTrue(app.texts().toString(), app.waitFor("Enter your password.").contains("Enter your password."))
        app.type("Password", "wrong-one")
        app.tap("Sign in")
        val texts = app.waitFor("incorrect")
        assertTrue(texts.toString(), texts.contains("The ID or password is incorrect."))
        assertTrue(app.backend.requests().none { it.startsWith("GET /api/account") })
    }

    @Test
    fun fiveWrongPasswordsLockTheAccount() {
        app.launch().waitFor("Optimum ID")
        repeat(5) {
            signInAgain("wrong-$it")
            app.settle(1500)
        }
        val texts = app.waitFor("locked")
        assertTrue(texts.toString(), texts.contains("Too many attempts. Your account is locked."))
    }

    @Test
    fun accountStatusPagesShowWhenTheBackendSaysSo() {
        app.launch().waitFor("Optimum ID")
        for ((status, title, button) in listOf(
            Triple("active_temp_password", "You're using a temporary password", "Close"),
            Triple("IsBusinessAccount", "Business account", "OK"),
            Triple("hard_paved", "You signed in with a temporary password.", "Contact us"),
        )) {
            app.backend.edit { it.getAsJsonObject("customer").addProperty("accountStatus", status) }
            signInAgain("Passw0rd!")
            val texts = app.waitFor(title)
            assertTrue("$status: $texts", texts.contains(title))
            app.tap(button)
            assertTrue(app.texts().toString(), app.waitFor("Optimum ID").contains("Optimum ID"))
        }
    }
}
