package wifi

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs C1-C6: Wi-Fi home, devices, edit Wi-Fi, more options, household profiles, speed test. */
@RunWith(RobolectricTestRunner::class)
class WifiTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
    }

    @After
    fun stop() = app.close()

    /** Signs in, waits for home and opens a bottom-row item. */
    private fun home(item: String, expect: String): List<String> {
        app.signIn()
        app.waitFor("Jamie")
        app.settle(2000)
        app.tap(item)
        return app.waitFor(expect)
    }

    private fun state() = app.backend.stateJson()

    private fun seen(texts: List<String>, vararg wanted: String) =
        wanted.forEach { w -> assertTrue("$w in $texts", texts.any { it.contains(w, true) }) }

    @Test
    fun wifiHomeShowsTheGatewayAndExtender() {
        seen(home("Wi-Fi", "Smart Router"), "SmithHome", "Smart Router", "Upstairs Extender", "Online", "6 connected devices")
        // the two options with nothing behind them keep Wi-Fi home
        app.tap("Device de-registration")
        app.tap("Deleted devices")
        seen(app.texts(), "SmithHome", "Upstairs Extender")
        assertEquals(emptyList<Throwable>(), app.uncaught.toList())
        app.tap("Upstairs Extender")
        seen(app.waitFor("Router MAC"), "Extender 6", "A8:70:5D:10:20:41")
    }

    @Test
    fun deviceRenameRefusesAnEmptyNameAndSavesTheNewOne() {
        home("Wi-Fi", "Connected devices")
        app.tap("connected devices")
        app.tap("Jamie's iPhone")
        app.tap("Device Type")
        app.type("Device name", "")
        seen(app.texts(), "Name can't be empty.")
        app.tap("Save")
        assertTrue(app.backend.requests().none { it.contains("setnode") })
        app.type("Device name", "Jamie Phone")
        app.tap("Laptop")
        app.tap("Save")
        app.waitFor("MAC address")
        // the detail shows the new type, with no refresh
        assertTrue(app.texts().toString(), "Laptop" in app.waitFor("Laptop") && "Smartphone" !in app.texts())
        val sent = app.backend.requests().single { it.contains("setnode") }
        assertTrue(sent, sent.contains("\"friendlyname\":\"Jamie Phone\"") && sent.contains("\"cma_dev_type\":\"laptop\""))
        assertTrue(state(), state().contains("\"friendlyname\":\"Jamie Phone\""))
        // the device stays in its owner's group
        app.back()
        val list = app.waitFor("Your Wi-Fi network has")
        assertTrue(list.toString(), list.indexOf("Jamie") < list.indexOf("Alex") && list.none { it == "Mobile" })
        // ... under its new name, with no refresh
        assertTrue(list.toString(), "Jamie Phone" in list && "Jamie's iPhone" !in list)
    }

    @Test
    fun aDevicesConnectionDetailsOpenFromItsStatus() {
        home("Wi-Fi", "Connected devices")
        app.tap("connected devices")
        app.tap("Jamie's iPhone")
        app.tap("View connection details")
        seen(app.waitFor("192.168.1.21"), "Jamie's iPhone", "Online", "Connection", "Wireless")
        assertEquals(emptyList<Throwable>(), app.uncaught.toList())
    }

    @Test
    fun networkPointRenameIsSaved() {
        home("Wi-Fi", "Upstairs Extender")
        app.tap("Upstairs Extender")
        app.tap("Rename")
        app.tap("Kitchen")
        app.tap("Save")
        app.waitFor("Name saved")
        assertTrue(state(), state().contains("\"friendly_name\":\"Kitchen\""))
    }

    @Test
    fun changingADevicesOwnerIsSaved() {
        home("Wi-Fi", "Connected devices")
        app.tap("connected devices")
        app.tap("Alex's Tablet")
        app.tap("Alex")
        app.waitFor("Primary")
        app.tap("Save")
        app.settle(2000)
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty())
        val sent = app.backend.requests().single { it.contains("setnode") }
        assertTrue(sent, sent.contains("\"mac\":\"7CED8D334404\""))
    }

    @Test
    fun editWifiValidatesAndSavesThroughSetwlanAndSharesAQrCode() {
        home("Wi-Fi", "Edit")
        app.press("Share")
        seen(app.texts(), "Wi-Fi QR Code", "blue-river-77")
        app.back()
        app.tap("Edit")
        app.waitFor("Edit Wi-Fi")
        app.type("1", "short")
        seen(app.texts(), "Too short.")
        app.type("0", "NewHome")
        app.type("1", "green-field-42")
        app.tap("Save")
        seen(app.waitFor("Your Wi-Fi settings were saved."), "NewHome")
        assertTrue(app.backend.requests().any { it.contains("setwlan") && it.contains("\"ssid_2G\":\"NewHome\"") })
        app.back()
        seen(app.waitFor("Network name"), "NewHome")
    }

    @Test
    fun speedTestShowsDownloadAndUploadAgainstThePlanWithItsTipSheets() {
        home("Wi-Fi", "Run speed test")
        app.tap("Run speed test")
        app.tap("No thanks")
        seen(app.waitFor("Learn more about internet speed"), "What can influence my internet speed?")
        app.back()
        app.tap("Run speed test")
        app.tap("Start speed test")
        seen(app.waitFor("861"), "912", "861", "Mbps", "Great")
        assertTrue(app.backend.requests().any { it.startsWith("GET /api/lightspeed/speedtest/") })
        app.tap("Great")
        seen(app.waitFor("Manage router settings"), "Manage my household", "Manage router settings")
    }

    @Test
    fun speedTestChecksForAnOutageFirst() {
        app.backend.edit { s ->
            s.add("outages", com.google.gson.JsonParser.parseString(
                """[{"id": "7", "title": "Internet outage in your area", "body": "We're working on it.", "etr": "6 PM", "services": ["Internet"]}]"""))
        }
        home("Wi-Fi", "Run speed test")
        app.tap("Run speed test")
        app.tap("Start speed test")
        app.settle(2000)
        assertTrue(app.backend.requests().none { it.startsWith("GET /api/lightspeed/speedtest/") })
        seen(app.texts(), "Internet issues have been reported near you.")
        assertTrue(app.texts().toString(), "Outage found" in app.texts())
        app.tap("I still want to run a speed test")
        app.waitFor("Great")
        assertTrue(app.backend.requests().any { it.startsWith("GET /api/lightspeed/speedtest/") })
    }

    @Test
    fun moreOptionsOpensTheRouterSettingsMenu() {
        home("Wi-Fi", "Run speed test")
        app.tap("Run speed test")
        app.tap("Start speed test")
        app.waitFor("Great")
        app.tap("Great")
        app.tap("Manage router settings")
        seen(app.waitFor("Port forwarding"), "Port management", "LAN setup", "DNS management", "Restart internet equipment")
    }

    @Test
    fun moreOptionsManageProfilesOpensTheProfiles() {
        home("Wi-Fi", "Run speed test")
        app.tap("Run speed test")
        app.tap("Start speed test")
        app.waitFor("Great")
        app.tap("Great")
        app.tap("Manage profiles")
        seen(app.waitFor("Alex"), "Jamie", "Alex")
    }

    @Test
    fun aProfilesConnectedHalfHourRoundsUpFromOneHour() {
        // Alex's two devices: 1 h and 30 min online, 1 h 30 min in all
        app.backend.edit { s -> s.getAsJsonArray("devices").map { it.asJsonObject }.filter { it.get("pid").asInt == 2 }
            .forEachIndexed { i, d -> d.addProperty("connected_time", if (i == 0) 3600 else 1800) } }
        app.signIn()
        app.waitFor("Alex")
        app.settle(2000)
        app.tap("Alex")
        seen(app.waitFor("Connected in the last"), "Connected in the last 2 hours")
    }

    @Test
    fun householdAddsAProfileWithADeviceAndDeletesOne() {
        home("Account", "Manage my household")
        app.tap("Manage my household")
        seen(app.waitFor("Alex"), "Jamie", "Alex")
        app.tap("Continue")
        app.type("0", "Sam")
        app.tap("Next")
        app.tap("Skip")
        app.waitFor("Add devices to Sam")
        app.tap("Living Room TV")
        app.tap("Save")
        app.tap("Continue")
        seen(app.waitFor("is ready to go"), "Sam is ready to go.")
        assertTrue(state(), state().contains("\"profile\":\"Sam\""))
        assertTrue(app.backend.requests().any { it.contains("setnode") && it.contains("F0EF86556605") && it.contains("\"pid\":3") })
    }

    @Test
    fun householdDeletesAProfileAndCancelsAnAdd() {
        home("Account", "Manage my household")
        app.tap("Manage my household")
        app.waitFor("Alex")
        app.tap("Continue")
        app.tap("close")
        app.tap("Yes, remove")
        app.tap("Delete")
        seen(app.waitFor("Are you sure"), "Are you sure you want to delete Alex?")
        app.tap("Delete")
        app.settle(2000)
        assertTrue(app.backend.requests().any { it.startsWith("DELETE /api/lightspeed/dbutils/setprofile") })
        assertTrue(state(), !state().contains("\"profile\":\"Alex\""))
    }

    @Test
    fun autoPauseOfferLeadsToTheScheduleAndNotNowFinishes() {
        home("Account", "Manage my household")
        app.tap("Manage my household")
        app.waitFor("Alex")
        app.tap("Continue")
        app.type("0", "Kim")
        app.tap("Next")
        app.tap("Skip")
        app.waitFor("Add devices to Kim")
        app.tap("Skip")
        seen(app.waitFor("Pause internet for Kim"), "Set schedule", "Not now")
        app.tap("Not now")
        seen(app.waitFor("ready to go"), "Kim is ready to go.")
        assertEquals(emptyList<Throwable>(), app.uncaught.toList())
    }
}
