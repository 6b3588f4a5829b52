package netquality

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.os.Bundle
import android.telephony.SubscriptionManager
import app.permissions.PermissionHelper
import com.google.firebase.messaging.RemoteMessage
import com.tallenex.customerconnectsdk.instanceId.FirebaseListenerService
import com.tallenex.customerconnectsdk.receivers.CancelContinueReceiver
import com.tallenex.customerconnectsdk.service.CCDriveService
import com.tallenex.customerconnectsdk.service.CCPermissionCheck
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel
import com.tallenex.customerconnectsdk.sharedpref.SpeedTestPrefs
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
import java.util.concurrent.atomic.AtomicBoolean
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
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder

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
        app.waitFor(app.greeting)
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
        // the token request carries the user's credentials in its form body, not in its url
        assertTrue(app.backend.requests().first { it.startsWith("POST /vendor/oauth/token") }.contains("username=cma-device&password=device-secret"))
    }

    /** H4: the periodic snapshot (after its Wi-Fi scan) is stored through the content provider and sent in a batch. */
    @Test
    fun networkSnapshotIsStoredAndUploadedInABatch() {
        shadowOf(ctx.getSystemService(TelephonyManager::class.java)).setAllCellInfo(listOf(CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").setTac(4660).build()).build()))
        startSdk()
        assertTrue(Device.passUntil(app, 120) { WorkInfo.State.RUNNING in states("onTimeWork") })
        Device.pass(app, 5)
        ctx.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
        assertTrue(Device.passUntil(app, 300) { uploaded("OnTime") })
        // the cell reading taken before the snapshot goes out with its tracking area code
        assertTrue(app.backend.requests().first { it.startsWith("POST /tallenex/v2.0/tests/batch") && it.contains("\"eventType\":\"OnTime\"") }.contains("\"preTac\":4660"))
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

    /** H6: the periodic speed test, on the interval the collector configures, runs at the phone's position against this machine's speed-test host; its result goes up. */
    @Test
    fun periodicSpeedTestRunsAgainstThisMachineAndIsUploaded() {
        Device.locatedAt(40.7357, -73.5951)
        startSdk()
        assertTrue(Device.passUntil(app, 120) { uploaded("OnSpeedTest") })
        assertTrue(app.backend.requests().any { it.startsWith("GET /download") } && app.backend.requests().any { it.startsWith("POST /upload") })
        val result = app.backend.requests().first { it.startsWith("POST /tallenex/v2.0/tests/batch") && it.contains("\"eventType\":\"OnSpeedTest\"") }
        assertTrue(result, Regex("\"downloadSpeed\":[1-9]").containsMatchIn(result) && Regex("\"uploadSpeed\":[1-9]").containsMatchIn(result))
        assertTrue(result.contains("\"latitude\":40.7357"))
    }

    /** H6's rule: without a position the periodic speed test ends without testing. */
    @Test
    fun speedTestWithoutAPositionDoesNotRun() {
        startSdk()
        assertTrue(Device.passUntil(app, 60) { speedTestRunEnded() })
        Device.pass(app, 10)
        assertFalse(app.backend.requests().any { it.startsWith("GET /download") })
    }

    private fun speedTestRunEnded() =
        SpeedTestPrefs.getInstance().getExecutionCount(ctx) >= 1 && states("speedTestPeriodicWork") == listOf(WorkInfo.State.ENQUEUED)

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

    /** H8: after an upgrade (MY_PACKAGE_REPLACED) the SDK pulls its configuration again and reports the new version. */
    @Test
    fun upgradePullsTheConfigurationAgainAndReportsTheNewVersion() {
        startSdk()
        assertTrue(Device.passUntil(app, 60) { speedTestRunEnded() }) // the start's own configuration pulls are over
        val pulls = { collectorCalls(app).count { it.startsWith("GET /tallenex/v2.0/device_configurations_v2/evaluate") } }
        val before = pulls()
        // the new version comes an hour after the last pull (the SDK pulls at most every 10 minutes)
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionName = "2.7.0"
        PrefModel.getInstance(ctx).lastTimeConfPull = System.currentTimeMillis() - 3_600_000
        ctx.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(ctx.packageName))
        assertTrue(Device.passUntil(app, 60) { pulls() == before + 1 })
        assertTrue(app.backend.requests().last { it.contains("/details") }.contains("\"value\":\"2.7.0\""))
    }

    /** H8: calls are recorded from the phone's call broadcasts (an answered incoming call, a dialled one, each ended) and uploaded. */
    @Test
    fun callStatesAreRecordedAndUploaded() {
        startSdk()
        assertTrue(Device.passUntil(app, 30) { PrefModel.getInstance(ctx).phoneVerified })
        fun phone(state: String) {
            ctx.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(ctx.packageName)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5165550199"))
            Device.pass(app, 5)
        }
        phone(TelephonyManager.EXTRA_STATE_RINGING)
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK)
        phone(TelephonyManager.EXTRA_STATE_IDLE)
        ctx.sendBroadcast(Intent(Intent.ACTION_NEW_OUTGOING_CALL).setPackage(ctx.packageName).putExtra(Intent.EXTRA_PHONE_NUMBER, "5165550123"))
        Device.pass(app, 5)
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK)
        phone(TelephonyManager.EXTRA_STATE_IDLE)
        assertTrue(Device.passUntil(app, 200) {
            listOf("OnCallAnswer", "OnCallEnded", "OnOutgoingCallRequest", "OnOutgoingCallConnect").all { uploaded(it) }
        })
    }

    /** The service a receiver of the SDK started (Robolectric records it; the test starts it as the system would). */
    private fun startedDriveService(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        return generateSequence { shadowOf(ctx).nextStartedService }.last { it.component?.className == CCDriveService::class.java.name }
    }

    /**
     * H8: the drive test, continued from its notification, records the phone's positions as it moves and its latency
     * tests, all under one drive test id, and uploads them (the SDK sends a batch at most once a minute); Cancel stops it.
     */
    @Test
    fun driveTestContinuedFromItsNotificationRecordsTheRouteAndCancelStopsIt() {
        startSdk()
        assertTrue(Device.passUntil(app, 30) { PrefModel.getInstance(ctx).phoneVerified })
        ctx.sendBroadcast(Intent(ctx, CancelContinueReceiver::class.java).setAction("drive_test_action_continue").putExtra("enable_latency_test", true))
        val service = Robolectric.buildService(CCDriveService::class.java, startedDriveService()).create().startCommand(0, 1)
        val gps = ctx.getSystemService(LocationManager::class.java)
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val end = System.currentTimeMillis() + 150_000
        var step = 0
        while (!uploaded("OnDriveTest") && System.currentTimeMillis() < end) {
            shadowOf(gps).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 40.73 + step++ * 0.001; longitude = -73.59; accuracy = 5f; time = System.currentTimeMillis()
            })
            Device.pass(app, 5)
        }
        val batch = app.backend.requests().last { it.startsWith("POST /tallenex/v2.0/tests/batch") && it.contains("\"eventType\":\"OnDriveTest\"") }
        val driveIds = Regex("\"driveTestId\":\"([^\"]+)\"").findAll(batch).map { it.groupValues[1] }.toSet()
        assertEquals(batch, 1, driveIds.size)
        assertTrue(batch.contains("\"eventType\":\"OnLatencyTest\""))
        assertTrue(Regex("\"latitude\":40\\.7(\\d+)").findAll(batch).map { it.value }.distinct().count() > 1)

        // the service runs: Cancel from the notification reaches it
        shadowOf(ctx.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().also {
            it.service = ComponentName(ctx, CCDriveService::class.java)
        }))
        ctx.sendBroadcast(Intent(ctx, CancelContinueReceiver::class.java).setAction("drive_test_action_cancel"))
        service.withIntent(startedDriveService()).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertFalse(PrefTestModel.getInstance(ctx).isDriveModeActive)
        service.destroy()
    }

    /**
     * H8: the SDK's permission walk: its disclosure dialog first, then each permission it needs, asked in turn, with
     * its own dialog before "all the time" location; the walk then reports that it is done.
     */
    @Test
    fun permissionWalkShowsItsDialogsAndAsksEachPermission() {
        app.launch()
        val done = AtomicBoolean()
        val check = CCPermissionCheck(app.activity).apply { setCcPermissionCheckDone { done.set(true) } }
        check.checkForPermissions(app.activity)
        app.settle()
        assertTrue(app.texts().containsAll(listOf("Location permission", "This app uses your location to measure network quality.")))
        app.tap("OK")
        val asked = mutableListOf<List<String>>()
        // the user allows what is asked; the host activity hands the answer to the walk
        fun allow() {
            val request = shadowOf(app.activity).lastRequestedPermission
            asked += request.requestedPermissions.toList()
            shadowOf(ctx).grantPermissions(*request.requestedPermissions)
            check.onRequestPermissionsResult(app.activity, request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            app.settle()
        }
        repeat(3) { allow() }
        assertTrue(app.texts().contains("Allow location access all the time so network tests can run in the background."))
        app.tap("OK")
        allow()
        assertEquals(listOf(listOf(android.Manifest.permission.READ_PHONE_STATE), listOf(android.Manifest.permission.PROCESS_OUTGOING_CALLS),
            listOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION),
            listOf(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)), asked)
        assertTrue(done.get())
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
