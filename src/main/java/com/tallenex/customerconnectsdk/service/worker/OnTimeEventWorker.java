/*
 * Runs one periodic on-time check. Each run refreshes device info, may wait for one high-accuracy
 * location fix, then starts a Wi-Fi scan whose broadcast receiver collects nearby networks and
 * hands them to createPeriodicTest. createPeriodicTest creates a test only if at least three
 * quarters of the refresh interval has passed since the last one, and passes the scan lists to
 * uploadTestResult, which attaches them and captures the test. doWork blocks on a one-shot latch
 * for up to 60 seconds, and onTestUploaded or onStopped releases it. The receiver sits in a
 * one-element array shared with the callbacks, and its lock also guards finished, so no receiver
 * is registered after doWork has unregistered.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.NeighbouringWifi;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.model.WifiData;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.service.LocationFactory;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OnTimeEventWorker extends Worker {

    /**
     * Released once by onTestUploaded after the test is captured, or drained by onStopped; if no
     * test is created in this run, doWork waits until the timeout.
     */
    final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Set by doWork once it stops waiting. Guarded by the receiver array lock.
     */
    private boolean finished = false;

    final static String LOGTAG = "OnTimeEventWorker";

    /**
     * Upper bound, in seconds, that doWork waits on the latch; the location fix, scan and upload
     * must all finish within it or the run ends without them.
     */
    final int timeoutSeconds = 60;

    public static void scheduleOnTimeWork(Context context) {

        try {
            CCLog.d(context, LOGTAG, "Setting up onTime worker");

            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return;
            }

            // The repeat interval comes from configuration in seconds, the same value
            // createPeriodicTest uses for its three-quarter spacing check.
            PeriodicWorkRequest request =
                    new PeriodicWorkRequest.Builder(OnTimeEventWorker.class,
                            ConfigurationManager.getInstance().getOnTimeRefreshInterval(),
                            TimeUnit.SECONDS) /*repeat interval*/
                            .setInitialDelay(75, TimeUnit.SECONDS) /* Pad to start first test 75 seconds later. */
                            .addTag("allTallenexWork")
                            .build();

            // KEEP leaves an already scheduled "onTimeWork" untouched, so repeated calls, such as
            // from the health check, neither reset its timing nor pick up a changed interval.
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("onTimeWork", ExistingPeriodicWorkPolicy.KEEP, request);
        }
        catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public OnTimeEventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE ON TIME WORK START");

        // One-element holder so the lambdas and startWifiScan can hand the registered receiver
        // back to doWork, which unregisters it at the end; the array also serves as the lock for
        // finished.
        final BroadcastReceiver[] wifiBroadcastReceivers = new BroadcastReceiver[1];
        wifiBroadcastReceivers[0] = null;

        try {
            final long beginTime = System.currentTimeMillis();

            CCDeviceUtils.refreshDeviceInfo(getApplicationContext());

            // When high-accuracy updates are on, the scan waits for one location fix; if that
            // request can't be started, the scan begins at once instead, so a test is still
            // attempted.
            if (ConfigurationManager.getInstance().isPeriodicalHighAccuracyUpdateOn()) {
                boolean success = LocationFactory.getInstance().getLocationManager(getApplicationContext())
                        .requestSingleUpdate(getApplicationContext(), (context, location) ->
                                scanWifiWithLocation(wifiBroadcastReceivers, beginTime, context, location));
                if (!success) {
                    CCLog.w(getApplicationContext(), LOGTAG, "Start High Accuracy single update unsuccessful!");
                    startWifiScan(wifiBroadcastReceivers, beginTime);
                }
            } else {
                startWifiScan(wifiBroadcastReceivers, beginTime);
            }

            try {
                // A timeout only logs; the run still ends normally below.
                if (!latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                    CCLog.d(getApplicationContext(), LOGTAG, "Waiting time elapsed before the count reached zero.");
                }
            } catch (final InterruptedException e) {
                CCLog.e(getApplicationContext(), LOGTAG, "Error in await latch ", e);
            }
        }
        catch (Throwable e) {
            CCLog.e(getApplicationContext(), LOGTAG, "Error in OnTimeEventWorker ", e);
        }

        // Setting finished under the same lock as scanWifiWithLocation means a location fix
        // arriving after this point can't register a new receiver, and removing the current
        // receiver stops later scan broadcasts from reaching createPeriodicTest.
        synchronized (wifiBroadcastReceivers) {
            finished = true;
            if (wifiBroadcastReceivers[0] != null) {
                getApplicationContext().unregisterReceiver(wifiBroadcastReceivers[0]);
            }
        }
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE ON TIME WORK END");
        // Success is returned even after a timeout or error, so WorkManager doesn't retry this run
        // and the next attempt comes with the next period.
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Counts down to zero so a doWork still blocked in await returns at once.
        while (latch.getCount() > 0) {
            latch.countDown();
        }
        CCLog.w(getApplicationContext(), LOGTAG, "ON TIME WORK STOPPED");
    }

    /// Start a Wi-Fi scan. Once the scan results become available, the receiver registered in this method
    /// will call the createPeriodicTest method.
    private void scanWifiWithLocation(final BroadcastReceiver[] wifiBroadcastReceivers, final long beginTime,
                                      Context context, Location location) {
        // Checked under the lock so a late location callback can't start a scan after doWork has
        // finished.
        synchronized (wifiBroadcastReceivers) {
            if (finished) {
                return;
            }
            startWifiScan(wifiBroadcastReceivers, beginTime);
        }
    }

    void startWifiScan(final BroadcastReceiver[] wifiBroadcastReceivers, final long beginTime) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Each scan-results broadcast ends in createPeriodicTest, even on a failed scan or missing
        // permission, so a test can still be created with empty lists.
        wifiBroadcastReceivers[0] = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<String> availableNetworks = new ArrayList<>();
                List<NeighbouringWifi> neighbouringNetworks = new ArrayList<>();

                try {
                    // Before M the broadcast carries no update flag, so the results are taken as updated.
                    boolean success = true;
                    if (CheckSdkVersion.isAtLeastM()) {
                        success = intent.getBooleanExtra(
                                WifiManager.EXTRA_RESULTS_UPDATED, false);
                    }

                    if (success) {
                        // Reading scan results needs fine location permission; without it both
                        // lists stay empty but are still passed on as non-null.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            List<ScanResult> results = wifiManager.getScanResults();

                            // The SSID goes into both lists, and the neighbouring entry also keeps
                            // BSSID and signal level, so availableNetworks holds one entry per
                            // access point and repeats names shared by several.
                            for (ScanResult result : results) {
                                NeighbouringWifi wifiNetwork = new NeighbouringWifi();
                                wifiNetwork.setSsid(result.SSID);
                                wifiNetwork.setBssid(result.BSSID);
                                wifiNetwork.setRssi(result.level);
                                neighbouringNetworks.add(wifiNetwork);
                                availableNetworks.add(result.SSID);
                            }
                        } else {
                            CCLog.w(getApplicationContext(), LOGTAG,
                                    "WiFi scan failure. ACCESS_FINE_LOCATION not granted.");
                        }

                        CCLog.d(getApplicationContext(), LOGTAG, "WiFi scan success. List of available WiFi " +
                                "networks: " + TextUtils.join(",", availableNetworks));
                    } else {
                        CCLog.w(getApplicationContext(), LOGTAG, "WiFi scan failure.");
                    }
                }
                catch (Throwable e) {
                    CCLog.e(getApplicationContext(), LOGTAG, "Error in WiFi scanning. ", e);
                }
                // Called outside the try so an error while reading results still leads to a test
                // attempt.
                createPeriodicTest(beginTime, availableNetworks, neighbouringNetworks);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Registered before startScan so a quickly delivered results broadcast isn't missed.
        getApplicationContext().registerReceiver(wifiBroadcastReceivers[0], intentFilter);

        boolean success = wifiManager.startScan();
        if (!success) {
            CCLog.w(getApplicationContext(), LOGTAG, "WiFi failed to initiate scan request.");

            // With null lists, uploadTestResult adds no Wi-Fi data. The receiver stays registered,
            // so a later broadcast may call createPeriodicTest again, and the stored timestamp
            // then blocks a second test.
            createPeriodicTest(beginTime, null, null);
        } else {
            CCLog.i(getApplicationContext(), LOGTAG, "WiFi scan was initiated successfully.");
        }

    }

    /* Check that at least 3/4 of the OnTime time has elapsed since the last check. For example, if OnTime is 15 minutes,
     *  3/4 of that time is 11 minutes and 15 seconds.
     */
    void createPeriodicTest(final long beginTime, final List<String> availableNetworks,
                            final List<NeighbouringWifi> neighbouringNetworks) {
        // Serializes calls from the failed-start path and the receiver so the read, compare and
        // write of the last creation time can't let two tests through.
        synchronized (this) {
            try {
                final long lastPeriodicalTestEndTime =
                        PrefTestModel.getInstance(getApplicationContext()).getLastTimeOnTimeTestCreated();
                // The interval is in seconds, so multiplying by 3000 and dividing by 4 gives
                // milliseconds; for 3600 s that is 2,700,000 ms, or 45 minutes.
                final long periodicalTestTimeElapsed = (ConfigurationManager.getInstance().getOnTimeRefreshInterval()
                        * 3000) / 4; // 3/4 of the interval, in milliseconds

                // Compared against the run's begin time, not the current time; once beginTime is
                // stored below, a repeat call in the same run fails this check, since beginTime
                // plus a positive gap is never less than beginTime.
                if (lastPeriodicalTestEndTime + periodicalTestTimeElapsed < beginTime) {
                    CCLog.d(getApplicationContext(), LOGTAG, "Creating Periodic Test");

                    final long testStartTime = System.currentTimeMillis() - 1;
                    PrefTestModel.getInstance(getApplicationContext()).setLastTimeOnTimeTestCreated(beginTime);
                    // The callback runs uploadTestResult with the scan lists passed into this
                    // call.
                    CCTestManager.getInstance().checkForChangeNow(getApplicationContext(), testStartTime,
                            test -> uploadTestResult(availableNetworks, neighbouringNetworks, beginTime, test));
                } else {
                    CCLog.d(getApplicationContext(), LOGTAG, "Aborting Periodic Test creation. Previous Periodic Test " +
                            "creation time: " + new Date(lastPeriodicalTestEndTime));
                }
            } catch (Throwable ex) {
                CCLog.e(getApplicationContext(), LOGTAG, "Error in creating periodical test.", ex);
            }
        }
    }

    private void uploadTestResult(List<String> availableNetworks, List<NeighbouringWifi> neighbouringNetworks,
                                  long beginTime, TestData test) {
        // May return null; a fresh ON_TIME test is then created only when there is Wi-Fi data to
        // attach.
        TestData testData =
                SubscriptionUtils.updateSubscriptionNetworks(getApplicationContext(), test, EventTrigger.ON_TIME);

        // A non-null but empty availableNetworks still passes, so results from the receiver path
        // are attached even when empty; only the failed-start path, which passes nulls, skips this
        // block.
        if (availableNetworks != null || (neighbouringNetworks != null && neighbouringNetworks.size() > 0)) {
            if (testData == null) {
                testData = CCTestManager.getInstance().createTestData(getApplicationContext(), EventTrigger.ON_TIME);
            }
            if (testData.getWifiData() == null) {
                testData.setWifiData(new WifiData());
            }
            testData.getWifiData().setAvailableNetworks(availableNetworks);
            testData.getWifiData().setNeighbouringNetworks(neighbouringNetworks);
        }

        // captureTestData reports back through onTestUploaded, which ends the wait in doWork.
        CCTestManager.getInstance().captureTestData(getApplicationContext(), beginTime, testData, EventTrigger.ON_TIME,
                false, this::onTestUploaded);
    }

    /**
     * Schedules a health check after each uploaded on-time test, then releases the latch so doWork
     * can unregister the receiver and finish.
     */
    private void onTestUploaded(TestData test) {
        OneTimeHealthCheckWorker.scheduleHealthCheck(getApplicationContext());
        latch.countDown();
    }
}
