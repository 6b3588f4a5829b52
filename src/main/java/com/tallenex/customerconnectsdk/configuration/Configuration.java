/*
 * Keeps the SDK's settings in memory as one mutable object and mirrors them to a private
 * SharedPreferences file, with a typed default for every key that has no stored value. A caller
 * fills the object with loadDefaults, loadFromSharedPref or loadFromPrefIfNotLoaded, reads it
 * through the getters, changes it through the setters, and writes it back in one batch with
 * loadToSharedPref; copy makes a separate snapshot. Per-SIM settings are Lists, stored as one size
 * key plus one indexed key per element. The slot lookups fall back to the first element when an
 * index is out of range. The load methods synchronize on the instance, and a null scanMode marks
 * an instance that has not been loaded yet.
 */
package com.tallenex.customerconnectsdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallenex.customerconnectsdk.model.AndroidDeviceType;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.DeviceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.tallenex.customerconnectsdk.util.HostSetting;

/**
 * Common configuration settings for CustomerConnect
 */
public class Configuration {
    /**
     * Tag passed with every CCLog call in this class, all of which come from the three load
     * methods.
     */
    private static final String LOGTAG = "Configuration";

    /**
     * Name of the preference file that getSharedPreferences opens; every key below lives in it.
     * The file stores the key strings, not the constant names. If a string's text is edited,
     * values saved under the old text can no longer be read and silently fall back to defaults on
     * the next load.
     */
    private static final String PREF_NAME = "tallenexCCConfig";
    /**
     * Base key of the per-SIM scan mode list. It is only ever used through the list helpers:
     * elements go to "p_scan_mode_0", "p_scan_mode_1" and so on, and the count goes to
     * PREF_SCAN_MODE_SIZE.
     */
    private static final String PREF_SCAN_MODE = "p_scan_mode";
    private static final String PREF_REFRESH_CONFIG_WITH_PULL = "p_refresh_config_with_pull";
    private static final String PREF_LOG_LEVEL = "p_log_level";
    private static final String PREF_LOG_SIZE_LIMIT_MB = "p_log_size_limit_mb";
    /**
     * String key with no entry in getDefaultStringValueForPref, so a missing value loads as null.
     */
    private static final String PREF_LOG_ZIP_FILE_NAME = "p_log_zip_file_name";
    /**
     * Integer key whose default in getDefaultIntValueForPref is 20.
     */
    private static final String PREF_GMAIL_LIMITATION_IN_MB = "p_gmail_limitation_in_mb";
    private static final String PREF_LATENCY_TEST_REPEAT_COUNT = "p_latency_test_repeat_count";
    private static final String PREF_LATENCY_TEST_TIME_OUT = "p_latency_test_time_out";

    //trigger flags
    private static final String PREF_APPLICATION_ACTIVE_TRIGGER_ON = "p_application_active_trigger_on";
    /**
     * Every trigger key from the application active key down to
     * PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON, plus PREF_HEARTBEAT_ON and
     * PREF_WIFI_ENABLE_TRIGGER_ON, defaults to true in getDefaultBoolValueForPref. Of the switches
     * that follow, only PREF_TALLENEX_SDK_ON also defaults to true.
     */
    private static final String PREF_PROBLEM_REPORT_TRIGGER_ON = "p_problem_report_trigger_on";
    private static final String PREF_TIME_TRIGGER_ON = "p_time_trigger_on";
    private static final String PREF_CALL_ANSWER_TRIGGER_ON = "p_call_answer_trigger_on";
    private static final String PREF_CELL_CHANGE_TRIGGER_ON = "p_cell_change_trigger_on";
    private static final String PREF_SPEED_TEST_TRIGGER_ON = "p_speed_test_trigger_on";
    private static final String PREF_CALL_ENDED_TRIGGER_ON = "p_call_ended_trigger_on";
    private static final String PREF_LOCATION_CHANGE_TRIGGER_ON = "p_location_change_trigger_on";
    private static final String PREF_CALL_IN_PROGRESS_TRIGGER_ON = "p_call_in_progress_trigger_on";
    private static final String PREF_CALL_DROPPED_TRIGGER_ON = "p_call_dropped_trigger_on";
    private static final String PREF_DRIVE_TEST_TRIGGER_ON = "p_drive_test_trigger_on";
    /**
     * The stored key text is kept exactly as written, because preference files already saved on
     * devices hold values under this text.
     */
    private static final String PREF_SCREEN_ON_OFF_TRIGGER_ON = "p_screne_on_off_trigger_on";
    private static final String PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON = "p_outgoing_call_connect_trigger_on";
    private static final String PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON = "p_outgoing_call_request_trigger_on";
    /**
     * Base key of the per-SIM collection switch, with its element count under
     * PREF_COLLECTION_ON_SIZE. Its default is false, so with nothing stored the list loads as
     * [false] and every slot reads as off.
     */
    private static final String PREF_COLLECTION_ON = "p_collection_on";
    private static final String PREF_COLLECTION_ON_SIZE = "p_collection_on_size";
    private static final String PREF_HEARTBEAT_ON = "p_heartbeat_on";
    private static final String PREF_WIFI_ENABLE_TRIGGER_ON = "p_wifi_enabled_trigger_on";
    /**
     * Base key of a per-SIM boolean list whose elements default to false.
     */
    private static final String PREF_SPEED_TEST_ON_MOBILE_DATA = "p_speed_test_on_mobile_data";
    private static final String PREF_SPEED_TEST_ON_MOBILE_DATA_SIZE = "p_speed_test_on_mobile_data_size";
    private static final String PREF_SPEED_TEST_ON_WIFI_DATA = "p_speed_test_on_wifi_data";
    /**
     * Base key of the per-SIM SDK switch list, whose elements default to true, so a missing
     * element never turns the SDK off.
     */
    private static final String PREF_TALLENEX_SDK_ON = "p_tallenex_sdk_on";
    private static final String PREF_TALLENEX_SDK_ON_SIZE = "p_tallenex_sdk_on_size";

    // Update intervals
    private static final String PREF_PULL_TIME_INTERVAL = "p_pull_time_interval";

    // scan configs
    private static final String PREF_SCAN_MODE_SIZE = "p_scan_mode_size";

    // report update frequencies
    private static final String PREF_ON_TIME_REFRESH_INTERVAL = "p_on_time_refresh_interval";
    /**
     * Integer key with a default of 10.
     */
    private static final String PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL = "p_on_call_in_progress_refresh_interval";
    /**
     * Saved with putFloat and read with getFloat, even though its default comes from
     * getDefaultIntValueForPref: the int 300 is widened to 300.0 when the key is absent.
     */
    private static final String PREF_SIGNIFICANT_DISTANCE_CHANGE = "p_significant_distance_change";
    /**
     * Integer key with a default of 60.
     */
    private static final String PREF_MIN_BATCH_TEST_SENT_INTERVAL = "p_min_batch_test_sent_interval";

    /**
     * Integer key with a default of 500.
     */
    private static final String PREF_DRIVE_TEST_LOCATION_INTERVAL = "p_drive_test_location_interval";

    /**
     * Float key; its default comes from getDefaultDoubleValueForPref and is therefore 0.
     */
    private static final String PREF_LOCATION_SMALLEST_DISPLACEMENT = "p_location_smallest_displacement";
    /**
     * Integer key with a default of 300000.
     */
    private static final String PREF_LOCATION_REFRESH_INTERVAL = "p_location_refresh_interval";

    // Application activity tracking interval
    private static final String PREF_APP_ACTIVITY_TRACKING_INTERVAL = "p_app_activity_tracking_interval";

    // Max number of collected tests
    private static final String PREF_MAX_NUMBER_COLLECTED_TEST = "p_max_number_collected_test";

    // Max age of collected tests
    private static final String PREF_MAX_AGE_COLLECTED_TEST = "p_max_age_collected_test";

    // Location precision (priority)
    private static final String PREF_LOCATION_PRECISION = "p_location_precision";

    // Time interval between extra tests when in drive test mode
    private static final String PREF_DRIVE_TEST_INTERVAL = "p_drive_test_interval";

    /**
     * Boolean key with no entry in the true list of getDefaultBoolValueForPref, so it defaults to
     * false, as do the device stats switch and the custom server switch below.
     */
    private static final String PREF_PERIODICAL_HIGH_ACCURACY_UPDATE_ON = "p_periodical_high_accuracy_update_on";
    private static final String PREF_DEVICE_STATS_ON = "p_device_stats_on";
    private static final String PREF_DEVICE_STATS_COLLECTION_INTERVAL = "p_device_stats_collection_interval";
    private static final String PREF_DEVICE_STATS_APPS_NUMBER = "p_device_stats_apps_number";
    private static final String PREF_SPEED_TEST_AGE_THRESHOLD_DAYS = "p_speed_test_age_thresholds_days";
    private static final String PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER = "p_speed_test_geographic_bin_size_meter";
    private static final String PREF_SPEED_TEST_USE_CUSTOM_OOKLA_SERVER = "p_speed_test_use_custom_ookla_server";
    /**
     * Default is 1440, computed by TimeUnit.MINUTES.toMinutes(24 * 60), and the heartbeat period
     * below has the same default.
     */
    private static final String PREF_DEVICE_CONFIGURATION_PULL_PERIOD = "p_device_configuration_pull_period";
    private static final String PREF_HEARTBEAT_PERIOD = "p_heartbeat_period";
    /**
     * No default entry exists for this key, so a missing value loads as 0.
     */
    private static final String PREF_UPLOAD_MOBILE_LOGS_PERIOD = "p_upload_mobile_logs_period";

    /**
     * Base key of a per-SIM String list with no default text, so with nothing stored it loads as
     * [null].
     */
    private static final String PREF_SPEED_TEST_TIME_INTERVAL_V2 = "p_speed_test_time_interval_v2";
    private static final String PREF_SPEED_TEST_TIME_INTERVAL_V2_SIZE = "p_speed_test_time_interval_v2_size";
    /**
     * The wifi list keys are plain String keys, not per-SIM lists, and both default to null.
     */
    private static final String PREF_SPEED_TEST_WIFI_BLACKLIST = "p_speed_test_wifi_blacklist";
    private static final String PREF_SPEED_TEST_WIFI_WHITELIST = "p_speed_test_wifi_whitelist";
    /**
     * Base key of a per-SIM String list; a missing element reads as null.
     */
    private static final String PREF_SPEED_TEST_ON_NETWORK_TYPE = "p_speed_test_on_network_type";
    private static final String PREF_SPEED_TEST_ON_NETWORK_TYPE_SIZE = "p_speed_test_on_network_type_size";
    /**
     * Each range setting from here down is a per-SIM String list with its own size key and no
     * default text. With nothing stored, each one loads as a one-element list holding null, and
     * every slot lookup on it returns null.
     */
    private static final String PREF_SPEED_TEST_RX_LEV_RANGE = "p_speed_test_rx_lev_range";
    private static final String PREF_SPEED_TEST_RX_LEV_RANGE_SIZE = "p_speed_test_rx_lev_range_size";
    private static final String PREF_SPEED_TEST_RX_QUAL_RANGE = "p_speed_test_rx_qual_range";
    private static final String PREF_SPEED_TEST_RX_QUAL_RANGE_SIZE = "p_speed_test_rx_qual_range_size";
    private static final String PREF_SPEED_TEST_RSCP_RANGE = "p_speed_test_rscp_range";
    private static final String PREF_SPEED_TEST_RSCP_RANGE_SIZE = "p_speed_test_rscp_range_size";
    private static final String PREF_SPEED_TEST_ECNO_RANGE = "p_speed_test_ecno_range";
    private static final String PREF_SPEED_TEST_ECNO_RANGE_SIZE = "p_speed_test_ecno_range_size";
    private static final String PREF_SPEED_TEST_RSRP_RANGE = "p_speed_test_rsrp_range";
    private static final String PREF_SPEED_TEST_RSRP_RANGE_SIZE = "p_speed_test_rsrp_range_size";
    private static final String PREF_SPEED_TEST_RSRQ_RANGE = "p_speed_test_rsrq_range";
    private static final String PREF_SPEED_TEST_RSRQ_RANGE_SIZE = "p_speed_test_rsrq_range_size";
    private static final String PREF_SPEED_TEST_SS_RSRP_RANGE = "p_speed_test_ss_rsrp_range";
    private static final String PREF_SPEED_TEST_SS_RSRP_RANGE_SIZE = "p_speed_test_ss_rsrp_range_size";
    private static final String PREF_SPEED_TEST_SS_RSRQ_RANGE = "p_speed_test_ss_rsrq_range";
    private static final String PREF_SPEED_TEST_SS_RSRQ_RANGE_SIZE = "p_speed_test_ss_rsrq_range_size";
    private static final String PREF_SPEED_TEST_CSI_RSRP_RANGE = "p_speed_test_csi_rsrp_range";
    private static final String PREF_SPEED_TEST_CSI_RSRP_RANGE_SIZE = "p_speed_test_csi_rsrp_range_size";
    private static final String PREF_SPEED_TEST_CSI_RSRQ_RANGE = "p_speed_test_csi_rsrq_range";
    private static final String PREF_SPEED_TEST_CSI_RSRQ_RANGE_SIZE = "p_speed_test_csi_rsrq_range_size";

    // Ping Test Configuration
    private static final String PREF_PING_TEST_ON_SERVER = "p_ping_test_on_server";
    /**
     * String key with no default text, so a missing value loads as null.
     */
    private static final String PREF_PING_TEST_ON_TEST_TYPES = "p_ping_test_on_test_types";

    // Latency Test Configuration
    private static final String PREF_LATENCY_TEST_SERVER_LIST = "p_latency_test_server_list";
    /**
     * The latency server setting is a per-SIM String list like the range lists, stored as a size
     * key and indexed elements.
     */
    private static final String PREF_LATENCY_TEST_SERVER_LIST_SIZE = "p_latency_test_server_list_size";
    /**
     * Integer key with a default of 30; the repeat count and timeout keys near the top default to
     * 10 and 5.
     */
    private static final String PREF_LATENCY_TEST_PERIOD = "p_latency_test_period";

    /**
     * The six dropped call thresholds default to -18, -120, -107, -23, 6 and 6, in the order these
     * keys are declared.
     */
    private static final String PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD = "p_dropped_call_lte_rsrq_threshold";
    private static final String PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD = "p_dropped_call_lte_rsrp_threshold";
    private static final String PREF_DROPPED_CALL_3G_RSCP_THRESHOLD = "p_dropped_call_3g_rscp_threshold";
    private static final String PREF_DROPPED_CALL_3G_ECNO_THRESHOLD = "p_dropped_call_3g_ecno_threshold";
    private static final String PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD = "p_dropped_call_2G_rxqual_threshold";
    private static final String PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD = "p_dropped_call_2G_rxlev_threshold";
    /**
     * Integer key with a default of 10; the batch size key below defaults to 1000, and the packet
     * loss count key defaults to 10.
     */
    private static final String PREF_DISABLING_MIN_DISK_SPACE = "p_disabling_minimum_disk_space";
    private static final String PREF_TEST_SENDING_BATCH_SIZE = "p_test_sending_batch_size";
    private static final String PREF_TALLENEX_PACKET_LOSS_TEST_COUNT = "p_packet_loss_test_count";

    //background speedtest configuration
    private static final String PREF_BACKGROUND_SPEED_TEST_SERVER_TYPE = "p_background_speed_test_server_type";
    /**
     * None of the background speed test keys has a default entry. With nothing stored, the Strings
     * load as null, the booleans as false, and the int and float values as 0.
     */
    private static final String PREF_BACKGROUND_TALLENEX_SPEED_TEST_URL = "p_background_tallenex_speed_test_url";
    private static final String PREF_BACKGROUND_OOKLA_SPEED_TEST_URL = "p_background_ookla_speed_test_url";
    private static final String PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_ENABLED = "p_background_speed_test_download_enabled";
    private static final String PREF_BACKGROUND_SPEED_TEST_UPLOAD_ENABLED = "p_background_speed_test_upload_enabled";
    private static final String PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_PAYLOAD_MIB = "p_background_speed_test_download_payload_mib";
    private static final String PREF_BACKGROUND_SPEED_TEST_UPLOAD_PAYLOAD_MIB = "p_background_speed_test_upload_payload_mib";
    private static final String PREF_BACKGROUND_SPEED_TEST_THREADS_NUMBER = "p_background_speed_test_threads_number";
    private static final String PREF_BACKGROUND_SPEED_TEST_TEST_DURATION_SEC = "p_background_speed_test_test_duration_sec";
    private static final String PREF_BACKGROUND_SPEED_TEST_TIMEOUT_SEC = "p_background_speed_test_timeout_sec";
    private static final String PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_DATA_LIMIT_MIB = "p_background_speed_test_download_data_limit_mib";
    private static final String PREF_BACKGROUND_SPEED_TEST_UPLOAD_DATA_LIMIT_MIB = "p_background_speed_test_upload_data_limit_mib";
    private static final String PREF_BACKGROUND_SPEED_TEST_PING_COUNT = "p_background_speed_test_ping_count";
    private static final String PREF_BACKGROUND_SPEED_TEST_PING_TIMEOUT_SEC = "p_background_speed_test_ping_timeout_sec";

