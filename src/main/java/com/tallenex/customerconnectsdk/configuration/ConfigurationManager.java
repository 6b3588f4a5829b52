/*
 * Holds the one shared configuration for the SDK and fills it from the backend. loadConfig first
 * requests a location, then calls the device-config endpoint. It passes the response to
 * setConfigurationParametersFromResponse, which writes each named parameter into the matching
 * Configuration field by reflection, resets fields the response left out to their defaults,
 * rebuilds the excluded-trigger list and saves everything to shared preferences.
 * applyConfigurations compares a configuration against the current one, reschedules the workers
 * whose settings differ, and ends by uploading installation details. Most other public methods
 * forward to the shared Configuration, so callers always read its latest in-place values.
 */
package com.tallenex.customerconnectsdk.configuration;

import android.content.Context;
import android.os.Build;

import androidx.work.ExistingPeriodicWorkPolicy;

import com.tallenex.customerconnectsdk.dao.DriveTestAsyncDao;
import com.tallenex.customerconnectsdk.model.AndroidDeviceType;
import com.tallenex.customerconnectsdk.model.ConfigurationParameter;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.InstallationDetails;
import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.model.ServerInstallationInfo;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.service.HeartbeatManager;
import com.tallenex.customerconnectsdk.service.LocationFactory;
import com.tallenex.customerconnectsdk.service.worker.ConfigCallback;
import com.tallenex.customerconnectsdk.service.worker.ConfigurationPullWorker;
import com.tallenex.customerconnectsdk.service.worker.DeviceStatsWorker;
import com.tallenex.customerconnectsdk.service.worker.HeartbeatWorker;
import com.tallenex.customerconnectsdk.service.worker.LogWorker;
import com.tallenex.customerconnectsdk.service.worker.OnTimeEventWorker;
import com.tallenex.customerconnectsdk.service.worker.OneTimeConfigurationPullWorker;
import com.tallenex.customerconnectsdk.service.worker.SendDataWorker;
import com.tallenex.customerconnectsdk.service.worker.SpeedTestPeriodicWorker;
import com.tallenex.customerconnectsdk.service.worker.latency.LatencyTestPeriodicWorker;
import com.tallenex.customerconnectsdk.sharedpref.InstallationDetailsPrefs;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;
import com.tallenex.customerconnectsdk.util.DeviceUtils;
import com.tallenex.customerconnectsdk.util.InputSanitizer;
import com.tallenex.customerconnectsdk.util.InstallationDetailsUtils;
import com.tallenex.customerconnectsdk.util.SdkInitUtils;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;
import com.tallenex.customerconnectsdk.util.VersionUtils;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.ResponseCallback;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;
import com.tallenex.customerconnectsdk.webservice.response.ConfigurationsResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Central access point for configuration values and for applying configuration
 * received from the backend.
 */
public class ConfigurationManager {

    private static final String LOGTAG = "ConfigurationManager";

    // SETTINGS

    public static final long MIN_CONFIG_PULL_SEC = 10 * 60;
    /**
     * Labels that say why a config pull was started. Within this class only
     * CONFIG_PULL_SOURCE_CONFIG_PARAM_CHANGED is used, passed to OneTimeConfigurationPullWorker;
     * the others are not referenced here.
     */
    public static final String CONFIG_PULL_SOURCE_UPGRADE_RECEIVER = "UPGRADE RECEIVER";
    public static final String CONFIG_PULL_SOURCE_FIREBASE_CMD = "FIREBASE PULL_CONFIG COMMAND RECEIVED";
    public static final String CONFIG_PULL_SOURCE_ONCE_A_DAY = "REGULAR PULL ONCE A DAY";
    public static final String CONFIG_PULL_SOURCE_CONFIG_PARAM_CHANGED = "CONFIG PARAMETERS CHANGED";
    public static final String CONFIG_PULL_SOURCE_PERIODIC_SPEED_TEST = "PERIODIC SPEED TEST";
    /**
     * Serializes loadFromPrefIfNotLoaded, so two threads cannot load preferences and rebuild the
     * trigger list at the same time.
     */
    static final Object lockLoadPref = new Object();
    /**
     * Guards the build-and-swap of the excluded-trigger list in initExcludedTriggers.
     */
    static final Object lockExcludedTriggers = new Object();
    /**
     * Makes the environment comparison and the pull scheduling in checkAndScheduleConfigPull one
     * step per thread, so concurrent callers do not both schedule a pull.
     */
    static final Object lockCheckAndScheduleConfigPull = new Object();
    /**
     * Created eagerly when the class loads; getInstance returns this one object, and the private
     * constructor blocks any other.
     */
    private static final ConfigurationManager ourInstance = new ConfigurationManager();
    /**
     * One worker thread runs installation upload tasks one at a time, in the order they were
     * submitted. Each task blocks on a latch until its API callback arrives, so the next upload
     * cannot start before the previous one has answered.
     */
    private static final ExecutorService saveOrUpdateExecutor = Executors.newSingleThreadExecutor();
    /**
     * The one Configuration instance that every getter reads. Reflection updates it in place, so
     * code holding this reference sees new values without being handed a new object.
     */
    private final Configuration configuration = new Configuration();
    // END OF SETTINGS

    private volatile List<String> excludedTriggers;
    /**
     * Event triggers on which a ping test may run, parsed from the configuration string. It stays
     * null until the first load, is not volatile, and keeps its previous value if parsing throws.
     */
    private List<EventTrigger> pingTestOnCaptureEventTypes;

    private ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {
        return ourInstance;
    }

    /**
     * Private trigger flags, read only by initExcludedTriggers when it builds the excluded list.
     */
    private boolean isCallEndedTriggerOn() {
        return getConfiguration().isCallEndedTriggerOn();
    }

    private boolean isDriveTestTriggerOn() {
        return getConfiguration().isDriveTestTriggerOn();
    }

    private boolean isSpeedTestTriggerOn() {
        return getConfiguration().isSpeedTestTriggerOn();
    }

    /**
     * Strips the brackets and splits on commas, then maps the legacy names to EventTrigger values.
     * For example "[ON_TIME,ON_CELL_CHANGE]" becomes ["ON_TIME","ON_CELL_CHANGE"]. Spaces are not
     * trimmed, so "[A, B]" yields "A" and " B". A null string gives an empty list. Any exception
     * is only logged, and the previous list is kept.
     */
    private void loadPingTestOnTestTypesFromConfiguration(Context context) {
        try {
            String pingOnTestTypesBe = getConfiguration().getPingTestOnTestTypes();
            if (pingOnTestTypesBe != null) {
                pingTestOnCaptureEventTypes = EventTrigger.fromLegacyNames(Arrays.asList(pingOnTestTypesBe
                        .replace("[", "")
                        .replace("]", "")
                        .split(",")));
            } else {
                pingTestOnCaptureEventTypes = new ArrayList<>();
            }
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Error converting BE pingTestOnTestTypes list to ME. ", e);
        }
    }

