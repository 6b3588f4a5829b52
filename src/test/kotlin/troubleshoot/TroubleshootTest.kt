package troubleshoot

import com.google.gson.JsonObject
import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs D1-D6, each from the app's start: sign in, home, then the Wi-Fi or TV item of home's
 * bottom row, against the stand-in backend (seed variants through [appWithSeed]).
 */
@RunWith(RobolectricTestRunner::class)
class TroubleshootTest {
    private var app: AppDriver? = null

    @After
    fun stop() {
        app?.close()
    }

    /** Signs jsmith in and opens the given item of home's bottom row ("Wi-Fi" or the TV one). */
    private fun AppDriver.home(item: String, shows: String): AppDriver {
        app = this
        signIn()
        waitFor(greeting)
        settle(3000)
        tap(item)
        waitFor(shows)
        return this
    }

    private fun AppDriver.wifiHome() = home("Wi-Fi", "Troubleshoot Wi-Fi issues")

    private fun AppDriver.tvHome() = home("Discover your streaming", "Need help with your TV?")

    private fun AppDriver.sees(text: String, millis: Long = 15000) {
        val texts = waitFor(text, millis)
        assertTrue("'$text' not on screen: $texts", texts.any { it.contains(text, true) })
    }

    /** A gateway far below its plan (and [gateway] edits): the Wi-Fi home's speed test is slow, "Continue" opens support. */
    private fun slowSpeedTestSupport(gateway: JsonObject.() -> Unit = {}): AppDriver {
        val app = appWithSeed { it.getAsJsonObject("gateway").apply { addProperty("speedDown", 120); addProperty("speedUp", 90); gateway() } }.wifiHome()
        app.tap("Run speed test")
        app.tap("Start speed test")
        app.sees("Your speed is much slower than expected")
        app.tap("Continue")
        return app
    }

    /** D1: the speed test is slow, support offers the restart, the gateway is restarted remotely and polled until it is back online. */
    @Test
    fun remoteRestartPollsTheGatewayUntilItIsBack() {
        val app = slowSpeedTestSupport()
        app.tap("Let's troubleshoot your")
        app.sees("is back online", 40000)
        val calls = app.backend.requests()
        assertTrue(calls.toString(), calls.any { it.contains("/gwaction/onureboot/") })
        assertTrue(calls.toString(), calls.count { it.contains("/operationalstatus/") } >= 3)
    }

    /** D1: a gateway that refuses the restart is offline after it, and "Let's go" leads to the manual steps. */
    @Test
    fun failedRestartLeadsToTheManualSteps() {
        val app = slowSpeedTestSupport { addProperty("rebootFails", true) }
        app.tap("Let's troubleshoot your")
        app.sees("offline after the restart", 30000)
        app.tap("Let's go")
        app.sees("Unplug your")
    }

    /** D1: a gateway that stays offline after the restart: "Time's up" after five minutes, then after three more the restart ends offline. */
    @Test
    fun restartPollTimesOutWhenTheGatewayStaysOffline() {
        val app = slowSpeedTestSupport { addProperty("rebootOfflinePolls", 100000) }
        app.tap("Let's troubleshoot your")
        app.clockStep = 1000 // the restart's five- and three-minute timers pass in seconds
        app.sees("Time's up", 60000)
        app.sees("offline after the restart", 60000)
        assertTrue(app.texts().none { it.contains("is back online") })
    }

    /** D2: an offline extender on Wi-Fi home leads to its manual restart steps. */
    @Test
    fun offlineExtenderGetsManualRestartSteps() {
        val app = appWithSeed { it.getAsJsonArray("extenders")[0].asJsonObject.addProperty("status", "Offline") }.wifiHome()
        app.tap("View extender details")
        app.sees("Unplug and plug in Upstairs Extender")
        app.tap("OK")
        app.sees("Unplug your Upstairs Extender")
    }

    /** D2: a weak extender is moved and re-paired; once it is back, the success screen's first button leads to the placement steps again. */
    @Test
    fun weakExtenderBackOnlineCanBeMovedAgain() {
        val app = appWithSeed { it.getAsJsonArray("extenders")[0].asJsonObject.addProperty("placement", "Poor") }.wifiHome()
        listOf(
            "View extender details", "Let's fix it.", "Go to your gateway.", "Move the extender to a place with strong Wi-Fi.",
            "Let's do it", "Let's do it", "Let's do it", "Let's do it", "Yes, I found a good spot", "Let's do it", "The light is solid white",
        ).forEach { app.sees(it); app.tap(it); app.settle(2500) }
        app.sees("Your extender issue is resolved", 20000)
        app.tap("Try on a different device")
        app.sees("Let's move your extender to a better spot")
    }

