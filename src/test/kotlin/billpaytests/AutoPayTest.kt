package billpaytests

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * AutoPay (JOBS.md E4): edited (a saved method, or a card or bank account added from its chooser) and turned off from My
 * Bill's AutoPay page, after turning it on with the saved Visa card; turning it off leads on to the billing home and
 * its Quick Pay (E1).
 */
@RunWith(RobolectricTestRunner::class)
class AutoPayTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = signInToMyBill()
        app.tap("AutoPay")
        app.tap("Let's do it")
        app.waitFor("Visa 1111")
        app.tap("Visa")
        app.waitFor("Turn on AutoPay")
        app.tap("Turn on AutoPay")
        app.waitFor("I'll do it later")
        app.tap("I'll do it later")
        app.waitFor("Manage payment methods")
        // My Bill's AutoPay now opens the AutoPay page
        app.tap("AutoPay")
        app.waitFor("Delete AutoPay")
    }

    @After
    fun stop() = app.close()

    private fun assertShows(text: String) = assertTrue("'$text' not in ${app.texts()}", app.texts().any { it.contains(text, true) })

    @Test
    fun autoPayMethodIsChangedToTheCheckingAccountAndSaved() {
        // the page shows the current AutoPay method (the Visa it was turned on with) before it is changed
        assertTrue(app.texts().toString(), app.waitFor("Visa 1111").any { it.contains("Visa 1111") })
        app.tap("Change payment method")
        app.waitFor("Checking 6789")
        app.tap("Checking 6789")
        // back on the AutoPay page with the chosen method, which Save sends
        app.waitFor("Save")
        assertShows("Checking 6789")
        val put = app.saveAutoPay()
        assertTrue(put, put.contains("Checking 6789"))
        assertTrue(app.backend.stateJson().contains("\"payMethodName\":\"payMethods/Checking 6789\""))
    }

    /** A card added from the chooser's "Add credit or debit card" comes back to the AutoPay page as the chosen method. */
    @Test
    fun cardAddedFromTheAutoPayChooserBecomesTheAutoPayMethodOnSave() {
        app.tap("Change payment method")
        app.tap("Add credit or debit card")
        app.tap("Credit or debit card")
        app.addCardThroughTheForm("Travel")
        app.waitFor("Change payment method")
        assertShows("Travel")
        assertShows("09/30")
        val put = app.saveAutoPay()
        assertTrue(put, put.contains("payMethods/Travel"))
        val state = app.backend.stateJson()
        assertTrue(state, state.contains("\"payMethodName\":\"payMethods/Travel\"") && state.contains("************4444"))
    }

    /** A bank account added from the chooser (its bank looked up by routing number) comes back the same way. */
    @Test
    fun bankAccountAddedFromTheAutoPayChooserBecomesTheAutoPayMethodOnSave() {
        app.tap("Change payment method")
        app.tap("Add credit or debit card")
        app.tap("Bank account")
        app.type("Name on account", "Jamie Smith")
        app.type("Routing number", "011000138")
        app.type("Account number", "123456789")
        app.tap("Update")
        app.waitFor("Change payment method")
        assertShows("Harbor S-6789")
        val put = app.saveAutoPay()
        assertTrue(put, put.contains("payMethods/Harbor S-6789"))
        assertTrue(app.backend.stateJson().contains("\"payMethodName\":\"payMethods/Harbor S-6789\""))
    }

    @Test
    fun autoPayIsTurnedOffAfterItsConfirmationAndBillingHomeQuickPayThenPaysTheAmountDue() {
        app.tap("Delete AutoPay")
        app.waitFor("Turn off AutoPay")
        app.tap("Turn off AutoPay")
        app.waitFor("Turn off AutoPay?")
        app.tap("Yes, turn off")
        app.waitFor("Okay")
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /api/maui/autoPay/remove") })
        assertTrue(app.backend.stateJson(), !app.backend.stateJson().contains("\"autoPay\":{"))
        // E1: the turned-off page leads on to the billing home, whose Quick Pay pays the amount due in one tap
        app.tap("Okay")
        app.waitFor("Quick pay")
        assertShows("$129.99")
        app.tap("Quick pay")
        app.waitFor("Pay $129.99 now")
        app.tap("Pay $129.99 now")
        app.settle(3000)
        val paid = app.backend.requests().filter { it.startsWith("POST /api/maui/payment ") }
        assertTrue(paid.toString(), paid.single().contains("\"amount\":129.99") && paid.single().contains("\"isImmediate\":true"))
    }
}