    /**
     * Builds a log line such as "Successfully set configuration field heartbeatPeriod = 60".
     * Primitive fields are read with the typed getters; object fields go through field.get, and a
     * null value leaves nothing after "= ". Reflection errors are logged and never thrown, so
     * callers go on with the next field.
     */
    private void printSuccessfullySetConfigurationParameter(Context context, Field field, Configuration configuration) {
        StringBuilder logMsg = new StringBuilder();
        try {
            logMsg.append("Successfully set configuration field ")
                    .append(field.getName())
                    .append(" = ");
            if (field.getType().getName().equals(boolean.class.getName())) {
                logMsg.append(field.getBoolean(configuration));
            } else if (field.getType().getName().equals(double.class.getName())) {
                logMsg.append(field.getDouble(configuration));
            } else if (field.getType().getName().equals(int.class.getName())) {
                logMsg.append(field.getInt(configuration));
            } else {
                Object valueToLog = field.get(configuration);
                if (valueToLog != null) {
                    logMsg.append(valueToLog);
                }
            }

            CCLog.v(context, LOGTAG, logMsg.toString());

        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Error setting configuration field " + field.getName(), e);
        }
    }

    /**
     * Each timestamp is turned into whole seconds before subtracting. For example, now 905,900 ms
     * and last check 300,100 ms give 905 - 300 = 605 seconds.
     */
    public static long secondsSinceLastCheckForChange(Context context) {
        return System.currentTimeMillis() / 1000 - PrefModel.getInstance(context).getLastTimeCheckForChange() / 1000;
    }

    /**
     * Uses the same whole-second arithmetic, against the time loadConfig stores just before each
     * backend request.
     */
    public static long secondsSinceLastConfigPull(Context context) {
        return System.currentTimeMillis() / 1000 - PrefModel.getInstance(context).getLastTimeConfPull() / 1000;
    }

    /**
     * Resets a field that the backend response did not include. The field is mapped to its
     * preference name, and the default getter is chosen by the field's Java type. If no preference
     * name exists, an error is logged and the field is left alone. Types outside boolean, double,
     * int, String and List return quietly without logging success.
     */
    private void setConfigurationParameterToDefaultValue(Context context, Field field) {
        field.setAccessible(true);
        String fieldType = field.getType().getName();
        CCLog.w(context, LOGTAG, "Warning: configuration field " + field.getName() + " of type " + fieldType + " not found in BE response. Setting to default value.");

        try {
            String prefName = configuration.getPrefForFieldName(field);
            if (prefName == null) {
                CCLog.e(context, LOGTAG, "Error preference name not found for: " + field.getName());
                return;
            }
            if (fieldType.equals(boolean.class.getName())) {
                field.setBoolean(configuration, configuration.getDefaultBoolValueForPref(prefName));
            } else if (fieldType.equals(double.class.getName())) {
                field.setDouble(configuration, configuration.getDefaultDoubleValueForPref(prefName));
            } else if (fieldType.equals(int.class.getName())) {
                field.setInt(configuration, configuration.getDefaultIntValueForPref(prefName));
            } else if (fieldType.equals(String.class.getName())) {
                field.set(configuration, configuration.getDefaultStringValueForPref(prefName));
            } else if (fieldType.equals(List.class.getName())) {
                // Assumes the List field declares a concrete element class. Any other generic
                // shape throws a ClassCastException, which the catch below logs, and the field
                // keeps its current value.
                ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
                Class<?> listParametrizedClass = (Class<?>) stringListType.getActualTypeArguments()[0];
                String listParametrizedClassName = listParametrizedClass.getName();
                // List fields get one default entry per slot. For example, a size of 2 with a
                // default of true gives [true, true]. A size of 0 builds an empty list, and the
                // field is then left as it was.
                int listMaxSize = configuration.getListSizeForPref(context, prefName);
                if (listParametrizedClassName.equals(Boolean.class.getName())) {
                    List<Boolean> defaultList = new ArrayList<>();
                    boolean defaultValue = configuration.getDefaultBoolValueForPref(prefName);
                    for (int index = 0; index < listMaxSize; index++) {
                        defaultList.add(defaultValue);
                    }
                    if (!defaultList.isEmpty()) {
                        field.set(configuration, defaultList);
                    }
                } else if (listParametrizedClassName.equals(String.class.getName())) {
                    String defaultValue = configuration.getDefaultStringValueForPref(prefName);
                    List<String> defaultList = new ArrayList<>();
                    for (int index = 0; index < listMaxSize; index++) {
                        defaultList.add(defaultValue);
                    }
                    if (!defaultList.isEmpty()) {
                        field.set(configuration, defaultList);
                    }
                }
            } else {
                // unsupported field type: nothing set, nothing to report
                return;
            }
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Error setting field" + field.getName() + " to default value", e);
            return;
        }
        printSuccessfullySetConfigurationParameter(context, field, configuration);
    }

    /**
     * Applies a list parameter only when the backend sent at least one value; a null or empty
     * value list leaves the field untouched. Boolean elements use Boolean.parseBoolean, so "TRUE"
     * becomes true but "yes" or "1" become false. String lists are copied into a new ArrayList.
     * Other element types are ignored.
     */
    private void setListConfigurationParameter(Field field, ConfigurationParameter parameter) throws IllegalAccessException {
        if (parameter.getValues() != null && !parameter.getValues().isEmpty()) {
            ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
            Class<?> listParametrizedClass = (Class<?>) stringListType.getActualTypeArguments()[0];
            String listParametrizedClassName = listParametrizedClass.getName();
            if (listParametrizedClassName.equals(Boolean.class.getName())) {
                List<Boolean> beValues = new ArrayList<>();
                for (String value : parameter.getValues()) {
                    beValues.add(Boolean.parseBoolean(value));
                }
                field.set(configuration, beValues);
            } else if (listParametrizedClassName.equals(String.class.getName())) {
                List<String> beValues = new ArrayList<>(parameter.getValues());
                field.set(configuration, beValues);
            }
        }
    }

    /**
     * Returns true when the local version is known and differs from the server's. A missing server
     * record counts as "", and a null server version never equals a non-null local one. For
     * example, local "3.2" against server null returns true, while a local null always returns
     * false.
     */
    private boolean shouldUpdateServerAppVersion(ServerInstallationInfo serverInstallationInfo, String appVersion) {
        String serverAppVersion = "";
        if (serverInstallationInfo != null) {
            serverAppVersion = serverInstallationInfo.getAppVersion();
        }
        return appVersion != null && !appVersion.equals(serverAppVersion);
    }

    /**
     * A number counts as missing when, after removing every non-digit, nothing is left; so null,
     * "" and "+-" are all treated as absent.
     */
    private boolean shouldUpdateServerMsisdn(Context context, ServerInstallationInfo serverInstallationInfo, String msisdn) {
        String serverMsisdnInitial = null;
        if (serverInstallationInfo != null) {
            serverMsisdnInitial = serverInstallationInfo.getMsisdn();
        }
        boolean isMsisdnNull = msisdn == null || msisdn.replaceAll("\\D", "").isEmpty();
        boolean isServerMsisdnNull = serverMsisdnInitial == null || serverMsisdnInitial.replaceAll("\\D", "").isEmpty();

        CCLog.d(context, LOGTAG, "NO LOCAL MSISDN:" + isMsisdnNull + " HAS SERVER MSISDN:" + !isServerMsisdnNull);

        // Copies the server number into preferences, but the local msisdn argument is not updated,
        // so the returned decision still uses the original local value.
        if (isMsisdnNull && !isServerMsisdnNull && context != null) {
            // no local MSISDN but the server has one: store the server's value on the device
            CCLog.d(context, LOGTAG, "SAVE MSISDN:" + serverMsisdnInitial);
            PrefModel.getInstance(context).setMsisdn(serverMsisdnInitial);
        }
        CCLog.d(context, LOGTAG, "MSISDN in local: " + msisdn + " from Server:" + (serverInstallationInfo != null ? serverInstallationInfo.getMsisdn() : "null"));
        // Asks for a server update only when the device has a number and the server has none. If
        // both have numbers, even different ones, this returns false.
        return isServerMsisdnNull && !isMsisdnNull;
    }

