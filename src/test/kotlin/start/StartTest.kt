package start

import android.content.Intent
import android.net.Uri
import com.zentano.cma.core.data.local.AppState
import harness.AppDriver
import installation.InstallationHelper
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/** Jobs A1-A7: the app's start, deep link, session end, forced upgrade, device check, restart, saved state. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
    }

    @After
    fun stop() = app.close()

    @Test
    fun startShowsSignInToANewUser() {
        app.launch()
        val texts = app.waitFor("Sign in")
        assertTrue(texts.toString(), texts.any { it.equals("Sign in", true) })
        assertTrue(app.uncaught.toString(), app.uncaught.isEmpty())
    }

    @Test
    fun deepLinkLooksTheOrderUp() {
        val link = "https://portal.example/activate/ACT-1001"
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        app.settle(4000)
        assertTrue(app.backend.requests().toString(), app.backend.requests().any { it.contains("public/order/lookup") })
    }

    @Test
    fun expiredSessionGoesBackToSignIn() {
        app.launch()
        app.waitFor("Sign in")
        AppState.isSessionExpired.value = true
        app.settle(2000)
        val texts = app.waitFor("Sign in")
        assertTrue(AppState.isSignOutTriggered)
        assertTrue(texts.toString(), texts.any { it.equals("Sign in", true) })
        AppState.resetSignOutState()
    }

    @Test
    fun deviceCheckTellsABadDevice() {
        assertEquals(0, InstallationHelper.deviceEventType())
        ShadowBuild.setTags("test-keys")
        assertEquals(2, InstallationHelper.deviceEventType())
    }

    @Test
    fun networkStateIsSavedWhenTheAppPauses() {
        app.launch()
        AppState.wlanDetail.value = WlanDetail(ssid5g = "Home-5G")
        app.controller.pause()
        app.settle(1500)
        val saved = runBlocking { app.controller.get().preferenceStorage.wlanDetail.first() }
        assertTrue(saved.toString(), saved.toString().contains("Home-5G"))
    }

    @Test
    fun forcedUpgradeOpensTheStore() {
        // the server refuses this app version (2.6.0.23) with 403 code "0-8"
        app.backend.edit { it.getAsJsonObject("customer").addProperty("minAppVersion", "2.10.0") }
        app.launch()
        val texts = app.waitFor("A new version is available", 25000)
        assertTrue(texts.toString(), texts.contains("A new version is available"))
        app.tap("Let's do it")
        assertEquals("com.android.vending", app.outside.last().`package`)
        app.settle(1500)
        val row = runBlocking(Dispatchers.IO) { app.controller.get().dbDataStore.getApiError("api_error_403").first() }
        assertTrue(row.toString(), row.isEmpty())
    }

    @Test
    fun longBackgroundRestartsTheApp() {
        app.launch()
        app.waitFor("Sign in")
        app.controller.pause().stop()
        app.settle(500)
        val twoHoursAgo = System.currentTimeMillis() - 2 * 3600_000L
        runBlocking { app.controller.get().preferenceStorage.setRestartTimer(twoHoursAgo.toString()) }
        app.controller.start()
        app.settle(1500)
        assertTrue(app.restarts.toString(), app.restarts.any { it.getBooleanExtra("background_load_greeting_screen", false) })
    }
}
