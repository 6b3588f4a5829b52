package billpaytests

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Bill pay (JOBS.md E): each job from the app's start, signed in as the seed customer. */
@RunWith(RobolectricTestRunner::class)
class BillPayTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
        app.signIn()
        app.waitFor(app.greeting)
        app.waitFor("Pay now", 30000)
    }

    @After
    fun stop() = app.close()

    private fun has(text: String) = app.texts().any { it.contains(text, true) }

    private fun assertShows(text: String) = assertTrue("'$text' not in ${app.texts()}", has(text))

    private fun payments() = app.backend.requests().filter { it.startsWith("POST /api/maui/payment ") }

    /** Home's bill card opens My Bill. */
    private fun openMyBill() {
        app.tap("Pay now")
        app.waitFor("Make a payment")
    }

    /** Picks [day] on the payment date picker, moving on a month when it falls in the next one. */
    private fun pickDate(day: LocalDate) {
        if (day.month != LocalDate.now().month) app.tap("forward arrow")
        app.tap(day.dayOfMonth.toString())
        app.tap("Done")
    }

    @Test
    fun myBillShowsTheAmountDueAndPayNowPaysIt() {
        openMyBill()
        assertShows("$129.99")
        app.tap("Make a payment")
        app.tap("Pay now")
        app.waitFor("No thanks")
        app.tap("No thanks")
        app.waitFor("Amount due")
        assertTrue(payments().toString(), payments().single().contains("\"amount\":129.99") && payments().single().contains("\"isImmediate\":true"))
        assertShows("$0.00")
    }

    @Test
    fun paymentIsScheduledWithAnAmountAndDateTheAmountCheckRefusesTooLittle() {
        openMyBill()
        app.tap("Make a payment")
        app.tapAfter("Payment amount")
        // the field starts from the amount due
        assertTrue(app.texts().toString(), "129.99" in app.texts())
        app.type("0", "0.5")
        app.imeAction()
        assertShows("Enter a valid amount.")
        app.type("0", "40")
        app.imeAction()
        assertShows("$40.00")
        app.tapAfter("Date of payment")
        val day = LocalDate.now().plusDays(3)
        pickDate(day)
        app.tap("Schedule payment")
        app.waitFor("No thanks")
        assertTrue(payments().toString(), payments().single().contains("\"amount\":40.0") && payments().single().contains("\"paymentDate\":\"$day"))
        app.tap("No thanks")
        app.waitFor("Amount due")
        // a scheduled payment leaves the amount due as it was
        assertShows("$129.99")
    }

    @Test
    fun bankAccountIsAddedWithItsBankLookedUpByRoutingNumber() {
        openMyBill()
        app.tap("Make a payment")
        app.tapAfter("Payment method")
        app.tap("Add credit or debit card")
        app.tap("Bank account")
        app.type("Name on account", "Jamie Smith")
        app.type("Routing number", "011000138")
        // the bank's name, looked up from the routing number, makes the nickname
        assertShows("Harbor S-0138")
        app.type("Account number", "123456789")
        app.tap("Save")
        app.waitFor("Payment info")
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("GET /api/maui/bank/routing") })
        assertShows("Harbo...6789")
        val wallet = app.backend.stateJson()
        assertTrue(wallet, wallet.contains("payMethods/Harbor S-6789") && wallet.contains("\"routingNumber\":\"011000138\""))
    }

    /** The stand-in declines cards whose number ends in billing.declineLast4 (code 903): here the saved Visa 1111. */
    @Test
    fun declinedCardPaymentShowsTheFailureScreen() {
        app.backend.edit { it.getAsJsonObject("billing").addProperty("declineLast4", "1111") }
        openMyBill()
        app.tap("Make a payment")
        app.tap("Pay now")
        app.waitFor("Payment failed")
        assertShows("Visa 1111 was declined")
        assertTrue(app.backend.stateJson().contains("\"amountDue\":129.99"))
    }
}
