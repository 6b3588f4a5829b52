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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
    fun stop() {
        service?.destroy()
        app.close()
    }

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
        seen("Welcome, Riley")
        assertFalse(app.texts().toString(), app.texts().any { it.contains("Get help") })
    }

    /** Through the install steps to the activation screen, whose foreground service the host then starts. */
    private fun startActivation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        lookUpByEmail("new.customer@example.com")
        app.waitFor("Set up internet")
        for (step in listOf("Set up internet", "Continue", "Set up on the website", "I have a problem with the coax",
            "I couldn't connect the coax cable", "I need help connecting power", "Notices")) app.tap(step)
        seen("Checking for system updates")
        val started = shadowOf(app.controller.get().application).nextStartedService
        service = Robolectric.buildService(SSUForegroundService::class.java, started).create().startCommand(0, 1)
    }

    private var service: org.robolectric.android.controller.ServiceController<SSUForegroundService>? = null

    /**
     * Presses a text that is a link as a finger would, on a point the text's own layout places inside it (these links
     * take touches, not clicks). Only whole-text links: without real drawing, a text's layout has no inner positions.
     */
    private fun pressLink(text: String) {
        fun views(v: android.view.View): List<android.view.View> =
            listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
        val root = views(app.activity.window.decorView).filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().first()
        val node = generateSequence(listOf(root.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }
            .flatten().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val layout = mutableListOf<androidx.compose.ui.text.TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action?.invoke(it) }.first()
        val b = node.boundsInRoot
        val x = (0 until b.width.toInt()).map { it + 0.5f }.first { layout.getOffsetForPosition(Offset(it, b.height / 2)) < text.length }
        val now = android.os.SystemClock.uptimeMillis()
        for ((action, at) in listOf(android.view.MotionEvent.ACTION_DOWN to now, android.view.MotionEvent.ACTION_UP to now + 50))
            root.view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, at, action, b.left + x, b.center.y, 0))
        app.settle()
    }

    @Test
    fun tooEarlyOrderOffersPrepAndHelp() {
        app.launch()
        app.waitFor("Get help")
        app.tap("Get help")
        ViewModelProvider(app.controller.get())[OrderLookUpViewModel::class.java]
            .handleQrScan("https://activate.optimum.example/setup?activationCode=62039114")
        app.waitFor("Help me prep")
        seen("We're just getting ready for you, Sam.")
        app.tap("Help me prep")
        seen("Keep your equipment box nearby.")
        app.back()
        app.tap("Look up using QR code")
        app.tap("Help")
        seen("How would you like to get help?")
    }

    /** F3 then F4: activation polled until ready; the connect screen shows the Wi-Fi, copies its password. */
    @Test
    fun activationPollsUntilReadyThenTheWifiIsShownAndItsPasswordCopied() = onAppClock {
        startActivation()
        app.clockStep = 500
        app.waitFor("Connect to Wi-Fi", 600000)
        seen("Your services are ready")
        assertTrue(app.backend.requests().count { it.startsWith("GET /public/order/provision/") } >= 2)
        app.clockStep = 50
        app.tap("Connect to Wi-Fi")
        seen("Morgan-Home")
        seen("green-fern-31")
        pressLink("Copy password")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("green-fern-31", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }

    @Test
    fun aPasswordWithAQuestionMarkAndAHashGoesWholeToTroubleConnectingAndBack() = onAppClock {
        // the Wi-Fi's JSON rides in the routes: unencoded, "?" and "#" cut it, and the way back had no route
        app.backend.edit { it.getAsJsonObject("order").getAsJsonObject("homeWifi").addProperty("password", "fern?31#b") }
        startActivation()
        app.clockStep = 500
        app.waitFor("Connect to Wi-Fi", 600000)
        app.clockStep = 50
        app.tap("Connect to Wi-Fi")
        seen("fern?31#b")
        app.tap("No")
        seen("Trouble connecting to your device?")
        app.tap("close")
        seen("fern?31#b")
    }

    @Test
    fun provisioningRefusedUntilTheTriesRunOutShowsTheFailureScreen() = onAppClock {
        // the gateway is not online: its firmware status and provisioning are both refused
        app.backend.edit { it.getAsJsonObject("order").addProperty("gatewayOnline", false) }
        startActivation()
        seen("Connecting your gateway to your account")
        // the default 15 tries, 15 s apart, on the app's clock
        app.clockStep = 1000
        app.waitFor("We couldn't activate your service", 60000)
        app.clockStep = 50
        seen("We couldn't activate your service")
        assertEquals(15, app.backend.requests().count { it.startsWith("POST /public/order/provision") })
        app.tap("Call us")
        assertEquals(Intent.ACTION_DIAL, app.outside.lastOrNull()?.action)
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
        seen(app.greeting)
    }

    @Test
    fun createIdRefusesEmptyFieldsAndARuleBreakingIdBeforeAskingTheServer() {
        lookUpByEmail("kai.activated@example.com")
        app.waitFor("Create ID")
        app.tap("Create ID")
        seen("Please fill in all fields to create your ID.")
        // a space is not allowed in an ID
        app.type("Optimum ID", "kai park")
        app.type("Password", "Sunny-Day42")
        app.tap("Create ID")
        seen("Enter a valid Optimum ID.")
        assertFalse(app.backend.requests().toString(), app.backend.requests().any { it.contains("/public/optimum-id") })
    }

    @Test
    fun createIdHelpCallOpensTheDialer() {
        lookUpByEmail("kai.activated@example.com")
        app.waitFor("Create ID")
        app.tap("Help")
        seen("Call us")
        app.tap("Call us")
        assertEquals(Intent.ACTION_DIAL, app.outside.lastOrNull()?.action)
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
