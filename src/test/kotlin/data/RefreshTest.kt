package data

import com.zentano.cma.core.presentation.BaseRestartActivity
import harness.AppDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** RefreshApi, which only the app's RetryInterceptor calls, when a signed-in call is refused with 401. */
@RunWith(RobolectricTestRunner::class)
class RefreshTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun lapsedDeviceRegistrationIsRefreshedAndTheRefusedCallSentAgain() {
        app.launch().waitFor("Optimum ID")
        // the app's own graph: the DataStore and Room stores the activity was injected with
        val activity = app.controller.get() as BaseRestartActivity
        val id = runBlocking { activity.preferenceStorage.deviceId.first() }
        // the server lets the device's registration lapse: its signed-in calls are refused until it registers again
        app.backend.edit { s -> s.getAsJsonArray("registeredDevices").map { it.asJsonObject }.single { it["id"].asString == id }.addProperty("lapsed", true) }
        app.type("Optimum ID", "jsmith")
        app.type("Password", "Passw0rd!")
        app.tap("Sign in")
        assertTrue(app.texts().toString(), app.waitFor("Jamie").contains("Jamie"))
        val calls = app.backend.requests().map { it.substringBefore(" {") }
        val refused = calls.indexOf("PUT /api/device/device/id/$id")
        val refresh = calls.subList(refused, calls.size).indexOf("POST /public/device/device") + refused
        assertTrue(calls.toString(), refused >= 0 && refresh > refused && calls.subList(refresh, calls.size).contains("PUT /api/device/device/id/$id"))
        // the registration is renewed and its id kept in DataStore; the loading after it filled Room
        assertTrue(app.backend.stateJson(), !app.backend.stateJson().contains("\"lapsed\""))
        assertEquals(id, runBlocking { activity.preferenceStorage.deviceId.first() })
        assertEquals(listOf("Jamie", "Alex"), runBlocking { activity.dbDataStore.getAllProfiles() }.map { it.profile })
    }
}
