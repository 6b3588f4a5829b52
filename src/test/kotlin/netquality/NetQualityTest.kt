package netquality

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.telephony.SubscriptionManager
import app.permissions.PermissionHelper
import com.google.firebase.messaging.RemoteMessage
import com.tallenex.customerconnectsdk.instanceId.FirebaseListenerService
import com.tallenex.customerconnectsdk.sharedpref.PrefModel
import com.tallenex.customerconnectsdk.util.NetworkPerformanceUtils
import androidx.work.WorkInfo
import com.tallenex.customerconnectsdk.util.TallenexInit
import harness.AppDriver
import netquality.Device.collectorCalls
import netquality.Device.ctx
import netquality.Device.states
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs H1-H8: the network-quality SDK as the app starts it, against the stand-in collector. */
@RunWith(RobolectricTestRunner::class)
class NetQualityTest {
    private lateinit var app: AppDriver

    @Before
    fun start() {
        app = AppDriver()
        Device.setUp()
    }

    @After
    fun stop() = app.close()

    /** H1: the consent flow's start (home, all permissions granted) hands the SDK the phone number; stop cancels its work. */
    @Test
    fun consentStartsTheSdkWithThePhoneNumberAndStopEndsItsWork() {
        Device.grantConsentPermissions()
        shadowOf(ctx.getSystemService(SubscriptionManager::class.java)).setPhoneNumber(Int.MAX_VALUE, "5165550142")
        assertTrue(TallenexInit.saveApiKey(ctx, Device.COLLECTOR_KEY))
        app.signIn()
        app.waitFor("Good morning")
        assertTrue(Device.passUntil(app, 60) { collectorCalls(app).any { it.contains("/installations/") } })
        val calls = collectorCalls(app)
        assertTrue(calls.toString(), calls.contains("POST /tallenex/v2.0/instanceid_generator"))
        assertTrue(app.backend.requests().first { it.contains("/details") }.contains("5165550142"))

        TallenexInit.stopTalleNex(ctx)
        Device.pass(app, 5)
        val pending = listOf("onTimeWork", "sendDataWork", "createHeartbeatWork", "configPullWork")
            .flatMap { states(it) }.filter { it == WorkInfo.State.ENQUEUED || it == WorkInfo.State.RUNNING }
        assertEquals(emptyList<WorkInfo.State>(), pending)
    }

    /** The SDK as the app's consent flow starts it (PermissionHelper.initQoeSdk), after the app's own start. */
    private fun startSdk() {
        Device.grantConsentPermissions()
        assertTrue(TallenexInit.saveApiKey(ctx, Device.COLLECTOR_KEY))
        app.launch()
        PermissionHelper.initQoeSdk(ctx)
    }

    private fun uploaded(eventType: String) =
        app.backend.requests().filter { it.startsWith("POST /tallenex/v2.0/tests/batch") }.any { it.contains("\"eventType\":\"$eventType\"") }

    /** H2: the quality check pings this machine (the ping host is the cma.server.url setting) and scores it. */
    @Test
    fun networkQualityCheckScoresPingsToThisMachine() {
        app.launch()
        val available = CompletableFuture<Boolean>()
        val score = CompletableFuture<Int>()
        NetworkPerformanceUtils.isDataAvailable(ctx) { available.complete(it) }
        NetworkPerformanceUtils.getDataPerformance(ctx) { score.complete(it) }
        assertTrue(available.get(30, TimeUnit.SECONDS))
        assertEquals(5, score.get(30, TimeUnit.SECONDS).toInt())
    }

    /** H3: the collector generates the instance id and its remote configuration is applied (log upload turned on). */
    @Test
    fun instanceIdAndRemoteConfigurationAreApplied() {
        startSdk()
        assertTrue(Device.passUntil(app, 60) { WorkInfo.State.ENQUEUED in states("logWork") })
        val id = PrefModel.getInstance(ctx).instanceId
        assertTrue(id, app.backend.requests().any { it.startsWith("POST /tallenex/v2.0/instanceid_generator") })
        assertTrue(collectorCalls(app).toString(), collectorCalls(app).any { it.startsWith("GET /tallenex/v2.0/device_configurations_v2/evaluate") })
        assertTrue(collectorCalls(app).contains("POST /tallenex/v2.0/installations/$id/details"))
    }

    /** H4: the periodic snapshot (after its Wi-Fi scan) is stored through the content provider and sent in a batch. */
    @Test
    fun networkSnapshotIsStoredAndUploadedInABatch() {
        startSdk()
        assertTrue(Device.passUntil(app, 120) { WorkInfo.State.RUNNING in states("onTimeWork") })
        Device.pass(app, 5)
        ctx.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
        assertTrue(Device.passUntil(app, 300) { uploaded("OnTime") })
    }

    /** H5: the backend clock offset is fetched (system/time) and goes out with the heartbeat. */
    @Test
    fun heartbeatCarriesTheBackendClockOffset() {
        startSdk()
        assertTrue(Device.passUntil(app, 420) { collectorCalls(app).contains("POST /tallenex/v2.0/healthcheck/customerheartbeat") })
        assertTrue(collectorCalls(app).contains("GET /tallenex/v2.0/system/time"))
        val heartbeat = app.backend.requests().first { it.startsWith("POST /tallenex/v2.0/healthcheck/customerheartbeat") }
        assertTrue(heartbeat, Regex("\"beTimeDifference\":-?\\d+").containsMatchIn(heartbeat))
    }

    /** H6: the periodic latency test pings the collector's latency servers and its results are uploaded. */
    @Test
    fun latencyTestResultsAreUploaded() {
        startSdk()
        assertTrue(Device.passUntil(app, 300) { uploaded("OnLatencyTest") })
    }

    /** H7: logs go up on the periodic log work and again on the collector's push command UPLOAD_LOGS. */
    @Test
    fun logsAreUploadedPeriodicallyAndOnPushCommand() {
        startSdk()
        val logs = { collectorCalls(app).count { it.startsWith("POST /tallenex/v2.0/device_logs/") } }
        assertTrue(Device.passUntil(app, 60) { logs() == 1 })
        val push = Bundle().apply {
            putString("from", "YOUR_GCM_SENDER_ID")
            putString("notificationType", "COMMAND")
            putString("commandType", "UPLOAD_LOGS")
        }
        Robolectric.setupService(FirebaseListenerService::class.java).onMessageReceived(RemoteMessage(push))
        assertTrue(Device.passUntil(app, 120) { logs() == 2 })
    }

    /** H8: after a reboot the boot receiver starts the SDK again (health check of its work). */
    @Test
    fun bootRestartsTheSdk() {
        startSdk()
        assertTrue(Device.passUntil(app, 60) { PrefModel.getInstance(ctx).phoneVerified })
        ctx.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.packageName))
        assertTrue(Device.passUntil(app, 60) { states("oneTimeHealthCheckWork").isNotEmpty() })
    }

    /** H1's gate: the app's placeholder key is refused, and a key the collector doesn't know gets no token, so no instance id. */
    @Test
    fun keysTheCollectorRefusesStartNothing() {
        Device.grantConsentPermissions()
        app.launch()
        assertFalse(TallenexInit.startTalleNex(ctx, 0))
        assertTrue(TallenexInit.saveApiKey(ctx, "cma-app:client-secret:cma-device:wrong-secret"))
        PermissionHelper.initQoeSdk(ctx)
        Device.pass(app, 30)
        assertEquals(listOf("POST /vendor/oauth/token"), collectorCalls(app).distinct())
        assertTrue(PrefModel.getInstance(ctx).instanceId.isNullOrEmpty())
    }
}