    /**
     * Each *_SIZE key constant equals its base key plus this suffix, for example "p_tallenex_sdk_on"
     * + "_size" = "p_tallenex_sdk_on_size". getListSizeForPref depends on that, so a new list key
     * must follow the same pattern.
     */
    private static final String SIZE_SUFFIX = "_size";

    /**
     * Per-SIM scan mode names, one per slot. It stays null until a load method runs, and
     * loadFromPrefIfNotLoaded uses that null to decide whether to load. The default list is
     * [null], so getScanMode(int, Context) then picks the platform fallback.
     */
    private List<String> scanMode;
    /**
     * Default is true.
     */
    private boolean refreshConfigWithPull;
    /**
     * Default is 86400, the value TimeUnit.HOURS.toSeconds(24) yields.
     */
    private int pullTimeInterval;
    /**
     * Default is 1800, from TimeUnit.MINUTES.toSeconds(30).
     */
    private int onTimeRefreshInterval;
    private int onCallInProgressRefreshInterval;
    /**
     * Held as a double but saved as a float, so precision beyond float is lost after a save and
     * reload.
     */
    private double significantDistanceChange;
    private int minBatchTestSentInterval;
    private int driveTestLocationInterval;
    /**
     * Held as a double but saved as a float; default is 0.
     */
    private double locationSmallestDisplacement;
    private int locationRefreshInterval;
    private int appActivityTrackingInterval;
    /**
     * Default text is "PRIORITY_LOW_POWER"; a null value is saved as a removed key and comes back
     * as that default.
     */
    private String locationPrecision;
    private boolean applicationActiveTriggerOn;
    private boolean problemReportTriggerOn;
    private boolean timeTriggerOn;
    private boolean callAnswerTriggerOn;
    private boolean cellChangeTriggerOn;
    private boolean speedTestTriggerOn;
    private boolean callEndedTriggerOn;
    private boolean locationChangeTriggerOn;
    private boolean callInProgressTriggerOn;
    private boolean callDroppedTriggerOn;
    private boolean driveTestTriggerOn;
    private boolean screenOnOffTriggerOn;
    private boolean outgoingCallConnectTriggerOn;
    private boolean outgoingCallRequestTriggerOn;
    /**
     * One boolean per SIM slot; read through isCollectionOn, which falls back to slot 0 for an
     * out-of-range index.
     */
    private List<Boolean> collectionOn;
    private boolean heartbeatOn;
    private boolean wifiEnabledTriggerOn;
    /**
     * Default is 5000, and maxAgeCollectedTests below defaults to 30.
     */
    private int maxNumberCollectedTests;
    private int maxAgeCollectedTests;
    private int driveTestInterval;
    private String backgroundSpeedTestServerType;
    private String backgroundTallenexSpeedTestUrl;
    private String backgroundOoklaSpeedTestUrl;
    private boolean backgroundSpeedTestDownloadEnabled;
    private boolean backgroundSpeedTestUploadEnabled;
    /**
     * The four MiB values are doubles in memory, floats in storage, and 0 when nothing is stored.
     */
    private double backgroundSpeedTestDownloadPayloadMiB;
    private double backgroundSpeedTestUploadPayloadMiB;
    private int backgroundSpeedTestThreadsNumber;
    private int backgroundSpeedTestTestDurationSec;
    private int backgroundSpeedTestTimeoutSec;
    private double backgroundSpeedTestDownloadDataLimitMiB;
    private double backgroundSpeedTestUploadDataLimitMiB;
    private int backgroundSpeedTestPingCount;
    private int backgroundSpeedTestPingTimeoutSec;
    /**
     * Per-SIM interval texts; getSpeedTestTimeIntervalV2ForSimIndex reads it with an extra
     * fallback for null entries.
     */
    private List<String> speedTestTimeIntervalV2;
    /**
     * Per-SIM booleans read through isSpeedTestOnMobileData.
     */
    private List<Boolean> speedTestOnMobileData;
    private boolean speedTestOnWifiData;
    private String speedTestWifiBlacklist;
    private String speedTestWifiWhitelist;
    /**
     * Per-SIM network type texts read through getSpeedTestOnNetworkTypeForSimSlotIndex.
     */
    private List<String> speedTestOnNetworkType;
    private List<String> speedTestRxLevRange;
    private List<String> speedTestRxQualRange;
    private List<String> speedTestRscpRange;
    private List<String> speedTestEcnoRange;
    private List<String> speedTestRsrpRange;
    private List<String> speedTestRsrqRange;
    private List<String> speedTestSsRsrpRange;
    private List<String> speedTestSsRsrqRange;
    private List<String> speedTestCsiRsrpRange;
    private List<String> speedTestCsiRsrqRange;
    /**
     * Threshold values are plain ints, saved and read with putInt and getInt.
     */
    private int droppedCallLteRsrqThreshold;
    private int droppedCallLteRsrpThreshold;
    private int droppedCall3GRscpThreshold;
    private int droppedCall3GEcNoThreshold;
    private int droppedCall2GRxQualThreshold;
    private int droppedCall2GRxLevThreshold;
    private int disablingMinimumDiskSpace;
    private int testSendingBatchSize;
    /**
     * Per-SIM SDK switches. isTallenexSdkOn needs every element to be true, while a null or empty
     * list counts as on.
     */
    private List<Boolean> tallenexSdkOn;
    private int packetLossTestCount;
    /**
     * Default is null.
     */
    private String logsZipFileName;
    private int gmailLimitationInMb;
    /**
     * Starts at 100, so an instance that was never loaded already holds the same value that
     * getDefaultIntValueForPref gives for PREF_LOG_LEVEL.
     */
    private int logLevel = 100;
    private int logsSizeLimitMB;
    private int speedTestAgeThresholdDays;
    private int speedTestGeographicBinSizeMeters;
    private boolean speedTestUseCustomOoklaServer;
    /**
     * Default is 1440, and heartbeatPeriod below has the same default.
     */
    private int deviceConfigurationPullPeriod;
    private int heartbeatPeriod;
    private boolean periodicalHighAccuracyUpdateOn;
    private boolean deviceStatsOn;
    /**
     * Default is 24, and deviceStatsAppsNumber below defaults to 20.
     */
    private int deviceStatsCollectionInterval;
    private int deviceStatsAppsNumber;
    /**
     * No default entry exists, so this loads as 0 when nothing is stored.
     */
    private int uploadMobileLogsPeriod;
    private String pingTestOnTestTypes;
    /**
     * Default comes from HostSetting.host, evaluated each time getDefaultStringValueForPref is
     * called.
     */
    private String pingTestOnServer;
    /**
     * Per-SIM list of server texts, one entry per slot.
     */
    private List<String> latencyTestServerList;
    private int latencyTestPeriod;
    /**
     * Default is 10, and latencyTestTimeout below defaults to 5.
     */
    private int latencyTestRepeatCount;
    private int latencyTestTimeout;


    /**
     * Returns the stored list object itself, so changes made through it alter this configuration
     * and are saved by the next loadToSharedPref. A null return means no load has run, or
     * setScanMode was given null.
     */
    public List<String> getScanMode() {
        return scanMode;
    }

    /**
     * Get the scan mode for the passed in SIM slot index. If the scan mode is not set for the
     * SIM slot index, return the first set scan mode. If no scan modes are set, return
     * SCAN_MODE_INSTANT.toString() on Android Automotive and
     * SCAN_MODE_SAVE_NETWORK_AND_BATTERY.toString() otherwise.
     *
     * @param simSlotIndex SIM slot index.
     * @param context      context.
     * @return the scan mode for the given SIM slot.
     */
    public String getScanMode(int simSlotIndex, Context context) {
        // The slot lookup falls back to index 0 when simSlotIndex is out of range. It yields null
        // when the list is null or empty, or when the chosen entry is null. Example: with the
        // defaults the list is [null], so slot 0 and slot 3 both yield null and the fallback below
        // decides.
        String scanModeString = getMultiSimStringForSimSlotIndex(scanMode, simSlotIndex);
        if (scanModeString == null) {
            // For Automotive, default scan mode should be SCAN_MODE_INSTANT
            if (DeviceUtils.getPlatformType(context) == AndroidDeviceType.ANDROID_AUTOMOTIVE) {
                return ScanMode.SCAN_MODE_INSTANT.toString();
            }

            // A device that is not automotive and has no stored mode gets the save network and
            // battery mode.
            scanModeString = ScanMode.SCAN_MODE_SAVE_NETWORK_AND_BATTERY.toString();
        }
        return scanModeString;
    }

    /**
     * Builds a per-SIM boolean list from a size key and indexed element keys, creating a new list
     * on each call. Example: a size of 2 with "p_collection_on_0" stored as true and no "_1" key
     * gives [true, false]. A stored size of 0 or less gives an empty list. If a value under an
     * element key has a type other than boolean, getBoolean throws ClassCastException, which
     * loadFromSharedPref catches.
     */
    private List<Boolean> getBooleanListFromPref(SharedPreferences sharePref, String sizePrefName, String prefName) {
        List<Boolean> result = new ArrayList<>();

        // With no preferences, the result is a single default element. loadDefaults relies on this
        // to give every per-SIM list exactly one entry, for example [false] for collectionOn and
        // [true] for tallenexSdkOn.
        if (sharePref == null) {
            result.add(getDefaultBoolValueForPref(prefName));
            return result;
        }

        // A missing size key counts as one element, matching what putBooleanListToPref writes for
        // a null list.
        int size = sharePref.getInt(sizePrefName, 1);

        // The loop is bounded only by the stored size, so element keys at or beyond that index are
        // ignored even when they are present in the file.
        for (int i = 0; i < size; i++) {
            // An element key that is absent falls back to the default for the base key, not to
            // false. For PREF_TALLENEX_SDK_ON a missing element therefore reads as true.
            result.add(sharePref.getBoolean(prefName + "_" + i, getDefaultBoolValueForPref(prefName)));
        }

        return result;
    }

    /**
     * Gets whether the passed in list of Boolean, representing data for multiple sims, is true
     * or false (false if not found).
     *
     * @param featureBooleanList List of Boolean feature settings set per SIM slot.
     * @param simSlotIndex       Sim slot index.
     * @return Whether the feature is on for the passed in SIM slot index.
     */
    private boolean getMultiSimBooleanForSimSlotIndex(List<Boolean> featureBooleanList, int simSlotIndex) {
        // Starts false, so a null or empty list reads as off; isTallenexSdkOn uses the opposite
        // rule.
        boolean isOn = false;

        if (featureBooleanList != null) {
            // An in-range index picks its own slot. Example: [true, false] gives false for slot 1,
            // and true for slot 2 or slot -1, because those fall back to slot 0.
            if (simSlotIndex >= 0 && simSlotIndex < featureBooleanList.size()) {
                isOn = featureBooleanList.get(simSlotIndex);
            } else if (!featureBooleanList.isEmpty()) {
                isOn = featureBooleanList.get(0);
            }
        }

        return isOn;
    }

    /**
     * Gets the String for the sim slot index from the passed in String List that contains the
     * feature String settings for each SIM slot.  If the SIM slot index is out of range, the first
     * item in the list is returned. Null is returned if the String List is null or empty.
     *
     * @param stringList   String List per SIM slot settings.
     * @param simSlotIndex Sim slot index.
     * @return String setting for the given SIM slot index.
     */
    private String getMultiSimStringForSimSlotIndex(List<String> stringList, int simSlotIndex) {
        // Example: ["A", "B"] gives "B" for slot 1 and "A" for slot 7. An in-range entry that is
        // null is returned as null with no fallback, unlike getSpeedTestTimeIntervalV2ForSimIndex.
        String result = null;

        if (stringList != null) {
            if (simSlotIndex >= 0 && simSlotIndex < stringList.size()) {
                result = stringList.get(simSlotIndex);
            } else if (!stringList.isEmpty()) {
                result = stringList.get(0);
            }
        }

        return result;
    }

    /**
     * Uses the same key layout as getBooleanListFromPref, with getDefaultStringValueForPref as the
     * element default. For most list keys that default is null, so a missing element reads as
     * null. Example: a size of 2 with only "p_scan_mode_0" stored gives [that stored text, null].
     */
    private List<String> getStringListFromPref(SharedPreferences sharePref, String sizePrefName, String prefName) {
        List<String> result = new ArrayList<>();

        if (sharePref == null) {
            result.add(getDefaultStringValueForPref(prefName));
            return result;
        }

        // A missing size key means one element, as for the boolean lists.
        int size = sharePref.getInt(sizePrefName, 1);

        for (int i = 0; i < size; i++) {
            result.add(sharePref.getString(prefName + "_" + i, getDefaultStringValueForPref(prefName)));
        }

        return result;
    }

    /**
     * Writes into the caller's editor without applying it; the caller calls apply. Example: [true,
     * false] writes size 2, "_0" as true and "_1" as false. A null list writes size 1 and no
     * elements, so the next read takes a "_0" left from an earlier save, or else the key's
     * default.
     */
    private void putBooleanListToPref(SharedPreferences.Editor sharePrefEditor, String sizePrefName, String prefName, List<Boolean> list) {
        if (list == null) {
            sharePrefEditor.putInt(sizePrefName, 1);
            return;
        }

        // Element keys beyond the new size are not removed. Reads stop at the stored size, so
        // those keys are never read back.
        sharePrefEditor.putInt(sizePrefName, list.size());

        for (int i = 0; i < list.size(); i++) {
            sharePrefEditor.putBoolean(prefName + "_" + i, list.get(i));
        }
    }

    /**
     * Follows the same rules as putBooleanListToPref. A null element is passed to putString, which
     * Android treats as removing that element key, so it reads back as the key's default.
     */
    private void putStringListToPref(SharedPreferences.Editor sharePrefEditor, String sizePrefName, String prefName, List<String> list) {
        if (list == null) {
            sharePrefEditor.putInt(sizePrefName, 1);
            return;
        }

        sharePrefEditor.putInt(sizePrefName, list.size());

        for (int i = 0; i < list.size(); i++) {
            sharePrefEditor.putString(prefName + "_" + i, list.get(i));
        }
    }

    /**
     * Set the collection on indicator only for the shared pref.
     *
     * @param context Context
     * @param value   collection on value
     */
    private void setCollectionOnToSharedPref(Context context, boolean value) {
        SharedPreferences sharePref = getSharedPreferences(context);

        if (sharePref != null) {
            SharedPreferences.Editor sharePrefEditor = sharePref.edit();
            sharePrefEditor.putBoolean(PREF_COLLECTION_ON, value);
            sharePrefEditor.apply();
        }
    }

