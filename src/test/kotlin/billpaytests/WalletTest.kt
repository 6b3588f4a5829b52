package billpaytests

import app.billpay.util.BillPayFormatter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Bill pay wallet and AutoPay (JOBS.md E3/E4), from sign-in through home's bill card into My Bill (on a
 * seeded backend, through home's Bill pay item).
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private var started: AppDriver? = null

    /** The app signed in and on My Bill; [seeded] starts it on another backend state. */
    private val app: AppDriver get() = started ?: signInToMyBill().also { started = it }

    private fun seeded(seed: (JsonObject) -> Unit) {
        started = signInToMyBill(seed)
    }

    @After
    fun stop() {
        started?.close()
    }

    private fun day(days: Long) = LocalDate.now().plusDays(days).toString() + "T00:00:00Z"

    private fun scheduledPayment(name: String, method: String, posted: String): JsonObject = JsonParser.parseString(
        """{"name":"payments/$name","paymentDate":"${day(5)}","paymentUpdateDate":"${day(0)}","paymentAmount":{"amount":40.0,"currencyCode":"USD"},
        "paymentStatus":"PAYMENT_STATUS_SCHEDULED","paymentPosted":"$posted","payMethodName":"payMethods/$method"}"""
    ).asJsonObject

    private fun autoPay(s: JsonObject, extra: String = "") = s.getAsJsonObject("billing")
        .add("autoPay", JsonParser.parseString("""{"payMethodName":"payMethods/Visa 1111","enrolledOn":"${day(-30)}"$extra}"""))

    private fun assertShows(text: String) = assertTrue("'$text' not in ${app.texts()}", app.texts().any { it.contains(text, true) })

    @Test
    fun walletListsSavedMethodsAndACardIsAddedThroughTheCardForm() {
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        assertShows("Visa 1111")
        assertShows("Checking 6789")
        app.tap("Add new payment method")
        app.tap("Credit or debit card")
        app.addCardThroughTheForm("Travel")
        app.settle(3000)
        val add = app.backend.requests().single { it.startsWith("POST /api/maui/payMethods/card") }
        assertTrue(add, add.contains("\"expiryDate\":\"2030-09-01") && add.contains("\"newNickname\":\"Travel\""))
        val state = app.backend.stateJson()
        assertTrue(state, state.contains("payMethods/Travel") && state.contains("************4444"))
        // the card is only added (AutoPay stays as it was) and the wallet shows it
        assertTrue(app.backend.requests().none { it.contains("/api/maui/autoPay") })
        app.waitFor("Add new payment method")
        assertShows("····4444 Exp. 09/30")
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
        // back on the wallet without the card
        app.waitFor("Add new payment method")
        assertTrue(app.texts().toString(), app.texts().none { it.contains("Visa 1111") })
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /api/maui/payMethods/remove") })
        val state = app.backend.stateJson()
        assertTrue(state, !state.contains("\"name\":\"payMethods/Visa 1111\"") && state.contains("\"name\":\"payMethods/Checking 6789\""))
    }

    @Test
    fun cardAndBankAccountAreEditedFromTheWallet() {
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        app.tapWalletIcon("Visa 1111", "edit")
        app.type("Nickname", "Travel Visa")
        app.type("Expiration date", "1031")
        app.tap("Save")
        app.waitFor("Add new payment method")
        assertShows("Travel Visa")
        assertShows("····1111 Exp. 10/31")
        app.tapWalletIcon("Checking 6789", "edit")
        app.type("Nickname", "House bills")
        app.tap("Save")
        app.waitFor("Add new payment method")
        assertShows("House bills")
        val state = app.backend.stateJson()
        assertTrue(state, state.contains("\"name\":\"payMethods/Travel Visa\"") && state.contains("2031-10-01") &&
            state.contains("\"name\":\"payMethods/House bills\""))
    }

    @Test
    fun expiredCardChosenForAPaymentGetsItsNewExpiryWhichTheWalletShows() {
        seeded { s -> s.getAsJsonArray("payMethods")[0].asJsonObject.getAsJsonObject("creditCardPayMethod").addProperty("expiryDate", "2025-01-31T00:00:00Z") }
        app.tap("Make a payment")
        app.tapAfter("Payment method")
        assertShows("Expired 01/25")
        // an expired card opens the expiry update, then the payment goes on with it
        app.tap("Visa 1111")
        app.waitFor("Update expiration date")
        app.type("0", "1130")
        app.tap("Save")
        app.waitFor("Payment info")
        assertShows("Visa 1111")
        val put = app.backend.requests().single { it.startsWith("PUT /api/maui/payMethods/card") }
        assertTrue(put, put.contains("\"expiryDate\":\"2030-11-01"))
        app.tap("close")
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        assertShows("····1111 Exp. 11/30")
    }

    /** An expired card chosen in Edit AutoPay's chooser goes back to Edit AutoPay, after its expiry update, as the chosen method. */
    @Test
    fun expiredCardChosenInEditAutoPaysChooserIsUpdatedAndBecomesTheAutoPayMethodOnSave() {
        seeded { s ->
            s.getAsJsonArray("payMethods")[0].asJsonObject.getAsJsonObject("creditCardPayMethod").addProperty("expiryDate", "2025-01-31T00:00:00Z")
            s.getAsJsonObject("billing").add("autoPay", JsonParser.parseString("""{"payMethodName":"payMethods/Checking 6789","enrolledOn":"${day(-30)}"}"""))
        }
        app.tap("AutoPay")
        app.tap("Change payment method")
        app.tap("Visa 1111")
        app.waitFor("Update expiration date")
        app.type("0", "1130")
        app.tap("Save")
        app.waitFor("Change payment method")
        assertShows("Visa 1111")
        val put = app.saveAutoPay()
        assertTrue(put, put.contains("payMethods/Visa 1111"))
        assertTrue(app.backend.stateJson().contains("2030-11-01"))
    }

    /** An expired card chosen when turning AutoPay on goes on, after its expiry update, to turning AutoPay on with it. */
    @Test
    fun expiredCardChosenWhenTurningOnAutoPayIsUpdatedAndLeadsToTurningItOn() {
        seeded { s -> s.getAsJsonArray("payMethods")[0].asJsonObject.getAsJsonObject("creditCardPayMethod").addProperty("expiryDate", "2025-01-31T00:00:00Z") }
        app.tap("AutoPay")
        app.tap("Let's do it")
        app.waitFor("Visa 1111")
        app.tap("Visa 1111")
        app.waitFor("Update expiration date")
        app.type("0", "1130")
        app.tap("Save")
        app.waitFor("Turn on AutoPay")
        assertShows("Turn on AutoPay")
        assertShows("$129.99")
    }

    @Test
    fun deletingAMethodThatAutoPayOrAScheduledPaymentUsesShowsWhyFirst() {
        seeded { s ->
            autoPay(s)
            s.getAsJsonArray("payments").add(scheduledPayment("P-4001", "Visa 1111", "PAYMENT_POSTED_AUTO_PAYMENT"))
            s.getAsJsonArray("payments").add(scheduledPayment("P-4002", "Checking 6789", "PAYMENT_POSTED_ONETIME_PAYMENT"))
        }
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        app.tapWalletIcon("Visa 1111", "delete")
        app.waitFor("Got it")
        // the card AutoPay uses stays: the screen names it and the date of the AutoPay payment
        assertShows("Visa 1111")
        assertShows(BillPayFormatter.formatDate(day(5)))
        app.tap("Got it")
        app.waitFor("Add new payment method")
        app.tapWalletIcon("Checking 6789", "delete")
        app.waitFor("Yes, delete")
        assertShows("After deleting Checking 6789")
        assertShows("1 scheduled payment")
        app.tap("Yes, delete")
        // back on the wallet without the account; its scheduled payment is cancelled
        app.waitFor("Add new payment method")
        assertTrue(app.texts().toString(), app.texts().none { it.contains("Checking 6789") })
        val state = app.backend.stateJson()
        assertTrue(state, state.contains("\"name\":\"payMethods/Visa 1111\"") && !state.contains("\"name\":\"payMethods/Checking 6789\"") &&
            state.contains("PAYMENT_STATUS_CANCELLED"))
    }

    @Test
    fun deletingTheAutoPayMethodWithNoAutoPayPaymentDueLeadsToChangingAutoPay() {
        seeded { s -> autoPay(s) }
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        app.tapWalletIcon("Visa 1111", "delete")
        app.waitFor("Dismiss")
        assertShows("Visa 1111 is used for AutoPay. Add another payment method before deleting it.")
        app.tap("Dismiss")
        app.waitFor("Edit AutoPay")
        assertShows("Change payment method")
        assertTrue(app.backend.requests().none { it.startsWith("POST /api/maui/payMethods/remove") })
    }

    @Test
    fun deletingTheMethodOfALegacyAutoPaySendsToTheBillingSite() {
        seeded { s -> autoPay(s, ",\"payDayOfMonth\":\"15\"") }
        app.tap("Manage payment methods")
        app.waitFor("Add new payment method")
        app.tapWalletIcon("Visa 1111", "delete")
        app.waitFor("Delete payment")
        assertShows("Delete the scheduled payment with Visa 1111?")
        app.tap("Delete payment")
        assertTrue(app.outside.toString(), app.outside.single().dataString.orEmpty().contains("billing-portal.example/pay-bill/manage-payments"))
    }
}