    /** D3: with no outage in the area the check ends on "no outage found". */
    @Test
    fun troubleshootingFindsNoOutage() {
        val app = AppDriver().wifiHome()
        app.tap("Troubleshoot Wi-Fi issues")
        app.tap("Let's fix this")
        app.sees("No outage", 25000)
        assertTrue(app.backend.requests().any { it.startsWith("GET /api/maui/spotlightCards") })
    }

    /** D3: an outage seeded in the backend is found and shown with its restoration time. */
    @Test
    fun troubleshootingFindsTheSeededOutage() {
        val app = appWithSeed {
            it.add("outages", com.google.gson.JsonParser.parseString(
                """[{"id": "77", "title": "Internet outage in Hicksville", "body": "Crews are repairing a fiber cut near you.", "etr": "6:00 PM"}]"""))
        }.wifiHome()
        app.tap("Troubleshoot Wi-Fi issues")
        app.tap("Let's fix this")
        app.sees("Internet outage in Hicksville", 25000)
        app.sees("Estimated restoration: 6:00 PM")
    }

    /** D3: after a slow speed test, contact support's "Next" leads to the problem pick; a slow internet leads on to the health check. */
    @Test
    fun problemPickLeadsToTheHealthCheck() {
        val app = slowSpeedTestSupport()
        app.tap("Next")
        app.sees("I'm connected to Wi-Fi but nothing loads")
        app.tap("My internet is slow")
        app.sees("Troubleshoot your device")
        app.tap("Troubleshoot your device")
        app.sees("All your equipment is working well")
    }

    /** Opens contact support from an offline extender's restart steps ("No"). */
    private fun offlineExtenderContactSupport(): AppDriver {
        val app = appWithSeed { it.getAsJsonArray("extenders")[0].asJsonObject.addProperty("status", "Offline") }.wifiHome()
        app.tap("View extender details")
        app.sees("Unplug and plug in Upstairs Extender")
        app.tap("No")
        app.sees("Your extender is having trouble")
        return app
    }

    /** D3: contact support for an extender in trouble goes on ("Next") back to Wi-Fi home. */
    @Test
    fun contactSupportGoesOnToWifiHome() {
        val app = offlineExtenderContactSupport()
        app.sees("You can reschedule your appointment at any time.")
        app.tap("Next")
        app.sees("Your extender isn't responding")
    }

    /** D3: cancelling from contact support asks for confirmation, then ends troubleshooting on Wi-Fi home. */
    @Test
    fun cancellingTroubleshootingAsksFirst() {
        val app = offlineExtenderContactSupport()
        app.tap("Cancel")
        app.sees("Are you sure you want to cancel troubleshooting?")
        app.tap("Delete")
        app.sees("Troubleshoot Wi-Fi issues")
        assertTrue(app.texts().none { it.contains("Are you sure") })
    }

    /** D4: the health check finds all equipment working, then the dead-zone check finds the gateway's low score. */
    @Test
    fun healthCheckThenDeadZones() {
        val app = appWithSeed { it.getAsJsonObject("gateway").addProperty("qoeScore", "25") }.wifiHome()
        app.tap("Improve Wi-Fi performance")
        app.sees("All your equipment is working well")
        app.tap("Next")
        app.sees("Some devices are in a dead zone.")
        assertTrue(app.backend.requests().any { it.startsWith("GET /api/lightspeed/homeqoe/") })
    }

    /** D4: no device in a dead zone: the check goes on by itself to the connection quality scan of the connected devices and its result. */
    @Test
    fun deadZoneCheckGoesOnToConnectionQuality() {
        val app = AppDriver().wifiHome()
        app.tap("Improve Wi-Fi performance")
        app.sees("All your equipment is working well")
        app.tap("Next")
        app.sees("No devices are in a dead zone.")
        app.sees("Some devices have a weak signal", 20000)
        app.tap("Improve results")
        app.sees("Fix weak signal")
    }

