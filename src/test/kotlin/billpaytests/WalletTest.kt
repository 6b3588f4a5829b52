package billpaytests

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Bill pay wallet and AutoPay (issue 9, JOBS.md E3/E4), from sign-in through home's bill card into My Bill. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = signInToMyBill()
    }

    @After
    fun stop() = app.close()

    private fun assertShows(text: String) = assertTrue("'$text' not in ${app.texts()}", app.texts().any { it.contains(text, true) })

    @Test
    fun walletListsSavedMethodsAndACardIsAddedThroughTheCardForm() {
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        assertShows("Visa 1111")
        assertShows("Checking 6789")
        app.tap("Add new payment method")
        app.tap("Credit or debit card")
        app.tap("Add card information")
        app.type("Name on card", "Jamie Smith")
        app.type("Card number", "5555555555554444")
        app.type("Expiration date", "0930")
        app.type("Billing address", "12 Maple Ave")
        app.type("City", "Hicksville")
        app.type("State", "NY")
        app.type("ZIP code", "11801")
        app.type("Nickname", "Travel")
        app.tap("Continue")
        app.settle(3000)
        val add = app.backend.requests().single { it.startsWith("POST /api/maui/payMethods/card") }
        assertTrue(add, add.contains("\"expiryDate\":\"2030-09-01") && add.contains("\"newNickname\":\"Travel\""))
        val state = app.backend.stateJson()
        assertTrue(state, state.contains("payMethods/Travel") && state.contains("************4444"))
    }

    @Test
    fun autoPayIsTurnedOnWithASavedCardAndMyBillThenOpensItsSettings() {
        app.tap("AutoPay")
        app.tap("Let's do it")
        app.waitFor("Visa 1111")
        app.tap("Visa")
        app.waitFor("Turn on AutoPay")
        assertShows("$129.99")
        app.tap("Turn on AutoPay")
        app.settle(3000)
        val on = app.backend.requests().single { it.startsWith("POST /api/maui/autoPay ") }
        assertTrue(on, on.contains("Visa 1111"))
        assertTrue(app.backend.stateJson(), app.backend.stateJson().contains("\"payMethodName\":\"payMethods/Visa 1111\""))
        // back on My Bill, AutoPay now opens its settings (Edit AutoPay)
        app.tap("I'll do it later")
        app.waitFor("Manage payment methods")
        app.tap("AutoPay")
        app.waitFor("Edit AutoPay")
        assertShows("Change payment method")
    }

    @Test
    fun savedCardIsDeletedAfterItsConfirmation() {
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        // the first saved method is the Visa card: no AutoPay, no scheduled payment, so the plain confirmation
        app.tap("delete")
        assertShows("Delete Visa 1111?")
        app.tap("Yes, delete")
        app.settle(3000)
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /api/maui/payMethods/remove") })
        val state = app.backend.stateJson()
        assertTrue(state, !state.contains("\"name\":\"payMethods/Visa 1111\"") && state.contains("\"name\":\"payMethods/Checking 6789\""))
    }
}