    public Configuration copy() {
        // The copy starts from the no-argument constructor, so only logLevel has a value before
        // the lines below run. A field added to the class must also be copied here; otherwise the
        // copy keeps Java's default of 0, false or null for it.
        Configuration c = new Configuration();

        // Every list field must be non-null before copying, because new ArrayList<>(null) throws
        // NullPointerException. This holds after either load method has run, since both build
        // lists through the list helpers. A null list passed to setScanMode, setCollectionOn or
        // setTallenexSdkOn before a copy breaks that. Lists are copied shallowly into new
        // ArrayLists, while String and primitive fields are copied by value or shared reference.
        c.scanMode = new ArrayList<>(scanMode);
        c.refreshConfigWithPull = refreshConfigWithPull;
        c.pullTimeInterval = pullTimeInterval;
        c.onTimeRefreshInterval = onTimeRefreshInterval;
        c.onCallInProgressRefreshInterval = onCallInProgressRefreshInterval;
        c.significantDistanceChange = significantDistanceChange;
        c.minBatchTestSentInterval = minBatchTestSentInterval;
        c.driveTestLocationInterval = driveTestLocationInterval;
        c.locationSmallestDisplacement = locationSmallestDisplacement;
        c.locationRefreshInterval = locationRefreshInterval;
        c.locationPrecision = locationPrecision;
        c.applicationActiveTriggerOn = applicationActiveTriggerOn;
        c.appActivityTrackingInterval = appActivityTrackingInterval;
        c.problemReportTriggerOn = problemReportTriggerOn;
        c.timeTriggerOn = timeTriggerOn;
        c.callAnswerTriggerOn = callAnswerTriggerOn;
        c.cellChangeTriggerOn = cellChangeTriggerOn;
        c.speedTestTriggerOn = speedTestTriggerOn;
        c.callEndedTriggerOn = callEndedTriggerOn;
        c.locationChangeTriggerOn = locationChangeTriggerOn;
        c.callInProgressTriggerOn = callInProgressTriggerOn;
        c.callDroppedTriggerOn = callDroppedTriggerOn;
        c.driveTestTriggerOn = driveTestTriggerOn;
        c.screenOnOffTriggerOn = screenOnOffTriggerOn;
        c.outgoingCallConnectTriggerOn = outgoingCallConnectTriggerOn;
        c.outgoingCallRequestTriggerOn = outgoingCallRequestTriggerOn;
        c.collectionOn = new ArrayList<>(collectionOn);
        c.heartbeatOn = heartbeatOn;
        c.wifiEnabledTriggerOn = wifiEnabledTriggerOn;
        c.maxNumberCollectedTests = maxNumberCollectedTests;
        c.maxAgeCollectedTests = maxAgeCollectedTests;
        c.driveTestInterval = driveTestInterval;
        c.backgroundSpeedTestServerType = backgroundSpeedTestServerType;
        c.backgroundTallenexSpeedTestUrl = backgroundTallenexSpeedTestUrl;
        c.backgroundOoklaSpeedTestUrl = backgroundOoklaSpeedTestUrl;
        c.backgroundSpeedTestDownloadEnabled = backgroundSpeedTestDownloadEnabled;
        c.backgroundSpeedTestUploadEnabled = backgroundSpeedTestUploadEnabled;
        c.backgroundSpeedTestDownloadPayloadMiB = backgroundSpeedTestDownloadPayloadMiB;
        c.backgroundSpeedTestUploadPayloadMiB = backgroundSpeedTestUploadPayloadMiB;
        c.backgroundSpeedTestThreadsNumber = backgroundSpeedTestThreadsNumber;
        c.backgroundSpeedTestTestDurationSec = backgroundSpeedTestTestDurationSec;
        c.backgroundSpeedTestTimeoutSec = backgroundSpeedTestTimeoutSec;
        c.backgroundSpeedTestDownloadDataLimitMiB = backgroundSpeedTestDownloadDataLimitMiB;
        c.backgroundSpeedTestUploadDataLimitMiB = backgroundSpeedTestUploadDataLimitMiB;
        c.backgroundSpeedTestPingCount = backgroundSpeedTestPingCount;
        c.backgroundSpeedTestPingTimeoutSec = backgroundSpeedTestPingTimeoutSec;
        c.speedTestTimeIntervalV2 = new ArrayList<>(speedTestTimeIntervalV2);
        c.speedTestOnMobileData = new ArrayList<>(speedTestOnMobileData);
        c.speedTestOnWifiData = speedTestOnWifiData;
        c.speedTestWifiBlacklist = speedTestWifiBlacklist;
        c.speedTestWifiWhitelist = speedTestWifiWhitelist;
        c.speedTestOnNetworkType = new ArrayList<>(speedTestOnNetworkType);
        c.speedTestRxLevRange = new ArrayList<>(speedTestRxLevRange);
        c.speedTestRxQualRange = new ArrayList<>(speedTestRxQualRange);
        c.speedTestRscpRange = new ArrayList<>(speedTestRscpRange);
        c.speedTestEcnoRange = new ArrayList<>(speedTestEcnoRange);
        c.speedTestRsrpRange = new ArrayList<>(speedTestRsrpRange);
        c.speedTestRsrqRange = new ArrayList<>(speedTestRsrqRange);
        c.speedTestSsRsrpRange = new ArrayList<>(speedTestSsRsrpRange);
        c.speedTestSsRsrqRange = new ArrayList<>(speedTestSsRsrqRange);
        c.speedTestCsiRsrpRange = new ArrayList<>(speedTestCsiRsrpRange);
        c.speedTestCsiRsrqRange = new ArrayList<>(speedTestCsiRsrqRange);
        c.droppedCallLteRsrqThreshold = droppedCallLteRsrqThreshold;
        c.droppedCallLteRsrpThreshold = droppedCallLteRsrpThreshold;
        c.droppedCall3GRscpThreshold = droppedCall3GRscpThreshold;
        c.droppedCall3GEcNoThreshold = droppedCall3GEcNoThreshold;
        c.droppedCall2GRxQualThreshold = droppedCall2GRxQualThreshold;
        c.droppedCall2GRxLevThreshold = droppedCall2GRxLevThreshold;
        c.disablingMinimumDiskSpace = disablingMinimumDiskSpace;
        c.testSendingBatchSize = testSendingBatchSize;
        c.tallenexSdkOn = new ArrayList<>(tallenexSdkOn);
        c.packetLossTestCount = packetLossTestCount;
        c.logsZipFileName = logsZipFileName;
        c.gmailLimitationInMb = gmailLimitationInMb;
        c.logLevel = logLevel;
        c.logsSizeLimitMB = logsSizeLimitMB;
        c.speedTestAgeThresholdDays = speedTestAgeThresholdDays;
        c.speedTestGeographicBinSizeMeters = speedTestGeographicBinSizeMeters;
        c.speedTestUseCustomOoklaServer = speedTestUseCustomOoklaServer;
        c.deviceConfigurationPullPeriod = deviceConfigurationPullPeriod;
        c.heartbeatPeriod = heartbeatPeriod;
        c.periodicalHighAccuracyUpdateOn = periodicalHighAccuracyUpdateOn;
        c.deviceStatsOn = deviceStatsOn;
        c.deviceStatsCollectionInterval = deviceStatsCollectionInterval;
        c.deviceStatsAppsNumber = deviceStatsAppsNumber;
        c.uploadMobileLogsPeriod = uploadMobileLogsPeriod;
        c.pingTestOnTestTypes = pingTestOnTestTypes;
        c.pingTestOnServer = pingTestOnServer;
        c.latencyTestServerList = new ArrayList<>(latencyTestServerList);
        c.latencyTestPeriod = latencyTestPeriod;
        c.latencyTestRepeatCount = latencyTestRepeatCount;
        c.latencyTestTimeout = latencyTestTimeout;
        return c;
    }

    public int getAppActivityTrackingInterval() {
        return appActivityTrackingInterval;
    }

    public String getBackgroundTallenexSpeedTestUrl() {
        return backgroundTallenexSpeedTestUrl;
    }

    public String getBackgroundOoklaSpeedTestUrl() {
        return backgroundOoklaSpeedTestUrl;
    }

    public double getBackgroundSpeedTestDownloadDataLimitMiB() {
        return backgroundSpeedTestDownloadDataLimitMiB;
    }

    public double getBackgroundSpeedTestDownloadPayloadMiB() {
        return backgroundSpeedTestDownloadPayloadMiB;
    }

    public int getBackgroundSpeedTestPingCount() {
        return backgroundSpeedTestPingCount;
    }

    public int getBackgroundSpeedTestPingTimeoutSec() {
        return backgroundSpeedTestPingTimeoutSec;
    }

    public String getBackgroundSpeedTestServerType() {
        return backgroundSpeedTestServerType;
    }

    public int getBackgroundSpeedTestTestDurationSec() {
        return backgroundSpeedTestTestDurationSec;
    }

    public int getBackgroundSpeedTestThreadsNumber() {
        return backgroundSpeedTestThreadsNumber;
    }

    public int getBackgroundSpeedTestTimeoutSec() {
        return backgroundSpeedTestTimeoutSec;
    }

    public double getBackgroundSpeedTestUploadDataLimitMiB() {
        return backgroundSpeedTestUploadDataLimitMiB;
    }

    public double getBackgroundSpeedTestUploadPayloadMiB() {
        return backgroundSpeedTestUploadPayloadMiB;
    }

    /**
     * Returns the stored list object itself, which is null if setCollectionOn was given null.
     */
    public List<Boolean> getCollectionOn() {
        return collectionOn;
    }

    /**
     * Lets callers look up a key's default by its text. A String switch needs a non-null prefName,
     * and a null one throws NullPointerException. Every key not listed, including
     * PREF_COLLECTION_ON, PREF_SPEED_TEST_ON_MOBILE_DATA and the background speed test switches,
     * returns false.
     */
    public boolean getDefaultBoolValueForPref(String prefName) {
        switch (prefName) {
            case PREF_TALLENEX_SDK_ON:
            case PREF_REFRESH_CONFIG_WITH_PULL:
            case PREF_TIME_TRIGGER_ON:
            case PREF_LOCATION_CHANGE_TRIGGER_ON:
            case PREF_APPLICATION_ACTIVE_TRIGGER_ON:
            case PREF_CALL_ANSWER_TRIGGER_ON:
            case PREF_PROBLEM_REPORT_TRIGGER_ON:
            case PREF_SPEED_TEST_TRIGGER_ON:
            case PREF_CALL_ENDED_TRIGGER_ON:
            case PREF_CALL_IN_PROGRESS_TRIGGER_ON:
            case PREF_CALL_DROPPED_TRIGGER_ON:
            case PREF_DRIVE_TEST_TRIGGER_ON:
            case PREF_SCREEN_ON_OFF_TRIGGER_ON:
            case PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON:
            case PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON:
            case PREF_CELL_CHANGE_TRIGGER_ON:
            case PREF_HEARTBEAT_ON:
            case PREF_WIFI_ENABLE_TRIGGER_ON:
                return true;
            default:
                return false;
        }
    }

    /**
     * The switch has only a default branch, so every key, known or not, gets 0. The float fields
     * are read either with this method or with getDefaultIntValueForPref, and both give 0 for
     * them.
     */
    public double getDefaultDoubleValueForPref(String prefName) {
        switch (prefName) {
            default:
                return 0;
        }
    }

    /**
     * Compares the name against each key in turn by calling equals on the constant. A null name
     * therefore matches nothing and yields 0 instead of throwing. A key with no line here, such as
     * the background speed test counts or PREF_UPLOAD_MOBILE_LOGS_PERIOD, also yields 0.
     */
    public int getDefaultIntValueForPref(String prefName) {
        // TimeUnit.HOURS.toSeconds(24) is 86400, so the int cast loses nothing.
        if (PREF_PULL_TIME_INTERVAL.equals(prefName)) return (int) TimeUnit.HOURS.toSeconds(24);
        // Thirty minutes converts to 1800 seconds.
        if (PREF_ON_TIME_REFRESH_INTERVAL.equals(prefName))
            return (int) TimeUnit.MINUTES.toSeconds(30);
        if (PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL.equals(prefName)) return 10;
        if (PREF_SIGNIFICANT_DISTANCE_CHANGE.equals(prefName)) return 300;
        if (PREF_MIN_BATCH_TEST_SENT_INTERVAL.equals(prefName)) return 60;
        if (PREF_DRIVE_TEST_LOCATION_INTERVAL.equals(prefName)) return 500;
        if (PREF_LOCATION_REFRESH_INTERVAL.equals(prefName)) return 300000;
        if (PREF_APP_ACTIVITY_TRACKING_INTERVAL.equals(prefName)) return 60;
        if (PREF_MAX_NUMBER_COLLECTED_TEST.equals(prefName)) return 5000;
        if (PREF_MAX_AGE_COLLECTED_TEST.equals(prefName)) return 30;
        if (PREF_DRIVE_TEST_INTERVAL.equals(prefName)) return 500;
        if (PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD.equals(prefName)) return -18;
        if (PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD.equals(prefName)) return -120;
        if (PREF_DROPPED_CALL_3G_RSCP_THRESHOLD.equals(prefName)) return -107;
        if (PREF_DROPPED_CALL_3G_ECNO_THRESHOLD.equals(prefName)) return -23;
        if (PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD.equals(prefName)) return 6;
        if (PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD.equals(prefName)) return 6;
        if (PREF_DISABLING_MIN_DISK_SPACE.equals(prefName)) return 10;
        if (PREF_TEST_SENDING_BATCH_SIZE.equals(prefName)) return 1000;
        if (PREF_TALLENEX_PACKET_LOSS_TEST_COUNT.equals(prefName)) return 10;
        if (PREF_GMAIL_LIMITATION_IN_MB.equals(prefName)) return 20;
        if (PREF_LOG_LEVEL.equals(prefName)) return 100;
        if (PREF_LOG_SIZE_LIMIT_MB.equals(prefName)) return 500;
        if (PREF_SPEED_TEST_AGE_THRESHOLD_DAYS.equals(prefName)) return 4;
        if (PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER.equals(prefName)) return 100;
        // TimeUnit.MINUTES.toMinutes converts minutes to minutes, so the result is 24 * 60 = 1440
        // unchanged; the heartbeat line below gives the same 1440.
        if (PREF_DEVICE_CONFIGURATION_PULL_PERIOD.equals(prefName))
            return (int) TimeUnit.MINUTES.toMinutes(24 * 60);
        if (PREF_HEARTBEAT_PERIOD.equals(prefName)) return (int) TimeUnit.MINUTES.toMinutes(24 * 60);
        if (PREF_DEVICE_STATS_COLLECTION_INTERVAL.equals(prefName)) return 24;
        if (PREF_DEVICE_STATS_APPS_NUMBER.equals(prefName)) return 20;
        if (PREF_LATENCY_TEST_PERIOD.equals(prefName)) return 30;
        if (PREF_LATENCY_TEST_REPEAT_COUNT.equals(prefName)) return 10;
        if (PREF_LATENCY_TEST_TIME_OUT.equals(prefName)) return 5;

        return 0;
    }

    /**
     * Only two keys have default text. Every other key, including every per-SIM String list,
     * returns null, which is why those lists default to [null].
     */
    public String getDefaultStringValueForPref(String prefName) {
        if (PREF_LOCATION_PRECISION.equals(prefName)) return "PRIORITY_LOW_POWER";
        // The default ping server is whatever HostSetting.host returns for the literal given here,
        // computed again on each call.
        if (PREF_PING_TEST_ON_SERVER.equals(prefName)) return HostSetting.host("8.8.8.8");

        return null;
    }

    /**
     * Holds 1440 when nothing else was stored or set.
     */
    public int getDeviceConfigurationPullPeriod() {
        return deviceConfigurationPullPeriod;
    }

    public int getDeviceStatsAppsNumber() {
        return deviceStatsAppsNumber;
    }

    public int getDeviceStatsCollectionInterval() {
        return deviceStatsCollectionInterval;
    }

    public int getDisablingMinimumDiskSpace() {
        return disablingMinimumDiskSpace;
    }

    public int getDriveTestInterval() {
        return driveTestInterval;
    }

    public int getDriveTestLocationInterval() {
        return driveTestLocationInterval;
    }

    public int getDroppedCall2GRxLevThreshold() {
        return droppedCall2GRxLevThreshold;
    }

    public int getDroppedCall2GRxQualThreshold() {
        return droppedCall2GRxQualThreshold;
    }

    public int getDroppedCall3GEcNoThreshold() {
        return droppedCall3GEcNoThreshold;
    }

    public int getDroppedCall3GRscpThreshold() {
        return droppedCall3GRscpThreshold;
    }

    public int getDroppedCallLteRsrpThreshold() {
        return droppedCallLteRsrpThreshold;
    }

    public int getDroppedCallLteRsrqThreshold() {
        return droppedCallLteRsrqThreshold;
    }

    /**
     * Holds 20 when nothing else was stored or set.
     */
    public int getGmailLimitationInMb() {
        return gmailLimitationInMb;
    }

    /**
     * Holds 1440 when nothing else was stored or set.
     */
    public int getHeartbeatPeriod() {
        return heartbeatPeriod;
    }

    public int getLatencyTestPeriod() {
        return latencyTestPeriod;
    }

    public int getLatencyTestRepeatCount() {
        return latencyTestRepeatCount;
    }

    /**
     * Returns the stored list object itself, not a per-slot value.
     */
    public List<String> getLatencyTestServerList() {
        return latencyTestServerList;
    }

    /**
     * Return the latency test server list for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the latency test server list for the given SIM slot index.
     */
    public String getLatencyTestServerListSimSlotIndex(int simSlotIndex) {
        // Returns null for every slot when nothing was stored, because the list then holds only
        // null.
        return getMultiSimStringForSimSlotIndex(latencyTestServerList, simSlotIndex);
    }

    public int getLatencyTestTimeout() { return latencyTestTimeout; }


    /**
     * Reads the count from the preference file, not from the in-memory list. It therefore reflects
     * the last saved size even after a setter has changed the list. Example: the name
     * "p_collection_on" reads "p_collection_on_size". A null context, a null prefName or a missing
     * size key each give 1.
     */
    public int getListSizeForPref(Context context, String prefName) {
        int listSize = 1;
        SharedPreferences sharePref = getSharedPreferences(context);

        if (sharePref != null && prefName != null) {
            listSize = sharePref.getInt(prefName + SIZE_SUFFIX, 1);
        }

        return listSize;
    }

    public String getLocationPrecision() {
        return locationPrecision;
    }

    public int getLocationRefreshInterval() {
        return locationRefreshInterval;
    }

    public double getLocationSmallestDisplacement() {
        return locationSmallestDisplacement;
    }

    /**
     * Holds 100 both before any load, from the field initializer, and after a load with no stored
     * value.
     */
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Holds 500 when nothing else was stored or set.
     */
    public int getLogsSizeLimitMB() {
        return logsSizeLimitMB;
    }

    public String getLogsZipFileName() {
        return logsZipFileName;
    }

    public int getMaxAgeCollectedTests() {
        return maxAgeCollectedTests;
    }

    /**
     * Holds 5000 when nothing else was stored or set.
     */
    public int getMaxNumberCollectedTests() {
        return maxNumberCollectedTests;
    }

    public int getMinBatchTestSentInterval() {
        return minBatchTestSentInterval;
    }

    /**
     * This returns the internal list, which may be null or empty. isTallenexSdkOn treats both cases
     * as on.
     */
    public List<Boolean> getTallenexSdkOn() {
        return tallenexSdkOn;
    }