    public List<String> getScanMode() {
        return getConfiguration().getScanMode();
    }

    public String getScanMode(int slotIdx, Context context) {
        return getConfiguration().getScanMode(slotIdx, context);
    }

    /**
     * Compares configurationToBeApplied with the shared configuration and starts or stops the SDK,
     * location updates and periodic workers to match. It reports progress through callback:
     * onDefensiveRulesApplied after the retention step, onInstallationApplied after the
     * installation upload, and onCompleted on an early stop or a failure.
     */
    public void applyConfigurations(ConfigCallback callback, Context context, Configuration configurationToBeApplied) {
        CCLog.i(context, LOGTAG, "applyConfigurations called");
        try {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            // Refreshes the ping-trigger list from the shared configuration, not from the
            // argument.
            loadPingTestOnTestTypesFromConfiguration(context);
            // Snapshots the argument's SDK flag and retention limits, so they can be compared
            // below against the shared configuration's values.
            boolean toBeApplieldTallenexSdkOn = configurationToBeApplied.isTallenexSdkOn();
            int tobeApplieldMaxAge = configurationToBeApplied.getMaxAgeCollectedTests();
            int tobeApplieldMaxNumber = configurationToBeApplied.getMaxNumberCollectedTests();

            CCLog.d(context, LOGTAG, "tallenexSdkOn: " + toBeApplieldTallenexSdkOn + " -> " + configurationManager.isTallenexSdkOn());

            // Argument on and shared configuration off: the SDK is stopped softly, onCompleted
            // fires, and the method returns. No worker is scheduled and no installation upload
            // happens on this path.
            if (toBeApplieldTallenexSdkOn && !configurationManager.isTallenexSdkOn()) {
                CCLog.i(context, LOGTAG, "TURNING OFF talleNexSDK");
                SdkInitUtils.stopSdkSoft(context);
                callback.onCompleted(context);
                return;
            } else if (!toBeApplieldTallenexSdkOn && configurationManager.isTallenexSdkOn()) {
                CCLog.i(context, LOGTAG, "TURNING ON talleNexSDK");
                int defaultServerId = 0;
                SdkInitUtils.startSdk(context, defaultServerId);
            }

            // REPLACE is used for the send-data, config-pull and heartbeat workers. The later
            // workers choose their own policies.
            ExistingPeriodicWorkPolicy existingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;

            // The send-data and on-time workers are scheduled on every apply, whether or not
            // anything changed.
            SendDataWorker.enqueueWork(context, existingWorkPolicy);

            OnTimeEventWorker.scheduleOnTimeWork(context);

            // when the retention limits change, stored tests are processed first
            if (tobeApplieldMaxAge != configurationManager.getMaxAgeCollectedTests() ||
                tobeApplieldMaxNumber != configurationManager.getMaxNumberCollectedTests()) {
                DriveTestAsyncDao driveTestAsyncDao = new DriveTestAsyncDao();
                driveTestAsyncDao.clear(context, unused -> callback.onDefensiveRulesApplied(context));
            } else {
                callback.onDefensiveRulesApplied(context);
            }

            // Despite the names, afterLocationPrecision comes from the argument, and
            // toBeApplieldLocationPrecision comes from the shared configuration.
            String afterLocationPrecision = configurationToBeApplied.getLocationPrecision();
            String toBeApplieldLocationPrecision = configurationManager.getLocationPrecision();
            boolean configurableLocationUpdateChanged = toBeApplieldLocationPrecision != null && !toBeApplieldLocationPrecision.equals(afterLocationPrecision);
            // Location updates restart when the shared value is non-null and differs from the
            // argument's. They stop when the shared value is null. When both are equal and
            // non-null, nothing happens.
            if (configurableLocationUpdateChanged) {
                CCLog.i(context, LOGTAG, "Configurable location update changed: " + afterLocationPrecision + " -> " + toBeApplieldLocationPrecision);
                LocationFactory.getInstance().getLocationManager(context).start(context);
            } else if (toBeApplieldLocationPrecision == null) {
                CCLog.i(context, LOGTAG, "Configurable location update CANCELED.");
                LocationFactory.getInstance().getLocationManager(context).stop();
            }

            // Only a change in the pull period re-registers the config-pull worker; an unchanged
            // period leaves the existing schedule alone.
            boolean applyConfigurationPullSchedule = configurationToBeApplied.getDeviceConfigurationPullPeriod() != configurationManager.getDeviceConfigurationPullPeriod();
            if (applyConfigurationPullSchedule) {
                CCLog.d(context, LOGTAG, "New config pull period: " + configurationManager.getDeviceConfigurationPullPeriod() + "mins.");
                ConfigurationPullWorker.setupWorker(context, existingWorkPolicy);
            }

            // Heartbeat work is rescheduled only when the two heartbeat periods differ.
            boolean applyHeartbeatSchedule = configurationToBeApplied.getHeartbeatPeriod() != configurationManager.getHeartbeatPeriod();
            if (applyHeartbeatSchedule) {
                CCLog.d(context, LOGTAG, "New heartbeat period: " + configurationManager.getHeartbeatPeriod() + "mins.");
                HeartbeatWorker.scheduleHeartbeatWork(context, existingWorkPolicy);
            }

            //check if interval period is changed
            boolean applyStatsSchedule = false;
            if (configurationToBeApplied.getDeviceStatsCollectionInterval() != configurationManager.getDeviceStatsCollectionInterval()) {
                applyStatsSchedule = true;
            }

            // start/stop device data collection (+ correct schedule)
            boolean deviceStatsTurnChanged = configurationToBeApplied.isDeviceStatsOn() != configurationManager.isDeviceStatsOn();
            // The stats worker is set up when the on/off flag or the interval differs. UPDATE is
            // used when the interval changed, so the new period takes effect; KEEP is used when
            // only the flag changed, so an existing schedule is kept.
            if (deviceStatsTurnChanged || applyStatsSchedule) {
                CCLog.d(context, LOGTAG, "Device Stats On: " + configurationManager.isDeviceStatsOn() +
                                " Interval: " + configurationManager.getDeviceStatsCollectionInterval());
                DeviceStatsWorker.setupWorker(context, applyStatsSchedule ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP);
            }

            // Latency work is set up with UPDATE on every apply, whether or not its settings
            // changed.
            LatencyTestPeriodicWorker.setupPeriodicWork(context, ExistingPeriodicWorkPolicy.UPDATE);

            boolean applyLogsSchedule = false;
            if (configurationToBeApplied.getUploadMobileLogsPeriod() != configurationManager.getUploadMobileLogsPeriod()) {
                applyLogsSchedule = true;
            }
            CCLog.d(context, LOGTAG, "Upload Log Report Interval: " + configurationManager.getUploadMobileLogsPeriod());
            // Log upload work is always scheduled: UPDATE when the upload period differs, KEEP
            // otherwise.
            LogWorker.scheduleLogWork(context, applyLogsSchedule ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP);

            // Objects.equals treats two null intervals as equal and null against a value as a
            // change. A change cancels and re-enqueues the speed-test work; otherwise KEEP leaves
            // it running.
            boolean executePeriodicExistingWork = !Objects.equals(configurationManager.getConfiguration().getSpeedTestTimeIntervalV2(), configurationToBeApplied.getSpeedTestTimeIntervalV2());
            CCLog.d(context, LOGTAG, "Speed Test configuration has changed: "
                    + executePeriodicExistingWork + " new config: " + configurationManager.getConfiguration().getSpeedTestTimeIntervalV2());
            SpeedTestPeriodicWorker.setupWorker(context, executePeriodicExistingWork
                    ? ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE
                    : ExistingPeriodicWorkPolicy.KEEP);

            // upload to server the current installation details
            configurationManager.saveOrUpdateInstallation(context, (ignored1, ignored2, ignored3) ->
                    callback.onInstallationApplied(context));
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "Error in applying configuration.", t);
            callback.onCompleted(context);
        }
        CCLog.i(context, LOGTAG, "applyConfigurations ENDED");
    }

    /**
     * Answers asynchronously through callback. A null callback makes this a no-op. When the local
     * send conditions fail, the answer is false without a network call. Otherwise it is true only
     * when the health check returns a non-null OK response.
     */
    public void canSendData(Context context, CCTestManager.FlagCallback callback) {
        if (callback == null) {
            return;
        }
        CCLog.d(context, LOGTAG, "CAN SEND DATA INVOKED");
        if (checkSendConditions(context)) {
            CustomerConnectApi customerConnectApi = new CustomerConnectApi();
            customerConnectApi.checkHealth(context, (source, response, error) -> {
                BaseResponse baseResponse = (BaseResponse) response;
                // Records the health response even when it is null or not OK, before the result is
                // passed on.
                HeartbeatManager.saveLastTimeOnBackend(context, baseResponse);
                if (baseResponse != null && baseResponse.isOk()) {
                    callback.onResult(true);
                    CCLog.d(context, LOGTAG, "CAN SEND DATA: backend available");
                } else {
                    callback.onResult(false);
                    CCLog.w(context, LOGTAG, "CAN SEND DATA: backend IS NOT available");
                }
            });
        } else {
            callback.onResult(false);
        }
    }

    /**
     * Nothing happens unless the loaded environment differs from the stored one. Even then, a pull
     * is scheduled only when more than MIN_CONFIG_PULL_SEC has passed. For example, a change
     * detected 400 seconds after the last pull is only logged, and it is not retried until this
     * method runs again.
     */
    public void checkAndScheduleConfigPull(Context context) {
        synchronized (lockCheckAndScheduleConfigPull) {
            EnvironmentConfig environmentConfig = EnvironmentConfig.load(context);
            if (!environmentConfig.isDiffering()) {
                return;
            }
            if (secondsSinceLastConfigPull(context) > MIN_CONFIG_PULL_SEC) {
                CCLog.i(context, LOGTAG, "CONFIG PULL IS NEEDED");
                CCLog.d(context, LOGTAG, "current InstallationDetails: " + environmentConfig.getPrimary());
                CCLog.d(context, LOGTAG, "old InstallationDetails: " + environmentConfig.getSecondary());
                OneTimeConfigurationPullWorker.scheduleConfigPull(context, false, CONFIG_PULL_SOURCE_CONFIG_PARAM_CHANGED);
            } else {
                CCLog.d(context, LOGTAG, "CONFIG PULL IS NOT NEEDED");
            }
        }
    }

    /**
     * Returns whether data may be sent now, and records connection and power timestamps in
     * HeartbeatManager as a side effect, whatever the result. The device must be connected. On
     * mobile data the scan mode must be INSTANT or SAVE_BATTERY, and on battery it must be INSTANT
     * or SAVE_NETWORK. So mobile on battery passes only in INSTANT, Wi-Fi when plugged in passes
     * in any mode, and Wi-Fi on battery needs INSTANT or SAVE_NETWORK.
     */
    public boolean checkSendConditions(Context context) {
        boolean isConnected = ConnectivityUtils.isConnected(context);
        int activeConnectionType = ConnectivityUtils.getActiveConnectionType(context);
        boolean isPluggedIn = DeviceUtils.isPluggedIn(context);
        ScanMode scanMode = getScanModeForDefaultDataSim(context);
        // The scan mode comes from the configuration entry for the active SIM slot.
        boolean instantScan = (ScanMode.SCAN_MODE_INSTANT == scanMode)
                || (ScanMode.SCAN_MODE_SAVE_BATTERY == scanMode);
        boolean saveNetworkScan = ScanMode.SCAN_MODE_SAVE_NETWORK == scanMode;
        boolean result = isConnected;
        if (activeConnectionType == ConnectivityUtils.mobileType) {
            result &= instantScan;
        }

        // on battery, sending is only allowed in instant or save network mode
        if (!isPluggedIn) {
            result &= ScanMode.SCAN_MODE_INSTANT == scanMode || saveNetworkScan;
        }

        // These timestamp writes depend only on the connection type and power state, not on
        // result, so they happen even when sending is refused.
        if (isPluggedIn) {
            HeartbeatManager.saveLastSyncTime(context);
        }

        if (activeConnectionType == ConnectivityUtils.wifiType) {
            HeartbeatManager.saveLastBackendTime(context);
        }

        if (activeConnectionType == ConnectivityUtils.wifiType && isPluggedIn) {
            HeartbeatManager.saveHeartbeatSentTime(context);
        }

        if (activeConnectionType == ConnectivityUtils.mobileType) {
            HeartbeatManager.saveFirstSeenTime(context);
        }
        if (activeConnectionType == ConnectivityUtils.mobileType && isPluggedIn) {
            HeartbeatManager.saveLastUpdateTime(context);
        }
        // The session key is the scan mode's string form with underscores replaced by spaces and
        // upper-cased with the root locale, which keeps the output the same whatever the device
        // language is.
        HeartbeatManager.saveSessionKey(context, scanMode.toString().replace("_", " ").toUpperCase(Locale.ROOT));

        CCLog.d(context, LOGTAG, "SENDING CONDITION MET: " + result + " scanMode: " + scanMode + " powerOnAc: " + isPluggedIn + " isConnected: " + isConnected + " connectionType: " + ConnectivityUtils.getConnectionTypeName(activeConnectionType));

        CCDeviceUtils.logDeviceInfo(context);
        return result;
    }

    public int getAppActivityTrackingInterval() {
        return getConfiguration().getAppActivityTrackingInterval();
    }

    public String getBackgroundTallenexSpeedTestUrl() {
        return getConfiguration().getBackgroundTallenexSpeedTestUrl();
    }

    public String getBackgroundOoklaSpeedTestUrl() {
        return getConfiguration().getBackgroundOoklaSpeedTestUrl();
    }

    public double getBackgroundSpeedTestDownloadDataLimitMiB() {
        return getConfiguration().getBackgroundSpeedTestDownloadDataLimitMiB();
    }

    public double getBackgroundSpeedTestDownloadPayloadMiB() {
        return getConfiguration().getBackgroundSpeedTestDownloadPayloadMiB();
    }

    public int getBackgroundSpeedTestPingCount() {
        return getConfiguration().getBackgroundSpeedTestPingCount();
    }

    public int getBackgroundSpeedTestPingTimeoutSec() {
        return getConfiguration().getBackgroundSpeedTestPingTimeoutSec();
    }

    public String getBackgroundSpeedTestServerType() {
        return getConfiguration().getBackgroundSpeedTestServerType();
    }

    public int getBackgroundSpeedTestTestDurationSec() {
        return getConfiguration().getBackgroundSpeedTestTestDurationSec();
    }

    public int getBackgroundSpeedTestThreadsNumber() {
        return getConfiguration().getBackgroundSpeedTestThreadsNumber();
    }

    public int getBackgroundSpeedTestTimeoutSec() {
        return getConfiguration().getBackgroundSpeedTestTimeoutSec();
    }

    public double getBackgroundSpeedTestUploadDataLimitMiB() {
        return getConfiguration().getBackgroundSpeedTestUploadDataLimitMiB();
    }

    public double getBackgroundSpeedTestUploadPayloadMiB() {
        return getConfiguration().getBackgroundSpeedTestUploadPayloadMiB();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public int getDeviceConfigurationPullPeriod() {
        return getConfiguration().getDeviceConfigurationPullPeriod();
    }

    public int getDeviceStatsAppsNumber() {
        return getConfiguration().getDeviceStatsAppsNumber();
    }

    public int getDeviceStatsCollectionInterval() {
        return getConfiguration().getDeviceStatsCollectionInterval();
    }

    /**
     * Converts megabytes to bytes. The long cast happens before the multiplication, so large
     * values cannot overflow an int. For example, 4096 gives 4,294,967,296, which is beyond the
     * int range.
     */
    public long getDisablingMinimumDiskSpace() {
        return (long) getConfiguration().getDisablingMinimumDiskSpace() * 1024 * 1024;
    }

    public int getDriveTestInterval() {
        return getConfiguration().getDriveTestInterval();
    }

    public int getDriveTestLocationInterval() {
        return getConfiguration().getDriveTestLocationInterval();
    }

    public int getDroppedCall2GRxLevThreshold() {
        return getConfiguration().getDroppedCall2GRxLevThreshold();
    }

    public int getDroppedCall2GRxQualThreshold() {
        return getConfiguration().getDroppedCall2GRxQualThreshold();
    }

    public int getDroppedCall3GEcNoThreshold() {
        return getConfiguration().getDroppedCall3GEcNoThreshold();
    }

    public int getDroppedCall3GRscpThreshold() {
        return getConfiguration().getDroppedCall3GRscpThreshold();
    }

    public int getDroppedCallLteRsrpThreshold() {
        return getConfiguration().getDroppedCallLteRsrpThreshold();
    }

    public int getDroppedCallLteRsrqThreshold() {
        return getConfiguration().getDroppedCallLteRsrqThreshold();
    }

    /**
     * Built lazily on first use. Two threads may both see null and both rebuild it, but each
     * stores a complete list through the volatile field, so a reader never sees a half-built list.
     */
    public List<String> getExcludedTriggers() {
        if (excludedTriggers == null) {
            initExcludedTriggers();
        }
        return excludedTriggers;
    }

    public int getGmailLimitationInMb() {
        return getConfiguration().getGmailLimitationInMb();
    }

    public int getHeartbeatPeriod() {
        return getConfiguration().getHeartbeatPeriod();
    }

    public int getLatencyTestPeriod() {
        return getConfiguration().getLatencyTestPeriod();
    }

    public int getLatencyTestRepeatCount() {
        return getConfiguration().getLatencyTestRepeatCount();
    }

    /**
     * Every "null" substring is removed, then the string is split with limit -1 so empty positions
     * are kept. For example, "a,null,b" gives ["a","","b"] and "a," gives ["a",""]. The result
     * comes from Arrays.asList and cannot be resized, while a null or empty setting returns a new
     * empty ArrayList.
     */
    public List<String> getLatencyTestServerListSimSlotIndex(int simSlotIndex) {
        String latencyTestServerListSimSlots = getConfiguration().getLatencyTestServerListSimSlotIndex(simSlotIndex);
        if (latencyTestServerListSimSlots == null || latencyTestServerListSimSlots.isEmpty()) {
            return new ArrayList<>();
        }
        return Arrays.asList(latencyTestServerListSimSlots.replace("null", "").split(",", -1));
    }

    public int getLatencyTestTimeout() {
        return getConfiguration().getLatencyTestTimeout();
    }

    public String getLocationPrecision() {
        return getConfiguration().getLocationPrecision();
    }

    public int getLocationRefreshInterval() {
        return getConfiguration().getLocationRefreshInterval();
    }

    public double getLocationSmallestDisplacement() {
        return getConfiguration().getLocationSmallestDisplacement();
    }

    public int getLogLevel() {
        return getConfiguration().getLogLevel();
    }

    public int getLogsSizeLimitMB() {
        return getConfiguration().getLogsSizeLimitMB();
    }

    public String getLogsZipFileName() {
        return getConfiguration().getLogsZipFileName();
    }

    public int getMaxAgeCollectedTests() {
        return getConfiguration().getMaxAgeCollectedTests();
    }

    public int getMaxNumberCollectedTests() {
        return getConfiguration().getMaxNumberCollectedTests();
    }

    public int getMinBatchTestSentInterval() {
        return getConfiguration().getMinBatchTestSentInterval();
    }

    public int getOnCallInProgressRefreshInterval() {
        return getConfiguration().getOnCallInProgressRefreshInterval();
    }

    public int getOnTimeRefreshInterval() {
        return getConfiguration().getOnTimeRefreshInterval();
    }

    public int getPacketLossTestCount() {
        return getConfiguration().getPacketLossTestCount();
    }

    public String getPingTestOnServer() {
        return getConfiguration().getPingTestOnServer();
    }

    /**
     * Reads the scan mode of the SIM slot that SubscriptionUtils reports as active, and converts
     * the stored string with ScanMode.fromValue.
     */
    public ScanMode getScanModeForDefaultDataSim(Context context) {
        return ScanMode.fromValue(getScanMode(SubscriptionUtils.getActiveSimSlotIndex(context), context));
    }

    public double getSignificantDistanceChange() {
        return getConfiguration().getSignificantDistanceChange();
    }

    public int getSpeedTestAgeThresholdDays() {
        return getConfiguration().getSpeedTestAgeThresholdDays();
    }

    public String getSpeedTestCsiRsrpRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestCsiRsrpRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestCsiRsrqRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestCsiRsrqRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestEcnoRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestEcnoRangeSimSlotIndex(simSlotIndex);
    }

    public int getSpeedTestGeographicBinSizeMeters() {
        return getConfiguration().getSpeedTestGeographicBinSizeMeters();
    }

    public List<Boolean> getSpeedTestOnMobileData() {
        return getConfiguration().getSpeedTestOnMobileData();
    }

    public List<String> getSpeedTestOnNetworkType() {
        return getConfiguration().getSpeedTestOnNetworkType();
    }

    public String getSpeedTestOnNetworkTypeForSimSlot(int simSlotIndex) {
        return getConfiguration().getSpeedTestOnNetworkTypeForSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestRscpRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestRscpRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestRsrpRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestRsrpRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestRsrqRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestRsrqRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestRxLevRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestRxLevRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestRxQualRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestRxQualRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestSsRsrpRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestSsRsrpRangeSimSlotIndex(simSlotIndex);
    }

    public String getSpeedTestSsRsrqRangeSimSlotIndex(int simSlotIndex) {
        return getConfiguration().getSpeedTestSsRsrqRangeSimSlotIndex(simSlotIndex);
    }

    /**
     * Returns the interval stored for the active SIM slot, unlike the list-valued
     * getSpeedTestTimeIntervalV2 on Configuration that applyConfigurations compares.
     */
    public String getSpeedTestTimeIntervalV2(Context context) {
        return getConfiguration().getSpeedTestTimeIntervalV2ForSimIndex(SubscriptionUtils.getActiveSimSlotIndex(context));
    }

    public String getSpeedTestWifiBlacklist() {
        return getConfiguration().getSpeedTestWifiBlacklist();
    }

    public String getSpeedTestWifiWhitelist() {
        return getConfiguration().getSpeedTestWifiWhitelist();
    }

    public int getTestSendingBatchSize() {
        return getConfiguration().getTestSendingBatchSize();
    }

    public int getUploadMobileLogsPeriod() {
        return getConfiguration().getUploadMobileLogsPeriod();
    }

    /**
     * Builds a new list holding the name of every trigger whose flag is off, then swaps it into
     * the volatile field while holding the lock. When every trigger is on, the result is an empty
     * list. The stored list and the returned list are the same object, so a caller that changes
     * the returned list also changes the cached one.
     */
    List<String> initExcludedTriggers() {
        List<String> tempExcludedTriggers;
        synchronized (lockExcludedTriggers) {
            List<String> excludedTriggers = new ArrayList<>();

            if (!isProblemReportTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_PROBLEM_REPORT.toString());
            }
            if (!isTimeTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_TIME.toString());
            }
            if (!isCallAnswerTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_CALL_ANSWER.toString());
            }
            if (!isCellChangeTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_CELL_CHANGE.toString());
            }
            if (!isSpeedTestTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_SPEED_TEST.toString());
            }
            if (!isCallEndedTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_CALL_ENDED.toString());
            }
            if (!isLocationChangeTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_LOCATION_CHANGE.toString());
            }
            if (!isCallInProgressTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_CALL_IN_PROGRESS.toString());
            }
            if (!isCallDroppedTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_CALL_DROPPED.toString());
            }
            if (!isDriveTestTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_DRIVE_TEST.toString());

            }
            if (!isApplicationActiveTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_APPLICATION_ACTIVE.toString());
            }
            if (!isScreenOnOffTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_SCREEN_ON_OFF.toString());
            }
            if (!isOutgoingCallRequestTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_OUTGOING_CALL_REQUEST.toString());
            }
            if (!isOutgoingCallConnectTriggerOn()) {
                excludedTriggers.add(EventTrigger.ON_OUTGOING_CALL_CONNECT.toString());
            }
            tempExcludedTriggers = excludedTriggers;
            this.excludedTriggers = tempExcludedTriggers;
        }
        return tempExcludedTriggers;
    }

    public boolean isApplicationActiveTriggerOn() {
        return getConfiguration().isApplicationActiveTriggerOn();
    }

    public boolean isBackgroundSpeedTestDownloadEnabled() {
        return getConfiguration().isBackgroundSpeedTestDownloadEnabled();
    }

    public boolean isBackgroundSpeedTestUploadEnabled() {
        return getConfiguration().isBackgroundSpeedTestUploadEnabled();
    }

    boolean isCallAnswerTriggerOn() {
        return getConfiguration().isCallAnswerTriggerOn();
    }

    boolean isCallDroppedTriggerOn() {
        return getConfiguration().isCallDroppedTriggerOn();
    }

    boolean isCallInProgressTriggerOn() {
        return getConfiguration().isCallInProgressTriggerOn();
    }

    boolean isCellChangeTriggerOn() {
        return getConfiguration().isCellChangeTriggerOn();
    }

    public boolean isDeviceStatsOn() {
        return getConfiguration().isDeviceStatsOn();
    }

    public boolean isHeartbeatOn() {
        return getConfiguration().isHeartbeatOn();
    }

    boolean isLocationChangeTriggerOn() {
        return getConfiguration().isLocationChangeTriggerOn();
    }

    public boolean isTallenexSdkOn() {
        return getConfiguration().isTallenexSdkOn();
    }

    boolean isOutgoingCallConnectTriggerOn() {
        return getConfiguration().isOutgoingCallConnectTriggerOn();
    }

    boolean isOutgoingCallRequestTriggerOn() {
        return getConfiguration().isOutgoingCallRequestTriggerOn();
    }

    public boolean isPeriodicalHighAccuracyUpdateOn() {
        return getConfiguration().isPeriodicalHighAccuracyUpdateOn();
    }

    boolean isProblemReportTriggerOn() {
        return getConfiguration().isProblemReportTriggerOn();
    }

    boolean isScreenOnOffTriggerOn() {
        return getConfiguration().isScreenOnOffTriggerOn();
    }

    public boolean isSpeedTestOnMobileData(int simSlotIndex) {
        return getConfiguration().isSpeedTestOnMobileData(simSlotIndex);
    }

    public boolean isSpeedTestOnWifiData() {
        return getConfiguration().isSpeedTestOnWifiData();
    }

    public boolean isSpeedTestUseCustomOoklaServer() {
        return getConfiguration().isSpeedTestUseCustomOoklaServer();
    }

    boolean isTimeTriggerOn() {
        return getConfiguration().isTimeTriggerOn();
    }

    public boolean isWifiEnabledTriggerOn() {
        return getConfiguration().isWifiEnabledTriggerOn();
    }

    /**
     * All work runs inside the location callback, so nothing is requested until a location
     * (possibly null) arrives. The pull time is stored before the request is sent, so a failed
     * request still counts toward MIN_CONFIG_PULL_SEC in checkAndScheduleConfigPull.
     */
    public void loadConfig(String eventTrigger, Context context, ResponseCallback callback) {
        CCLog.i(context, LOGTAG, "load config called from: " + eventTrigger);
        LocationFactory.getInstance().getLocationManager(context).requestLocation(context,
                (ignored, currentLocation) -> {
                    LocationInfo currentLocationInfo = LocationInfo.from(currentLocation);
                    PrefModel.getInstance(context).setLastTimeConfPull(System.currentTimeMillis());
                    CustomerConnectApi api = new CustomerConnectApi();
                    String androidVer = String.valueOf(Build.VERSION.SDK_INT);
                    String tac = DeviceUtils.getTac(context, InputSanitizer.validIntegerOrError(DeviceUtils.getImei(context)));
                    String instanceId = PrefModel.getInstance(context).getInstanceId();
                    String appVersion = VersionUtils.currentVersionStr(context);
                    String brand = DeviceUtils.getManufacturer();
                    String model = DeviceUtils.getModel();
                    AndroidDeviceType deviceType = DeviceUtils.getPlatformType(context);
                    // When no platform type can be read, the fixed code -4006 is sent as a string
                    // in its place.
                    String androidVersionStr = deviceType != null ? deviceType.toString() : String.valueOf(-4006);
                    InstallationDetails currentInstallationDetails = InstallationDetailsUtils.getCurrentInstallationDetails(context);
                    api.evaluateDeviceConfig(context, androidVer, tac, instanceId, appVersion,
                            currentInstallationDetails.getIccid(), currentInstallationDetails.getMsisdn(), currentInstallationDetails.getManufacturer(), brand, model,
                            currentLocationInfo.getLatitude(), currentLocationInfo.getLongitude(), androidVersionStr,
                            (responseSource, configsResponse, error) -> {
                                // The response is applied before the caller's callback runs, so
                                // the callback already sees the updated configuration. A null or
                                // non-OK response leaves the configuration unchanged, but the
                                // callback still receives the error.
                                setConfigurationParametersFromResponse(context, (ConfigurationsResponse) configsResponse);
                                if (callback != null) {
                                    callback.onResult(responseSource, configsResponse, error);
                                }
                            });
                });
    }

    /**
     * Holding lockLoadPref, this lets Configuration skip the preference load if it is already
     * done. The excluded-trigger list is still rebuilt on every call.
     */
    public void loadFromPrefIfNotLoaded(Context context) {
        synchronized (lockLoadPref) {
            getConfiguration().loadFromPrefIfNotLoaded(context);
            initExcludedTriggers();
        }
    }

    /**
     * Reloads from preferences every time, without lockLoadPref, and then rebuilds the
     * excluded-trigger list to match the loaded flags.
     */
    public void loadFromSharedPref(Context context) {
        getConfiguration().loadFromSharedPref(context);
        initExcludedTriggers();
    }

    /**
     * ON_SPEED_TEST and ON_PROBLEM_REPORT always return false, whatever the configured list holds.
     * Any other trigger is allowed only if it appears in the ping-trigger list, which is loaded on
     * first use.
     */
    public boolean pingAllowedForTestType(EventTrigger eventTrigger, Context context) {
        if (pingTestOnCaptureEventTypes == null) {
            loadPingTestOnTestTypesFromConfiguration(context);
        }

        if (eventTrigger.equals(EventTrigger.ON_SPEED_TEST) || eventTrigger.equals(EventTrigger.ON_PROBLEM_REPORT)) {
            return false;
        }

        return pingTestOnCaptureEventTypes.contains(eventTrigger);
    }

    public void saveTallenexSdkOn(Context context, List<Boolean> tallenexSdkOn) {
        getConfiguration().setTallenexSdkOn(context, tallenexSdkOn);
    }

    /**
     * Queues a task on the single-thread executor and returns at once. The task compares the
     * current installation details with the stored ones and uploads them only when they differ.
     * The callback is invoked from the executor thread or the API callback thread, never from the
     * caller's thread. If the task cannot be submitted, the callback receives ("", null, null)
     * right away.
     */
    public void saveOrUpdateInstallation(final Context context, final ResponseCallback callback) {
        try {
            saveOrUpdateExecutor.submit(() -> {
                CountDownLatch signal = new CountDownLatch(1);
                CCLog.d(context, LOGTAG, "Start save or update installation task.");
                InstallationDetails currentDetails = InstallationDetailsUtils.getCurrentInstallationDetails(context);
                InstallationDetails storedDetails = InstallationDetailsUtils.getStoredInstallationDetails(context);
                // The stored details are replaced only after the backend answers OK. After a
                // failed upload the difference remains, so the next call tries again.
                if (!storedDetails.isSameAs(currentDetails)) {
                    Integer numberOfSim = DeviceUtils.getPhoneCount(context);
                    // A null phone count is sent as one SIM.
                    if (numberOfSim == null) {
                        numberOfSim = 1;
                    }
                    CCLog.d(context, LOGTAG, "Sending installation details.");
                    CustomerConnectApi api = new CustomerConnectApi();
                    api.sendInstallationDetails(currentDetails, numberOfSim, context, (source, response, error) -> {
                        BaseResponse baseResponse = (BaseResponse) response;
                        if (baseResponse != null && baseResponse.isOk()) {
                            InstallationDetailsPrefs prefs = InstallationDetailsPrefs.getInstance(context);
                            prefs.saveInstallDetails(currentDetails);
                            CCLog.d(context, LOGTAG, "Installation details sent to BE and saved in shared pref..");
                        }
                        if (callback != null) {
                            callback.onResult(source, baseResponse, error);
                        }
                        signal.countDown();
                    });
                } else {
                    // With no difference, the current details are still written back to
                    // preferences, and the callback receives an empty source with null response
                    // and error.
                    InstallationDetailsPrefs prefs = InstallationDetailsPrefs.getInstance(context);
                    prefs.saveInstallDetails(currentDetails);
                    CCLog.d(context, LOGTAG, "Installation details not changed since last sending.");
                    if (callback != null) {
                        callback.onResult("", null, null);
                    }
                    signal.countDown();
                }
                try {
                    // Blocks the executor thread until the upload callback counts down. A callback
                    // that never fires would stall every later installation task. An interrupt
                    // sends a second empty result to the callback.
                    signal.await();
                } catch (InterruptedException e) {
                    CCLog.e(context, LOGTAG, "Exception in waiting on countDownLatch", e);
                    if (callback != null) {
                        callback.onResult("", null, null);
                    }
                }
            });
            CCLog.d(context, LOGTAG, "Submit save or update installation task.");
        } catch (Throwable t) {
            CCLog.e(context, LOGTAG, "Cannot save or update installation details", t);
            if (callback != null) {
                callback.onResult("", null, null);
            }
        }
    }

    public void setCollectionOn(Context context, List<Boolean> collectionOn) {
        getConfiguration().setCollectionOn(context, collectionOn);
    }

    /**
     * Replaces the collection flags with a list of the same length that is all false. For example,
     * [true, false] becomes [false, false], and an empty list stays empty.
     */
    public void setCollectionOnToFalse(Context context) {
        List<Boolean> currentCollectionsList = getConfiguration().getCollectionOn();
        List<Boolean> toBeUpdatedCollectionsList = new ArrayList<>();
        for (int index = 0; index < currentCollectionsList.size(); index++) {
            toBeUpdatedCollectionsList.add(Boolean.FALSE);
        }
        getConfiguration().setCollectionOn(context, toBeUpdatedCollectionsList);
    }

    /**
     * Applies a backend response to the shared configuration by reflection. A null response, a
     * non-OK response or a null configuration list returns before anything changes. Each parameter
     * is matched to a field by name, and the fields no parameter claimed are reset to their
     * defaults. The excluded triggers are then rebuilt and everything is saved to preferences.
     */
    void setConfigurationParametersFromResponse(Context context, ConfigurationsResponse configsResponse) {
        if (configsResponse == null || !configsResponse.isOk() || configsResponse.getConfigurations() == null) {
            return;
        }
        CCLog.i(context, LOGTAG, "Set configuration fields in version " + VersionUtils.currentVersionStr(context));

        // Only instance fields are tracked. Each field a parameter claims is removed from this
        // list, and whatever remains at the end is reset to its default.
        List<Field> declaredFields = new ArrayList<>(); // keep track of all fields to be able to check which are
        // left at default later on
        try {
            Field[] allFields = Configuration.class.getDeclaredFields();
            for (Field field : allFields) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    declaredFields.add(field);
                }
            }
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Error: cannot get list of declared field from " + Configuration.class.getName());
        }

        for (ConfigurationParameter parameter : configsResponse.getConfigurations()) {
            String beFieldType = parameter.getType();
            String beFieldValue = null;
            Field configurationField = null;
            String beFieldName = parameter.getName();
            try {
                String fieldExpectedType = null;
                boolean typeMatched = true;
                // Scalar fields use only the first value. For example, values ["15","30"] for an
                // int field set it to 15.
                if (parameter.getValues() != null && !parameter.getValues().isEmpty() &&
                        parameter.getName() != null) {
                    beFieldValue = parameter.getValues().get(0);
                }
                if (parameter.getName() != null) {
                    // An unknown name throws NoSuchFieldException, which is logged as unsupported,
                    // and processing goes on with the next parameter.
                    configurationField = Configuration.class.getDeclaredField(parameter.getName());
                    configurationField.setAccessible(true);
                    fieldExpectedType = configurationField.getType().getName();
                }

                // A parameter without a name sets nothing, logs no success and claims no field.
                if (fieldExpectedType == null) {
                    // no field name received: nothing to set
                } else if (beFieldValue != null
                        && fieldExpectedType.equals(boolean.class.getName())
                        && "BOOLEAN".equals(beFieldType)) {

                    configurationField.setBoolean(configuration, Boolean.parseBoolean(beFieldValue));

                } else if (beFieldValue != null
                        && fieldExpectedType.equals(double.class.getName())
                        && "DOUBLE".equals(beFieldType)) {

                    configurationField.setDouble(configuration, Double.parseDouble(beFieldValue));

                } else if (beFieldValue != null
                        && fieldExpectedType.equals(int.class.getName())
                        && "INTEGER".equals(beFieldType)) {

                    // A value that cannot be parsed, such as "abc" for an INTEGER, throws before
                    // the field is claimed. The catch below logs it, and the field is later reset
                    // to its default.
                    configurationField.setInt(configuration, Integer.parseInt(beFieldValue));

                } else if (beFieldValue != null
                        && fieldExpectedType.equals(String.class.getName())
                        && "STRING".equals(beFieldType)) {

                    configurationField.set(configuration, beFieldValue);

                } else if (fieldExpectedType.equals(List.class.getName())) {

                    setListConfigurationParameter(configurationField, parameter);
                } else {
                    typeMatched = false;
                    CCLog.w(context, LOGTAG, "Warning: configuration field " + configurationField.getName() + " expected type '" + fieldExpectedType + "' ," +
                            "but '" + beFieldType + "' was found.");
                }

                if (configurationField != null && typeMatched) {
                    printSuccessfullySetConfigurationParameter(context, configurationField, configuration);
                }

                if (configurationField != null) {
                    // A second parameter with the same name finds its field already removed, and
                    // logs a warning after setting the value again.
                    boolean isRemoved = declaredFields.remove(configurationField);
                    if (!isRemoved) {
                        CCLog.w(context, LOGTAG, "Warning: configuration field " + configurationField.getName() + " of expected type " + fieldExpectedType + "" +
                                "not found in " + ConfigurationManager.class.getName());
                    }
                }
            } catch (NoSuchFieldException e) {
                CCLog.w(context, LOGTAG, "Warning: configuration field " + beFieldName + " = " + beFieldValue +
                        " not supported in " + Configuration.class.getName());
            } catch (Throwable t) {
                CCLog.e(context, LOGTAG, "Error: cannot set configuration field. ");
                if (configurationField != null && beFieldValue != null) {
                    CCLog.e(context, LOGTAG, "Error setting field " + configurationField.getName() + " of received type " + beFieldType +
                            " with value " + beFieldValue + " in. Message: " + t.getMessage());
                }
            }
        }

        // Resets every field the response did not successfully claim, so a value missing from the
        // backend does not keep an old setting.
        if (!declaredFields.isEmpty()) {
            for (Field field : declaredFields) {
                setConfigurationParameterToDefaultValue(context, field);
            }
        }

        // The trigger list is rebuilt from the new flags before the configuration is saved to
        // preferences.
        initExcludedTriggers();
        getConfiguration().loadToSharedPref(context);
    }

    /**
     * These setters change only the shared Configuration object. They do not rebuild the
     * excluded-trigger list or reschedule any worker.
     */
    public void setDeviceConfigurationPullPeriod(int deviceConfigurationPullPeriod) {
        getConfiguration().setDeviceConfigurationPullPeriod(deviceConfigurationPullPeriod);
    }

    public void setDeviceStatsAppsNumber(int deviceStatsAppsNumber) {
        getConfiguration().setDeviceStatsAppsNumber(deviceStatsAppsNumber);
    }

    public void setDeviceStatsCollectionInterval(int deviceStatsCollectionInterval) {
        getConfiguration().setDeviceStatsCollectionInterval(deviceStatsCollectionInterval);
    }

    public void setDeviceStatsOn(boolean deviceStatsOn) {
        getConfiguration().setDeviceStatsOn(deviceStatsOn);
    }

    public void setGmailLimitationInMb(int gmailLimitationInMb) {
        getConfiguration().setGmailLimitationInMb(gmailLimitationInMb);
    }

    public void setHeartbeatPeriod(int heartbeatPeriod) {
        getConfiguration().setHeartbeatPeriod(heartbeatPeriod);
    }

    public void setLogLevel(int logLevel) {
        getConfiguration().setLogLevel(logLevel);
    }

    public void setLogsSizeLimitMB(int logsSizeLimitMB) {
        getConfiguration().setLogsSizeLimitMB(logsSizeLimitMB);
    }

    public void setLogsZipFileName(String logsZipFileName) {
        getConfiguration().setLogsZipFileName(logsZipFileName);
    }

    /**
     * Builds one false entry per slot reported by getTallenexSdkOnSize. For example, a size of 2
     * stores [false, false].
     */
    public void setTallenexSdkOnToFalse(Context context) {
        int tallenexSdkOnPrefArraySize = getConfiguration().getTallenexSdkOnSize(context);
        List<Boolean> toBeUpdatedTallenexSdkOnList = new ArrayList<>();
        for (int index = 0; index < tallenexSdkOnPrefArraySize; index++) {
            toBeUpdatedTallenexSdkOnList.add(Boolean.FALSE);
        }
        getConfiguration().setTallenexSdkOn(context, toBeUpdatedTallenexSdkOnList);
    }

    /**
     * Builds the same per-slot list as the method above, but with every entry true.
     */
    public void setTallenexSdkOnToTrue(Context context) {
        int tallenexSdkOnPrefArraySize = getConfiguration().getTallenexSdkOnSize(context);
        List<Boolean> toBeUpdatedTallenexSdkOnList = new ArrayList<>();
        for (int index = 0; index < tallenexSdkOnPrefArraySize; index++) {
            toBeUpdatedTallenexSdkOnList.add(Boolean.TRUE);
        }
        getConfiguration().setTallenexSdkOn(context, toBeUpdatedTallenexSdkOnList);
    }

    public void setPacketLossTestCount(int packetLossTestCount) {
        getConfiguration().setPacketLossTestCount(packetLossTestCount);
    }

    public void setSpeedTestAgeThresholdDays(int speedTestAgeThresholdDays) {
        getConfiguration().setSpeedTestAgeThresholdDays(speedTestAgeThresholdDays);
    }

    public void setSpeedTestGeographicBinSizeMeters(int speedTestGeographicBinSizeMeters) {
        getConfiguration().setSpeedTestGeographicBinSizeMeters(speedTestGeographicBinSizeMeters);
    }

    public void setSpeedTestUseCustomOoklaServer(boolean speedTestUseCustomOoklaServer) {
        getConfiguration().setSpeedTestUseCustomOoklaServer(speedTestUseCustomOoklaServer);
    }

    public void setTestSendingBatchSize(int testSendingBatchSize) {
        getConfiguration().setTestSendingBatchSize(testSendingBatchSize);
    }

    public void setUploadMobileLogsPeriod(int uploadMobileLogsPeriod) {
        getConfiguration().setUploadMobileLogsPeriod(uploadMobileLogsPeriod);
    }

    /**
     * Collection needs both the overall SDK flag and the per-slot collection flag for
     * simSlotIndex.
     */
    public boolean shouldCollect(int simSlotIndex) {
        return getConfiguration().isTallenexSdkOn() && getConfiguration().isCollectionOn(simSlotIndex);
    }

    /**
     * Both checks always run, because each is stored before the OR. The MSISDN check can save the
     * server's number into preferences even when the app-version check alone already returns true.
     */
    boolean shouldUpdateInstallation(Context context, ServerInstallationInfo serverInstallationInfo, String msisdn, String appVersion) {
        boolean needToUpdateMsisdn = shouldUpdateServerMsisdn(context, serverInstallationInfo, msisdn);
        boolean needToUpdateAppVersion = shouldUpdateServerAppVersion(serverInstallationInfo, appVersion);
        return needToUpdateAppVersion || needToUpdateMsisdn;
    }

}
