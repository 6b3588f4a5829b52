package com.tallenex.customerconnectsdk.service;

import android.content.Context;
import android.location.Location;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.dao.AsyncHeartbeatDAO;
import com.tallenex.customerconnectsdk.dao.DriveTestAsyncDao;
import com.tallenex.customerconnectsdk.dao.util.DataResult;
import com.tallenex.customerconnectsdk.model.Heartbeat;
import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.sharedpref.HeartbeatPrefs;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.DateFormats;
import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.tallenex.customerconnectsdk.util.PermissionUtils;
import com.tallenex.customerconnectsdk.util.VersionUtils;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;
import com.tallenex.customerconnectsdk.webservice.response.IdResponse;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects heartbeat status data and sends it to the backend webservice in a background thread
 */
public class HeartbeatManager {

    /**
     * Tag passed to every CCLog call in this class.
     */
    private static final String LOG_TAG = "CCHeartbeatManager";
    private static final long MILLISECONDS_IN_MINUTE = 60 * 1000;
    /**
     * In minutes. Subtracted from the configured heartbeat period so a heartbeat that is almost
     * due is created now rather than on the next check.
     */
    private static final long HEARTBEAT_CHECK_DELAY = 5;
    // 3 days
    private static final long HEARTBEAT_MAXIMUM_DOZE_DELAY = (long)3 * 24 * 60 * 60 * 1000;

    private static final HeartbeatManager instance = new HeartbeatManager();

    /**
     * One thread, so sendAllHeartbeats runs one at a time. Each run blocks this thread on its
     * latch until its send chain ends, so a queued run starts only after the previous chain has
     * finished.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * True while a send chain is walking the id list. Clearing it from outside through
     * setInSending(false) stops the chain at its next index.
     */
    final AtomicBoolean inSending = new AtomicBoolean(false);
    /**
     * Guards checkHeartbeatTimer across its asynchronous collect path. It is cleared only after
     * sending has been queued, not when the synchronized method returns.
     */
    final AtomicBoolean timerRunning = new AtomicBoolean(false);

    final AsyncHeartbeatDAO heartbeatDao = new AsyncHeartbeatDAO();
    final DriveTestAsyncDao statusDao = new DriveTestAsyncDao();
    final CustomerConnectApi webService = new CustomerConnectApi();

    static public HeartbeatManager getInstance() {
        return instance;
    }

    /**
     * Stores the current time, passed through InputSanitizer.orDefaultTime, as the
     * last-time-on-cellular preference. Each of the save methods below follows the same pattern,
     * each with its own preference.
     */
    public static void saveFirstSeenTime(Context context) {
        long firstSeenTimestamp = System.currentTimeMillis();
        firstSeenTimestamp = InputSanitizer.orDefaultTime(context, firstSeenTimestamp);
        HeartbeatPrefs.getInstance(context).setLastTimeOnCellular(firstSeenTimestamp);
    }

    public static void saveLastSyncTime(Context context) {
        long lastSyncTimestamp = System.currentTimeMillis();
        lastSyncTimestamp = InputSanitizer.orDefaultTime(context, lastSyncTimestamp);
        HeartbeatPrefs.getInstance(context).setLastTimeOnPower(lastSyncTimestamp);
    }

    public static void saveHeartbeatSentTime(Context context) {
        long heartbeatSentTimestamp = System.currentTimeMillis();
        heartbeatSentTimestamp = InputSanitizer.orDefaultTime(context, heartbeatSentTimestamp);
        HeartbeatPrefs.getInstance(context).setLastTimeOnWifiPower(heartbeatSentTimestamp);
    }

    public static void saveHeartbeatFailedTime(Context context) {
        long heartbeatFailedTimestamp = System.currentTimeMillis();
        heartbeatFailedTimestamp = InputSanitizer.orDefaultTime(context, heartbeatFailedTimestamp);
        HeartbeatPrefs.getInstance(context).setLastTimeSendSuccess(heartbeatFailedTimestamp);
    }

