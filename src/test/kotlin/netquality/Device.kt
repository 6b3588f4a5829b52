package netquality

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager
import com.tallenex.customerconnectsdk.service.LocationFactory
import com.tallenex.customerconnectsdk.util.CCLog
import com.tallenex.customerconnectsdk.sharedpref.PrefModel
import harness.AppDriver
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSubscriptionManager
import java.time.Duration

/**
 * The phone the SDK runs on in these tests: a fresh install (the SDK's singletons, which outlive one
 * test in Robolectric's class loader, start over), on Wi-Fi, with a SIM, on the charger, with the permissions
 * the consent flow asks for, and the app's WorkManager on a clock that follows the test's looper, so
 * that work the SDK delays (75 s, 90 s, 5 min) runs as the test lets time pass.
 */
object Device {
    /** The stand-in collector's API key (seed.json ccsdk.credentials: client name:password:user name:password). */
    const val COLLECTOR_KEY = "cma-app:client-secret:cma-device:device-secret"

    val ctx: Application get() = ApplicationProvider.getApplicationContext()

    fun setUp() {
        freshInstall()
        val base = System.currentTimeMillis()
        val up0 = SystemClock.uptimeMillis()
        WorkManager.initialize(ctx, Configuration.Builder((ctx as Configuration.Provider).workManagerConfiguration)
            .setClock { base + SystemClock.uptimeMillis() - up0 }.build())
        onWifi()
        shadowOf(ctx.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                .setIccId("8901260000000000001").setMcc("310").setMnc("260").buildSubscriptionInfo())
        shadowOf(ctx.getSystemService(WifiManager::class.java)).setScanResults(emptyList())
        val telephony = ctx.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony)
        ctx.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
    }

    fun grantConsentPermissions() {
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /** The phone has a fix from the network provider at [lat], [lon]. */
    fun locatedAt(lat: Double, lon: Double) {
        val lm = ctx.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 20f; time = System.currentTimeMillis()
        })
    }

    private fun onWifi() {
        val cm = ctx.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            .forEach { shadowOf(caps).addCapability(it) }
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun freshInstall() {
        listOf("sDefaultInstance", "sDelegatedInstance").forEach { f ->
            WorkManagerImpl::class.java.getDeclaredField(f).apply { isAccessible = true }.set(null, null)
        }
        listOf("db.CustomerConnectDbHelper", "sharedpref.InstallationDetailsPrefs", "sharedpref.HeartbeatPrefs",
            "sharedpref.PermissionPrefs", "sharedpref.LocationPrefs", "sharedpref.CallPrefModel", "sharedpref.PrefTestModel")
            .forEach { c ->
                Class.forName("com.tallenex.customerconnectsdk.$c").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            }
        CCLog::class.java.getDeclaredField("logFile").apply { isAccessible = true }.set(null, null)
        LocationFactory::class.java.getDeclaredField("locationManager").apply { isAccessible = true }.set(LocationFactory.getInstance(), null)
        listOf("accessToken", "refreshToken").forEach { f ->
            PrefModel::class.java.getDeclaredField(f).apply { isAccessible = true }.set(PrefModel.getInstance(ctx), null)
        }
        ConfigurationManager.getInstance().loadFromSharedPref(ctx)
    }

    /** Lets [seconds] of the phone's time pass, in steps, giving the SDK's threads real time to work. */
    fun pass(app: AppDriver, seconds: Int) {
        repeat((seconds + 4) / 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            Thread.sleep(250)
        }
        app.settle(500)
    }

    /** Lets time pass until [done] holds (at most [seconds] of the phone's time). */
    fun passUntil(app: AppDriver, seconds: Int, done: () -> Boolean): Boolean {
        var left = seconds
        while (!done() && left > 0) {
            pass(app, 5); left -= 5
        }
        return done()
    }

    fun states(uniqueName: String): List<WorkInfo.State> =
        WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(uniqueName).get().map { it.state }

    fun collectorCalls(app: AppDriver): List<String> =
        app.backend.requests().map { it.substringBefore('\n').split(' ').take(2).joinToString(" ") }
            .filter { it.contains("/tallenex/") || it.contains("/vendor/") }
}