    /** D5: the Xtend install steps up to proactive placement, measured through the gateway's local web API. */
    @Test
    fun xtendInstallPlacesTheExtenderThroughTheGatewayApi() {
        val app = AppDriver().wifiHome()
        app.tap("Help boost my Wi-Fi signal")
        app.tap("Continue")
        app.tap("Let's do it")
        app.tap("Continue")
        app.tap("Let's do it")
        app.sees("Good spot", 20000)
        val calls = app.backend.requests()
        assertTrue(calls.toString(), calls.any { it.startsWith("POST /api/account/ip") })
        assertTrue(calls.toString(), calls.any { it.startsWith("GET /authApp.cmd") } && calls.any { it.startsWith("GET /locallmngt.cmd") })
    }

    /** Walks the Xtend install from Wi-Fi home to proactive placement until the spot is good, then plugs the extender in. */
    private fun AppDriver.xtendPlacedAndPluggedIn() {
        tap("Help boost my Wi-Fi signal")
        tap("Continue")
        tap("Let's do it")
        tap("Continue")
        tap("Let's do it")
        sees("Great, I placed the extender", 20000)
        tap("Great, I placed the extender")
        sees("Plug your extender into an outlet")
        tap("Let's do it")
    }

    /** D5: after placement the gateway opens WPS, the new extender joins, is paired and shows on Wi-Fi home. */
    @Test
    fun xtendInstallPairsTheExtenderOverWps() {
        val app = AppDriver().wifiHome()
        app.xtendPlacedAndPluggedIn()
        app.sees("The light is solid white")
        app.tap("The light is solid white")
        app.sees("Your extender is paired")
        app.tap("Next")
        app.sees("You're all set")
        app.tap("Done")
        app.sees("New Extender")
        assertTrue(app.backend.requests().any { it.startsWith("GET /api/lightspeed/gwaction/wpsconnect/A8:70:5D:10:20:30") })
        assertTrue("the pending extender joined", !app.backend.stateJson().contains("\"pendingExtender\""))
    }

    /** D5: a gateway that refuses WPS sends the install to the manual steps at the gateway, and nothing joins. */
    @Test
    fun xtendPairingFailsWhenTheGatewayRefusesWps() {
        val app = appWithSeed { it.getAsJsonObject("gateway").addProperty("wpsRefused", true) }.wifiHome()
        app.xtendPlacedAndPluggedIn()
        app.sees("Go to your gateway")
        app.sees("I'm at my gateway")
        assertTrue(app.backend.requests().any { it.contains("/gwaction/wpsconnect/") })
        assertTrue("nothing joined", app.backend.stateJson().contains("\"pendingExtender\""))
    }

    /** D6: a Stream box on the account that is not installed yet is looked up until it appears. */
    @Test
    fun streamBoxInstallPollsUntilTheBoxAppears() {
        val app = appWithSeed { seed ->
            val box = seed.getAsJsonObject("pendingStreamBox").deepCopy()
            box.addProperty("installed", false)
            box.addProperty("pollsUntilFound", 2)
            seed.getAsJsonArray("streamBoxes").add(box)
        }.tvHome()
        app.tap("Install Stream")
        app.tap("Next")
        app.sees("Stream_0:52", 20000)
        assertTrue(app.backend.requests().count { it.startsWith("GET /api/lightspeed/map/cpeinfo") } >= 2)
        assertTrue(app.backend.stateJson().contains("\"installed\":true"))
    }

    /** D6: TV help, Stream remote, a remote problem picked: the remote's troubleshooting steps. */
    @Test
    fun streamRemoteTroubleshooting() {
        val app = appWithSeed { seed -> seed.getAsJsonArray("streamBoxes").add(seed.getAsJsonObject("pendingStreamBox").deepCopy()) }.tvHome()
        app.tap("Need help with your TV?")
        app.tap("Stream remote")
        app.sees("My remote doesn't control my TV")
        app.tap("My remote doesn't control my TV")
        app.sees("Let's fix your Stream remote")
        app.sees("Pair my remote")
    }

    /** D6: the remote works only when pointed at the box: the pairing steps, not the voice control ones. */
    @Test
    fun remoteThatNeedsPointingGetsThePairingSteps() {
        val app = appWithSeed { seed -> seed.getAsJsonArray("streamBoxes").add(seed.getAsJsonObject("pendingStreamBox").deepCopy()) }.tvHome()
        app.tap("Need help with your TV?")
        app.tap("Stream remote")
        app.sees("My remote works only when pointed at the box")
        app.tap("My remote works only when pointed at the box")
        app.sees("Let's fix your Stream remote")
    }
}