    public static void saveLastUpdateTime(Context context) {
        long lastUpdateTimestamp = System.currentTimeMillis();
        lastUpdateTimestamp = InputSanitizer.orDefaultTime(context, lastUpdateTimestamp);
        HeartbeatPrefs.getInstance(context).setLastTimeOnCellularPower(lastUpdateTimestamp);
    }

    public static void saveLastBackendTime(Context context) {
        long lastBackendTimestamp = System.currentTimeMillis();
        lastBackendTimestamp = InputSanitizer.orDefaultTime(context, lastBackendTimestamp);
        HeartbeatPrefs.getInstance(context).setLastTimeOnWifi(lastBackendTimestamp);
    }

    /**
     * A null or not-OK response stores a fixed constant instead of the current time. With a null
     * context nothing is stored and only an error is logged.
     */
    public static void saveLastTimeOnBackend(Context context, BaseResponse baseResponse) {
        long lastTimeOnBackend = System.currentTimeMillis();

        if (baseResponse == null || !baseResponse.isOk()) {
            if (context != null) {
                lastTimeOnBackend = 64155283200000L;
                HeartbeatPrefs.getInstance(context).setLastTimeOnBackend(lastTimeOnBackend);
            } else {
                CCLog.e(null, LOG_TAG, "HEARTBEAT: saveLastTimeOnBackend context is null!!!");
            }
        } else {
            HeartbeatPrefs.getInstance(context).setLastTimeOnBackend(lastTimeOnBackend);
        }
    }

    public static void saveSessionKey(Context context, String sessionKey) {
        sessionKey = InputSanitizer.valueOrContextError(context, sessionKey);
        HeartbeatPrefs.getInstance(context).setCurrentSendingConfig(sessionKey);
    }

    private HeartbeatManager() {
    }

    public void setInSending(boolean inSending) {
        this.inSending.set(inSending);
    }

    // Allow to be called more than one time
    public synchronized void checkHeartbeatTimer(Context context, SendCallback callback) {
        try {
            if (timerRunning.get()) {
                CCLog.d(context, LOG_TAG, "HEARTBEAT: HB Timer check already in progress");
                notifyDone(callback);
                return;
            } else {
                timerRunning.set(true);
            }

            HeartbeatPrefs heartbeatPrefs = HeartbeatPrefs.getInstance(context);
            long heartbeatTime = heartbeatPrefs.getHeartbeatTime();
            long now = System.currentTimeMillis();
            long period = now - heartbeatTime;

            CCLog.d(context, LOG_TAG, "HEARTBEAT: Time since last update " + DateFormats.formatDuration(period));

            // Example: a period of 60 gives (60 - 5) * 60000 = 3,300,000 ms, so a new heartbeat is
            // created once 55 minutes have passed since the last saved one.
            if (period > (ConfigurationManager.getInstance().getHeartbeatPeriod() - HEARTBEAT_CHECK_DELAY) * MILLISECONDS_IN_MINUTE
                    && ConfigurationManager.getInstance().isHeartbeatOn()) {
                // timerRunning stays true until the heartbeat has been saved; only then are the
                // stored heartbeats queued for sending.
                collectAndSendHeartbeat(context, now, () -> runHeartbeatCheck(context, callback));
            } else {
                // No heartbeat is due, so only heartbeats already stored are sent.
                sendHeartbeatsAsync(context, callback);
                timerRunning.set(false);
            }

            if (!ConfigurationManager.getInstance().isHeartbeatOn()) {
                CCLog.w(context, LOG_TAG, "HEARTBEAT: HEARTBEAT NOT CREATED. DISABLED IN CONFIGURATION MANAGER");
            }

        } catch (Throwable e) {
            // The callback is notified on any failure.
            notifyDone(callback);
            CrashlyticsLogger.recordException(e);
            CCLog.e(context, LOG_TAG, "checkHeartbeatTimer ERROR:", e);
        }
    }

