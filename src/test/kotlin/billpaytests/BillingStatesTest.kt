package billpaytests

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Bill pay E5/E8/E9: the billing states the stand-in backend is seeded with before sign-in lead where the
 * app's own conditions send them: a suspended account to the past-due screen (and, paid, the restoring window), the billing system down to My Bill's
 * not-available screen, a scheduled payment's home card to the history; paperless enrolment to its edit and turn-off pages.
 */
@RunWith(RobolectricTestRunner::class)
class BillingStatesTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun assertShows(text: String) = assertTrue("'$text' not in ${app.texts()}", app.texts().any { it.contains(text, true) })

    /**
     * App loading reads the bill account activity's de-auth state and opens the blocked screen instead of home; its
     * "Pay now" leads to My Bill, and a payment of the past-due amount goes on from its confirmation to the window
     * in which the service is being restored.
     */
    @Test
    fun suspendedAccountSignsInToThePastDueScreenAndPayingThePastDueAmountRestoresTheService() {
        app.backend.edit { it.getAsJsonObject("billing").apply { addProperty("deauthState", "DE_AUTH_STATE_DEAUTH"); addProperty("pastDue", 129.99) } }
        app.signIn()
        app.waitFor("Your service is suspended")
        assertTrue(app.texts().toString(), app.texts().none { it.contains(app.greeting) })
        app.tap("Pay now")
        app.waitFor("Make a payment")
        app.tap("Make a payment")
        app.waitFor("Pay $129.99 now to restore your service.")
        app.tap("Pay now")
        app.waitFor("No thanks")
        // the confirmation shows the amount paid
        assertShows("$129.99")
        app.back()
        app.waitFor("We're restoring your services.")
        val paid = app.backend.requests().single { it.startsWith("POST /api/maui/payment ") }
        assertTrue(paid, paid.contains("\"amount\":129.99"))
    }

    /** E9: the scheduled payment's spotlight card (tap target "billingandpayment") opens the billing history. */
    @Test
    fun scheduledPaymentCardOnHomeOpensTheHistory() {
        val day = LocalDate.now().plusDays(3).toString() + "T00:00:00Z"
        app.backend.edit {
            it.getAsJsonArray("payments").add(com.google.gson.JsonParser.parseString(
                """{"name": "payments/P-3003", "paymentDate": "$day", "paymentUpdateDate": "$day", "paymentAmount": {"amount": 40.0, "currencyCode": "USD"},
                "paymentStatus": "PAYMENT_STATUS_SCHEDULED", "paymentPosted": "PAYMENT_POSTED_ONETIME_PAYMENT", "payMethodName": "payMethods/Visa 1111", "isImmediate": false}"""))
        }
        app.signIn()
        app.waitFor(app.greeting)
        app.waitFor("View payment", 30000)
        assertShows("Payment scheduled")
        // the history reads the bills the database delivers after the download: a slower clock lets it deliver first
        app.clockStep = 2
        app.tap("View payment")
        app.waitFor("Scheduled payments", 30000)
        app.clockStep = 50
        assertShows("Scheduled payments")
    }

    /** The billing system down (the bill account can't be read): My Bill shows it isn't available instead of the bill. */
    @Test
    fun billingUnavailableShowsMyBillNotAvailable() {
        app.backend.edit { it.getAsJsonObject("billing").addProperty("unavailable", true) }
        app.signIn()
        app.waitFor(app.greeting)
        app.waitFor("Pay now", 30000)
        app.tap("Pay now")
        app.waitFor("Your bill isn't available yet")
        assertTrue(app.texts().toString(), app.texts().none { it.contains("Make a payment") })
    }

    /** E5, enrolled in paperless: the edit page saves a new email, then turns paperless off (paper bills again). */
    @Test
    fun paperlessEmailIsChangedThenPaperlessIsTurnedOff() {
        app.signInToMyBill { it.getAsJsonObject("billing").addProperty("paperless", true) }
        app.tap("Paperless billing")
        app.tap("edit paperless")
        app.type("Email address", "jamie@example.org")
        // a well-formed address shows no error
        assertTrue(app.texts().toString(), app.texts().none { it.contains("Please enter a valid email.") })
        app.tap("Save")
        app.waitFor("Get your bills by email.")
        assertTrue(app.backend.stateJson(), app.backend.stateJson().contains("\"billEmail\":\"jamie@example.org\""))
        app.tap("edit paperless")
        app.tap("Want to turn off paperless billing?")
        app.tap("Turn off")
        app.waitFor("Paperless billing is turned off")
        val sent = app.backend.requests().filter { it.startsWith("POST /api/maui/billCommunicationPreference") }
        assertTrue(sent.toString(), sent.size == 2 && sent.last().contains("\"paperBillIndicator\":true"))
        assertTrue(app.backend.stateJson().contains("\"paperless\":false"))
    }
}
