package selfsetup

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.zentano.cma.feature_ssu.presentation.SSUForegroundService
import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import android.net.ConnectivityManager
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.robolectric.shadows.ShadowToast
import ssu.presentation.NetworkViewModel
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ssu.presentation.OrderLookUpViewModel

/** Jobs F1-F5: order lookup, install steps, activation, Wi-Fi and account ID, from the sign-in screen's self-setup entry. */
@RunWith(RobolectricTestRunner::class)
class SelfSetupTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
    }

    @After
    fun stop() = app.close()

    /** From the sign-in screen's self-setup panel, past the QR screen, to the email lookup. */
    private fun lookUpByEmail(email: String) {
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        app.tap("Continue")
        app.type("Email", email)
        app.tap("Continue")
    }

    private fun seen(text: String) = app.waitFor(text).let { texts -> assertTrue(texts.toString(), texts.any { it.contains(text) }) }

    private fun requested(part: String) = app.backend.requests().let { r -> assertTrue(r.toString(), r.any { it.contains(part) }) }

    @Test
    fun emailLookupStartsSelfSetup() {
        lookUpByEmail("new.customer@example.com")
        seen("Welcome, Riley")
        requested("POST /public/order/lookup {\"emailAddress\":\"new.customer@example.com\"")
    }

    @Test
    fun unknownEmailIsNotFound() {
        lookUpByEmail("nobody@example.com")
        seen("No order matches that email address.")
    }

    @Test
    fun emailWithTwoOrdersAsksForTheZipCode() {
        lookUpByEmail("two.homes@example.com")
        seen("This account is associated with multiple orders.")
    }

    @Test
    fun scannedQrCodeLooksTheOrderUp() {
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        app.tap("Scan QR code")
        // No Play services here to run the scanner: the test hands its result to the screen's success listener
        ViewModelProvider(app.controller.get())[OrderLookUpViewModel::class.java]
            .handleQrScan("https://activate.optimum.example/setup?activationCode=48151623")
        seen("Welcome, Riley")
        requested("\"activationCode\":\"48151623\"")
    }

    @Test
    fun deepLinkOrderOpensAtTheSelfSetupEntry() {
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/activate?activationCode=48151623")))
        app.waitFor("Get help")
        app.tap("Get help")
        seen("Welcome, Riley")
    }

    @Test
    fun installStepsLeadToActivation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        lookUpByEmail("new.customer@example.com")
        app.waitFor("Set up internet")
        for (step in listOf("Set up internet", "Continue", "Set up on the website", "I have a problem with the coax",
            "I couldn't connect the coax cable", "I need help connecting power", "Notices")) app.tap(step)
        seen("Checking for system updates")
    }

    @Test
    fun tooEarlyOrderOffersPrepAndHelp() {
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        ViewModelProvider(app.controller.get())[OrderLookUpViewModel::class.java]
            .handleQrScan("https://activate.optimum.example/setup?activationCode=62039114")
        app.waitFor("Help me prep")
        app.tap("Help me prep")
        seen("Keep your equipment box nearby.")
        app.back()
        app.tap("Look up using QR code")
        app.tap("Help")
        seen("How would you like to get help?")
    }

    @Test
    fun activationPollsUntilServicesAreReadyThenShowsTheWifi() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        lookUpByEmail("new.customer@example.com")
        app.waitFor("Set up internet")
        for (step in listOf("Set up internet", "Continue", "Set up on the website", "I have a problem with the coax",
            "I couldn't connect the coax cable", "I need help connecting power", "Notices")) app.tap(step)
        // the host starts the foreground service the activation screen asked for
        val started = shadowOf(app.controller.get().application).nextStartedService
        Robolectric.buildService(SSUForegroundService::class.java, started).create().startCommand(0, 1)
        app.waitFor("Your services are ready", 60000)
        seen("Your services are ready")
        assertTrue(app.backend.requests().count { it.startsWith("GET /public/order/provision/") } >= 2)
        app.tap("Connect to Wi-Fi")
        seen("Morgan-Home")
        seen("green-fern-31")
    }

    @Test
    fun createIdRefusesATakenIdThenTheNewIdSignsIn() {
        lookUpByEmail("kai.activated@example.com")
        app.waitFor("Create ID")
        app.type("Optimum ID", "jsmith")
        app.type("Password", "Sunny-Day42")
        app.tap("Create ID")
        seen("That ID already exists")
        app.type("Optimum ID", "kaipark")
        app.type("Password", "Sunny-Day42")
        app.tap("Create ID")
        app.waitFor("Sign in")
        app.type("Optimum ID", "kaipark")
        app.type("Password", "Sunny-Day42")
        app.tap("Sign in")
        seen("Good morning")
    }

    @Test
    fun offlineDimsTheScreenUntilTheNetworkIsBack() {
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        val network = ViewModelProvider(app.controller.get())[NetworkViewModel::class.java]
        val cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val active = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java).activeNetwork
        cm.setDefaultNetworkActive(false)
        cm.networkCallbacks.toList().forEach { it.onLost(active!!) }
        app.settle(1000)
        assertFalse(network.networkState.value)
        cm.networkCallbacks.toList().forEach { it.onAvailable(active!!) }
        app.settle(1000)
        assertTrue(network.networkState.value)
    }

    @Test
    fun refusedRegistrationShowsThe401Message() {
        app.backend.edit { it.getAsJsonObject("appCheck").addProperty("enforced", true) }
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        app.settle(2000)
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast())
    }

    private fun openAppointment() {
        app.signIn()
        app.waitFor("More info")
        app.settle(2000)
        app.tap("More info")
        seen("Technician visit")
    }

    @Test
    fun appointmentRescheduledToAFreeSlot() {
        openAppointment()
        app.tap("Reschedule")
        app.waitFor("Available arrival times")
        app.tap(LocalDate.now(ZoneOffset.UTC).plusDays(1).dayOfMonth.toString())
        app.tap("11:00 AM - 2:00 PM")
        app.tap("Reschedule")
        seen("Your appointment has been rescheduled")
        assertTrue(app.backend.stateJson(), app.backend.stateJson().contains("\"arrivalWindowSlot\":\"11:00 AM - 2:00 PM\""))
    }

    @Test
    fun appointmentCancelled() {
        openAppointment()
        app.tap("Cancel appointment")
        app.tap("Yes, cancel")
        seen("Your appointment was canceled")
        assertTrue(app.backend.stateJson(), app.backend.stateJson().contains("APPOINTMENT_STATE_CANCELED"))
    }

    @Test
    fun insideTheArrivalWindowChangesAreUnavailable() {
        // the technician's arrival window (house time) began two hours ago
        val started = LocalDateTime.now(ZoneId.of("America/New_York")).minusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"))
        app.backend.edit { it.getAsJsonArray("appointments")[0].asJsonObject.addProperty("arrivalWindowStart", started) }
        openAppointment()
        app.tap("Reschedule")
        seen("We can't reschedule this appointment in the app")
    }
}