    private void runHeartbeatCheck(Context context, SendCallback callback) {
        sendHeartbeatsAsync(context, callback);
        timerRunning.set(false);
    }

    private void notifyDone(SendCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    public interface SendCallback {
        void onDone();
    }

    synchronized void sendHeartbeatsAsync(Context context, SendCallback callback) {
        executor.execute(() -> sendAllHeartbeats(context, callback));
    }

    private void sendAllHeartbeats(Context context, SendCallback callback) {
        Context appContext = context;

        // Busy or offline: nothing is sent, but the callback is still notified so the caller is
        // not left waiting.
        if (inSending.get() || !ConnectivityUtils.isConnected(appContext)) {
            if (inSending.get()) {
                CCLog.w(appContext, LOG_TAG, "HEARTBEAT: Another thread has already started process of sending HBs.");
            } else if (ConnectivityUtils.getActiveConnectionType(appContext) == ConnectivityUtils.unknownType) {
                CCLog.w(appContext, LOG_TAG, "HEARTBEAT: NO ACTIVE NETWORK");
            }

            notifyDone(callback);
            return;
        }
        // Holds the executor thread until the asynchronous chain calls countDownAndNotify.
        final CountDownLatch latch = new CountDownLatch(1);
        // Set before reading ids, because sendHeartbeatOnIndex ends the chain when this flag is
        // false.
        inSending.set(true);
        CCLog.d(appContext, LOG_TAG, "HEARTBEAT: READ ALL HB FOR SENDING");
        heartbeatDao.readAllIds(appContext,  listIds -> logTotalAndSend(appContext, latch, callback, listIds));

        try {
            CCLog.v(appContext, LOG_TAG, "HEARTBEAT: SEND HB LATCH AWAIT");
            // If interrupted, the thread logs and returns while the chain may still be running and
            // inSending may still be true.
            latch.await();
        } catch (InterruptedException e) {
            CCLog.e(appContext, LOG_TAG, "Error in latch waiting. ", e);
        }
    }


    private void logTotalAndSend(Context context, CountDownLatch latch, SendCallback callback, List<Long> listIds) {
        CCLog.d(context, LOG_TAG, "HEARTBEAT: TOTAL HB FOR SENDING: " + (listIds != null ? listIds.size() : "0"));
        // The chain works through a snapshot of ids. Indexes refer to this list, so deleting rows
        // does not shift them.
        sendHeartbeatOnIndex(context, 0, listIds, () -> countDownAndNotify(latch, callback));
    }

    private void countDownAndNotify(CountDownLatch latch, SendCallback callback) {
        latch.countDown();
        notifyDone(callback);
    }

    /**
     * Reads, sends and, on success, deletes the record at index, then continues with index + 1
     * from inside the callbacks. A record that fails to read or send is skipped but kept in
     * storage for a later run. A null or empty list ends the chain at once and clears inSending.
     */
    protected void sendHeartbeatOnIndex(Context context, int index, List<Long> listIds, SendCallback callback) {
        if (!inSending.get()) {
            CCLog.d(context, LOG_TAG, "sendHeartbeatOnIndex end by inSending flag set to false");
            notifyDone(callback);
            return;
        }

        if (listIds != null && index < listIds.size()) {
            long id = listIds.get(index);
            heartbeatDao.readById(context, id, heartbeat -> sendHeartbeat(context, id, index, listIds, callback, heartbeat));
        } else {
            if (listIds != null && listIds.size() > 0) {
                CCLog.d(context, LOG_TAG, "HEARTBEAT: SENDING DONE");
            } else {
                CCLog.d(context, LOG_TAG, "HEARTBEAT: NOTHING TO SEND");
            }

            if (!ConfigurationManager.getInstance().isHeartbeatOn()) {
                CCLog.w(context, LOG_TAG, "HEARTBEAT: SENDING DISABLED IN CONFIGURATION MANAGER");
            }

            inSending.set(false);
            notifyDone(callback);
        }

    }

    private void sendHeartbeat(Context context, long id, int index, List<Long> listIds, SendCallback callback, Heartbeat data) {
        if (data == null) {
            CCLog.w(context, LOG_TAG, "HEARTBEAT: FAILED TO READ HEARTBEAT WITH ID: " + id);
            sendHeartbeatOnIndex(context, index + 1, listIds, callback); // let's try read and send next record
            return;
        }

        CCLog.d(context, LOG_TAG, "HEARTBEAT: SENDING HEARTBEAT WITH ID: " + id);
        // The instance id is attached when the heartbeat is sent, not when it is stored.
        data.setInstanceId(PrefModel.getInstance(context).getInstanceId());
        webService.sendHeartbeat(data, context, (result, response, error) -> handleSendResponse(context, id, index, listIds, callback, result, (IdResponse) response, error));
    }

    private void handleSendResponse(Context context, long id, int index, List<Long> listIds, SendCallback callback, String result, IdResponse response, Exception error) {
        if (response != null && response.isOk()) {
            CCLog.i(context, LOG_TAG, "HEARTBEAT: SEND SUCCESS HEARTBEAT WITH ID: " + id + " RESULT ID: " + response.getId());
            // A record is deleted only after an OK response. The chain moves on whatever count the
            // delete reports.
            heartbeatDao.deleteById(context, id, num -> sendNextHeartbeat(context, index, listIds, callback, num));
            return;
        }
        CCLog.w(context, LOG_TAG, "HEARTBEAT: FAILED TO SEND HEARTBEAT WITH ID: " + id);
        sendHeartbeatOnIndex(context, index + 1, listIds, callback); // let's try read and send next record
    }

    private void sendNextHeartbeat(Context context, int index, List<Long> listIds, SendCallback callback, Integer deletedNumber) {
        sendHeartbeatOnIndex(context, index + 1, listIds, callback); // let's try read and send next record
    }

    interface FinishCallback {
        void onFinished();
    }

    /**
     * The service check and restart happen only below Android O. A restart is triggered when the
     * service is not running or the last batch is more than 3 days old. A lastBatchSent of 0 never
     * triggers it. serviceRunningAfterRestart stays null when no restart was attempted.
     */
    private void collectAndSendHeartbeat(Context context, long now, FinishCallback finishCallback) {
        boolean serviceIsRunning = ServiceUtils.isCcServiceRunning(context);
        Boolean serviceRunningAfterRestart = null;
        boolean locationEnabled = PermissionUtils.isLocationProviderEnabled(context);
        long lastBatchSent = PrefTestModel.getInstance(context).getLastBatchSent();
        CCLog.logIdentifyingParameters(context);

        if (!CheckSdkVersion.isAtLeastO()) {
            if (!serviceIsRunning || (lastBatchSent != 0 && lastBatchSent + HEARTBEAT_MAXIMUM_DOZE_DELAY < now)) {
                CCLog.w(context, LOG_TAG, "HEARTBEAT: CCSERVICE IS NOT RUNNING");
                ServiceUtils.restartService(context);
                serviceRunningAfterRestart = ServiceUtils.isCcServiceRunning(context);
            } else {
                CCLog.d(context, LOG_TAG, "HEARTBEAT: CCSERVICE IS RUNNING");
            }
        }

        Heartbeat data = new Heartbeat();
        data.setHbTime(now);
        data.setServiceStateOn(serviceIsRunning);
        data.setServiceRestartSuccess(serviceRunningAfterRestart);
        long lastTimeOnWifi = HeartbeatPrefs.getInstance(context).getLastTimeOnWifi();
        // -1 in preferences means the value was never set; it is sent as null. The same applies to
        // each field below.
        data.setLastTimeOnWifi(lastTimeOnWifi != -1 ? lastTimeOnWifi : null);
        long lastTimeOnWifiPower = HeartbeatPrefs.getInstance(context).getLastTimeOnWifiPower();
        data.setLastTimeOnWifiPower(lastTimeOnWifiPower != -1 ? lastTimeOnWifiPower : null);
        long lastTimeOnPower = HeartbeatPrefs.getInstance(context).getLastTimeOnPower();
        data.setLastTimeOnPower(lastTimeOnPower != -1 ? lastTimeOnPower : null);
        long lastTimeOnCellular = HeartbeatPrefs.getInstance(context).getLastTimeOnCellular();
        data.setLastTimeOnCellular(lastTimeOnCellular != -1 ? lastTimeOnCellular : null);
        long lastTimeOnCellularPower = HeartbeatPrefs.getInstance(context).getLastTimeOnCellularPower();
        data.setLastTimeOnCellularPower(lastTimeOnCellularPower != -1 ? lastTimeOnCellularPower : null);
        long lastTimeSendSuccess = HeartbeatPrefs.getInstance(context).getLastTimeSendSuccess();
        data.setLastTimeSendingSuccess(lastTimeSendSuccess != -1 ? lastTimeSendSuccess : null);
        long lastTimeOnBackend = HeartbeatPrefs.getInstance(context).getLastTimeOnBackend();
        data.setLastTimeOnBackend(lastTimeOnBackend != -1 ? lastTimeOnBackend : null);
        String currentSendingConfig = HeartbeatPrefs.getInstance(context).getCurrentSendingConfig();
        // An empty config is sent as null.
        data.setCurrentSendingConfig("".equals(currentSendingConfig) ? null : currentSendingConfig);
        data.setCcAppVersion(VersionUtils.currentVersionStr(context));
        long beTimeDifference = HeartbeatPrefs.getInstance(context).getBeTimeDifference();
        data.setBeTimeDifference(beTimeDifference != -1 ? beTimeDifference : null);
        long lastTimeBeTimeDifferenceCheck = HeartbeatPrefs.getInstance(context).getLastTimeBeTimeDifferenceCheck();
        data.setLastTimeBeTimeDifferenceCheck(lastTimeBeTimeDifferenceCheck != -1 ? lastTimeBeTimeDifferenceCheck : null);
        data.setLocationServiceOn(locationEnabled);
        // The chain continues as summary counts, then location, then save, then onHeartbeatSaved,
        // then finishCallback.
        statusDao.readSummary(context, counts -> fillLocationAndSend(data, context, finishCallback, counts));
    }

    private void fillLocationAndSend(Heartbeat data, Context context, FinishCallback finishCallback, DataResult counts) {
        data.setNumberOfTestsInDatabase(counts.problemReportCount);
        data.setLastTestTime(counts.lastTestTimestamp);
        data.setPermissionsNotGranted(new CCPermissionCheck(context).getNotGrantedPermissions(context));

        com.tallenex.customerconnectsdk.service.LocationManager locationManager = LocationFactory.getInstance().getLocationManager(context);

        locationManager.requestLocation(context, (loadedContext, location) -> continueWithLocation(data, finishCallback, loadedContext, location));
    }

    private void continueWithLocation(Heartbeat data, FinishCallback finishCallback, Context loadedContext, Location location) {
        saveLocationAndSend(loadedContext, data, location, finishCallback);
    }

    protected void saveLocationAndSend(Context context, Heartbeat heartBeat, Location location, FinishCallback finishCallback) {
        LocationInfo locationInfo = LocationInfo.from(location);

        heartBeat.setLatitude(locationInfo.getLatitude());
        heartBeat.setLongitude(locationInfo.getLongitude());
        heartbeatDao.create(context, heartBeat, id -> onHeartbeatSaved(context, finishCallback, id));
    }

    private static void onHeartbeatSaved(Context context, FinishCallback finishCallback, Long id) {
        // The next period is measured from the time the heartbeat was saved, not from the time it
        // was created. The saved id is not used.
        HeartbeatPrefs.getInstance(context).setHeartbeatTime(System.currentTimeMillis());
        if (finishCallback != null) {
            finishCallback.onFinished();
        }

    }
}
