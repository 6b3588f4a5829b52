package signin

import harness.AppDriver
import org.junit.After
import android.Manifest
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job B8: the consent screen (the network-quality check) after a start with it switched on. */
@RunWith(RobolectricTestRunner::class)
class FirstUseTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    /** Signs in, then starts the app again: the next start reads the app's config from the backend. */
    private fun signInAndStartAgain() {
        app.signIn().waitFor("Learn more")
        app.controller.pause().stop().destroy()
        app.launch()
    }

    @Test
    fun consentScreenShowsWhenTheNetworkCheckIsOn() {
        app.backend.edit { it.getAsJsonObject("config").addProperty("qoe_sdk_enabled", "true") }
        signInAndStartAgain()
        val texts = app.waitFor("Help us improve", 25000)
        assertTrue(texts.toString(), texts.containsAll(listOf("Help us improve", "Continue", "No thanks")))
    }

    /** The customer-connect SDK marks its start in its own preferences. */
    private fun sdkStarted() = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("tallenexCCpref", Context.MODE_PRIVATE).contains("n_turnedOffByParentApp")

    @Test
    fun consentWithAllPermissionsGrantedGoesHomeAndStartsTheSdk() {
        app.backend.edit { it.getAsJsonObject("config").addProperty("qoe_sdk_enabled", "true") }
        signInAndStartAgain()
        app.waitFor("No thanks", 25000)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        assertFalse(sdkStarted())
        app.tap("Help us improve")
        val home = app.waitFor("Learn more", 25000)
        assertTrue(home.toString(), home.contains("Get Wi-Fi in every room"))
        assertTrue(sdkStarted())
    }

    @Test
    fun declineShowsTheLearnMorePageAndTheRationaleThenGoesHomeWithoutTheSdk() {
        app.backend.edit { it.getAsJsonObject("config").addProperty("qoe_sdk_enabled", "true") }
        signInAndStartAgain()
        app.waitFor("No thanks", 25000)
        app.tap("Continue")
        assertTrue(app.texts().toString(), app.waitFor("What we and our service providers collect:").isNotEmpty())
        app.back()
        app.tap(app.waitFor("No thanks").first { it == "No thanks" })
        val texts = app.waitFor("Location access needed")
        assertTrue(texts.toString(), texts.containsAll(listOf("Allow", "Not now")))
        app.tap("Not now")
        val home = app.waitFor("Learn more", 25000)
        assertTrue(home.toString(), home.contains("Get Wi-Fi in every room"))
        assertFalse(sdkStarted())
    }
}
