/*
 * Runs a foreground drive test. A start command puts up the drive test notification, asks
 * CCTestManager to start the drive test and, if that succeeds, posts driveTestRunnable on a
 * private HandlerThread after one drive test interval. Each run may start a speed test or, failing
 * that, a latency ping. It then hands scheduleNextTest to CCTestManager.createDriveTest as a
 * callback, so the loop advances only when that callback is invoked. scheduleNextTest checks
 * permission, SDK state and free disk space before reposting the runnable. The handler, the two
 * test flags, locationMode and lastDriveTestTime are state shared between the start commands and
 * the runnable.
 */
package com.tallenex.customerconnectsdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.text.format.Formatter;

import com.zentano.cma.R;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.receivers.CancelContinueReceiver;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.speedtest.PingManager;
import com.tallenex.customerconnectsdk.speedtest.SpeedTestManagerFactory;
import com.tallenex.customerconnectsdk.speedtest.SpeedTestConfig;
import com.tallenex.customerconnectsdk.speedtest.SpeedTestManager;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CarrierUtils;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.DeviceUtils;
import com.tallenex.customerconnectsdk.util.PermissionUtils;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class  CCDriveService extends Service {
    /**
     * Bound to the looper of the HandlerThread created for command 1. It stays null until the
     * first successful start, and each later successful start replaces it after quitting the old
     * looper.
     */
    Handler handler;
    /**
     * Both test flags are read again from the start intent's extras on every command. The runnable
     * reads them on the handler thread, and the Continue action of the low disk notification
     * carries them.
     */
    boolean speedTestEnabled = false;
    boolean latencyTestEnabled = false;
    /**
     * Computed by CCDeviceUtils from the two test flags when command 1 arrives. It is passed
     * unchanged to createDriveTest and saveSpeedTest.
     */
    String locationMode = null;
    /**
     * Stamped after each run of the runnable; scheduleNextTest measures the next delay from this
     * value.
     */
    long lastDriveTestTime = 0;


    /**
     * Both check timestamps belong to the runnable instance and start at 0, so the first
     * scheduleNextTest call always performs the permission and disk checks.
     */
    public final Runnable driveTestRunnable = new Runnable() {
        Long lastDiskCheckTime = 0L;
        Long lastPermissionCheckTime = 0L;

        // Logs the figures only when download, upload and ping are all present, but records the
        // result in every case, including a null result.
        private void onSpeedTestResult(SpeedTestData speedTestResult) {
            if (speedTestResult != null &&
                    speedTestResult.getDownloadSpeed() != null &&
                    speedTestResult.getUploadSpeed() != null &&
                    speedTestResult.getPing() != null) {
                CCLog.d(CCDriveService.this, "CCDriveService" ,"DRIVE TEST FIRE SPEED TEST DOWN: "+speedTestResult.getDownloadSpeed()+"KB/s UP: "+speedTestResult.getUploadSpeed()+"KB/s PING: "+speedTestResult.getPing()+"ms");
            }
            recordSpeedTestResult(speedTestResult, EventTrigger.ON_SPEED_TEST);
        }

        private void onLatencyTestResult(SpeedTestData speedTestResult) {
            recordSpeedTestResult(speedTestResult, EventTrigger.ON_LATENCY_TEST);
        }

        // Removing pending posts first keeps at most one copy of the runnable queued, even if the
        // callback fires more than once. Every early return leaves nothing posted, which ends the
        // loop.
        private void scheduleNextTest() {
            CCDriveService.this.handler.removeCallbacks(CCDriveService.this.driveTestRunnable);
            long now = System.currentTimeMillis();
            // Permission and SDK state are checked at most once every 10 seconds. A missing
            // location permission or a disabled SDK stops the service, and onDestroy then stops
            // the drive test in CCTestManager.
            if (lastPermissionCheckTime + 10000L < now) {
                lastPermissionCheckTime = now;
                if (!PermissionUtils.hasLocationPermission(CCDriveService.this) ||
                        CCDeviceUtils.isSdkDisabled(CCDriveService.this)) {
                    CCDriveService.this.stopSelf();
                    CCLog.d(CCDriveService.this.getApplicationContext(), "CCDriveService" , "Drive test service stopped. " + "because of missing location permission, location service,no instanceId or talleNexSDK flag is false");
                    return;
                }
            }
            // free disk space is checked at most once a minute
            if (lastDiskCheckTime + 60000L < now) {
                lastDiskCheckTime = now;
                Context context = CCDriveService.this.getApplicationContext();
                Long freeSpace = DeviceUtils.getFreeStorageBytes(context);
                // A null or zero reading skips the check. Only a positive value below the
                // configured minimum leads to low disk handling, and only when the user has not
                // chosen to continue on low disk space.
                if (freeSpace != null) {
                    long limit = ConfigurationManager.getInstance().getDisablingMinimumDiskSpace();
                    if (freeSpace > 0 && freeSpace < limit &&
                            !PrefTestModel.getInstance(CCDriveService.this.getApplicationContext()).getDriveTestContinueOnLowDiskSpace()) {
                        // handleLowDiskSpace clears drive mode, so any later run of the runnable
                        // returns without testing.
                        CCDriveService.this.handleLowDiskSpace();
                        return;
                    }
                }
            }
            long sinceLastTestRun = now - CCDriveService.this.lastDriveTestTime;
            CCLog.d(CCDriveService.this.getApplicationContext(), "CCDriveService", "Last drive test created before: "+sinceLastTestRun+"ms");
            long interval = ConfigurationManager.getInstance().getDriveTestInterval();
            // Waits only for what remains of the interval since the last run, and the delay never
            // goes below 0. With an interval of 30000 ms and 12000 ms elapsed, the wait is 18000
            // ms. With 45000 ms elapsed, the wait is 0 and the runnable is posted at once.
            long waitTime = sinceLastTestRun < interval ? interval - sinceLastTestRun : 0;
            CCLog.d(CCDriveService.this.getApplicationContext(), "CCDriveService", "Scheduling next test in: "+waitTime+"ms");
            CCDriveService.this.handler.postDelayed(CCDriveService.this.driveTestRunnable, waitTime);
        }

        @Override
        public void run() {
            try {
                // Once drive mode is off, the runnable neither tests nor reschedules, so the loop
                // stops here.
                if (!PrefTestModel.getInstance(CCDriveService.this).isDriveModeActive()) {
                    return;
                }

                // Because of the && order, shouldRunSpeedTest, which stamps the stored time as a
                // side effect, is called only when speed tests are enabled. A due speed test (at
                // most every 120 s) takes precedence; when it is not due, the latency branch may
                // run instead.
                if (speedTestEnabled && shouldRunSpeedTest(120000L)) {
                    CCLog.d(CCDriveService.this, "CCDriveService","DRIVE TEST FIRE SPEED TEST");
                    SpeedTestConfig config = SpeedTestConfig.heavyConfig();
                    CCLog.d(CCDriveService.this, "CCDriveService", "Drive test speed test config: " + config);
                    SpeedTestManager speedTestManager = SpeedTestManagerFactory.create(CCDriveService.this, config);
                    speedTestManager.setListener((pingTaskResult) -> {
                        onSpeedTestResult(pingTaskResult);
                    });
                    speedTestManager.performTest();
                } else {
                    // Pings the configured server with the configured packet count, at most once
                    // every 10 seconds. The result is recorded under the ON_LATENCY_TEST trigger.
                    if (latencyTestEnabled && shouldRunLatencyTest(10000L)) {
                        CCLog.d(CCDriveService.this, "CCDriveService","DRIVE TEST FIRE PING ONLY SPEED TEST");
                        int count = ConfigurationManager.getInstance().getPacketLossTestCount();
                        String ip = ConfigurationManager.getInstance().getPingTestOnServer();
                        new PingManager(CCDriveService.this.getApplicationContext()).startNativePing(ip, count, null, (pingTotalResults) -> {
                            onLatencyTestResult(pingTotalResults);
                        });
                    }
                }

                // Set once the tests have been started, not finished, so the next interval is
                // measured from their launch.
                lastDriveTestTime = System.currentTimeMillis();
                // The next run is scheduled only through this callback; createDriveTest decides
                // when it is invoked.
                registerLocationListener(() -> {
                    scheduleNextTest();
                });
            } catch (Throwable t) {
                CCLog.e(CCDriveService.this.getApplicationContext(), "CCDriveService", "CCDriveService ERROR", t);
            }
        }
    };

    /**
     * Answers a status request by broadcasting that the drive test service is active.
     */
    private final BroadcastReceiver activityNotifier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reply goes out as a local broadcast, so only receivers registered through
            // LocalBroadcastManager in this process receive it.
            Intent callBackIntent = new Intent("notify-drive-test-activity");
            LocalBroadcastManager.getInstance(CCDriveService.this).sendBroadcast(callBackIntent);
        }
    };

    /**
     * Stops the drive test work and the service when the application is updated while drive mode is active.
     */
    private final BroadcastReceiver applicationUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CCLog.i(context, "CCDriveService", "CCDriveService applicationUpdatedReceiver executed.");
            PrefTestModel prefTestModel = PrefTestModel.getInstance(context);
            boolean isDriveActive = prefTestModel.isDriveModeActive();
            // When drive mode is already off, the update is ignored and the service keeps running.
            if (isDriveActive) {
                CCDriveService.this.handler.removeCallbacks(driveTestRunnable);
                CCDriveService.this.stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        CCLog.d(this, "CCDriveService", "drive test service onCreate called.");
        // Both receivers are registered with LocalBroadcastManager here and unregistered in
        // onDestroy, so they live exactly as long as this service instance.
        LocalBroadcastManager.getInstance(this).registerReceiver((activityNotifier), new IntentFilter("is-drive-service-active"));
        LocalBroadcastManager.getInstance(this).registerReceiver((applicationUpdateReceiver), new IntentFilter("application-updated"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CCLog.d(this, "CCDriveService", "drive test service onDestroy called.");
        // Stopping the drive test here covers every way the service ends, including stopSelf calls
        // from scheduleNextTest.
        CCTestManager.getInstance().stopDriveTest(this);
        if (handler != null) {
            handler.removeCallbacks(driveTestRunnable);
            // quitSafely lets messages that are already due finish, then ends the HandlerThread.
            handler.getLooper().quitSafely();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityNotifier);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(applicationUpdateReceiver);

    }


    /*
     * Command 1 starts the drive test, command 2 stops it; any other command
     * stops the drive test and shuts the service down.
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CCLog.d(this, "CCDriveService", "CCDriveService onStartCommand");
        if (intent != null) {
            int commandType = intent.getIntExtra("command", 0);
            // The flags are read before the switch, so a stop command also overwrites them.
            speedTestEnabled = intent.getBooleanExtra("enable_speed_test", false);
            latencyTestEnabled = intent.getBooleanExtra("enable_latency_test", false);

            CCLog.d(this, "CCDriveService", "CCDriveService command: " + commandType);
            switch (commandType) {
                case 1:
                    locationMode = CCDeviceUtils.getLocationMode(this, speedTestEnabled, latencyTestEnabled);

                    startForegroundNotification();

                    boolean startUpdate = CCTestManager.getInstance().startDriveTest(this);

                    if (startUpdate) {
                        // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND.
                        HandlerThread t = new HandlerThread("DriveTestCCThread", 10);
                        t.start();
                        Looper backgroundLooper = t.getLooper();
                        // A repeated start replaces the previous loop: its pending run is removed
                        // and its looper quit before the new handler is created.
                        if (handler != null) {
                            handler.removeCallbacks(driveTestRunnable);
                            handler.getLooper().quitSafely();
                        }
                        handler = new Handler(backgroundLooper);
                        // The first run waits a full interval rather than firing at once.
                        handler.postDelayed(driveTestRunnable, ConfigurationManager.getInstance().getDriveTestInterval());
                    } else {
                        CCLog.w(this, "CCDriveService", "High accuracy location update not started.");
                        CCTestManager.getInstance().stopDriveTest(this);
                    }
                    // Listeners are told the outcome whether or not location updates started; on
                    // failure the service stops itself after this broadcast.
                    Intent i = new Intent("drive-test-location-manager-connected");
                    i.putExtra("high_accuracy_update_started", startUpdate);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(i);

                    if (!startUpdate) {
                        stopSelf();
                    }
                    return START_NOT_STICKY;
                case 2:
                    // The looper is not quit here; onDestroy does that once stopSelf takes effect.
                    CCTestManager.getInstance().stopDriveTest(this);
                    if (handler != null) {
                        handler.removeCallbacks(driveTestRunnable);
                    }

                    stopSelf();
                    return START_NOT_STICKY;

                default:
                    startForegroundNotification();
                    CCTestManager.getInstance().stopDriveTest(this);
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
            }
        } else {
            // With no intent there is no command to act on, so the service stops and the base
            // class result is returned.
            CCLog.w(this, "CCDriveService", "CCDriveService no intent!!!");
            stopSelf();
        }

        return super.onStartCommand(null, flags, startId);
    }

    /**
     * Posts with id 1, the same id as the foreground notification, so the low disk message
     * replaces it. The FREE_MEM placeholder in the string resource becomes the configured minimum
     * formatted by Formatter.formatShortFileSize. The service itself is not stopped here.
     */
    protected void handleLowDiskSpace() {
        CCLog.d(getApplicationContext(), "CCDriveService" , "Disk free space limit reached!!!");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String text = getString(R.string.drive_test_notification_body_free_space)
                .replace("FREE_MEM", Formatter.formatShortFileSize(getApplicationContext(),
                        ConfigurationManager.getInstance().getDisablingMinimumDiskSpace()));
        Notification.Builder builder = buildNotification(text, text);

        // drive test cancel intent
        Intent cancelDriveTestIntent = new Intent(getApplicationContext(), CancelContinueReceiver.class);
        cancelDriveTestIntent.setPackage(getPackageName());
        cancelDriveTestIntent.setAction("drive_test_action_cancel");

        // Request codes 1 and 2 keep the Cancel and Continue PendingIntents distinct, so neither
        // overwrites the other.
        builder.addAction(-1, "Cancel",
                PendingIntent.getBroadcast(getApplicationContext(), 1, cancelDriveTestIntent, PendingIntent.FLAG_IMMUTABLE));

        // Create resume Intent
        Intent continueDriveTestIntent = new Intent(getApplicationContext(), CancelContinueReceiver.class);
        continueDriveTestIntent.setAction("drive_test_action_continue");
        // The Continue action carries the current test flags so that CancelContinueReceiver can
        // resume with the same tests.
        continueDriveTestIntent.putExtra("enable_speed_test", speedTestEnabled);
        continueDriveTestIntent.putExtra("enable_latency_test", latencyTestEnabled);
        builder.addAction(-1, "Continue",
                PendingIntent.getBroadcast(getApplicationContext(), 2, continueDriveTestIntent, PendingIntent.FLAG_IMMUTABLE));

        // Build the notification.
        int notificationId = 1;
        notificationManager.notify(notificationId, builder.build());
        // Notify listeners that the drive test ran out of free space
        Intent callBackIntent = new Intent("notify-drive-test-activity");
        callBackIntent.putExtra("extra_low_free_space", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(callBackIntent);

        // Clearing drive mode makes any further run of the runnable return early.
        PrefTestModel.getInstance(getApplicationContext()).setDriveModeActive(false);
    }

    /**
     * Shows an indeterminate progress notification under id 1. On Android Q and later it declares
     * the location foreground service type. A failure is logged and reported, and the caller
     * carries on.
     */
    private void startForegroundNotification() {
        String bigStyleNotificationText = getString(R.string.drive_test_notification_body);
        String notificationText = getString(R.string.notification_drive_test_body);
        Notification.Builder notificationBuilder = buildNotification(bigStyleNotificationText, notificationText);
        notificationBuilder.setProgress(100, 0, true);
        Notification notification = notificationBuilder.build();
        try {
            if (CheckSdkVersion.isAtLeastQ()) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(1, notification);
            }
        } catch (Exception e) {
            CCLog.e(this, "CCDriveService" , "CCDriveService error starting foreground service", e);
            CrashlyticsLogger.recordException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true when no speed test time was ever stored (0) or more than the given minimum has
     * passed, and stores the current time only in that case. With 120000 ms, a test 100 s ago
     * gives false and one 130 s ago gives true. The time is stored before the test runs, whatever
     * its outcome.
     */
    protected boolean shouldRunSpeedTest(long minTimeDiffSpeedTest) {
        long timeOfLastSpeedTest = PrefModel.getInstance(this).getTimeOfLastSpeedTest();
        long now = System.currentTimeMillis();
        long timeSinceLastSpeedTest = now - timeOfLastSpeedTest;
        if (timeOfLastSpeedTest == 0 || timeSinceLastSpeedTest > minTimeDiffSpeedTest) {
            PrefModel.getInstance(this).setTimeOfLastSpeedTest(now);
            CCLog.d(this, "CCDriveService","CREATE SPEED TEST. Time since last speed test: " + timeSinceLastSpeedTest);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the same rule as shouldRunSpeedTest to the separate latency timestamp kept in
     * PrefModel.
     */
    protected boolean shouldRunLatencyTest(long minTimeDiffLatencyTest) {
        long timeOfLastLatencyTest = PrefModel.getInstance(this).getTimeOfLastLatencyTest();
        long now = System.currentTimeMillis();
        long timeSinceLastLatencyTest = now - timeOfLastLatencyTest;
        if (timeOfLastLatencyTest == 0 || timeSinceLastLatencyTest > minTimeDiffLatencyTest) {
            PrefModel.getInstance(this).setTimeOfLastLatencyTest(now);
            CCLog.d(this, "CCDriveService","CREATE LATENCY TEST. Time since last speed test: " + timeSinceLastLatencyTest);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Tapping the notification opens the app's launch activity with screen set to DRIVE_TEST.
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code 0.
     * On Android O and later, channel_01 is created with high importance and assigned to the
     * builder; creating a channel that already exists with the same id adds no duplicate.
     */
    private Notification.Builder buildNotification(String bigStyleNotificationText, String notificationText) {
        Intent resultIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        if (resultIntent != null) {
            resultIntent.putExtra("screen", "DRIVE_TEST");
        }
        PendingIntent startMainActivityOnDriveModeNotificationClickIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(bigStyleNotificationText))
                .setContentText(notificationText)
                .setContentIntent(startMainActivityOnDriveModeNotificationClickIntent)
                .setPriority(Notification.PRIORITY_MAX);



        if (CheckSdkVersion.isAtLeastO()) {
            NotificationChannel channel = new NotificationChannel(
                    "channel_01", "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            builder.setChannelId("channel_01");
        }
        return builder;
    }

    protected void registerLocationListener(CCTestManager.DriveTestCallback callback) {
        CCTestManager.getInstance().createDriveTest(this, locationMode, callback);
    }


    /**
     * Saves one record per non-null active subscription, using the first SimInfo collected for it.
     * The real result is kept when mobile data is enabled, when the subscription is the phone's
     * default one, or when getActiveConnectionType returns 3; otherwise an empty SpeedTestData is
     * saved. With no active subscriptions, one record is saved without SimInfo. Below Android 5.1
     * nothing is saved.
     */
    protected void recordSpeedTestResult(SpeedTestData speedTestResult, EventTrigger triggerType) {
        Context context = getApplicationContext();
        CCLog.d(context, "CCDriveService", "performSpeedTestLogging type: "+triggerType + " with data: "+speedTestResult);
        boolean simNotActive = false;
        boolean isDataEnabled = CarrierUtils.isDataEnabled(this);

        if (3 == ConnectivityUtils.getActiveConnectionType(getApplicationContext())) {
            simNotActive = true;
        }

        if (CheckSdkVersion.isAtLeastLolliPopMr1()) {
            final List<SubscriptionInfo> subscriptions = SubscriptionUtils.getActiveSubscriptionInfoList(getApplicationContext());
            SubscriptionInfo defaultPhoneSubscription = SubscriptionUtils.getActiveSubscriptionForPhone(this);
            if (!subscriptions.isEmpty()) {
                for (SubscriptionInfo info : subscriptions) {
                    if (info == null) continue;

                    boolean isPhoneSubscription = defaultPhoneSubscription != null &&
                            info.getSubscriptionId() == defaultPhoneSubscription.getSubscriptionId();

                    SpeedTestData data;
                    if (isDataEnabled || isPhoneSubscription || simNotActive) {
                        data = speedTestResult;
                    } else {
                        data = new SpeedTestData();
                    }

                    List<SimInfo> simInfos =
                            CCTestManager.getInstance().collectNetworkData(this, triggerType, info.getSubscriptionId());
                    SimInfo simInfo = simInfos.get(0);
                    CCTestManager.getInstance().saveSpeedTest(getApplicationContext(), locationMode, triggerType, data, simInfo, true, null);
                }
            } else {
                CCTestManager.getInstance().saveSpeedTest(this, locationMode, triggerType, speedTestResult, null, true, null);
            }
        }
    }
}