    /**
     * The in-memory list size wins when the list has entries. Example: after setTallenexSdkOn with
     * [true, true] this returns 2. After setTallenexSdkOn with an empty list, it falls back to the
     * stored size, which that call wrote as 0, so it returns 0. With no context and no in-memory
     * entries it returns 1.
     */
    public int getTallenexSdkOnSize(Context context) {
        if (tallenexSdkOn != null && !tallenexSdkOn.isEmpty()) {
            return tallenexSdkOn.size();
        } else {
            int result = 1;

            // Fall back to the size stored in the shared preferences
            SharedPreferences sharePref = getSharedPreferences(context);

            if (sharePref != null) {
                result = sharePref.getInt(PREF_TALLENEX_SDK_ON_SIZE, 1);
            }

            return result;
        }
    }

    public int getOnCallInProgressRefreshInterval() {
        return onCallInProgressRefreshInterval;
    }

    public int getOnTimeRefreshInterval() {
        return onTimeRefreshInterval;
    }

    /**
     * Holds 10 when nothing else was stored or set.
     */
    public int getPacketLossTestCount() {
        return packetLossTestCount;
    }

    /**
     * Holds the HostSetting default when nothing else was stored or set.
     */
    public String getPingTestOnServer() {
        return pingTestOnServer;
    }

    public String getPingTestOnTestTypes() {
        return pingTestOnTestTypes;
    }

    /**
     * Maps a reflected field of this class to its preference key by comparing the field's simple
     * name, case-sensitively, with a fixed set of strings. Because the names are plain strings,
     * renaming a field breaks its mapping without any compile error.
     */
    public String getPrefForFieldName(Field f) {
        if (f.getName().equals("scanMode")) {
            // For a list field, the base key comes back; getListSizeForPref turns it into the size
            // key by adding SIZE_SUFFIX, and elements sit under the base key plus "_" and the
            // index.
            return PREF_SCAN_MODE;
        } else if (f.getName().equals("refreshConfigWithPull")) {
            return PREF_REFRESH_CONFIG_WITH_PULL;
        } else if (f.getName().equals("applicationActiveTriggerOn")) {
            return PREF_APPLICATION_ACTIVE_TRIGGER_ON;
        } else if (f.getName().equals("problemReportTriggerOn")) {
            return PREF_PROBLEM_REPORT_TRIGGER_ON;
        } else if (f.getName().equals("timeTriggerOn")) {
            return PREF_TIME_TRIGGER_ON;
        } else if (f.getName().equals("callAnswerTriggerOn")) {
            return PREF_CALL_ANSWER_TRIGGER_ON;
        } else if (f.getName().equals("cellChangeTriggerOn")) {
            return PREF_CELL_CHANGE_TRIGGER_ON;
        } else if (f.getName().equals("speedTestTriggerOn")) {
            return PREF_SPEED_TEST_TRIGGER_ON;
        } else if (f.getName().equals("callEndedTriggerOn")) {
            return PREF_CALL_ENDED_TRIGGER_ON;
        } else if (f.getName().equals("locationChangeTriggerOn")) {
            return PREF_LOCATION_CHANGE_TRIGGER_ON;
        } else if (f.getName().equals("callInProgressTriggerOn")) {
            return PREF_CALL_IN_PROGRESS_TRIGGER_ON;
        } else if (f.getName().equals("callDroppedTriggerOn")) {
            return PREF_CALL_DROPPED_TRIGGER_ON;
        } else if (f.getName().equals("driveTestTriggerOn")) {
            return PREF_DRIVE_TEST_TRIGGER_ON;
        } else if (f.getName().equals("screenOnOffTriggerOn")) {
            return PREF_SCREEN_ON_OFF_TRIGGER_ON;
        } else if (f.getName().equals("outgoingCallConnectTriggerOn")) {
            return PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON;
        } else if (f.getName().equals("outgoingCallRequestTriggerOn")) {
            return PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON;
        }  else if (f.getName().equals("collectionOn")) {
            return PREF_COLLECTION_ON;
        }  else if (f.getName().equals("heartbeatOn")) {
            return PREF_HEARTBEAT_ON;
        } else if (f.getName().equals("wifiEnabledTriggerOn")) {
            return PREF_WIFI_ENABLE_TRIGGER_ON;
        } else if (f.getName().equals("speedTestOnMobileData")) {
            return PREF_SPEED_TEST_ON_MOBILE_DATA;
        } else if (f.getName().equals("speedTestOnWifiData")) {
            return PREF_SPEED_TEST_ON_WIFI_DATA;
        } else if (f.getName().equals("tallenexSdkOn")) {
            return PREF_TALLENEX_SDK_ON;
        } else if (f.getName().equals("pullTimeInterval")) {
            return PREF_PULL_TIME_INTERVAL;
        } else if (f.getName().equals("onTimeRefreshInterval")) {
            return PREF_ON_TIME_REFRESH_INTERVAL;
        } else if (f.getName().equals("onCallInProgressRefreshInterval")) {
            return PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL;
        } else if (f.getName().equals("significantDistanceChange")) {
            return PREF_SIGNIFICANT_DISTANCE_CHANGE;
        } else if (f.getName().equals("minBatchTestSentInterval")) {
            return PREF_MIN_BATCH_TEST_SENT_INTERVAL;
        } else if (f.getName().equals("driveTestLocationInterval")) {
            return PREF_DRIVE_TEST_LOCATION_INTERVAL;
        } else if (f.getName().equals("locationRefreshInterval")) {
            return PREF_LOCATION_REFRESH_INTERVAL;
        } else if (f.getName().equals("locationPrecision")) {
            return PREF_LOCATION_PRECISION;
        } else if (f.getName().equals("appActivityTrackingInterval")) {
            return PREF_APP_ACTIVITY_TRACKING_INTERVAL;
        } else if (f.getName().equals("maxNumberCollectedTests")) {
            return PREF_MAX_NUMBER_COLLECTED_TEST;
        } else if (f.getName().equals("maxAgeCollectedTests")) {
            return PREF_MAX_AGE_COLLECTED_TEST;
        } else if (f.getName().equals("driveTestInterval")) {
            return PREF_DRIVE_TEST_INTERVAL;
        } else if (f.getName().equals("droppedCallLteRsrqThreshold")) {
            return PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD;
        } else if (f.getName().equals("droppedCallLteRsrpThreshold")) {
            return PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD;
        } else if (f.getName().equals("droppedCall3GRscpThreshold")) {
            return PREF_DROPPED_CALL_3G_RSCP_THRESHOLD;
        } else if (f.getName().equals("droppedCall3GEcNoThreshold")) {
            return PREF_DROPPED_CALL_3G_ECNO_THRESHOLD;
        } else if (f.getName().equals("droppedCall2GRxQualThreshold")) {
            return PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD;
        } else if (f.getName().equals("droppedCall2GRxLevThreshold")) {
            return PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD;
        } else if (f.getName().equals("disablingMinimumDiskSpace")) {
            return PREF_DISABLING_MIN_DISK_SPACE;
        } else if (f.getName().equals("testSendingBatchSize")) {
            return PREF_TEST_SENDING_BATCH_SIZE;
        } else if (f.getName().equals("packetLossTestCount")) {
            return PREF_TALLENEX_PACKET_LOSS_TEST_COUNT;
        } else if (f.getName().equals("locationSmallestDisplacement")) {
            return PREF_LOCATION_SMALLEST_DISPLACEMENT;
        } else if (f.getName().equals("speedTestTimeIntervalV2")) {
            return PREF_SPEED_TEST_TIME_INTERVAL_V2;
        } else if (f.getName().equals("speedTestWifiBlacklist")) {
            return PREF_SPEED_TEST_WIFI_BLACKLIST;
        } else if (f.getName().equals("speedTestWifiWhitelist")) {
            return PREF_SPEED_TEST_WIFI_WHITELIST;
        } else if (f.getName().equals("speedTestOnNetworkType")) {
            return PREF_SPEED_TEST_ON_NETWORK_TYPE;
        } else if (f.getName().equals("speedTestRxLevRange")) {
            return PREF_SPEED_TEST_RX_LEV_RANGE;
        } else if (f.getName().equals("speedTestRxQualRange")) {
            return PREF_SPEED_TEST_RX_QUAL_RANGE;
        } else if (f.getName().equals("speedTestRscpRange")) {
            return PREF_SPEED_TEST_RSCP_RANGE;
        } else if (f.getName().equals("speedTestEcnoRange")) {
            return PREF_SPEED_TEST_ECNO_RANGE;
        } else if (f.getName().equals("speedTestRsrpRange")) {
            return PREF_SPEED_TEST_RSRP_RANGE;
        } else if (f.getName().equals("speedTestRsrqRange")) {
            return PREF_SPEED_TEST_RSRQ_RANGE;
        } else if (f.getName().equals("speedTestSsRsrpRange")) {
            return PREF_SPEED_TEST_SS_RSRP_RANGE;
        } else if (f.getName().equals("speedTestSsRsrqRange")) {
            return PREF_SPEED_TEST_SS_RSRQ_RANGE;
        } else if (f.getName().equals("speedTestCsiRsrpRange")) {
            return PREF_SPEED_TEST_CSI_RSRP_RANGE;
        } else if (f.getName().equals("speedTestCsiRsrqRange")) {
            return PREF_SPEED_TEST_CSI_RSRQ_RANGE;
        } else if (f.getName().equals("logsZipFileName")) {
            return PREF_LOG_ZIP_FILE_NAME;
        } else if (f.getName().equals("gmailLimitationInMb")) {
            return PREF_GMAIL_LIMITATION_IN_MB;
        } else if (f.getName().equals("logLevel")) {
            return PREF_LOG_LEVEL;
        } else if (f.getName().equals("logsSizeLimitMB")) {
            return PREF_LOG_SIZE_LIMIT_MB;
        } else if (f.getName().equals("speedTestAgeThresholdDays")) {
            return PREF_SPEED_TEST_AGE_THRESHOLD_DAYS;
        } else if (f.getName().equals("speedTestGeographicBinSizeMeters")) {
            return PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER;
        } else if (f.getName().equals("speedTestUseCustomOoklaServer")) {
            return PREF_SPEED_TEST_USE_CUSTOM_OOKLA_SERVER;
        } else if (f.getName().equals("deviceConfigurationPullPeriod")) {
            return PREF_DEVICE_CONFIGURATION_PULL_PERIOD;
        } else if (f.getName().equals("heartbeatPeriod")) {
            return PREF_HEARTBEAT_PERIOD;
        } else if (f.getName().equals("periodicalHighAccuracyUpdateOn")) {
            return PREF_PERIODICAL_HIGH_ACCURACY_UPDATE_ON;
        } else if (f.getName().equals("deviceStatsOn")) {
            return PREF_DEVICE_STATS_ON;
        } else if (f.getName().equals("deviceStatsCollectionInterval")) {
            return PREF_DEVICE_STATS_COLLECTION_INTERVAL;
        } else if (f.getName().equals("deviceStatsAppsNumber")) {
            return PREF_DEVICE_STATS_APPS_NUMBER;
        } else if (f.getName().equals("uploadMobileLogsPeriod")) {
            return PREF_UPLOAD_MOBILE_LOGS_PERIOD;
        } else if (f.getName().equals("pingTestOnTestTypes")) {
            return PREF_PING_TEST_ON_TEST_TYPES;
        } else if (f.getName().equals("pingTestOnServer")) {
            return PREF_PING_TEST_ON_SERVER;
        } else if (f.getName().equals("latencyTestServerList")) {
            return PREF_LATENCY_TEST_SERVER_LIST;
        } else if (f.getName().equals("latencyTestPeriod")) {
            return PREF_LATENCY_TEST_PERIOD;
        } else if (f.getName().equals("latencyTestRepeatCount")) {
            return PREF_LATENCY_TEST_REPEAT_COUNT;
        } else if (f.getName().equals("latencyTestTimeout")) {
            return PREF_LATENCY_TEST_TIME_OUT;
        } else if (f.getName().equals("backgroundSpeedTestServerType")) {
            return PREF_BACKGROUND_SPEED_TEST_SERVER_TYPE;
        } else if (f.getName().equals("backgroundTallenexSpeedTestUrl")) {
            return PREF_BACKGROUND_TALLENEX_SPEED_TEST_URL;
        } else if (f.getName().equals("backgroundOoklaSpeedTestUrl")) {
            return PREF_BACKGROUND_OOKLA_SPEED_TEST_URL;
        } else if (f.getName().equals("backgroundSpeedTestDownloadEnabled")) {
            return PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_ENABLED;
        } else if (f.getName().equals("backgroundSpeedTestUploadEnabled")) {
            return PREF_BACKGROUND_SPEED_TEST_UPLOAD_ENABLED;
        } else if (f.getName().equals("backgroundSpeedTestDownloadPayloadMiB")) {
            return PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_PAYLOAD_MIB;
        } else if (f.getName().equals("backgroundSpeedTestUploadPayloadMiB")) {
            return PREF_BACKGROUND_SPEED_TEST_UPLOAD_PAYLOAD_MIB;
        } else if (f.getName().equals("backgroundSpeedTestThreadsNumber")) {
            return PREF_BACKGROUND_SPEED_TEST_THREADS_NUMBER;
        } else if (f.getName().equals("backgroundSpeedTestTestDurationSec")) {
            return PREF_BACKGROUND_SPEED_TEST_TEST_DURATION_SEC;
        } else if (f.getName().equals("backgroundSpeedTestTimeoutSec")) {
            return PREF_BACKGROUND_SPEED_TEST_TIMEOUT_SEC;
        } else if (f.getName().equals("backgroundSpeedTestDownloadDataLimitMiB")) {
            return PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_DATA_LIMIT_MIB;
        } else if (f.getName().equals("backgroundSpeedTestUploadDataLimitMiB")) {
            return PREF_BACKGROUND_SPEED_TEST_UPLOAD_DATA_LIMIT_MIB;
        } else if (f.getName().equals("backgroundSpeedTestPingCount")) {
            return PREF_BACKGROUND_SPEED_TEST_PING_COUNT;
        } else if (f.getName().equals("backgroundSpeedTestPingTimeoutSec")) {
            return PREF_BACKGROUND_SPEED_TEST_PING_TIMEOUT_SEC;
        }
        // A name with no branch, such as a static constant or a field added later without a
        // branch, falls through to null.
        return null;
    }

    /**
     * Holds 86400 when nothing else was stored or set.
     */
    public int getPullTimeInterval() {
        return pullTimeInterval;
    }

