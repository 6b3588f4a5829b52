package billpaytests

import android.app.DownloadManager
import com.google.gson.JsonParser
import com.zentano.cma.core.presentation.BaseRestartActivity
import harness.AppDriver
import harness.PdfPageStandIn
import harness.PdfRendererStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Bill pay E5-E8: paperless, history, cancelling a scheduled payment, help with billing; from My Bill. */
@RunWith(RobolectricTestRunner::class)
class BillingHistoryTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = signInToMyBill()
    }

    @After
    fun stop() = app.close()

    private fun has(text: String) = app.texts().any { it.contains(text, true) }

    private fun assertShows(text: String) = assertTrue("'$text' not in ${app.texts()}", has(text))

    /**
     * Opens the history. Its screen reads the bills the database delivers in the background 200 ms (app clock)
     * after the download: the clock runs slower meanwhile, so that the database delivers them first.
     */
    private fun openHistory() {
        app.clockStep = 2
        app.tap("Billing and payment history")
        app.waitFor("Rate change notice", 30000)
        app.clockStep = 50
    }

    @Test
    fun paperlessEnrolmentTakesTheStoredEmailAndSticks() {
        app.tap("Paperless billing")
        app.tap("Let's do it")
        // the stored address is valid: no error under it
        assertShows("jamie.smith@example.com")
        assertTrue(app.texts().toString(), !has("Please enter a valid email address."))
        app.tap("Finish")
        val sent = app.backend.requests().filter { it.startsWith("POST /api/maui/billCommunicationPreference") }
        assertTrue(sent.toString(), sent.single().contains("\"email\":\"jamie.smith@example.com\"") && sent.single().contains("\"paperBillIndicator\":false"))
        assertTrue(app.backend.stateJson().contains("\"paperless\":true"))
    }

    @Test
    fun historyListsBillsPaymentsAndInserts() {
        openHistory()
        assertShows("Recent transactions")
        // bill B-2001's statementDate in the stand-in's seed is "today-78", days counted in UTC
        assertShows(LocalDate.now(ZoneOffset.UTC).minusDays(78).format(DateTimeFormatter.ofPattern("MMMM d")))
        assertShows("$119.99")
        assertShows("Rate change notice")
    }

    @Test
    fun scheduledPaymentIsCancelledFromHistory() {
        app.tap("Make a payment")
        app.tapAfter("Payment amount")
        app.type("0", "40")
        app.imeAction()
        app.tapAfter("Date of payment")
        val day = LocalDate.now().plusDays(3)
        if (day.month != LocalDate.now().month) app.tap("forward arrow")
        app.tap(day.dayOfMonth.toString())
        app.tap("Done")
        app.tap("Schedule payment")
        app.waitFor("No thanks")
        app.tap("No thanks")
        app.waitFor("Amount due")
        openHistory()
        assertShows("Scheduled payments")
        app.tap("Visa 1111")
        assertShows("Cancel the $40.00 One-time payment")
        app.tap("Yes")
        app.waitFor("canceled successfully")
        assertShows("One-time payment was canceled successfully.")
        val removed = app.backend.requests().filter { it.startsWith("POST /api/maui/payment/remove") }
        assertTrue(removed.toString(), removed.size == 1)
        assertTrue(app.backend.stateJson().contains("PAYMENT_STATUS_CANCELLED"))
    }

    /** The topics come from the bundled list (R.raw.help_with_bill) when the config names none. */
    @Test
    fun helpWithBillingListsTopics() {
        app.tap("Help with billing")
        assertShows("Why did my bill go up?")
        assertShows("How can I lower my bill?")
    }

    /**
     * My Bill's "View my bill" fetches the latest bill's PDF from the backend into the viewer, titled with its
     * statement date (seed: 18 days ago); once a page shows (PdfRenderer: the test stand-in), its download icon hands
     * the bill's URL on the stand-in, with the app's tokens, to the DownloadManager (StatementDownloader).
     */
    @Test
    @Config(shadows = [PdfRendererStandIn::class, PdfPageStandIn::class])
    fun viewMyBillFetchesTheBillPdf() {
        // the bill opened is the first one of the list that app loading stores
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end && app.backend.requests().none { it.startsWith("GET /api/maui/bills ") }) app.settle(300)
        app.settle(2000)
        app.tap("View my bill")
        app.settle(3000)
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("GET /api/maui/billPdf ") })
        val statement = LocalDate.now().minusDays(18)
        assertShows("Bill for")
        assertShows("${statement.dayOfMonth}, ${statement.year}")
        app.waitFor("download")
        app.tap("download")
        // the download starts once the tokens are read from storage
        val downloads = shadowOf(app.activity.getSystemService(DownloadManager::class.java))
        val tapped = System.currentTimeMillis()
        while (System.currentTimeMillis() < tapped + 10000 && downloads.requestCount == 0) app.settle(300)
        assertTrue("${downloads.requestCount} downloads", downloads.requestCount == 1)
        val request = shadowOf(downloads.getRequest(0))
        // the PDF of the bill "bills/B-2003" is named "billpdfs/B-2003"
        val bill = JsonParser.parseString(app.backend.stateJson()).asJsonObject["bills"].asJsonArray[0].asJsonObject["name"].asString
        assertEquals("${System.getProperty("cma.server.url")}/api/maui/billPdf?name=${bill.replace("bills", "billpdfs")}", request.uri.toString())
        val stored = (app.controller.get() as BaseRestartActivity).preferenceStorage
        val headers = request.requestHeaders.associate { it.first to it.second }
        runBlocking {
            assertEquals("Bearer ${stored.accessToken.first()}", headers["Authorization"])
            assertEquals(stored.mauiToken.first(), headers["X-Maui-Token"])
            assertEquals(stored.deviceId.first(), headers["X-Device-Id"])
        }
    }
}
