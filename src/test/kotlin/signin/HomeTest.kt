package signin

import harness.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs B3 (greeting and app loading) and B4 (home dashboard). */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    private fun calls(path: String) = app.backend.requests().count { it.contains(path) }

    @Test
    fun appLoadingFetchesTheAccountAndNetworkThenGoesHome() {
        app.signIn()
        val texts = app.waitFor("Learn more")
        assertTrue(texts.toString(), texts.contains("Get Wi-Fi in every room"))
        for (path in listOf("GET /api/account", "PUT /api/device/device/id/", "GET /images/deviceIcons",
                "/operationalstatus/", "/livetopology/A8", "/livetopology/clientsusage/", "/dbutils/getallnodes",
                "/dbutils/getprofile", "/dbutils/internetpause", "/gwaction/gwinfo/")) {
            assertTrue("$path: ${app.backend.requests()}", calls(path) > 0)
        }
    }

    @Test
    fun homeShowsCardsBottomRowAndProfilesAndRefreshesOnPull() {
        // the app's config turns ads on (read at the next start) and the account is eligible
        app.backend.edit {
            it.getAsJsonObject("config").addProperty("ad_enabled", "true")
            it.getAsJsonObject("billing").addProperty("googleAdEligible", true)
        }
        app.signIn().waitFor("Learn more")
        app.controller.pause().stop().destroy()
        app.launch()
        app.waitFor("Bill pay")
        val texts = app.waitFor("Your bill is ready")
        for (text in listOf("Get Wi-Fi in every room", "Your bill is ready", "Wi-Fi", "Bill pay", "Account", "Jamie", "Alex")) {
            assertTrue("$text: $texts", text in texts)
        }
        val before = calls("GET /api/maui/spotlightCards")
        app.swipeDown()
        app.settle(3000)
        assertTrue(app.backend.requests().toString(), calls("GET /api/maui/spotlightCards") > before)
        // the ads SDK gets no fill offline; the app reports the failed ad load
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.startsWith("POST /api/error") && it.contains("Google Ad") })
    }
}