    /**
     * Get the configuration shared preferences.
     *
     * @param context Context
     * @return the shared preferences, or null if the context is null
     */
    public SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the "tallenexCCConfig" file readable only by this app. A null context
        // returns null, and every caller treats that as "skip storage".
        return context != null ? context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) : null;
    }

    public double getSignificantDistanceChange() {
        return significantDistanceChange;
    }

    public int getSpeedTestAgeThresholdDays() {
        return speedTestAgeThresholdDays;
    }

    public List<String> getSpeedTestCsiRsrpRange() {
        return speedTestCsiRsrpRange;
    }

    /**
     * Return the CSI RSRP range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the CSI RSRP range for the given SIM slot index.
     */
    public String getSpeedTestCsiRsrpRangeSimSlotIndex(int simSlotIndex) {
        // Returns null for every slot when nothing was stored, because the range lists then hold
        // only null; the other range lookups below behave the same way.
        return getMultiSimStringForSimSlotIndex(speedTestCsiRsrpRange, simSlotIndex);
    }

    public List<String> getSpeedTestCsiRsrqRange() {
        return speedTestCsiRsrqRange;
    }

    /**
     * Return the CSI RSRQ range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the CSI RSRQ range for the given SIM slot index.
     */
    public String getSpeedTestCsiRsrqRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestCsiRsrqRange, simSlotIndex);
    }

    public List<String> getSpeedTestEcnoRange() {
        return speedTestEcnoRange;
    }

    /**
     * Return the ECNO range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the ECNO range for the given SIM slot index.
     */
    public String getSpeedTestEcnoRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestEcnoRange, simSlotIndex);
    }

    public int getSpeedTestGeographicBinSizeMeters() {
        return speedTestGeographicBinSizeMeters;
    }

    /**
     * Gets the speed test mobile data on/off setting for the given sim slot index.
     *
     * @param simSlotIndex  Sim slot index.
     * @return true if speed test is on mobile data, false if not
     */
    public boolean isSpeedTestOnMobileData(int simSlotIndex) {
        // Reads through the getter rather than the field, with the same slot fallback as
        // isCollectionOn. A null or empty list reads as off, and the default [false] reads as off
        // for every slot.
        return getMultiSimBooleanForSimSlotIndex(getSpeedTestOnMobileData(), simSlotIndex);
    }

    public List<Boolean> getSpeedTestOnMobileData() {
        return speedTestOnMobileData;
    }

    public List<String> getSpeedTestOnNetworkType() {
        return speedTestOnNetworkType;
    }

    /**
     * Return the speed test network type for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the speed test network type for the given SIM slot index.
     */
    public String getSpeedTestOnNetworkTypeForSimSlotIndex(int simSlotIndex) {
        // Returns null for every slot when nothing was stored.
        return getMultiSimStringForSimSlotIndex(speedTestOnNetworkType, simSlotIndex);
    }

    public List<String> getSpeedTestRscpRange() {
        return speedTestRscpRange;
    }

    /**
     * Return the RSCP range. for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the RSCP range for the given SIM slot index.
     */
    public String getSpeedTestRscpRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestRscpRange, simSlotIndex);
    }

    public List<String> getSpeedTestRsrpRange() {
        return speedTestRsrpRange;
    }

    /**
     * Return the RSRP range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the RSRP range for the given SIM slot index.
     */
    public String getSpeedTestRsrpRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestRsrpRange, simSlotIndex);
    }

    public List<String> getSpeedTestRsrqRange() {
        return speedTestRsrqRange;
    }

    /**
     * Return RSRQ range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the RSRQ range for the given SIM slot index.
     */
    public String getSpeedTestRsrqRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestRsrqRange, simSlotIndex);
    }

    public List<String> getSpeedTestRxLevRange() {
        return speedTestRxLevRange;
    }

    /**
     * Return the RX LEV range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the RX LEV range for the given SIM slot index.
     */
    public String getSpeedTestRxLevRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestRxLevRange, simSlotIndex);
    }

    public List<String> getSpeedTestRxQualRange() {
        return speedTestRxQualRange;
    }

    /**
     * Return the RXQUAL range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the RXQUAL range for the given SIM slot index.
     */
    public String getSpeedTestRxQualRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestRxQualRange, simSlotIndex);
    }

    public List<String> getSpeedTestSsRsrpRange() {
        return speedTestSsRsrpRange;
    }

    /**
     * Return the SS RSRP range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the SS RSRP range for the given SIM slot index.
     */
    public String getSpeedTestSsRsrpRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestSsRsrpRange, simSlotIndex);
    }

    public List<String> getSpeedTestSsRsrqRange() {
        return speedTestSsRsrqRange;
    }

    /**
     * Return the SS RSRQ range for the given SIM slot index.
     * @param simSlotIndex SIM slot index.
     * @return the SS RSRQ range for the given SIM slot index.
     */
    public String getSpeedTestSsRsrqRangeSimSlotIndex(int simSlotIndex) {
        return getMultiSimStringForSimSlotIndex(speedTestSsRsrqRange, simSlotIndex);
    }

    public List<String> getSpeedTestTimeIntervalV2() {
        // Returns the raw list. The per-slot method below adds a fallback that
        // getMultiSimStringForSimSlotIndex does not have.
        return speedTestTimeIntervalV2;
    }

    /**
     * Get the time interval String for the given SIM slot index.  If not found, try to get the first item in the list.
     * If empty or null list, return null.
     * @param simSlotIndex SIM slot index.
     * @return the time interval String for the given SIM slot index.
     */
    public String getSpeedTestTimeIntervalV2ForSimIndex(int simSlotIndex) {
        // A null entry at an in-range index also falls back to the first entry. Example: ["A",
        // null] gives "A" for slot 1. [null, "B"] gives null for slot 0, because the fallback is
        // entry 0 again, and "B" for slot 1.
        String result = null;

        if (speedTestTimeIntervalV2 != null) {
            if (simSlotIndex >= 0 && simSlotIndex < speedTestTimeIntervalV2.size()) {
                result = speedTestTimeIntervalV2.get(simSlotIndex);
            }

            if (result == null && !speedTestTimeIntervalV2.isEmpty()) {
                result = speedTestTimeIntervalV2.get(0);
            }
        }
        return result;
    }

    public String getSpeedTestWifiBlacklist() {
        return speedTestWifiBlacklist;
    }

    public String getSpeedTestWifiWhitelist() {
        return speedTestWifiWhitelist;
    }

    public int getTestSendingBatchSize() {
        // Holds 1000 when nothing else was stored or set.
        return testSendingBatchSize;
    }

    public int getUploadMobileLogsPeriod() {
        // Holds 0 when nothing else was stored or set, since the key has no default entry.
        return uploadMobileLogsPeriod;
    }

    public boolean isApplicationActiveTriggerOn() {
        return applicationActiveTriggerOn;
    }

    public boolean isBackgroundSpeedTestDownloadEnabled() {
        return backgroundSpeedTestDownloadEnabled;
    }

    public boolean isBackgroundSpeedTestUploadEnabled() {
        return backgroundSpeedTestUploadEnabled;
    }

    public boolean isCallAnswerTriggerOn() {
        return callAnswerTriggerOn;
    }

    public boolean isCallDroppedTriggerOn() {
        return callDroppedTriggerOn;
    }

    public boolean isCallEndedTriggerOn() {
        return callEndedTriggerOn;
    }

    public boolean isCallInProgressTriggerOn() {
        return callInProgressTriggerOn;
    }

    public boolean isCellChangeTriggerOn() {
        return cellChangeTriggerOn;
    }

    /**
     * Get the collection on setting for the given SIM slot index.
     *
     * @param simSlotIndex SIM slot index.
     * @return true if collection is on, false if off.
     */
    public boolean isCollectionOn(int simSlotIndex) {
        // The default list [false] makes every slot read as off until a stored or set list says
        // otherwise.
        return getMultiSimBooleanForSimSlotIndex(collectionOn, simSlotIndex);
    }

    public boolean isDeviceStatsOn() {
        return deviceStatsOn;
    }

    public boolean isDriveTestTriggerOn() {
        return driveTestTriggerOn;
    }

    public boolean isHeartbeatOn() {
        return heartbeatOn;
    }

    public boolean isLocationChangeTriggerOn() {
        return locationChangeTriggerOn;
    }

    /**
     * @return true if tallenexSdkOn is true for all values in the list
     */
    public boolean isTallenexSdkOn() {
        // A null or empty list counts as on. Otherwise one false in any slot turns the whole
        // switch off. Example: [true, false] gives false, while [true, true] gives true.
        if (tallenexSdkOn == null || tallenexSdkOn.isEmpty()) {
            return true;
        } else {
            for (boolean isOn : tallenexSdkOn) {
                if (!isOn) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean isOutgoingCallConnectTriggerOn() {
        return outgoingCallConnectTriggerOn;
    }

    public boolean isOutgoingCallRequestTriggerOn() {
        return outgoingCallRequestTriggerOn;
    }

    public boolean isPeriodicalHighAccuracyUpdateOn() {
        return periodicalHighAccuracyUpdateOn;
    }

    public boolean isProblemReportTriggerOn() {
        return problemReportTriggerOn;
    }

    public boolean isRefreshConfigWithPull() {
        // Holds true when nothing else was stored or set.
        return refreshConfigWithPull;
    }

    /**
     * @return If the screen on/off trigger is on
     */
    public boolean isScreenOnOffTriggerOn() {
        return screenOnOffTriggerOn;
    }

    public boolean isSpeedTestOnWifiData() {
        // Holds false when nothing else was stored or set.
        return speedTestOnWifiData;
    }

    public boolean isSpeedTestTriggerOn() {
        return speedTestTriggerOn;
    }

    public boolean isSpeedTestUseCustomOoklaServer() {
        // Holds false when nothing else was stored or set.
        return speedTestUseCustomOoklaServer;
    }

    public boolean isTimeTriggerOn() {
        return timeTriggerOn;
    }

    /**
     * @return If the WiFi enabled trigger is on
     */
    public boolean isWifiEnabledTriggerOn() {
        return wifiEnabledTriggerOn;
    }

    /**
     * Load the default configuration values
     *
     * @param context Context
     */
    protected synchronized void loadDefaults(Context context) {
        // Sets every field from the default lookups without reading or writing the preference
        // file; the context is passed only to the logger. Each list becomes a one-element list
        // through the list helpers called with null preferences. This method shares the instance
        // lock with loadFromSharedPref, which calls it from its catch block while already holding
        // that lock. Java locks are reentrant, so that nested call does not block.
        CCLog.d(context, LOGTAG, "LOAD DEFAULT CONFIGS");
        try {
            // scanMode becomes [null], which is not null, so later loadFromPrefIfNotLoaded calls
            // skip loading.
            scanMode = getStringListFromPref(null, PREF_SCAN_MODE_SIZE, PREF_SCAN_MODE);
            refreshConfigWithPull = getDefaultBoolValueForPref(PREF_REFRESH_CONFIG_WITH_PULL);
            pullTimeInterval = getDefaultIntValueForPref(PREF_PULL_TIME_INTERVAL); //in seconds

            onTimeRefreshInterval = getDefaultIntValueForPref(PREF_ON_TIME_REFRESH_INTERVAL); //in seconds
            onCallInProgressRefreshInterval = getDefaultIntValueForPref(PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL);
            // The int default 300 is widened to the double 300.0.
            significantDistanceChange = getDefaultIntValueForPref(PREF_SIGNIFICANT_DISTANCE_CHANGE);
            minBatchTestSentInterval = getDefaultIntValueForPref(PREF_MIN_BATCH_TEST_SENT_INTERVAL);

            driveTestLocationInterval = getDefaultIntValueForPref(PREF_DRIVE_TEST_LOCATION_INTERVAL);
            // The double default is 0, and the float cast leaves it unchanged.
            locationSmallestDisplacement = (float) getDefaultDoubleValueForPref(PREF_LOCATION_SMALLEST_DISPLACEMENT);
            locationRefreshInterval = getDefaultIntValueForPref(PREF_LOCATION_REFRESH_INTERVAL);
            locationPrecision = getDefaultStringValueForPref(PREF_LOCATION_PRECISION);
            applicationActiveTriggerOn = getDefaultBoolValueForPref(PREF_APPLICATION_ACTIVE_TRIGGER_ON);
            appActivityTrackingInterval = getDefaultIntValueForPref(PREF_APP_ACTIVITY_TRACKING_INTERVAL);
            problemReportTriggerOn = getDefaultBoolValueForPref(PREF_PROBLEM_REPORT_TRIGGER_ON);
            timeTriggerOn = getDefaultBoolValueForPref(PREF_TIME_TRIGGER_ON);
            callAnswerTriggerOn = getDefaultBoolValueForPref(PREF_CALL_ANSWER_TRIGGER_ON);
            cellChangeTriggerOn = getDefaultBoolValueForPref(PREF_CELL_CHANGE_TRIGGER_ON);
            speedTestTriggerOn = getDefaultBoolValueForPref(PREF_SPEED_TEST_TRIGGER_ON);
            callEndedTriggerOn = getDefaultBoolValueForPref(PREF_CALL_ENDED_TRIGGER_ON);
            locationChangeTriggerOn = getDefaultBoolValueForPref(PREF_LOCATION_CHANGE_TRIGGER_ON);
            callInProgressTriggerOn = getDefaultBoolValueForPref(PREF_CALL_IN_PROGRESS_TRIGGER_ON);
            callDroppedTriggerOn = getDefaultBoolValueForPref(PREF_CALL_DROPPED_TRIGGER_ON);
            driveTestTriggerOn = getDefaultBoolValueForPref(PREF_DRIVE_TEST_TRIGGER_ON);
            screenOnOffTriggerOn = getDefaultBoolValueForPref(PREF_SCREEN_ON_OFF_TRIGGER_ON);
            outgoingCallConnectTriggerOn = getDefaultBoolValueForPref(PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON);
            outgoingCallRequestTriggerOn = getDefaultBoolValueForPref(PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON);
            // collectionOn becomes [false].
            collectionOn = getBooleanListFromPref(null, PREF_COLLECTION_ON_SIZE, PREF_COLLECTION_ON);
            heartbeatOn = getDefaultBoolValueForPref(PREF_HEARTBEAT_ON);
            wifiEnabledTriggerOn = getDefaultBoolValueForPref(PREF_WIFI_ENABLE_TRIGGER_ON);

            maxNumberCollectedTests = getDefaultIntValueForPref(PREF_MAX_NUMBER_COLLECTED_TEST);
            maxAgeCollectedTests = getDefaultIntValueForPref(PREF_MAX_AGE_COLLECTED_TEST);

            driveTestInterval = getDefaultIntValueForPref(PREF_DRIVE_TEST_INTERVAL);

            backgroundSpeedTestServerType = getDefaultStringValueForPref(PREF_BACKGROUND_SPEED_TEST_SERVER_TYPE);
            backgroundTallenexSpeedTestUrl = getDefaultStringValueForPref(PREF_BACKGROUND_TALLENEX_SPEED_TEST_URL);
            backgroundOoklaSpeedTestUrl = getDefaultStringValueForPref(PREF_BACKGROUND_OOKLA_SPEED_TEST_URL);
            backgroundSpeedTestDownloadEnabled = getDefaultBoolValueForPref(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_ENABLED);
            backgroundSpeedTestUploadEnabled = getDefaultBoolValueForPref(PREF_BACKGROUND_SPEED_TEST_UPLOAD_ENABLED);
            // All four MiB values come out as 0, because getDefaultDoubleValueForPref returns 0
            // for every key.
            backgroundSpeedTestDownloadPayloadMiB = (float) getDefaultDoubleValueForPref(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_PAYLOAD_MIB);
            backgroundSpeedTestUploadPayloadMiB = (float) getDefaultDoubleValueForPref(PREF_BACKGROUND_SPEED_TEST_UPLOAD_PAYLOAD_MIB);
            backgroundSpeedTestThreadsNumber = getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_THREADS_NUMBER);
            backgroundSpeedTestTestDurationSec = getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_TEST_DURATION_SEC);
            backgroundSpeedTestTimeoutSec = getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_TIMEOUT_SEC);
            backgroundSpeedTestDownloadDataLimitMiB = (float) getDefaultDoubleValueForPref(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_DATA_LIMIT_MIB);
            backgroundSpeedTestUploadDataLimitMiB = (float) getDefaultDoubleValueForPref(PREF_BACKGROUND_SPEED_TEST_UPLOAD_DATA_LIMIT_MIB);
            backgroundSpeedTestPingCount = getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_PING_COUNT);
            backgroundSpeedTestPingTimeoutSec = getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_PING_TIMEOUT_SEC);

            speedTestTimeIntervalV2 = getStringListFromPref(null, PREF_SPEED_TEST_TIME_INTERVAL_V2_SIZE, PREF_SPEED_TEST_TIME_INTERVAL_V2);
            speedTestOnMobileData = getBooleanListFromPref(null, PREF_SPEED_TEST_ON_MOBILE_DATA_SIZE, PREF_SPEED_TEST_ON_MOBILE_DATA);
            speedTestOnWifiData = getDefaultBoolValueForPref(PREF_SPEED_TEST_ON_WIFI_DATA);
            speedTestWifiBlacklist = getDefaultStringValueForPref(PREF_SPEED_TEST_WIFI_BLACKLIST);
            speedTestWifiWhitelist = getDefaultStringValueForPref(PREF_SPEED_TEST_WIFI_WHITELIST);
            speedTestOnNetworkType = getStringListFromPref(null, PREF_SPEED_TEST_ON_NETWORK_TYPE_SIZE, PREF_SPEED_TEST_ON_NETWORK_TYPE);

            speedTestRxLevRange = getStringListFromPref(null, PREF_SPEED_TEST_RX_LEV_RANGE_SIZE, PREF_SPEED_TEST_RX_LEV_RANGE);
            speedTestRxQualRange = getStringListFromPref(null, PREF_SPEED_TEST_RX_QUAL_RANGE_SIZE, PREF_SPEED_TEST_RX_QUAL_RANGE);
            speedTestRscpRange = getStringListFromPref(null, PREF_SPEED_TEST_RSCP_RANGE_SIZE, PREF_SPEED_TEST_RSRP_RANGE);
            speedTestEcnoRange = getStringListFromPref(null, PREF_SPEED_TEST_ECNO_RANGE_SIZE, PREF_SPEED_TEST_ECNO_RANGE);
            speedTestRsrpRange = getStringListFromPref(null, PREF_SPEED_TEST_RSRP_RANGE_SIZE, PREF_SPEED_TEST_RSRP_RANGE);
            speedTestRsrqRange = getStringListFromPref(null, PREF_SPEED_TEST_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_RSRQ_RANGE);
            speedTestSsRsrpRange = getStringListFromPref(null, PREF_SPEED_TEST_SS_RSRP_RANGE_SIZE, PREF_SPEED_TEST_SS_RSRP_RANGE);
            speedTestSsRsrqRange = getStringListFromPref(null, PREF_SPEED_TEST_SS_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_SS_RSRQ_RANGE);
            speedTestCsiRsrpRange = getStringListFromPref(null, PREF_SPEED_TEST_CSI_RSRP_RANGE_SIZE, PREF_SPEED_TEST_CSI_RSRP_RANGE);
            speedTestCsiRsrqRange = getStringListFromPref(null, PREF_SPEED_TEST_CSI_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_CSI_RSRQ_RANGE);

            droppedCallLteRsrqThreshold = getDefaultIntValueForPref(PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD);
            droppedCallLteRsrpThreshold = getDefaultIntValueForPref(PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD);
            droppedCall3GRscpThreshold = getDefaultIntValueForPref(PREF_DROPPED_CALL_3G_RSCP_THRESHOLD);
            droppedCall3GEcNoThreshold = getDefaultIntValueForPref(PREF_DROPPED_CALL_3G_ECNO_THRESHOLD);
            droppedCall2GRxQualThreshold = getDefaultIntValueForPref(PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD);
            droppedCall2GRxLevThreshold = getDefaultIntValueForPref(PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD);
            disablingMinimumDiskSpace = getDefaultIntValueForPref(PREF_DISABLING_MIN_DISK_SPACE);
            testSendingBatchSize = getDefaultIntValueForPref(PREF_TEST_SENDING_BATCH_SIZE);
            // tallenexSdkOn becomes [true], so isTallenexSdkOn reports on.
            tallenexSdkOn = getBooleanListFromPref(null, PREF_TALLENEX_SDK_ON_SIZE, PREF_TALLENEX_SDK_ON);
            packetLossTestCount = getDefaultIntValueForPref(PREF_TALLENEX_PACKET_LOSS_TEST_COUNT);
            logsZipFileName = getDefaultStringValueForPref(PREF_LOG_ZIP_FILE_NAME);
            gmailLimitationInMb = getDefaultIntValueForPref(PREF_GMAIL_LIMITATION_IN_MB);
            logLevel = getDefaultIntValueForPref(PREF_LOG_LEVEL);
            logsSizeLimitMB = getDefaultIntValueForPref(PREF_LOG_SIZE_LIMIT_MB);
            speedTestAgeThresholdDays = getDefaultIntValueForPref(PREF_SPEED_TEST_AGE_THRESHOLD_DAYS);
            speedTestGeographicBinSizeMeters = getDefaultIntValueForPref(PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER);
            speedTestUseCustomOoklaServer = getDefaultBoolValueForPref(PREF_SPEED_TEST_USE_CUSTOM_OOKLA_SERVER);
            deviceConfigurationPullPeriod = getDefaultIntValueForPref(PREF_DEVICE_CONFIGURATION_PULL_PERIOD);
            heartbeatPeriod = getDefaultIntValueForPref(PREF_HEARTBEAT_PERIOD);
            periodicalHighAccuracyUpdateOn = getDefaultBoolValueForPref(PREF_PERIODICAL_HIGH_ACCURACY_UPDATE_ON);
            deviceStatsOn = getDefaultBoolValueForPref(PREF_DEVICE_STATS_ON);
            deviceStatsCollectionInterval = getDefaultIntValueForPref(PREF_DEVICE_STATS_COLLECTION_INTERVAL);
            deviceStatsAppsNumber = getDefaultIntValueForPref(PREF_DEVICE_STATS_APPS_NUMBER);
            uploadMobileLogsPeriod = getDefaultIntValueForPref(PREF_UPLOAD_MOBILE_LOGS_PERIOD);
            pingTestOnTestTypes = getDefaultStringValueForPref(PREF_PING_TEST_ON_TEST_TYPES);
            pingTestOnServer = getDefaultStringValueForPref(PREF_PING_TEST_ON_SERVER);
            latencyTestServerList = getStringListFromPref(null, PREF_LATENCY_TEST_SERVER_LIST_SIZE, PREF_LATENCY_TEST_SERVER_LIST);
            latencyTestPeriod = getDefaultIntValueForPref(PREF_LATENCY_TEST_PERIOD);
            latencyTestRepeatCount = getDefaultIntValueForPref(PREF_LATENCY_TEST_REPEAT_COUNT);
            latencyTestTimeout = getDefaultIntValueForPref(PREF_LATENCY_TEST_TIME_OUT);
        } catch (Exception ex) {
            // A failure leaves the fields assigned before it holding their defaults and the rest
            // holding their earlier values; nothing is rethrown.
            CCLog.e(context, LOGTAG, "LOAD DEFAULT CONFIGS FAILED!", ex);
        }
    }

    public synchronized void loadFromPrefIfNotLoaded(Context context) {
        // scanMode is null only before the first successful load, or after setScanMode(null). A
        // null context makes loadFromSharedPref skip every read, so scanMode stays null and the
        // next call tries again.
        if (this.getScanMode() == null) {
            this.loadFromSharedPref(context);
        }
    }

    /**
     * Load the values from the shared preferences.
     *
     * @param context Context
     */
    public synchronized void loadFromSharedPref(Context context) {
        // Each key is read with the same typed getter that loadToSharedPref used to write it, and
        // falls back to that key's default when absent. If a stored value has another type, the
        // getter throws ClassCastException. The catch then replaces all fields with defaults,
        // including those already read. With a null context nothing is read and the fields keep
        // their previous values.
        CCLog.d(context, LOGTAG, "LOAD CONFIG FROM SHARED PREF");

        try {
            SharedPreferences prefs = getSharedPreferences(context);

            if (prefs != null) {
                // List reads go through the helpers, so a missing size key gives one element and a
                // missing element gives the key's default.
                scanMode = getStringListFromPref(prefs, PREF_SCAN_MODE_SIZE, PREF_SCAN_MODE);
                refreshConfigWithPull = prefs.getBoolean(PREF_REFRESH_CONFIG_WITH_PULL, getDefaultBoolValueForPref(PREF_REFRESH_CONFIG_WITH_PULL));
                pullTimeInterval = prefs.getInt(PREF_PULL_TIME_INTERVAL, getDefaultIntValueForPref(PREF_PULL_TIME_INTERVAL)); //in seconds
                onTimeRefreshInterval = prefs.getInt(PREF_ON_TIME_REFRESH_INTERVAL, getDefaultIntValueForPref(PREF_ON_TIME_REFRESH_INTERVAL)); //in seconds
                onCallInProgressRefreshInterval = prefs.getInt(PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL, getDefaultIntValueForPref(PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL));
                // Saved with putFloat. When the key is absent, the int default 300 is widened to
                // 300.0f and then to the double field.
                significantDistanceChange = prefs.getFloat(PREF_SIGNIFICANT_DISTANCE_CHANGE, getDefaultIntValueForPref(PREF_SIGNIFICANT_DISTANCE_CHANGE));
                minBatchTestSentInterval = prefs.getInt(PREF_MIN_BATCH_TEST_SENT_INTERVAL, getDefaultIntValueForPref(PREF_MIN_BATCH_TEST_SENT_INTERVAL));
                driveTestLocationInterval = prefs.getInt(PREF_DRIVE_TEST_LOCATION_INTERVAL, getDefaultIntValueForPref(PREF_DRIVE_TEST_LOCATION_INTERVAL));
                locationSmallestDisplacement = prefs.getFloat(PREF_LOCATION_SMALLEST_DISPLACEMENT, (float) getDefaultDoubleValueForPref(PREF_LOCATION_SMALLEST_DISPLACEMENT));
                locationRefreshInterval = prefs.getInt(PREF_LOCATION_REFRESH_INTERVAL, getDefaultIntValueForPref(PREF_LOCATION_REFRESH_INTERVAL));
                locationPrecision = prefs.getString(PREF_LOCATION_PRECISION, getDefaultStringValueForPref(PREF_LOCATION_PRECISION));
                applicationActiveTriggerOn = prefs.getBoolean(PREF_APPLICATION_ACTIVE_TRIGGER_ON, getDefaultBoolValueForPref(PREF_APPLICATION_ACTIVE_TRIGGER_ON));
                appActivityTrackingInterval = prefs.getInt(PREF_APP_ACTIVITY_TRACKING_INTERVAL, getDefaultIntValueForPref(PREF_APP_ACTIVITY_TRACKING_INTERVAL));
                problemReportTriggerOn = prefs.getBoolean(PREF_PROBLEM_REPORT_TRIGGER_ON, getDefaultBoolValueForPref(PREF_PROBLEM_REPORT_TRIGGER_ON));
                timeTriggerOn = prefs.getBoolean(PREF_TIME_TRIGGER_ON, getDefaultBoolValueForPref(PREF_TIME_TRIGGER_ON));
                callAnswerTriggerOn = prefs.getBoolean(PREF_CALL_ANSWER_TRIGGER_ON, getDefaultBoolValueForPref(PREF_CALL_ANSWER_TRIGGER_ON));
                cellChangeTriggerOn = prefs.getBoolean(PREF_CELL_CHANGE_TRIGGER_ON, getDefaultBoolValueForPref(PREF_CELL_CHANGE_TRIGGER_ON));
                speedTestTriggerOn = prefs.getBoolean(PREF_SPEED_TEST_TRIGGER_ON, getDefaultBoolValueForPref(PREF_SPEED_TEST_TRIGGER_ON));
                callEndedTriggerOn = prefs.getBoolean(PREF_CALL_ENDED_TRIGGER_ON, getDefaultBoolValueForPref(PREF_CALL_ENDED_TRIGGER_ON));
                locationChangeTriggerOn = prefs.getBoolean(PREF_LOCATION_CHANGE_TRIGGER_ON, getDefaultBoolValueForPref(PREF_LOCATION_CHANGE_TRIGGER_ON));
                callInProgressTriggerOn = prefs.getBoolean(PREF_CALL_IN_PROGRESS_TRIGGER_ON, getDefaultBoolValueForPref(PREF_CALL_IN_PROGRESS_TRIGGER_ON));
                callDroppedTriggerOn = prefs.getBoolean(PREF_CALL_DROPPED_TRIGGER_ON, getDefaultBoolValueForPref(PREF_CALL_DROPPED_TRIGGER_ON));
                driveTestTriggerOn = prefs.getBoolean(PREF_DRIVE_TEST_TRIGGER_ON, getDefaultBoolValueForPref(PREF_DRIVE_TEST_TRIGGER_ON));
                screenOnOffTriggerOn = prefs.getBoolean(PREF_SCREEN_ON_OFF_TRIGGER_ON, getDefaultBoolValueForPref(PREF_SCREEN_ON_OFF_TRIGGER_ON));
                outgoingCallConnectTriggerOn = prefs.getBoolean(PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON, getDefaultBoolValueForPref(PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON));
                outgoingCallRequestTriggerOn = prefs.getBoolean(PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON, getDefaultBoolValueForPref(PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON));
                // With nothing stored this reads [false].
                collectionOn = getBooleanListFromPref(prefs, PREF_COLLECTION_ON_SIZE, PREF_COLLECTION_ON);
                heartbeatOn = prefs.getBoolean(PREF_HEARTBEAT_ON, getDefaultBoolValueForPref(PREF_HEARTBEAT_ON));
                wifiEnabledTriggerOn = prefs.getBoolean(PREF_WIFI_ENABLE_TRIGGER_ON, getDefaultBoolValueForPref(PREF_WIFI_ENABLE_TRIGGER_ON));

                maxNumberCollectedTests = prefs.getInt(PREF_MAX_NUMBER_COLLECTED_TEST, getDefaultIntValueForPref(PREF_MAX_NUMBER_COLLECTED_TEST));
                maxAgeCollectedTests = prefs.getInt(PREF_MAX_AGE_COLLECTED_TEST, getDefaultIntValueForPref(PREF_MAX_AGE_COLLECTED_TEST));

                driveTestInterval = prefs.getInt(PREF_DRIVE_TEST_INTERVAL, getDefaultIntValueForPref(PREF_DRIVE_TEST_INTERVAL));

                backgroundSpeedTestServerType = prefs.getString(PREF_BACKGROUND_SPEED_TEST_SERVER_TYPE, getDefaultStringValueForPref(PREF_BACKGROUND_SPEED_TEST_SERVER_TYPE));
                backgroundTallenexSpeedTestUrl = prefs.getString(PREF_BACKGROUND_TALLENEX_SPEED_TEST_URL, getDefaultStringValueForPref(PREF_BACKGROUND_TALLENEX_SPEED_TEST_URL));
                backgroundOoklaSpeedTestUrl = prefs.getString(PREF_BACKGROUND_OOKLA_SPEED_TEST_URL, getDefaultStringValueForPref(PREF_BACKGROUND_OOKLA_SPEED_TEST_URL));
                backgroundSpeedTestDownloadEnabled = prefs.getBoolean(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_ENABLED, getDefaultBoolValueForPref(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_ENABLED));
                backgroundSpeedTestUploadEnabled = prefs.getBoolean(PREF_BACKGROUND_SPEED_TEST_UPLOAD_ENABLED, getDefaultBoolValueForPref(PREF_BACKGROUND_SPEED_TEST_UPLOAD_ENABLED));
                // getDefaultIntValueForPref gives 0 for these MiB keys, the same value
                // loadDefaults gets from getDefaultDoubleValueForPref.
                backgroundSpeedTestDownloadPayloadMiB = prefs.getFloat(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_PAYLOAD_MIB, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_PAYLOAD_MIB));
                backgroundSpeedTestUploadPayloadMiB = prefs.getFloat(PREF_BACKGROUND_SPEED_TEST_UPLOAD_PAYLOAD_MIB, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_UPLOAD_PAYLOAD_MIB));
                backgroundSpeedTestThreadsNumber = prefs.getInt(PREF_BACKGROUND_SPEED_TEST_THREADS_NUMBER, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_THREADS_NUMBER));
                backgroundSpeedTestTestDurationSec = prefs.getInt(PREF_BACKGROUND_SPEED_TEST_TEST_DURATION_SEC, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_TEST_DURATION_SEC));
                backgroundSpeedTestTimeoutSec = prefs.getInt(PREF_BACKGROUND_SPEED_TEST_TIMEOUT_SEC, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_TIMEOUT_SEC));
                backgroundSpeedTestDownloadDataLimitMiB = prefs.getFloat(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_DATA_LIMIT_MIB, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_DATA_LIMIT_MIB));
                backgroundSpeedTestUploadDataLimitMiB = prefs.getFloat(PREF_BACKGROUND_SPEED_TEST_UPLOAD_DATA_LIMIT_MIB, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_UPLOAD_DATA_LIMIT_MIB));
                backgroundSpeedTestPingCount = prefs.getInt(PREF_BACKGROUND_SPEED_TEST_PING_COUNT, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_PING_COUNT));
                backgroundSpeedTestPingTimeoutSec = prefs.getInt(PREF_BACKGROUND_SPEED_TEST_PING_TIMEOUT_SEC, getDefaultIntValueForPref(PREF_BACKGROUND_SPEED_TEST_PING_TIMEOUT_SEC));

                speedTestTimeIntervalV2 = getStringListFromPref(prefs, PREF_SPEED_TEST_TIME_INTERVAL_V2_SIZE, PREF_SPEED_TEST_TIME_INTERVAL_V2);
                speedTestOnMobileData = getBooleanListFromPref(prefs, PREF_SPEED_TEST_ON_MOBILE_DATA_SIZE, PREF_SPEED_TEST_ON_MOBILE_DATA);
                speedTestOnWifiData = prefs.getBoolean(PREF_SPEED_TEST_ON_WIFI_DATA, getDefaultBoolValueForPref(PREF_SPEED_TEST_ON_WIFI_DATA));
                speedTestWifiBlacklist = prefs.getString(PREF_SPEED_TEST_WIFI_BLACKLIST, getDefaultStringValueForPref(PREF_SPEED_TEST_WIFI_BLACKLIST));
                speedTestWifiWhitelist = prefs.getString(PREF_SPEED_TEST_WIFI_WHITELIST, getDefaultStringValueForPref(PREF_SPEED_TEST_WIFI_WHITELIST));
                speedTestOnNetworkType = getStringListFromPref(prefs, PREF_SPEED_TEST_ON_NETWORK_TYPE_SIZE, PREF_SPEED_TEST_ON_NETWORK_TYPE);

                speedTestRxLevRange = getStringListFromPref(prefs, PREF_SPEED_TEST_RX_LEV_RANGE_SIZE, PREF_SPEED_TEST_RX_LEV_RANGE);
                speedTestRxQualRange = getStringListFromPref(prefs, PREF_SPEED_TEST_RX_QUAL_RANGE_SIZE, PREF_SPEED_TEST_RX_QUAL_RANGE);
                speedTestRscpRange = getStringListFromPref(prefs, PREF_SPEED_TEST_RSCP_RANGE_SIZE, PREF_SPEED_TEST_RSCP_RANGE);
                speedTestEcnoRange = getStringListFromPref(prefs, PREF_SPEED_TEST_ECNO_RANGE_SIZE, PREF_SPEED_TEST_ECNO_RANGE);
                speedTestRsrpRange = getStringListFromPref(prefs, PREF_SPEED_TEST_RSRP_RANGE_SIZE, PREF_SPEED_TEST_RSRP_RANGE);
                speedTestRsrqRange = getStringListFromPref(prefs, PREF_SPEED_TEST_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_RSRQ_RANGE);
                speedTestSsRsrpRange = getStringListFromPref(prefs, PREF_SPEED_TEST_SS_RSRP_RANGE_SIZE, PREF_SPEED_TEST_SS_RSRP_RANGE);
                speedTestSsRsrqRange = getStringListFromPref(prefs, PREF_SPEED_TEST_SS_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_SS_RSRQ_RANGE);
                speedTestCsiRsrpRange = getStringListFromPref(prefs, PREF_SPEED_TEST_CSI_RSRP_RANGE_SIZE, PREF_SPEED_TEST_CSI_RSRP_RANGE);
                speedTestCsiRsrqRange = getStringListFromPref(prefs, PREF_SPEED_TEST_CSI_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_CSI_RSRQ_RANGE);

                droppedCallLteRsrqThreshold = prefs.getInt(PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD, getDefaultIntValueForPref(PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD));
                droppedCallLteRsrpThreshold = prefs.getInt(PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD, getDefaultIntValueForPref(PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD));
                droppedCall3GRscpThreshold = prefs.getInt(PREF_DROPPED_CALL_3G_RSCP_THRESHOLD, getDefaultIntValueForPref(PREF_DROPPED_CALL_3G_RSCP_THRESHOLD));
                droppedCall3GEcNoThreshold = prefs.getInt(PREF_DROPPED_CALL_3G_ECNO_THRESHOLD, getDefaultIntValueForPref(PREF_DROPPED_CALL_3G_ECNO_THRESHOLD));
                droppedCall2GRxQualThreshold = prefs.getInt(PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD, getDefaultIntValueForPref(PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD));
                droppedCall2GRxLevThreshold = prefs.getInt(PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD, getDefaultIntValueForPref(PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD));
                disablingMinimumDiskSpace = prefs.getInt(PREF_DISABLING_MIN_DISK_SPACE, getDefaultIntValueForPref(PREF_DISABLING_MIN_DISK_SPACE));
                testSendingBatchSize = prefs.getInt(PREF_TEST_SENDING_BATCH_SIZE, getDefaultIntValueForPref(PREF_TEST_SENDING_BATCH_SIZE));
                // With the default size of 1 and no stored elements, this reads [true], because
                // PREF_TALLENEX_SDK_ON defaults to true.
                tallenexSdkOn = getBooleanListFromPref(prefs, PREF_TALLENEX_SDK_ON_SIZE, PREF_TALLENEX_SDK_ON);
                packetLossTestCount = prefs.getInt(PREF_TALLENEX_PACKET_LOSS_TEST_COUNT, getDefaultIntValueForPref(PREF_TALLENEX_PACKET_LOSS_TEST_COUNT));
                logsZipFileName = prefs.getString(PREF_LOG_ZIP_FILE_NAME, getDefaultStringValueForPref(PREF_LOG_ZIP_FILE_NAME));
                gmailLimitationInMb = prefs.getInt(PREF_GMAIL_LIMITATION_IN_MB, getDefaultIntValueForPref(PREF_GMAIL_LIMITATION_IN_MB));
                logLevel = prefs.getInt(PREF_LOG_LEVEL, getDefaultIntValueForPref(PREF_LOG_LEVEL));
                logsSizeLimitMB = prefs.getInt(PREF_LOG_SIZE_LIMIT_MB, getDefaultIntValueForPref(PREF_LOG_SIZE_LIMIT_MB));
                speedTestAgeThresholdDays = prefs.getInt(PREF_SPEED_TEST_AGE_THRESHOLD_DAYS, getDefaultIntValueForPref(PREF_SPEED_TEST_AGE_THRESHOLD_DAYS));
                speedTestGeographicBinSizeMeters = prefs.getInt(PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER, getDefaultIntValueForPref(PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER));
                speedTestUseCustomOoklaServer = prefs.getBoolean(PREF_SPEED_TEST_USE_CUSTOM_OOKLA_SERVER, getDefaultBoolValueForPref(PREF_SPEED_TEST_USE_CUSTOM_OOKLA_SERVER));
                deviceConfigurationPullPeriod = prefs.getInt(PREF_DEVICE_CONFIGURATION_PULL_PERIOD, getDefaultIntValueForPref(PREF_DEVICE_CONFIGURATION_PULL_PERIOD));
                heartbeatPeriod = prefs.getInt(PREF_HEARTBEAT_PERIOD, getDefaultIntValueForPref(PREF_HEARTBEAT_PERIOD));
                periodicalHighAccuracyUpdateOn = prefs.getBoolean(PREF_PERIODICAL_HIGH_ACCURACY_UPDATE_ON, getDefaultBoolValueForPref(PREF_PERIODICAL_HIGH_ACCURACY_UPDATE_ON));
                deviceStatsOn = prefs.getBoolean(PREF_DEVICE_STATS_ON, getDefaultBoolValueForPref(PREF_DEVICE_STATS_ON));
                deviceStatsCollectionInterval = prefs.getInt(PREF_DEVICE_STATS_COLLECTION_INTERVAL, getDefaultIntValueForPref(PREF_DEVICE_STATS_COLLECTION_INTERVAL));
                deviceStatsAppsNumber = prefs.getInt(PREF_DEVICE_STATS_APPS_NUMBER, getDefaultIntValueForPref(PREF_DEVICE_STATS_APPS_NUMBER));
                uploadMobileLogsPeriod = prefs.getInt(PREF_UPLOAD_MOBILE_LOGS_PERIOD, getDefaultIntValueForPref(PREF_UPLOAD_MOBILE_LOGS_PERIOD));
                pingTestOnTestTypes = prefs.getString(PREF_PING_TEST_ON_TEST_TYPES, getDefaultStringValueForPref(PREF_PING_TEST_ON_TEST_TYPES));
                pingTestOnServer = prefs.getString(PREF_PING_TEST_ON_SERVER, getDefaultStringValueForPref(PREF_PING_TEST_ON_SERVER));
                // With nothing stored this reads [null].
                latencyTestServerList = getStringListFromPref(prefs, PREF_LATENCY_TEST_SERVER_LIST_SIZE, PREF_LATENCY_TEST_SERVER_LIST);
                latencyTestPeriod = prefs.getInt(PREF_LATENCY_TEST_PERIOD, getDefaultIntValueForPref(PREF_LATENCY_TEST_PERIOD));
                latencyTestRepeatCount = prefs.getInt(PREF_LATENCY_TEST_REPEAT_COUNT, getDefaultIntValueForPref(PREF_LATENCY_TEST_REPEAT_COUNT));
                latencyTestTimeout = prefs.getInt(PREF_LATENCY_TEST_TIME_OUT, getDefaultIntValueForPref(PREF_LATENCY_TEST_TIME_OUT));
            }
        } catch (Exception ex) {
            // The defaults are applied in memory only; the preference file keeps the values that
            // failed to load.
            CCLog.e(context, LOGTAG, "Load from shared preferences failed. Will try to load defaults.", ex);
            loadDefaults(context);
        }
    }

    /**
     * Load the values into the shared preferences.
     *
     * @param context Context
     */
    protected void loadToSharedPref(Context context) {
        // Writes every field through one editor and applies it once, so all values change
        // together. apply updates the in-memory preferences at once and writes the file in the
        // background. Doubles are narrowed to float. Null Strings go to putString, which removes
        // the key, so they read back as the key's default.
        CCLog.d(context, LOGTAG, "LOAD CONFIG TO SHARED PREF");

        SharedPreferences prefs = getSharedPreferences(context);

        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            // A null list here writes only size 1; see putStringListToPref.
            putStringListToPref(ed, PREF_SCAN_MODE_SIZE, PREF_SCAN_MODE, scanMode);
            ed.putBoolean(PREF_REFRESH_CONFIG_WITH_PULL, refreshConfigWithPull);

            ed.putInt(PREF_PULL_TIME_INTERVAL, pullTimeInterval); //in seconds
            ed.putInt(PREF_ON_TIME_REFRESH_INTERVAL, onTimeRefreshInterval); //in seconds
            ed.putInt(PREF_ON_CALL_IN_PROGRESS_REFRESH_INTERVAL, onCallInProgressRefreshInterval);
            ed.putFloat(PREF_SIGNIFICANT_DISTANCE_CHANGE, (float) significantDistanceChange);
            ed.putInt(PREF_MIN_BATCH_TEST_SENT_INTERVAL, minBatchTestSentInterval);
            ed.putInt(PREF_DRIVE_TEST_LOCATION_INTERVAL, driveTestLocationInterval);
            ed.putFloat(PREF_LOCATION_SMALLEST_DISPLACEMENT, (float) locationSmallestDisplacement);
            ed.putInt(PREF_LOCATION_REFRESH_INTERVAL, locationRefreshInterval);
            ed.putString(PREF_LOCATION_PRECISION, locationPrecision);
            ed.putBoolean(PREF_APPLICATION_ACTIVE_TRIGGER_ON, applicationActiveTriggerOn);
            ed.putInt(PREF_APP_ACTIVITY_TRACKING_INTERVAL, appActivityTrackingInterval);
            ed.putBoolean(PREF_PROBLEM_REPORT_TRIGGER_ON, problemReportTriggerOn);

            ed.putBoolean(PREF_TIME_TRIGGER_ON, timeTriggerOn);
            ed.putBoolean(PREF_CALL_ANSWER_TRIGGER_ON, callAnswerTriggerOn);
            ed.putBoolean(PREF_CELL_CHANGE_TRIGGER_ON, cellChangeTriggerOn);
            ed.putBoolean(PREF_SPEED_TEST_TRIGGER_ON, speedTestTriggerOn);
            ed.putBoolean(PREF_CALL_ENDED_TRIGGER_ON, callEndedTriggerOn);
            ed.putBoolean(PREF_LOCATION_CHANGE_TRIGGER_ON, locationChangeTriggerOn);
            ed.putBoolean(PREF_CALL_IN_PROGRESS_TRIGGER_ON, callInProgressTriggerOn);
            ed.putBoolean(PREF_CALL_DROPPED_TRIGGER_ON, callDroppedTriggerOn);
            ed.putBoolean(PREF_DRIVE_TEST_TRIGGER_ON, driveTestTriggerOn);
            ed.putBoolean(PREF_SCREEN_ON_OFF_TRIGGER_ON, screenOnOffTriggerOn);
            ed.putBoolean(PREF_OUTGOING_CALL_CONNECT_TRIGGER_ON, outgoingCallConnectTriggerOn);
            ed.putBoolean(PREF_OUTGOING_CALL_REQUEST_TRIGGER_ON, outgoingCallRequestTriggerOn);
            putBooleanListToPref(ed, PREF_COLLECTION_ON_SIZE, PREF_COLLECTION_ON, collectionOn);
            ed.putBoolean(PREF_HEARTBEAT_ON, heartbeatOn);
            ed.putBoolean(PREF_WIFI_ENABLE_TRIGGER_ON, wifiEnabledTriggerOn);

            ed.putInt(PREF_MAX_NUMBER_COLLECTED_TEST, maxNumberCollectedTests);
            ed.putInt(PREF_MAX_AGE_COLLECTED_TEST, maxAgeCollectedTests);

            ed.putInt(PREF_DRIVE_TEST_INTERVAL, driveTestInterval);

            ed.putString(PREF_BACKGROUND_SPEED_TEST_SERVER_TYPE, backgroundSpeedTestServerType);
            ed.putString(PREF_BACKGROUND_TALLENEX_SPEED_TEST_URL, backgroundTallenexSpeedTestUrl);
            ed.putString(PREF_BACKGROUND_OOKLA_SPEED_TEST_URL, backgroundOoklaSpeedTestUrl);
            ed.putBoolean(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_ENABLED, backgroundSpeedTestDownloadEnabled);
            ed.putBoolean(PREF_BACKGROUND_SPEED_TEST_UPLOAD_ENABLED, backgroundSpeedTestUploadEnabled);
            ed.putFloat(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_PAYLOAD_MIB, (float) backgroundSpeedTestDownloadPayloadMiB);
            ed.putFloat(PREF_BACKGROUND_SPEED_TEST_UPLOAD_PAYLOAD_MIB, (float) backgroundSpeedTestUploadPayloadMiB);
            ed.putInt(PREF_BACKGROUND_SPEED_TEST_THREADS_NUMBER, backgroundSpeedTestThreadsNumber);
            ed.putInt(PREF_BACKGROUND_SPEED_TEST_TEST_DURATION_SEC, backgroundSpeedTestTestDurationSec);
            ed.putInt(PREF_BACKGROUND_SPEED_TEST_TIMEOUT_SEC, backgroundSpeedTestTimeoutSec);
            ed.putFloat(PREF_BACKGROUND_SPEED_TEST_DOWNLOAD_DATA_LIMIT_MIB, (float) backgroundSpeedTestDownloadDataLimitMiB);
            ed.putFloat(PREF_BACKGROUND_SPEED_TEST_UPLOAD_DATA_LIMIT_MIB, (float) backgroundSpeedTestUploadDataLimitMiB);
            ed.putInt(PREF_BACKGROUND_SPEED_TEST_PING_COUNT, backgroundSpeedTestPingCount);
            ed.putInt(PREF_BACKGROUND_SPEED_TEST_PING_TIMEOUT_SEC, backgroundSpeedTestPingTimeoutSec);

            putStringListToPref(ed, PREF_SPEED_TEST_TIME_INTERVAL_V2_SIZE, PREF_SPEED_TEST_TIME_INTERVAL_V2, speedTestTimeIntervalV2);
            putBooleanListToPref(ed, PREF_SPEED_TEST_ON_MOBILE_DATA_SIZE, PREF_SPEED_TEST_ON_MOBILE_DATA, speedTestOnMobileData);
            ed.putBoolean(PREF_SPEED_TEST_ON_WIFI_DATA, speedTestOnWifiData);
            ed.putString(PREF_SPEED_TEST_WIFI_BLACKLIST, speedTestWifiBlacklist);
            ed.putString(PREF_SPEED_TEST_WIFI_WHITELIST, speedTestWifiWhitelist);
            putStringListToPref(ed, PREF_SPEED_TEST_ON_NETWORK_TYPE_SIZE, PREF_SPEED_TEST_ON_NETWORK_TYPE, speedTestOnNetworkType);

            putStringListToPref(ed, PREF_SPEED_TEST_RX_LEV_RANGE_SIZE, PREF_SPEED_TEST_RX_LEV_RANGE, speedTestRxLevRange);
            putStringListToPref(ed, PREF_SPEED_TEST_RX_QUAL_RANGE_SIZE, PREF_SPEED_TEST_RX_QUAL_RANGE, speedTestRxQualRange);
            putStringListToPref(ed, PREF_SPEED_TEST_RSCP_RANGE_SIZE, PREF_SPEED_TEST_RSCP_RANGE, speedTestRscpRange);
            putStringListToPref(ed, PREF_SPEED_TEST_ECNO_RANGE_SIZE, PREF_SPEED_TEST_ECNO_RANGE, speedTestEcnoRange);
            putStringListToPref(ed, PREF_SPEED_TEST_RSRP_RANGE_SIZE, PREF_SPEED_TEST_RSRP_RANGE, speedTestRsrpRange);
            putStringListToPref(ed, PREF_SPEED_TEST_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_RSRQ_RANGE, speedTestRsrqRange);
            putStringListToPref(ed, PREF_SPEED_TEST_SS_RSRP_RANGE_SIZE, PREF_SPEED_TEST_SS_RSRP_RANGE, speedTestSsRsrpRange);
            putStringListToPref(ed, PREF_SPEED_TEST_SS_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_SS_RSRQ_RANGE, speedTestSsRsrqRange);
            putStringListToPref(ed, PREF_SPEED_TEST_CSI_RSRP_RANGE_SIZE, PREF_SPEED_TEST_CSI_RSRP_RANGE, speedTestCsiRsrpRange);
            putStringListToPref(ed, PREF_SPEED_TEST_CSI_RSRQ_RANGE_SIZE, PREF_SPEED_TEST_CSI_RSRQ_RANGE, speedTestCsiRsrqRange);

            ed.putInt(PREF_DROPPED_CALL_LTE_RSRP_THRESHOLD, droppedCallLteRsrpThreshold);
            ed.putInt(PREF_DROPPED_CALL_LTE_RSRQ_THRESHOLD, droppedCallLteRsrqThreshold);
            ed.putInt(PREF_DROPPED_CALL_3G_ECNO_THRESHOLD, droppedCall3GEcNoThreshold);
            ed.putInt(PREF_DROPPED_CALL_3G_RSCP_THRESHOLD, droppedCall3GRscpThreshold);
            ed.putInt(PREF_DROPPED_CALL_2G_RXLEV_THRESHOLD, droppedCall2GRxLevThreshold);
            ed.putInt(PREF_DROPPED_CALL_2G_RXQUAL_THRESHOLD, droppedCall2GRxQualThreshold);
            ed.putInt(PREF_DISABLING_MIN_DISK_SPACE, disablingMinimumDiskSpace);
            ed.putInt(PREF_TEST_SENDING_BATCH_SIZE, testSendingBatchSize);
            // Writes the in-memory SDK list; a null list writes size 1 with no elements, which
            // reads back as [true] unless an older "_0" value remains.
            putBooleanListToPref(ed, PREF_TALLENEX_SDK_ON_SIZE, PREF_TALLENEX_SDK_ON, tallenexSdkOn);
            ed.putInt(PREF_TALLENEX_PACKET_LOSS_TEST_COUNT, packetLossTestCount);
            ed.putString(PREF_LOG_ZIP_FILE_NAME, logsZipFileName);
            ed.putInt(PREF_GMAIL_LIMITATION_IN_MB, gmailLimitationInMb);
            ed.putInt(PREF_LOG_LEVEL, logLevel);
            ed.putInt(PREF_LOG_SIZE_LIMIT_MB, logsSizeLimitMB);
            ed.putInt(PREF_SPEED_TEST_AGE_THRESHOLD_DAYS, speedTestAgeThresholdDays);
            ed.putInt(PREF_SPEED_TEST_GEOGRAPHIC_BIN_SIZE_METER, speedTestGeographicBinSizeMeters);
            ed.putBoolean(PREF_SPEED_TEST_USE_CUSTOM_OOKLA_SERVER, speedTestUseCustomOoklaServer);
            ed.putInt(PREF_DEVICE_CONFIGURATION_PULL_PERIOD, deviceConfigurationPullPeriod);
            ed.putInt(PREF_HEARTBEAT_PERIOD, heartbeatPeriod);
            ed.putBoolean(PREF_PERIODICAL_HIGH_ACCURACY_UPDATE_ON, periodicalHighAccuracyUpdateOn);
            ed.putBoolean(PREF_DEVICE_STATS_ON, deviceStatsOn);
            ed.putInt(PREF_DEVICE_STATS_COLLECTION_INTERVAL, deviceStatsCollectionInterval);
            ed.putInt(PREF_DEVICE_STATS_APPS_NUMBER, deviceStatsAppsNumber);
            ed.putInt(PREF_UPLOAD_MOBILE_LOGS_PERIOD, uploadMobileLogsPeriod);
            ed.putString(PREF_PING_TEST_ON_TEST_TYPES, pingTestOnTestTypes);
            ed.putString(PREF_PING_TEST_ON_SERVER, pingTestOnServer);
            putStringListToPref(ed, PREF_LATENCY_TEST_SERVER_LIST_SIZE, PREF_LATENCY_TEST_SERVER_LIST, latencyTestServerList);
            ed.putInt(PREF_LATENCY_TEST_PERIOD, latencyTestPeriod);
            ed.putInt(PREF_LATENCY_TEST_REPEAT_COUNT, latencyTestRepeatCount);
            ed.putInt(PREF_LATENCY_TEST_TIME_OUT, latencyTestTimeout);
            // apply returns before the disk write finishes; later reads through
            // getSharedPreferences in this process already see the new values.
            ed.apply();
        }
    }

    public void setAppActivityTrackingInterval(int appActivityTrackingInterval) {
        // Like most setters here, this changes only the in-memory field, and the value reaches
        // storage only when loadToSharedPref runs. setCollectionOn and setTallenexSdkOn are the
        // ones that write at once.
        this.appActivityTrackingInterval = appActivityTrackingInterval;
    }

    public void setApplicationActiveTriggerOn(boolean applicationActiveTriggerOn) {
        this.applicationActiveTriggerOn = applicationActiveTriggerOn;
    }

    public void setBackgroundTallenexSpeedTestUrl(String backgroundTallenexSpeedTestUrl) {
        this.backgroundTallenexSpeedTestUrl = backgroundTallenexSpeedTestUrl;
    }

    public void setBackgroundOoklaSpeedTestUrl(String backgroundOoklaSpeedTestUrl) {
        this.backgroundOoklaSpeedTestUrl = backgroundOoklaSpeedTestUrl;
    }

    public void setBackgroundSpeedTestDownloadDataLimitMiB(double backgroundSpeedTestDownloadDataLimitMiB) {
        // Kept as a double in memory but saved as a float by loadToSharedPref.
        this.backgroundSpeedTestDownloadDataLimitMiB = backgroundSpeedTestDownloadDataLimitMiB;
    }

    public void setBackgroundSpeedTestDownloadEnabled(boolean backgroundSpeedTestDownloadEnabled) {
        this.backgroundSpeedTestDownloadEnabled = backgroundSpeedTestDownloadEnabled;
    }

    public void setBackgroundSpeedTestDownloadPayloadMiB(double backgroundSpeedTestDownloadPayloadMiB) {
        this.backgroundSpeedTestDownloadPayloadMiB = backgroundSpeedTestDownloadPayloadMiB;
    }

    public void setBackgroundSpeedTestPingCount(int backgroundSpeedTestPingCount) {
        this.backgroundSpeedTestPingCount = backgroundSpeedTestPingCount;
    }

    public void setBackgroundSpeedTestPingTimeoutSec(int backgroundSpeedTestPingTimeoutSec) {
        this.backgroundSpeedTestPingTimeoutSec = backgroundSpeedTestPingTimeoutSec;
    }

    public void setBackgroundSpeedTestServerType(String backgroundSpeedTestServerType) {
        // A null value is saved as a removed key and reloads as null, because this key has no
        // default text.
        this.backgroundSpeedTestServerType = backgroundSpeedTestServerType;
    }

    public void setBackgroundSpeedTestTestDurationSec(int backgroundSpeedTestTestDurationSec) {
        this.backgroundSpeedTestTestDurationSec = backgroundSpeedTestTestDurationSec;
    }

    public void setBackgroundSpeedTestThreadsNumber(int backgroundSpeedTestThreadsNumber) {
        this.backgroundSpeedTestThreadsNumber = backgroundSpeedTestThreadsNumber;
    }

    public void setBackgroundSpeedTestTimeoutSec(int backgroundSpeedTestTimeoutSec) {
        this.backgroundSpeedTestTimeoutSec = backgroundSpeedTestTimeoutSec;
    }

    public void setBackgroundSpeedTestUploadDataLimitMiB(double backgroundSpeedTestUploadDataLimitMiB) {
        this.backgroundSpeedTestUploadDataLimitMiB = backgroundSpeedTestUploadDataLimitMiB;
    }

    public void setBackgroundSpeedTestUploadEnabled(boolean backgroundSpeedTestUploadEnabled) {
        this.backgroundSpeedTestUploadEnabled = backgroundSpeedTestUploadEnabled;
    }

    public void setBackgroundSpeedTestUploadPayloadMiB(double backgroundSpeedTestUploadPayloadMiB) {
        this.backgroundSpeedTestUploadPayloadMiB = backgroundSpeedTestUploadPayloadMiB;
    }

    public void setCallAnswerTriggerOn(boolean callAnswerTriggerOn) {
        this.callAnswerTriggerOn = callAnswerTriggerOn;
    }

    public void setCallDroppedTriggerOn(boolean callDroppedTriggerOn) {
        this.callDroppedTriggerOn = callDroppedTriggerOn;
    }

    public void setCallEndedTriggerOn(boolean callEndedTriggerOn) {
        this.callEndedTriggerOn = callEndedTriggerOn;
    }

    public void setCallInProgressTriggerOn(boolean callInProgressTriggerOn) {
        this.callInProgressTriggerOn = callInProgressTriggerOn;
    }

    public void setCellChangeTriggerOn(boolean cellChangeTriggerOn) {
        this.cellChangeTriggerOn = cellChangeTriggerOn;
    }

    public void setCollectionOn(Context context, List<Boolean> collectionOn) {
        // Keeps the caller's list object, so later changes the caller makes to that list also
        // change what isCollectionOn and copy see.
        this.collectionOn = collectionOn;

        SharedPreferences prefs = getSharedPreferences(context);

        // The list is saved at once only when a context is given and it has at least one element.
        // A null or empty list changes memory only, and the next loadFromSharedPref brings back
        // the last saved list.
        if (prefs != null && collectionOn != null && !collectionOn.isEmpty()) {
            SharedPreferences.Editor ed = prefs.edit();
            putBooleanListToPref(ed, PREF_COLLECTION_ON_SIZE, PREF_COLLECTION_ON, collectionOn);
            ed.apply();
        }
    }

    public void setDeviceConfigurationPullPeriod(int deviceConfigurationPullPeriod) {
        this.deviceConfigurationPullPeriod = deviceConfigurationPullPeriod;
    }

    public void setDeviceStatsAppsNumber(int deviceStatsAppsNumber) {
        this.deviceStatsAppsNumber = deviceStatsAppsNumber;
    }

    public void setDeviceStatsCollectionInterval(int deviceStatsCollectionInterval) {
        this.deviceStatsCollectionInterval = deviceStatsCollectionInterval;
    }

    public void setDeviceStatsOn(boolean deviceStatsOn) {
        this.deviceStatsOn = deviceStatsOn;
    }

    public void setDriveTestInterval(int driveTestInterval) {
        this.driveTestInterval = driveTestInterval;
    }

    public void setDriveTestLocationInterval(int driveTestLocationInterval) {
        this.driveTestLocationInterval = driveTestLocationInterval;
    }

    public void setDriveTestTriggerOn(boolean driveTestTriggerOn) {
        this.driveTestTriggerOn = driveTestTriggerOn;
    }

    public void setDroppedCall2GRxLevThreshold(int droppedCall2GRxLevThreshold) {
        this.droppedCall2GRxLevThreshold = droppedCall2GRxLevThreshold;
    }

    public void setDroppedCall2GRxQualThreshold(int droppedCall2GRxQualThreshold) {
        this.droppedCall2GRxQualThreshold = droppedCall2GRxQualThreshold;
    }

    public void setDroppedCall3GEcNoThreshold(int droppedCall3GEcNoThreshold) {
        this.droppedCall3GEcNoThreshold = droppedCall3GEcNoThreshold;
    }

    public void setDroppedCall3GRscpThreshold(int droppedCall3GRscpThreshold) {
        this.droppedCall3GRscpThreshold = droppedCall3GRscpThreshold;
    }

    public void setDroppedCallLteRsrpThreshold(int droppedCallLteRsrpThreshold) {
        this.droppedCallLteRsrpThreshold = droppedCallLteRsrpThreshold;
    }

    public void setDroppedCallLteRsrqThreshold(int droppedCallLteRsrqThreshold) {
        this.droppedCallLteRsrqThreshold = droppedCallLteRsrqThreshold;
    }

    public void setGmailLimitationInMb(int gmailLimitationInMb) {
        this.gmailLimitationInMb = gmailLimitationInMb;
    }

    public void setHeartbeatOn(boolean heartbeatOn) {
        this.heartbeatOn = heartbeatOn;
    }

    public void setHeartbeatPeriod(int heartbeatPeriod) {
        this.heartbeatPeriod = heartbeatPeriod;
    }

    public void setLatencyTestPeriod(int latencyTestPeriod) {
        this.latencyTestPeriod = latencyTestPeriod;
    }

    public void setLatencyTestRepeatCount(int latencyTestRepeatCount) {
        this.latencyTestRepeatCount = latencyTestRepeatCount;
    }

    public void setLatencyTestTimeout(int latencyTestTimeout) {
        this.latencyTestTimeout = latencyTestTimeout;
    }

    public void setLocationChangeTriggerOn(boolean locationChangeTriggerOn) {
        this.locationChangeTriggerOn = locationChangeTriggerOn;
    }

    /**
     * A null value is saved as a removed key by loadToSharedPref and reloads as
     * "PRIORITY_LOW_POWER".
     */
    public void setLocationPrecision(String locationPrecision) {
        this.locationPrecision = locationPrecision;
    }

    public void setLocationRefreshInterval(int locationRefreshInterval) {
        this.locationRefreshInterval = locationRefreshInterval;
    }

    /**
     * Saved as a float, so a value such as 0.1 reloads as the float nearest to it.
     */
    public void setLocationSmallestDisplacement(double locationSmallestDisplacement) {
        this.locationSmallestDisplacement = locationSmallestDisplacement;
    }

    /**
     * Replaces, in memory only, either the initial 100 or the loaded value.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogsSizeLimitMB(int logsSizeLimitMB) {
        this.logsSizeLimitMB = logsSizeLimitMB;
    }

    public void setLogsZipFileName(String logsZipFileName) {
        this.logsZipFileName = logsZipFileName;
    }

    public void setMaxAgeCollectedTests(int maxAgeCollectedTests) {
        this.maxAgeCollectedTests = maxAgeCollectedTests;
    }

    public void setMaxNumberCollectedTests(int maxNumberCollectedTests) {
        this.maxNumberCollectedTests = maxNumberCollectedTests;
    }

    public void setMinBatchTestSentInterval(int minBatchTestSentInterval) {
        this.minBatchTestSentInterval = minBatchTestSentInterval;
    }

    public void setTallenexSdkOn(Context context, List<Boolean> tallenexSdkOn) {
        // Keeps the caller's list object, as setCollectionOn does, so later changes to that list
        // show through isTallenexSdkOn.
        this.tallenexSdkOn = tallenexSdkOn;

        SharedPreferences prefs = getSharedPreferences(context);

        // Unlike setCollectionOn, this persists null and empty lists too. Null writes size 1 and
        // no elements, so the next load reads [true] unless an earlier "_0" value exists. Empty
        // writes size 0, so the next load reads an empty list, which isTallenexSdkOn treats as on.
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            putBooleanListToPref(ed, PREF_TALLENEX_SDK_ON_SIZE, PREF_TALLENEX_SDK_ON, tallenexSdkOn);
            ed.apply();
        }
    }

    public void setOnCallInProgressRefreshInterval(int onCallInProgressRefreshInterval) {
        this.onCallInProgressRefreshInterval = onCallInProgressRefreshInterval;
    }

    public void setOnTimeRefreshInterval(int onTimeRefreshInterval) {
        this.onTimeRefreshInterval = onTimeRefreshInterval;
    }

    public void setOutgoingCallConnectTriggerOn(boolean outgoingCallConnectTriggerOn) {
        this.outgoingCallConnectTriggerOn = outgoingCallConnectTriggerOn;
    }

    public void setOutgoingCallRequestTriggerOn(boolean outgoingCallRequestTriggerOn) {
        this.outgoingCallRequestTriggerOn = outgoingCallRequestTriggerOn;
    }

    public void setPacketLossTestCount(int packetLossTestCount) {
        this.packetLossTestCount = packetLossTestCount;
    }

    public void setPeriodicalHighAccuracyUpdateOn(boolean periodicalHighAccuracyUpdateOn) {
        this.periodicalHighAccuracyUpdateOn = periodicalHighAccuracyUpdateOn;
    }

    /**
     * A null value is saved as a removed key and reloads as the HostSetting default.
     */
    public void setPingTestOnServer(String pingTestOnServer) {
        this.pingTestOnServer = pingTestOnServer;
    }

    public void setPingTestOnTestTypes(String pingTestOnTestTypes) {
        this.pingTestOnTestTypes = pingTestOnTestTypes;
    }

    public void setProblemReportTriggerOn(boolean problemReportTriggerOn) {
        this.problemReportTriggerOn = problemReportTriggerOn;
    }

    /**
     * Changes memory only; loadToSharedPref saves it as an int.
     */
    public void setPullTimeInterval(int pullTimeInterval) {
        this.pullTimeInterval = pullTimeInterval;
    }

    public void setRefreshConfigWithPull(boolean refreshConfigWithPull) {
        this.refreshConfigWithPull = refreshConfigWithPull;
    }

    public void setScanMode(List<String> scanMode) {
        // Setting null makes the next loadFromPrefIfNotLoaded call reload every field from
        // storage.
        this.scanMode = scanMode;
    }

    /**
     * @param screenOnOffTriggerOn If the screen on/off trigger should be used
     */
    public void setScreenOnOffTriggerOn(boolean screenOnOffTriggerOn) {
        this.screenOnOffTriggerOn = screenOnOffTriggerOn;
    }

    /**
     * Saved as a float by loadToSharedPref, so precision beyond float is lost after a save and
     * reload.
     */
    public void setSignificantDistanceChange(double significantDistanceChange) {
        this.significantDistanceChange = significantDistanceChange;
    }

    public void setSpeedTestAgeThresholdDays(int speedTestAgeThresholdDays) {
        this.speedTestAgeThresholdDays = speedTestAgeThresholdDays;
    }

    public void setSpeedTestGeographicBinSizeMeters(int speedTestGeographicBinSizeMeters) {
        this.speedTestGeographicBinSizeMeters = speedTestGeographicBinSizeMeters;
    }

    public void setSpeedTestOnWifiData(boolean speedTestOnWifiData) {
        this.speedTestOnWifiData = speedTestOnWifiData;
    }

    public void setSpeedTestTriggerOn(boolean speedTestTriggerOn) {
        this.speedTestTriggerOn = speedTestTriggerOn;
    }

    public void setSpeedTestUseCustomOoklaServer(boolean speedTestUseCustomOoklaServer) {
        this.speedTestUseCustomOoklaServer = speedTestUseCustomOoklaServer;
    }

    /**
     * A null value is saved as a removed key and reloads as null.
     */
    public void setSpeedTestWifiBlacklist(String speedTestWifiBlacklist) {
        this.speedTestWifiBlacklist = speedTestWifiBlacklist;
    }

    public void setSpeedTestWifiWhitelist(String speedTestWifiWhitelist) {
        this.speedTestWifiWhitelist = speedTestWifiWhitelist;
    }

    public void setTestSendingBatchSize(int testSendingBatchSize) {
        this.testSendingBatchSize = testSendingBatchSize;
    }

    public void setTimeTriggerOn(boolean timeTriggerOn) {
        this.timeTriggerOn = timeTriggerOn;
    }

    public void setUploadMobileLogsPeriod(int uploadMobileLogsPeriod) {
        this.uploadMobileLogsPeriod = uploadMobileLogsPeriod;
    }

    /**
     * @param wifiEnabledTriggerOn If the WiFi enabled trigger should be used
     */
    public void setWifiEnabledTriggerOn(boolean wifiEnabledTriggerOn) {
        // Changes memory only, like the other plain setters; the value reaches storage with the
        // next loadToSharedPref.
        this.wifiEnabledTriggerOn = wifiEnabledTriggerOn;
    }
}
