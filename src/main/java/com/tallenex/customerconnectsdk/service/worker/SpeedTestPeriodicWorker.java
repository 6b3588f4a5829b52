/*
 * Runs a periodic WorkManager job that refreshes configuration and runs a speed test when the
 * location, network, interval and geo-bin checks pass, then saves the results. startWork chains
 * asynchronous steps through a WorkCallback. executeConfigurationWork may pull config,
 * performPeriodicSpeedTest and checkAndRunSpeedTest check location and the stored interval,
 * runGeoBinCheck and maybeRunSpeedTest decide whether to test, runSpeedTest starts the test, and
 * the save callbacks end with onDone. onDone completes the work with success, and onWorkError
 * completes it with failure. The static setupWorker and enqueueWorker schedule or cancel the
 * unique "speedTestPeriodicWork" job and keep its request in PrefModel.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallenex.customerconnectsdk.configuration.Configuration;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.dao.RecentSpeedTestAsyncDao;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.model.RecentSpeedTestData;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.sharedpref.SpeedTestPrefs;
import com.tallenex.customerconnectsdk.speedtest.PeriodicSpeedTestManager;
import com.tallenex.customerconnectsdk.speedtest.PeriodicSpeedTestRequestParams;
import com.tallenex.customerconnectsdk.speedtest.SpeedTestManagerFactory;
import com.tallenex.customerconnectsdk.speedtest.SpeedTestConfig;
import com.tallenex.customerconnectsdk.speedtest.SpeedTestManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CarrierUtils;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.ConfigurationsResponse;
import com.tallenex.customerconnectsdk.webservice.response.ServerAddressResponse;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import com.tallenex.customerconnectsdk.util.HostSetting;

public class SpeedTestPeriodicWorker extends ListenableWorker {

    /**
     * Static, so performPeriodicSpeedTest is serialized across every worker instance in the
     * process, not just within one.
     */
    private static final Object LOCK = new Object();

    /**
     * One instance shared by the static scheduling methods and every worker. It parses intervals
     * and makes the interval, geo-bin and eligibility decisions.
     */
    private static final PeriodicSpeedTestManager requestBuilder = new PeriodicSpeedTestManager();

    /**
     * The same DAO is passed to checkRecentSpeedTest for the geo-bin lookup and used in
     * saveRecentSpeedTest to store the new record.
     */
    RecentSpeedTestAsyncDao speedTestDao = new RecentSpeedTestAsyncDao();
    /**
     * Used only to resolve a custom Ookla server address from the device's coordinates.
     */
    CustomerConnectApi serverService = new CustomerConnectApi();

    /**
     * Assigned in performPeriodicSpeedTest. runGeoBinCheck, maybeRunSpeedTest and runIfEligible
     * read it, so those steps depend on that method having run first in this worker.
     */
    private ConfigurationManager configurationManager;
    /**
     * The running test, kept so that onStopped and the periodic checks can abort it. It stays null
     * until runSpeedTest creates it.
     */
    private SpeedTestManager speedTest;
    /**
     * Created for each test by startScheduledChecks and cleared by stopScheduledChecks. Both
     * fields are null while no checks are running.
     */
    private ScheduledExecutorService scheduler;
    private ScheduledFuture scheduledTask;

    public SpeedTestPeriodicWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * WorkManager calls this when the work is cancelled or its constraints stop holding. It stops
     * the periodic re-checks and aborts any running test.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), "SpeedTestPeriodicWorker", "SPEED TEST WORK STOPPED");
        stopScheduledChecks();
        if (speedTest != null) {
            speedTest.abortTest();
        }
    }

    /**
     * Under KEEP with a saved non-default request, the saved params are reused and the config is
     * not read. That branch runs before canSetupWorkerWithInstance, so the check never applies to it. Any
     * other case parses the current config interval. Exceptions are logged and swallowed.
     */
    public static void setupWorker(Context context, ExistingPeriodicWorkPolicy existingWorkPolicy) {
        try {

            CCLog.d(context, "SpeedTestPeriodicWorker", "Setting up speed test worker with policy: " + existingWorkPolicy.name());

            PrefModel savedBackgroundSpeedTest = PrefModel.getInstance(context);
            PeriodicSpeedTestRequestParams savedPeriod = savedBackgroundSpeedTest.getBackgroundSpeedRequest();

            // Checked before the branch so the KEEP path can tell a missing job apart from one
            // that is already queued.
            boolean workExists = WorkerUtils.isWorkerEnqueuedOrRunning(context, "speedTestPeriodicWork");

            // Example: KEEP with a saved 60-minute request and the job already queued returns at
            // once. The same request with no job queued is re-enqueued unchanged.
            if (existingWorkPolicy == ExistingPeriodicWorkPolicy.KEEP && !savedPeriod.isDefault()) {
                if (workExists) {
                    CCLog.d(context, "SpeedTestPeriodicWorker", "Policy KEEP, worker already scheduled. Nothing to do. " + savedPeriod);
                    return;
                }

                CCLog.d(context, "SpeedTestPeriodicWorker", "Policy KEEP, saved request exists but worker missing. Re-enqueueing. " + savedPeriod);
                enqueueWorker(context, savedPeriod, existingWorkPolicy);
                return;
            }

            // Reached with any policy other than KEEP, or with KEEP when the saved request is the
            // default one.
            if (!WorkerUtils.canSetupWorkerWithInstance(context)) {
                CCLog.d(context, "SpeedTestPeriodicWorker", "SpeedTestPeriodicWorker cannot be scheduled");
                return;
            }

            ConfigurationManager configManager = ConfigurationManager.getInstance();
            String timeIntervalStr = configManager.getSpeedTestTimeIntervalV2(context);
            // If the parsed request has no positive interval or no unit, enqueueWorker cancels the
            // job instead of scheduling it.
            PeriodicSpeedTestRequestParams periodSpeedTest = requestBuilder.parseTimeInterval(context, timeIntervalStr);

            CCLog.d(context, "SpeedTestPeriodicWorker", "Enqueuing or canceling SpeedTestPeriodicWorker with interval: " + timeIntervalStr);

            enqueueWorker(context, periodSpeedTest, existingWorkPolicy);

        } catch (Exception e) {
            CCLog.e(context, "SpeedTestPeriodicWorker", "Exception in setupWorker", e);
        }
    }

    /**
     * The execution count goes up before any check, so runs that end early (test mode, interval
     * not passed, invalid location) are counted too. The future returned here is what WorkManager
     * waits on.
     */
    @Override
    public ListenableFuture startWork() {
        CCLog.i(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE SPEED TEST WORK START");
        SpeedTestPrefs.getInstance().incrementExecutionCount(getApplicationContext());
        return CallbackToFutureAdapter.getFuture(this::createCompleter);
    }

    /**
     * Builds the WorkCallback that maps each step's outcome onto the completer: onDone sets
     * success, onWorkError sets failure, and onConfigPulled moves on to the speed test step. The
     * returned object serves only as the adapter's debug tag.
     */
    private Object createCompleter(CallbackToFutureAdapter.Completer completer) {

        WorkCallback callback = new WorkCallback() {
            @Override
            public void onDone() {
                CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Periodic Speed Test DONE.");
                completer.set(ListenableWorker.Result.success());
            }

            @Override
            public void onConfigPulled() {
                CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Periodic Speed Test config pull DONE.");
                performPeriodicSpeedTest(this);
            }

            @Override
            public void onWorkError() {
                CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Periodic Speed Test ERROR.");
                completer.set(ListenableWorker.Result.failure());
            }
        };

        executeConfigurationWork(callback);

        return callback;
    }

    /**
     * Runs once config is current. A null config interval means periodic tests are off, so the
     * work ends with success and the unique job is cancelled. Otherwise the SSID is read once here
     * and carried to the geo-bin check and the saved record. The interval check later uses the
     * request saved in PrefModel, not this config string.
     */
    void performPeriodicSpeedTest(WorkCallback completer) {

        // The lock covers only the code that runs before this method returns. Callbacks delivered
        // later run outside it.
        synchronized (LOCK) {
            CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Perform periodic speed test");

            configurationManager = ConfigurationManager.getInstance();

            PrefModel savedBackgroundSpeedTest = PrefModel.getInstance(getApplicationContext());
            PeriodicSpeedTestRequestParams savedPeriod = savedBackgroundSpeedTest.getBackgroundSpeedRequest();

            String speedTestTimeIntervalV2Str = configurationManager.getSpeedTestTimeIntervalV2(getApplicationContext());
            CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Periodic speed test config: " + speedTestTimeIntervalV2Str + " -> stored request: " + savedPeriod);

            if (speedTestTimeIntervalV2Str != null) {

                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                final String ssid = CarrierUtils.getSsid(wifiManager);

                checkLocationAndRun(
                        validLocation -> checkAndRunSpeedTest(completer, savedPeriod, ssid, validLocation)
                );

            } else {
                // The future is completed before the cancel, so this run still ends as success
                // even though the unique job is removed.
                completer.onDone();
                CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE SPEED TEST WORK END. speedTestTimeIntervalV2Str is null WORKER CANCELED");
                WorkManager.getInstance(getApplicationContext()).cancelUniqueWork("speedTestPeriodicWork");
            }
        }
    }

    /**
     * Fields are nulled after cancelling, so later calls from onStopped, onSpeedTestDone or
     * onCanDoSpeedTest find nothing left to stop. cancel(true) interrupts a check that is in
     * progress.
     */
    private void stopScheduledChecks() {
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            scheduler = null;
        }
        CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Network and location check stopped.");
    }

    /**
     * Schedules or cancels the unique periodic job and mirrors the outcome in PrefModel. The
     * request is saved after enqueueing and cleared to null on cancel, and this saved value is
     * what setupWorker's KEEP branch reads back. Errors are logged and swallowed.
     */
    public static void enqueueWorker(Context context,
                                     PeriodicSpeedTestRequestParams timeIntervalMinutes,
                                     ExistingPeriodicWorkPolicy existingWorkPolicy) {
        try {
            // Example: an interval of 0, or a null time unit, takes the cancel branch.
            if (timeIntervalMinutes.getRepeatInterval() <= 0 || timeIntervalMinutes.getRepeatTimeUnit() == null) {
                CCLog.d(context, "SpeedTestPeriodicWorker", "Cancel speed test worker.");
                WorkManager.getInstance(context).cancelUniqueWork("speedTestPeriodicWork");
                PrefModel savedBackgroundSpeedTest = PrefModel.getInstance(context);
                savedBackgroundSpeedTest.setBackgroundSpeedRequest(null);
            } else {
                CCLog.v(context, "SpeedTestPeriodicWorker", "Enqueueing speed test worker with params: " + timeIntervalMinutes + " and policy: " + existingWorkPolicy.name());

                // Despite the variable name, this requires any connected network, not Wi-Fi in
                // particular.
                Constraints wifiConstraint = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

                // WorkManager raises periodic intervals shorter than 15 minutes to that minimum.
                PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(SpeedTestPeriodicWorker.class,
                        timeIntervalMinutes.getRepeatInterval(),
                        timeIntervalMinutes.getRepeatTimeUnit()
                ).setConstraints(wifiConstraint).addTag("allTallenexWork");

                // The initial delay is read as milliseconds. Zero or a negative value leaves the
                // first run undelayed.
                if (timeIntervalMinutes.getInitialDelay() > 0)  {
                        CCLog.v(context, "SpeedTestPeriodicWorker",  "Setting initial delay for speed test worker: " + timeIntervalMinutes.getInitialDelay() + " ms");
                        builder.setInitialDelay(
                            timeIntervalMinutes.getInitialDelay(),
                            TimeUnit.MILLISECONDS
                        );
                    }

                CCLog.d(context, "SpeedTestPeriodicWorker", "Enqueue speed test worker with params: " + timeIntervalMinutes);

                WorkManager
                    .getInstance(context)
                    .enqueueUniquePeriodicWork("speedTestPeriodicWork", existingWorkPolicy, builder.build());

                // Saved only after enqueueing returns normally. An exception above skips this and
                // keeps the previously saved request.
                PrefModel savedBackgroundSpeedTest = PrefModel.getInstance(context);
                savedBackgroundSpeedTest.setBackgroundSpeedRequest(timeIntervalMinutes);
            }
        } catch (Exception e) {
            CCLog.e(context, "SpeedTestPeriodicWorker", "Exception in setup worker,", e);
        }
    }

    // Re-checks location and network every 5 seconds while the speed test runs.
    private void startScheduledChecks() {
        // Creates a new single-thread executor for each test. The first check runs 5 seconds after
        // start, and each later one runs 5 seconds after the previous check call returns.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduledTask = scheduler.scheduleWithFixedDelay(this::scheduleCanDoCheck, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * Decides whether config must be refreshed before testing. While an instrumental test is
     * running, the work ends with success and no test. Otherwise the stored config is loaded and
     * copied so that onConfigPulled can compare the interval before and after the network pull.
     */
    void executeConfigurationWork(WorkCallback completer) {

        SpeedTestPrefs speedTestPrefs = SpeedTestPrefs.getInstance();
        if (speedTestPrefs.isTesting(getApplicationContext())) {
            CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE CONFIGURATION WORK END. Instrumental test is running.");
            completer.onDone();
            return;
        }

        CCLog.i(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE CONFIGURATION WORK START FOR PERIODIC SPEED TEST");

        long secondsSinceLastConfigPull = ConfigurationManager.secondsSinceLastConfigPull(getApplicationContext());

        // Skip the config pull if the last one was less than 10 minutes ago.
        if (secondsSinceLastConfigPull < 600) {
            completer.onConfigPulled();
            return;
        }

        // Loaded from shared preferences first, so the copy taken next is the stored
        // configuration.
        ConfigurationManager.getInstance().loadFromSharedPref(getApplicationContext());

        final Configuration previousConfiguration = ConfigurationManager.getInstance().getConfiguration().copy();

        ConfigurationManager.getInstance().loadConfig(
                "PERIODIC SPEED TEST",
                getApplicationContext(),
                (deviceId, httpResponse, e) -> onConfigPulled(previousConfiguration, completer, deviceId, (ConfigurationsResponse) httpResponse, e)
        );

        return;
    }

    /**
     * A null or not-ok response fails the work. Otherwise the speed-test interval before and after
     * the pull decides the path. If it is unchanged, the schedule stays and the speed test step
     * follows. If it changed, the stored last-test time is set to 0, the job is re-enqueued with
     * CANCEL_AND_REENQUEUE, and this run ends with success without testing.
     */
    private void onConfigPulled(Configuration previousConfig, WorkCallback completer, String deviceId, ConfigurationsResponse configurationsResponse, Exception e) {
        if (configurationsResponse == null || !configurationsResponse.isOk()) {
            completer.onWorkError();
            return;
        }

        ConfigurationManager configManager = ConfigurationManager.getInstance();
        Configuration newConfig = configManager.getConfiguration();

        // Objects.equals treats two null intervals as unchanged.
        boolean unchanged = Objects.equals(
                newConfig.getSpeedTestTimeIntervalV2(),
                previousConfig.getSpeedTestTimeIntervalV2()
        );

        CCLog.d(
                getApplicationContext(),
                "SpeedTestPeriodicWorker",
                "On doConfigPull Speed Test configuration has changed: "
                        + !unchanged
                        + " new config: "
                        + newConfig.getSpeedTestTimeIntervalV2()
        );

        ExistingPeriodicWorkPolicy policy = unchanged ? ExistingPeriodicWorkPolicy.KEEP : ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE;

        if (policy == ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE) {
            String timeIntervalMinutes = configManager.getSpeedTestTimeIntervalV2(getApplicationContext());
            PeriodicSpeedTestRequestParams periodSpeedTest = requestBuilder.parseTimeInterval(getApplicationContext(), timeIntervalMinutes);

            PrefModel savedBackgroundSpeedTest = PrefModel.getInstance(getApplicationContext());
            savedBackgroundSpeedTest.setLastBackgroundSpeedTest(0);

            enqueueWorker(getApplicationContext(), periodSpeedTest, policy);
            completer.onDone();
        } else {
            completer.onConfigPulled();
        }
    }

    /**
     * Gate after the location and network check: an invalid result ends the work, and then the
     * saved request decides whether enough time has passed since the last background test. Only
     * after both pass is a fresh location fetched for the geo-bin check. Every early exit
     * completes with success through onDone, not with failure.
     */
    private void checkAndRunSpeedTest(WorkCallback completer, PeriodicSpeedTestRequestParams criteria, String ssid, boolean validLocation) {

        if (!validLocation) {
            CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "Location or network invalid.");
            completer.onDone();
            return;
        }

        if (requestBuilder.isIntervalElapsed(getApplicationContext(), criteria)) {

            CCTestManager ccTestManager = CCTestManager.getInstance();

            ccTestManager.getLocationData(getApplicationContext(), null,
                    (CCTestManager.LocationCallback) location -> runGeoBinCheck(ccTestManager, ssid, completer, location));

        } else {
            CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE SPEED TEST WORK END. PERIOD SINCE LAST TEST NOT PASSED.");
            completer.onDone();
            return;
        }
    }


    /**
     * Uses the info for the active SIM slot. When no SIM info is found, the connection type passed
     * on is null. The boolean that checkRecentSpeedTest reports becomes validGeoBin in
     * maybeRunSpeedTest.
     */
    private void runGeoBinCheck(CCTestManager ccTestManager, String ssid,  WorkCallback completer, LocationInfo locationInfo) {
        int simSlotIndex = SubscriptionUtils.getActiveSimSlotIndex(getApplicationContext());
        SimInfo simInfo = ccTestManager.getTestForSimSlot(getApplicationContext(),  simSlotIndex);

        requestBuilder.checkRecentSpeedTest(
                getApplicationContext(), speedTestDao, configurationManager, locationInfo,
                simInfo, simInfo != null ? simInfo.getServiceData().getConnectionType() : null, ssid,
                resultAction -> maybeRunSpeedTest(locationInfo, simInfo,  ssid, completer, resultAction)
        );
    }

    /**
     * With a custom Ookla server configured, the server address is first resolved from the
     * location. Otherwise the test runs with no address and uses the config built from the
     * configuration. A false geo-bin result ends the work as success.
     */
    private void maybeRunSpeedTest(LocationInfo locationInfo, SimInfo simInfo, String ssid, WorkCallback completer, boolean validGeoBin) {
        if (validGeoBin) {
            if (configurationManager.isSpeedTestUseCustomOoklaServer()) {
                serverService.evaluateSpeedTestAddress(getApplicationContext(), locationInfo.getLatitude(), locationInfo.getLongitude(),
                        (path, response, ee) -> onServerResolved(locationInfo, simInfo, ssid, completer, path, (ServerAddressResponse) response, ee));
            } else {
                runSpeedTest(null, locationInfo, simInfo, ssid, completer);
            }
        } else {
            CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE SPEED TEST WORK END. Speed Test not performed due to recent speed test already done in the same geoBin on the same connection type.");
            completer.onDone();
        }
    }

    /**
     * Example: a response that is ok but carries an empty address still runs the test, with a null
     * address, rather than failing.
     */
    private void onServerResolved(LocationInfo locationInfo, SimInfo simInfo, String ssid, WorkCallback completer, String path, ServerAddressResponse response, Exception ee) {
        String serverAddress = (response != null && response.isOk()
                && response.getServerAddress() != null && !response.getServerAddress().isEmpty())
                ? response.getServerAddress()
                : null;
        runSpeedTest(serverAddress, locationInfo, simInfo, ssid, completer);
    }

    /**
     * The last-test time is stored before the test starts, so the interval counts from the start
     * of a run even if the test is later aborted. With a custom server, the config comes from
     * buildSpeedTestConfig and the address is also set on the manager. The periodic checks begin
     * before checkConnection, so losing location or network during the test aborts it.
     */
    private void runSpeedTest(String serverAddress, LocationInfo locationInfo, SimInfo simInfo, String ssid, WorkCallback completer) {
        PrefModel savedBackgroundSpeedTest = PrefModel.getInstance(getApplicationContext());
        savedBackgroundSpeedTest.setLastBackgroundSpeedTest(System.currentTimeMillis());

        ConfigurationManager config = ConfigurationManager.getInstance();
        SpeedTestConfig speedTestConfig = config.isSpeedTestUseCustomOoklaServer()
                ? buildSpeedTestConfig(serverAddress)
                : SpeedTestConfig.fromConfiguration(getApplicationContext(), config);

        CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker",
                "Performing periodic speed test with config: " + speedTestConfig
                        + (config.isSpeedTestUseCustomOoklaServer() ? " custom server: " + serverAddress : " nearest server"));

        speedTest = SpeedTestManagerFactory.create(getApplicationContext(), speedTestConfig);

        if (config.isSpeedTestUseCustomOoklaServer()) {
            speedTest.setServerUrl(serverAddress);
        }

        speedTest.setListener(speedTestData ->
                onSpeedTestDone(simInfo, locationInfo, ssid, completer, speedTestData));
        startScheduledChecks();
        speedTest.checkConnection();
    }

    /**
     * Stops the re-checks first so no abort reaches a finished test, then saves the result with
     * the ON_SPEED_TEST trigger. SpeedTestCallback receives this worker plus the location, SIM,
     * SSID and completer needed for the next step.
     */
    private void onSpeedTestDone(SimInfo simInfo, LocationInfo locationInfo, String ssid, WorkCallback completer, SpeedTestData speedTestData) {
        CCLog.i(getApplicationContext(), "SpeedTestPeriodicWorker", "Speed test DONE." + "Saving speed test data:" + speedTestData);
        stopScheduledChecks();
        CCTestManager.getInstance().saveSpeedTest(getApplicationContext(), null, EventTrigger.ON_SPEED_TEST, speedTestData, simInfo, true,
                new SpeedTestCallback(this, locationInfo, simInfo, ssid, completer));
    }

    /**
     * Public static entry that reaches the private onSpeedTestSaved of the given worker from
     * outside this class.
     */
    public static void forwardSpeedTestSaved(
            SpeedTestPeriodicWorker worker,
            LocationInfo locationInfo,
            SimInfo simInfo,
            String ssid,
            WorkCallback completer,
            TestData testData) {
        worker.onSpeedTestSaved(locationInfo, simInfo, ssid, completer, testData);
    }

    private void onSpeedTestSaved(LocationInfo locationInfo, SimInfo simInfo, String ssid, WorkCallback completer, TestData testData) {
        CCLog.i(getApplicationContext(), "SpeedTestPeriodicWorker", "Speed test saving DONE. Saving the recent speed test data...");
        saveRecentSpeedTest(locationInfo, simInfo, ssid, completer);
    }

    // A server address pointing at the built-in test server uses the built-in engine; any other is an Ookla server.
    private static SpeedTestConfig buildSpeedTestConfig(String serverAddress) {
        // contains matches the built-in host anywhere in the address. A null address counts as
        // Ookla and stays null.
        boolean useBuiltInTallenexServer = serverAddress != null && serverAddress.contains(HostSetting.url("https://speedtest-server.example"));
        String serverAddressOrDefault = useBuiltInTallenexServer
                ? HostSetting.url("https://speedtest-server.example")
                : serverAddress;
        SpeedTestConfig endpointDefaults = SpeedTestConfig.defaultConfig();

        // Every limit comes from the default config. Only the engine name, the server and the ping
        // count differ: the built-in engine keeps the default ping count, and Ookla uses the
        // configured packet-loss test count.
        return new SpeedTestConfig(
                useBuiltInTallenexServer ? "talleNex" : "Ookla",
                serverAddressOrDefault,
                endpointDefaults.isDownloadEnabled(),
                endpointDefaults.isUploadEnabled(),
                endpointDefaults.getDownloadPayloadMiB(),
                endpointDefaults.getUploadPayloadMiB(),
                endpointDefaults.getThreads(),
                endpointDefaults.getTestDurationSec(),
                endpointDefaults.getTimeoutSec(),
                endpointDefaults.getDownloadDataLimitMiB(),
                endpointDefaults.getUploadDataLimitMiB(),
                useBuiltInTallenexServer ? endpointDefaults.getPingCount() : ConfigurationManager.getInstance().getPacketLossTestCount(),
                endpointDefaults.getPingTimeoutSec()
        );
    }

    /**
     * Runs on the scheduler thread. The result arrives through the location callback in
     * onCanDoSpeedTest.
     */
    private void scheduleCanDoCheck() {
        checkLocationAndRun(this::onCanDoSpeedTest);
    }

    /**
     * A true result does nothing. A false result aborts the active test and stops further checks.
     * The field is copied to a local so the null check and the abort use the same reference.
     */
    private void onCanDoSpeedTest(boolean canDoSpeedTest) {
        CCLog.d(getApplicationContext(), "SpeedTestPeriodicWorker", "canDoSpeedTest: " + canDoSpeedTest);
        if (!canDoSpeedTest) {
            CCLog.e(getApplicationContext(), "SpeedTestPeriodicWorker", "Invalid location or network during speed test. Aborting.");
            SpeedTestManager activeSpeedTest = this.speedTest;
            if (activeSpeedTest != null) {
                activeSpeedTest.abortTest();
            }
            stopScheduledChecks();
        }
    }

    private void saveRecentSpeedTest(LocationInfo locationInfo, SimInfo simInfo, String ssid, WorkCallback completer) {
        // Location and SIM may be null. A non-null SIM is assumed to have non-null service data.
        RecentSpeedTestData recentData = new RecentSpeedTestData(
                System.currentTimeMillis(),
                locationInfo != null ? locationInfo.getLatitude() : null,
                locationInfo != null ? locationInfo.getLongitude() : null,
                simInfo != null ? simInfo.getServiceData().getCellType() : null,
                simInfo != null ? simInfo.getServiceData().getGlobalCellId() : null,
                simInfo != null ? simInfo.getServiceData().getConnectionType() : null,
                ssid
        );

        speedTestDao.saveRecentSpeedTest(
                getApplicationContext(),
                recentData,
                saveId -> onRecentSpeedTestSaved(completer, saveId)
        );
    }

   /**
    * Last step of a run that tested: it completes the work with success once both the full result
    * and the recent-test record are saved.
    */
   private void onRecentSpeedTestSaved(WorkCallback completer, Long saveId) {
       completer.onDone();
       CCLog.i(getApplicationContext(), "SpeedTestPeriodicWorker", "EXECUTE SPEED TEST WORK END. Recent Speed Test saved successful.");
    }

    /**
     * Connection state, the Wi-Fi manager and the SIM info are captured now, before the location
     * request. runIfEligible uses these captured values together with the location that arrives
     * later.
     */
    private void checkLocationAndRun(BooleanCallback callback) {
        final int connectionType = ConnectivityUtils.getActiveConnectionType(getApplicationContext());
        final boolean isConnected = ConnectivityUtils.isConnected(getApplicationContext());

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        CCTestManager ccTestManager = CCTestManager.getInstance();

        int simSlotIndex = SubscriptionUtils.getActiveSimSlotIndex(getApplicationContext());
        SimInfo simInfo = ccTestManager.getTestForSimSlot(getApplicationContext(), simSlotIndex);

        ccTestManager.getLocationData(
                getApplicationContext(),
                null,
                (CCTestManager.LocationCallback) locationInfo ->
                        runIfEligible(callback, connectionType, isConnected, wifiManager, simInfo, locationInfo)
        );
    }

    /**
     * canRunSpeedTest decides only when the location is usable; any other case reports false.
     * Example: a latitude with a null longitude gives false without calling canRunSpeedTest.
     */
    private void runIfEligible(BooleanCallback callback, int connectionType, boolean isConnected, WifiManager wifiManager, SimInfo simInfo, LocationInfo locationInfo) {
        // A location without coordinates or with error code -4002 is not usable.
        boolean isValid =
                locationInfo != null &&
                        locationInfo.getLatitude() != null &&
                        locationInfo.getLongitude() != null &&
                        !String.valueOf(-4002).equals(locationInfo.getErrorCode());

        if (isValid) {
            boolean result = requestBuilder.canRunSpeedTest(getApplicationContext(), connectionType, isConnected, wifiManager, configurationManager, simInfo);
            callback.onResult(result);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Lets one location check serve both the initial gate and the repeated checks during a test.
     */
    private interface BooleanCallback {
        void onResult(boolean result);
    }
}
