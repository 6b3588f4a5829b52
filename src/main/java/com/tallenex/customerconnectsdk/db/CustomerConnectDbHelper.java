/*
 * Owns the SDK's on-device SQLite database through one lazily created helper. It builds the schema
 * on a fresh install, migrates older files one version at a time up to 83, and can empty the
 * stored rows on request. The Android framework calls onCreate when the file has no version,
 * onUpgrade when the stored version is lower, and onDowngrade when it is higher. Most statements
 * go through createTable or executeSql, which log each one before running it. onCreate and the
 * chain of upgrade steps must end with the same tables and columns, because a device reaches the
 * current schema by one path or the other. Upgrades from below 46 and all downgrades drop the
 * tables and rebuild them empty.
 */
package com.tallenex.customerconnectsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

/**
 * Extends SQLiteOpenHelper, which opens the file lazily and compares the stored user_version with
 * DB_VERSION to decide whether onCreate, onUpgrade or onDowngrade runs. The framework wraps that
 * call in a transaction and records the new version only when the call returns without throwing.
 */
public class CustomerConnectDbHelper extends SQLiteOpenHelper {

    /**
     * Application context kept at construction. It is handed to CCLog for every log call made
     * during schema creation and migration, because the framework callbacks supply no context of
     * their own.
     */
    private final Context appContext;

    /**
     * Process-wide singleton. It is read and written only inside the synchronized getInstance, so
     * two threads making the first call at the same time cannot create two helpers over the same
     * file.
     */
    private static CustomerConnectDbHelper instance;
    /**
     * Schema version reported to the framework. Raising it makes onUpgrade run with the stored
     * version as oldVersion. Each case in upgradeToVersion lifts the schema by exactly one, so
     * raising this to N needs a case for N - 1 and the matching columns in onCreate. The last case
     * here is 82, which brings a file to 83.
     */
    private static final int DB_VERSION = 83;
    /**
     * File name the framework opens, or creates, in the app's database directory.
     */
    private static final String DB_NAME = "customerConnectSDK.db";

    /**
     * Main table, one row per collected test or event. Its fresh-install schema is COMMON_FIELDS
     * plus the unique key below.
     */
    private static final String TEST_DATA_TABLE = "test_data_table";
    /**
     * Column list for a fresh test_data_table, used only by onCreate. It has no trailing comma
     * because createTable appends the table constraint straight after it. A column added here also
     * needs a new upgrade step, and the reverse; otherwise fresh and upgraded files at the same
     * version end up with different columns. Step 73 rebuilds the table with these columns in this
     * order up to signalLevel. Steps 76 to 82 then add the rest, in the order they appear after
     * it.
     */
    private static final String COMMON_FIELDS = "_id INTEGER PRIMARY KEY, timestamp INTEGER, subscription_id INTEGER, event_type TEXT, " +

            "test_status INTEGER, " +

            "cc_app_version TEXT, " +
            "imsi TEXT, " +
            "msisdn TEXT, " +
            "provider TEXT, " +

            // Position location
            "longitude REAL, " +
            "latitude REAL, " +
            "altitude REAL, " +
            // Hardware
            "speaker_volume REAL, " +
            "microphone REAL, " +
            "free_storage REAL, " +

            "battery_level REAL, " +
            "battery_status INTEGER, " + // Is charging
            "power_plug INTEGER, " + //What cable is charging the phone
            "battery_health INTEGER, " +
            "battery_voltage REAL, " +
            "battery_temperature REAL, " +
            "battery_technology TEXT, " +

            "time_since_boot INTEGER, " +

            // Location accuracy
            "location_accuracy REAL, " +
            "location_timestamp INTEGER, " +

            //Screen details
            "active_app TEXT, " +        //Foreground app
            "screen_on INTEGER, " +   //Screen state

            //CELL DETAILS
            "drive_test_id TEXT, " +
            "mcc TEXT, " +
            "mnc TEXT, " +
            "lac INTEGER, " +
            "cell_id INTEGER, " +
            "rssi INTEGER, " +
            "rscp INTEGER, " +

            // Performance fields
            "ping REAL, " +
            "download_speed REAL, " +
            "upload_speed REAL, " +

            "domestic_roaming INTEGER, " +
            "data_technology TEXT, " +
            "voice_technology TEXT, " +
            "current_phone_type TEXT, " +
            "roaming INTEGER, " +
            "connection_type TEXT, " +
            "network_operator TEXT, " +
            "service_state TEXT, " +
            "other_device_phone_number TEXT, " +
            "global_cell_id TEXT, " +
            "rxQual INTEGER, " +
            "rxLev INTEGER, " +
            "ecNo INTEGER, " +
            "rsrp INTEGER, " +
            "rsrq INTEGER, " +
            "snr INTEGER, " +
            "cqi INTEGER, " +

            "wiFiBssid TEXT, " +
            "wiFiFrequency INTEGER, " +
            "wiFiHiddenSsid INTEGER, " +
            "wiFiIpAddress TEXT, " +
            "wiFiLinkSpeed INTEGER, " +
            "wiFiMacAddress TEXT, " +
            "wiFiNetworkId INTEGER, " +
            "wiFiRssi INTEGER, " +
            "wiFiSsid TEXT, " +

            //Previous cell info
            "pre_mcc TEXT, " +
            "pre_mnc TEXT, " +
            "pre_lac INTEGER, " +
            "pre_cell_id INTEGER, " +
            "pre_rssi INTEGER, " +
            "pre_rscp INTEGER, " +
            "pre_domestic_roaming INTEGER, " +
            "pre_data_technology TEXT, " +
            "pre_voice_technology TEXT, " +
            "pre_roaming INTEGER, " +
            "pre_connection_type TEXT, " +
            "pre_network_operator TEXT, " +
            "pre_global_cell_id TEXT, " +
            "pre_rxQual INTEGER, " +
            "pre_rxLev INTEGER, " +
            "pre_ecNo INTEGER, " +
            "pre_rsrp INTEGER, " +
            "pre_rsrq INTEGER, " +
            "pre_snr INTEGER, " +
            "pre_cqi INTEGER, " +

            //Wifi and mobile data usage
            "rx_data_wifi INTEGER, " +
            "tx_data_wifi INTEGER, " +
            "rx_data_mobile INTEGER, " +
            "tx_data_mobile INTEGER, " +

            //Device info
            "manufacturer TEXT, " +
            "model TEXT, " +
            "imei TEXT, " +
            "os TEXT, " +
            "version TEXT, " +
            "instance_id TEXT, " +
            "android_id TEXT, " +
            "sim_mcc_mnc TEXT, " +
            "iccid TEXT, " +

            //Channel and band info
            "arfcn INTEGER, " +
            "earfcn INTEGER, " +
            "uarfcn INTEGER, " +
            "bsic INTEGER, " +
            "psc INTEGER, " +
            "bandwidth INTEGER, " +
            "cellType TEXT, " +
            "serviceDataCollectionTime INTEGER, " +
            "preServiceDataCollectionTime INTEGER, " +
            "pre_service_state TEXT, " +
            "pci INTEGER, " +
            "pre_cell_type TEXT, " +
            "sim_slot_index INTEGER, " +
            "number_of_sim_card_slots INTEGER, " +
            "charge_type INTEGER, " +
            "charge_current REAL, " +
            "timing_advance REAL, " +
            "networkDataAge INTEGER, " +
            "preNetworkDataAge INTEGER, " +
            "tac INTEGER, " +
            "nci INTEGER, " +
            "csi_rsrp INTEGER, " +
            "csi_rsrq INTEGER, " +
            "csi_snr INTEGER, " +
            "ss_rsrp INTEGER, " +
            "ss_rsrq INTEGER, " +
            "ss_snr INTEGER, " +
            "nrarfcn INTEGER, " +
            "pre_tac INTEGER, " +
            "pre_nci INTEGER, " +
            "pre_csi_rsrp INTEGER, " +
            "pre_csi_rsrq INTEGER, " +
            "pre_csi_snr INTEGER, " +
            "pre_ss_rsrp INTEGER, " +
            "pre_ss_rsrq INTEGER, " +
            "pre_ss_snr INTEGER, " +
            "vertical_location_accuracy REAL, " +
            "preferred_network_mode INTEGER, " +
            "jitter INTEGER, " +
            "packet_loss INTEGER, " +
            "default_network_active INTEGER, " +
            "availableWiFiNetworks TEXT, " +
            "signalLevel INTEGER, " +
            "tx_mobile_counter INTEGER, " +
            "rx_mobile_counter INTEGER, " +
            "tx_total_counter INTEGER, " +
            "rx_total_counter INTEGER, " +
            "dataStatus TEXT, " +
            "dataActivity TEXT, " +
            "wiFiEnabled INTEGER, " +
            "dcNrRestricted INTEGER, " +
            "nrAvailable INTEGER, " +
            "enDcAvailable INTEGER, " +
            "usingCarrierAggregation INTEGER, " +
            "displayInfoNetworkType TEXT, " +
            "displayInfoOverrideNetworkType TEXT, " +
            "bands TEXT, " +
            "car_connection_type TEXT, " +
            "speed_test_server_address TEXT, " +
            "speed_test_server_name TEXT, " +
            "cell_connection_status TEXT, " +
            "secondary_serving_cells_technologies TEXT, " +
            "package_name TEXT";

    /**
     * Table constraint for test_data_table: no two rows may share all three of timestamp,
     * event_type and subscription_id. SQLite treats NULLs as distinct under UNIQUE, so rows whose
     * subscription_id is NULL never collide with each other on this key.
     */
    private static final String TEST_DATA_TABLE_UNIQUE = "UNIQUE(timestamp,event_type,subscription_id)";
    /**
     * Report rows with a timestamp, comment, category, duration and a test_id column. No upgrade
     * step alters this table. It is only created in onCreate, emptied in clearAllData and dropped
     * in resetDatabase.
     */
    private static final String TABLE_REPORT = "report_table";
    /**
     * Named heartbeat_table in SQL. Its creation statement comes from DeviceStatusTable, while
     * steps 46, 48, 62, 68 and 70 change it here.
     */
    private static final String DEVICE_STATUS_TABLE = "heartbeat_table";
    /**
     * Current neighbouring-cell table: one row per cell with test_id, pre_field and
     * service_collection_time beside the radio measurements. Step 65 drops the earlier table below
     * and creates this one.
     */
    private static final String NEIGHBOUR_INFO_CELL_TABLE = "neighbouring_cell_table";
    /**
     * Earlier neighbouring-cell table. Its name is kept only so step 65 and resetDatabase can drop
     * it.
     */
    private static final String OLD_NEIGHBOUR_INFO_CELL_TABLE = "neighbour_info_table";

    /**
     * Created both by onCreate and by step 74. Rows hold a timestamp, position, cell type, gcid,
     * connection type and Wi-Fi SSID.
     */
    private static final String RECENT_SPEED_TEST_TABLE_LOCATION = "recent_speed_test_table";

    /**
     * Created both by onCreate and by step 75. Each row holds one Wi-Fi network's ssid, bssid and
     * rssi, with a test_id column.
     */
    private static final String NEIGHBOUR_WIFI_INFO_TABLE_LOCATION = "neighbouring_wifi_table";


    //Deprecated tables
    private static final String TX_RX = "tx_rx_table";
    /**
     * This name and tx_rx_table are never created here. They appear only in DROP statements (step
     * 46, step 74 and resetDatabase), so older files lose them on upgrade or reset.
     */
    private static final String CUSTOM_MESSAGE_TABLE = "custom_message_table";

    /**
     * Static method to get instance of database
     *
     * @param context need to have context
     * @return database, or null if no instance exists yet and context is null
     */
    public static synchronized CustomerConnectDbHelper getInstance(Context context) {
        // Creates the helper only on the first call that passes a non-null context. Later calls
        // return that same instance whatever context they pass, including null. Storing the
        // application context keeps the static field from holding on to an Activity or Service.
        if (instance == null && context != null) {
            instance = new CustomerConnectDbHelper(context.getApplicationContext());
        }
        // Null only while no instance exists and the caller passed null, so code that may run
        // before initialisation must check the result.
        return instance;
    }

    /**
     * Private so that every caller goes through getInstance. Constructing the helper does not open
     * the file; onCreate or onUpgrade runs on the first getWritableDatabase or getReadableDatabase
     * call.
     */
    private CustomerConnectDbHelper(Context context) {
        // The null cursor factory makes the framework use its default cursors for queries on this
        // database.
        super(context, DB_NAME, null, DB_VERSION);
        this.appContext = context.getApplicationContext();
    }

    /**
     * Runs inside the framework's transaction when the file has no version yet, and again from
     * resetDatabase after the tables are dropped. Every statement here uses IF NOT EXISTS, so a
     * table that still exists under the same name keeps its old columns rather than failing the
     * call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces CREATE TABLE IF NOT EXISTS test_data_table (COMMON_FIELDS,
        // UNIQUE(timestamp,event_type,subscription_id) ). The ", " prefix supplies the separator
        // that createTable does not add.
        createTable(db, TEST_DATA_TABLE, COMMON_FIELDS, ", " + TEST_DATA_TABLE_UNIQUE);


        //Create cell info table
        String createNeighbouringCellInfoTable = "CREATE TABLE IF NOT EXISTS " + NEIGHBOUR_INFO_CELL_TABLE + " ("
                + "_id INTEGER PRIMARY KEY, test_id INTEGER, pre_field INTEGER, " +
                "service_collection_time INTEGER, "
                + "mcc TEXT, mnc TEXT, lac INTEGER, tac INTEGER, cell_id INTEGER, nci INTEGER, global_cell_id TEXT, network_operator TEXT, "
                + "arfcn INTEGER, earfcn INTEGER, uarfcn INTEGER, nr_arfcn INTEGER, bsic INTEGER, psc INTEGER, pci INTEGER, bandwidth INTEGER, cell_type TEXT, "
                + "rssi INTEGER, rxLev INTEGER, rxQual INTEGER, rscp INTEGER, ecNo INTEGER, rsrp INTEGER, rsrq INTEGER, snr INTEGER, cqi INTEGER, "
                + "timing_advance INTEGER, " +
                "csi_rsrp INTEGER, " +
                "csi_rsrq INTEGER, " +
                "csi_snr INTEGER, " +
                "ss_rsrp INTEGER, " +
                "ss_rsrq INTEGER, " +
                "ss_snr INTEGER " +
                ", cell_connection_status TEXT " +
                ")";
        // Same columns that step 65 creates, plus cell_connection_status, which upgraded files
        // only gain at step 81. Changing this definition needs a matching upgrade step.
        db.execSQL(createNeighbouringCellInfoTable);


        //Create Report table
        String createReportTable = "CREATE TABLE IF NOT EXISTS " + TABLE_REPORT + " ("
                + "_id INTEGER PRIMARY KEY, timestamp INTEGER, comment TEXT, category TEXT, duration TEXT, test_id INTEGER"
                + " )";
        db.execSQL(createReportTable);

        //Device status table
        db.execSQL(DeviceStatusTable.createTableSql());

        //Creating recent speed test table
        String createRecentSpeedTestTable =
                "CREATE TABLE IF NOT EXISTS " + RECENT_SPEED_TEST_TABLE_LOCATION + " ("
                        + "_id INTEGER PRIMARY KEY, timestamp INTEGER, latitude REAL, longitude REAL, cell_type TEXT, "
                        + "gcid TEXT, connection_type TEXT, wifi_ssid TEXT"
                        + " )";
        // Same definition that step 74 creates for upgraded files, so the two must change
        // together.
        db.execSQL(createRecentSpeedTestTable);

        //Creating neighbouring wifi table
        String createNeighbouringWifiInfoTable =
                "CREATE TABLE IF NOT EXISTS " + NEIGHBOUR_WIFI_INFO_TABLE_LOCATION + " ("
                        + "_id INTEGER PRIMARY KEY, test_id INTEGER, ssid TEXT, bssid TEXT, rssi INTEGER"
                        + " )";
        // Same definition that step 75 creates for upgraded files, so the two must change
        // together.
        db.execSQL(createNeighbouringWifiInfoTable);
    }

    /**
     * Called with the stored version and DB_VERSION when the stored one is lower. An exception
     * from any step leaves the framework's transaction unmarked, so the whole upgrade rolls back.
     * The stored version then stays unchanged, and the upgrade is tried again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CCLog.d(appContext, "DbHelper", "Starting DB Upgrade");
        // Versions below 46 have no case in upgradeToVersion, so those files are recreated empty
        // through resetDatabase instead of migrated. A file at 45, for example, loses every stored
        // row.
        if (oldVersion < 46) {
            //resetting database for anything before 46, this deletes all the data
            resetDatabase(db);
        } else {
            // i runs from oldVersion to newVersion - 1, applying each step once and in order. A
            // file at 80 runs steps 80, 81 and 82 and ends at 83; one at 46 runs 37 steps.
            for (int i = oldVersion; i < newVersion; i++) {
                CCLog.d(appContext, "DbHelper", "Updating DB from version " + oldVersion + " to version " + (i + 1));
                upgradeToVersion(db, i);
                CCLog.d(appContext, "DbHelper", "DB update to version: " + (i + 1) + " finished");
            }
        }
    }

    //Applies only the single step from the given version to the next one
    private void upgradeToVersion(SQLiteDatabase db, int oldVersion) {

        // Each case is keyed by the version being left, not the one reached, and applies only that
        // single step. A value with no case does nothing and the loop moves on. ALTER TABLE ...
        // ADD fails when the column already exists, so a step must run only once per file, which
        // the loop in onUpgrade ensures.
        switch (oldVersion) {
            // ADD ... DEFAULT NULL leaves NULL in the new column for every row stored before the
            // step, so readers of these columns must handle NULL for older rows. The same holds
            // for every ADD step below.
            case 46:
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD cc_app_version TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD number_of_tests_in_database INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_test_time INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD permissions_not_granted TEXT DEFAULT NULL;");
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + TX_RX);
                break;
            case 47:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD rx_data_wifi INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD tx_data_wifi INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD rx_data_mobile INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD tx_data_mobile INTEGER DEFAULT NULL;");
                break;
            // Of these six heartbeat columns, the rebuild in step 62 carries only the first four
            // forward.
            case 48:
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_time_on_power INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_time_on_cellular INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_time_on_cellular_power INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_time_sending_success INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_time_on_backend INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD current_sending_config TEXT DEFAULT NULL;");
                break;
            // Versions 49 and 50 share this rebuild, so a file at 49 runs it twice, once per step.
            // The second pass copies from the table the first pass produced, which has every
            // column the SELECT names.
            case 49:
            case 50:
                //Rebuilding test_data_table through a backup table
                String test_data_tb_backup = "test_data_table_backup";
                // The rebuilt table keeps a UNIQUE key on timestamp and event_type. The copy below
                // therefore needs every source row to have a distinct pair; otherwise the INSERT
                // aborts and the whole upgrade rolls back.
                createTable(db, test_data_tb_backup,
                        "_id INTEGER PRIMARY KEY, timestamp INTEGER, event_type TEXT, test_status INTEGER, cc_app_version TEXT, " +
                                "imsi TEXT, msisdn TEXT, provider TEXT, longitude REAL, latitude REAL, altitude REAL, cpu_usage REAL, " +
                                "idle INTEGER, speaker_volume REAL, microphone REAL, free_storage REAL, battery_level REAL, " +
                                "battery_status INTEGER, power_plug INTEGER, battery_health INTEGER, battery_voltage REAL, " +
                                "battery_temperature REAL, battery_technology TEXT, time_since_boot INTEGER, location_accuracy REAL, " +
                                "location_timestamp INTEGER, active_app TEXT, screen_on INTEGER, drive_test_id TEXT, mcc TEXT, mnc TEXT, lac INTEGER, cell_id INTEGER, rssi INTEGER, rscp INTEGER, "
                                + "ping REAL, download_speed REAL, upload_speed REAL, short_code TEXT, " +
                                "domestic_roaming INTEGER, data_technology TEXT, voice_technology TEXT, current_phone_type TEXT, " +
                                "roaming INTEGER, connection_type TEXT, network_operator TEXT, service_state TEXT, other_device_phone_number TEXT, " +
                                "global_cell_id TEXT, rxQual INTEGER, rxLev INTEGER, ecNo INTEGER, rsrp INTEGER, rsrq INTEGER, snr INTEGER, " +
                                "cqi INTEGER, wiFiBssid TEXT, wiFiFrequency INTEGER, wiFiHiddenSsid INTEGER, wiFiIpAddress TEXT, wiFiLinkSpeed INTEGER, " +
                                "wiFiMacAddress TEXT, wiFiNetworkId INTEGER, wiFiRssi INTEGER, wiFiSsid TEXT, pre_mcc TEXT, pre_mnc TEXT, pre_lac INTEGER, " +
                                "pre_cell_id INTEGER, pre_rssi INTEGER, pre_rscp INTEGER, pre_domestic_roaming INTEGER, pre_data_technology TEXT, " +
                                "pre_voice_technology TEXT, pre_current_phone_type TEXT, pre_roaming INTEGER, pre_connection_type TEXT, pre_network_operator TEXT, " +
                                "pre_global_cell_id TEXT, pre_rxQual INTEGER, pre_rxLev INTEGER, pre_ecNo INTEGER, pre_rsrp INTEGER, pre_rsrq INTEGER, " +
                                "pre_snr INTEGER, pre_cqi INTEGER, rx_data_wifi INTEGER, tx_data_wifi INTEGER, rx_data_mobile INTEGER, tx_data_mobile INTEGER",
                        ", UNIQUE(timestamp,event_type)");

                // INSERT ... SELECT without a target column list fills the backup table by
                // position. The SELECT must name the source columns in exactly the order the
                // backup declares them, and in the same number, or values land in the wrong
                // columns.
                String queryExecuteTestDataTableBack = "INSERT INTO " + test_data_tb_backup + " SELECT _id, timestamp, event_type, test_status, cc_app_version, " +
                        "imsi, msisdn, provider, longitude, latitude, altitude, cpu_usage, " +
                        "idle, speaker_volume, microphone, free_storage, battery_level, " +
                        "battery_status, power_plug, battery_health, battery_voltage, " +
                        "battery_temperature, battery_technology, time_since_boot, location_accuracy, " +
                        "location_timestamp, active_app, screen_on, drive_test_id, mcc, mnc, lac, cell_id, rssi, rscp, "
                        + "ping, download_speed, upload_speed, short_code, " +
                        "domestic_roaming, data_technology, voice_technology, current_phone_type, " +
                        "roaming, connection_type, network_operator, service_state, other_device_phone_number, " +
                        "global_cell_id, rxQual, rxLev, ecNo, rsrp, rsrq, snr, " +
                        "cqi, wiFiBssid, wiFiFrequency, wiFiHiddenSsid, wiFiIpAddress, wiFiLinkSpeed, " +
                        "wiFiMacAddress, wiFiNetworkId, wiFiRssi, wiFiSsid, pre_mcc, pre_mnc, pre_lac, " +
                        "pre_cell_id, pre_rssi, pre_rscp, pre_domestic_roaming, pre_data_technology, " +
                        "pre_voice_technology, pre_current_phone_type, pre_roaming, pre_connection_type, pre_network_operator, " +
                        "pre_global_cell_id, pre_rxQual, pre_rxLev, pre_ecNo, pre_rsrp, pre_rsrq, " +
                        "pre_snr, pre_cqi, rx_data_wifi, tx_data_wifi, rx_data_mobile, tx_data_mobile FROM " +
                        TEST_DATA_TABLE;
                executeSql(appContext, db, queryExecuteTestDataTableBack);
                // Order matters. Rows are copied before the original is dropped, and the drop must
                // come before the rename, because RENAME TO fails while a table with the target
                // name still exists.
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + TEST_DATA_TABLE);
                executeSql(appContext, db, "ALTER TABLE " + test_data_tb_backup + " RENAME TO " + TEST_DATA_TABLE);
                break;
            // Steps 51 to 54 only drop tables that are no longer used. IF EXISTS makes each drop a
            // no-op on files that never had them.
            case 51:
                executeSql(appContext, db, "DROP TABLE IF EXISTS battery_usage_table");
                executeSql(appContext, db, "DROP TABLE IF EXISTS signal_level_table");
                break;
            case 52:
                //dropping usage tables
                executeSql(appContext, db, "DROP TABLE IF EXISTS cpu_usage_table");
                executeSql(appContext, db, "DROP TABLE IF EXISTS memory_usage_table");
                break;
            case 53:
                //Dropping data usage and application info tables
                executeSql(appContext, db, "DROP TABLE IF EXISTS application_data_usage_table");
                executeSql(appContext, db, "DROP TABLE IF EXISTS application_info_table");
                executeSql(appContext, db, "DROP TABLE IF EXISTS wifi_data_usage_table");
                executeSql(appContext, db, "DROP TABLE IF EXISTS mobile_data_usage_table");
                break;
            // config_table has no constant in this class; its literal name appears only here.
            case 54:
                executeSql(appContext, db, "DROP TABLE IF EXISTS config_table");
                break;
            case 55:
                //Adding device info
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD manufacturer TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD model TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD imei TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD os TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD version TEXT DEFAULT NULL;");
                break;
            case 56:
                //Adding instance, android and SIM identifiers to test_data_table
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD instance_id TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD android_id TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD sim_mcc_mnc TEXT DEFAULT NULL;");
                break;
            case 57:
                //Adding iccid
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD iccid TEXT DEFAULT NULL;");
                break;
            // Uses the same copy, drop and rename sequence as step 49. cpu_usage is still kept at
            // this point and only goes at step 73.
            case 58:
                //Removing short_code, idle and pre_current_phone_type from test_data_table
                test_data_tb_backup = "test_data_table_backup";
                createTable(db, test_data_tb_backup,
                        "_id INTEGER PRIMARY KEY, timestamp INTEGER, event_type TEXT, test_status INTEGER, cc_app_version TEXT, " +
                                "imsi TEXT, msisdn TEXT, provider TEXT, longitude REAL, latitude REAL, altitude REAL, cpu_usage REAL, " +
                                "speaker_volume REAL, microphone REAL, free_storage REAL, battery_level REAL, " +
                                "battery_status INTEGER, power_plug INTEGER, battery_health INTEGER, battery_voltage REAL, " +
                                "battery_temperature REAL, battery_technology TEXT, time_since_boot INTEGER, location_accuracy REAL, " +
                                "location_timestamp INTEGER, active_app TEXT, screen_on INTEGER, drive_test_id TEXT, mcc TEXT, mnc TEXT, lac INTEGER, cell_id INTEGER, rssi INTEGER, rscp INTEGER, "
                                + "ping REAL, download_speed REAL, upload_speed REAL, " +
                                "domestic_roaming INTEGER, data_technology TEXT, voice_technology TEXT, current_phone_type TEXT, " +
                                "roaming INTEGER, connection_type TEXT, network_operator TEXT, service_state TEXT, other_device_phone_number TEXT, " +
                                "global_cell_id TEXT, rxQual INTEGER, rxLev INTEGER, ecNo INTEGER, rsrp INTEGER, rsrq INTEGER, snr INTEGER, " +
                                "cqi INTEGER, wiFiBssid TEXT, wiFiFrequency INTEGER, wiFiHiddenSsid INTEGER, wiFiIpAddress TEXT, wiFiLinkSpeed INTEGER, " +
                                "wiFiMacAddress TEXT, wiFiNetworkId INTEGER, wiFiRssi INTEGER, wiFiSsid TEXT, pre_mcc TEXT, pre_mnc TEXT, pre_lac INTEGER, " +
                                "pre_cell_id INTEGER, pre_rssi INTEGER, pre_rscp INTEGER, pre_domestic_roaming INTEGER, pre_data_technology TEXT, " +
                                "pre_voice_technology TEXT, pre_roaming INTEGER, pre_connection_type TEXT, pre_network_operator TEXT, " +
                                "pre_global_cell_id TEXT, pre_rxQual INTEGER, pre_rxLev INTEGER, pre_ecNo INTEGER, pre_rsrp INTEGER, pre_rsrq INTEGER, " +
                                "pre_snr INTEGER, pre_cqi INTEGER, rx_data_wifi INTEGER, tx_data_wifi INTEGER, rx_data_mobile INTEGER, tx_data_mobile INTEGER, " +
                                "manufacturer TEXT, model TEXT, imei TEXT, os TEXT, version TEXT, instance_id TEXT, android_id TEXT, sim_mcc_mnc TEXT, iccid TEXT",
                        ", UNIQUE(timestamp,event_type)");
                // Positional copy again. This SELECT mirrors the backup definition above column
                // for column, and the three removed columns are simply absent from both.
                queryExecuteTestDataTableBack = "INSERT INTO " + test_data_tb_backup + " SELECT _id, timestamp, event_type, test_status, cc_app_version, " +
                        "imsi, msisdn, provider, longitude, latitude, altitude, cpu_usage, " +
                        "speaker_volume, microphone, free_storage, battery_level, " +
                        "battery_status, power_plug, battery_health, battery_voltage, " +
                        "battery_temperature, battery_technology, time_since_boot, location_accuracy, " +
                        "location_timestamp, active_app, screen_on, drive_test_id, mcc, mnc, lac, cell_id, rssi, rscp, "
                        + "ping, download_speed, upload_speed, " +
                        "domestic_roaming, data_technology, voice_technology, current_phone_type, " +
                        "roaming, connection_type, network_operator, service_state, other_device_phone_number, " +
                        "global_cell_id, rxQual, rxLev, ecNo, rsrp, rsrq, snr, " +
                        "cqi, wiFiBssid, wiFiFrequency, wiFiHiddenSsid, wiFiIpAddress, wiFiLinkSpeed, " +
                        "wiFiMacAddress, wiFiNetworkId, wiFiRssi, wiFiSsid, pre_mcc, pre_mnc, pre_lac, " +
                        "pre_cell_id, pre_rssi, pre_rscp, pre_domestic_roaming, pre_data_technology, " +
                        "pre_voice_technology, pre_roaming, pre_connection_type, pre_network_operator, " +
                        "pre_global_cell_id, pre_rxQual, pre_rxLev, pre_ecNo, pre_rsrp, pre_rsrq, " +
                        "pre_snr, pre_cqi, rx_data_wifi, tx_data_wifi, rx_data_mobile, tx_data_mobile, " +
                        "manufacturer, model, imei, os, version, instance_id, android_id, sim_mcc_mnc, iccid FROM " +
                        TEST_DATA_TABLE;
                executeSql(appContext, db, queryExecuteTestDataTableBack);
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + TEST_DATA_TABLE);
                executeSql(appContext, db, "ALTER TABLE " + test_data_tb_backup + " RENAME TO " + TEST_DATA_TABLE);
                break;
            case 59:
                //Adding channel and band information
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD arfcn INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD earfcn INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD uarfcn INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD bsic INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD psc INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD bandwidth INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD cellType TEXT DEFAULT NULL;");
                break;
            case 60:
                //Adding service data collection times
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD serviceDataCollectionTime INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD preServiceDataCollectionTime INTEGER DEFAULT NULL;");
                break;
            // The new subscription_id column sits third in the rebuilt table and joins the UNIQUE
            // key.
            case 61: //Adding subscription_id to the unique constraint
                String backupTable = "test_data_table_backup";
                createTable(db, backupTable,
                        "_id INTEGER PRIMARY KEY, timestamp INTEGER, subscription_id INTEGER, event_type TEXT, test_status INTEGER, cc_app_version TEXT, " +
                                "imsi TEXT, msisdn TEXT, provider TEXT, longitude REAL, latitude REAL, altitude REAL, cpu_usage REAL, " +
                                "speaker_volume REAL, microphone REAL, free_storage REAL, battery_level REAL, " +
                                "battery_status INTEGER, power_plug INTEGER, battery_health INTEGER, battery_voltage REAL, " +
                                "battery_temperature REAL, battery_technology TEXT, time_since_boot INTEGER, location_accuracy REAL, " +
                                "location_timestamp INTEGER, active_app TEXT, screen_on INTEGER, drive_test_id TEXT, mcc TEXT, mnc TEXT, lac INTEGER, cell_id INTEGER, rssi INTEGER, rscp INTEGER, "
                                + "ping REAL, download_speed REAL, upload_speed REAL, " +
                                "domestic_roaming INTEGER, data_technology TEXT, voice_technology TEXT, current_phone_type TEXT, " +
                                "roaming INTEGER, connection_type TEXT, network_operator TEXT, service_state TEXT, other_device_phone_number TEXT, " +
                                "global_cell_id TEXT, rxQual INTEGER, rxLev INTEGER, ecNo INTEGER, rsrp INTEGER, rsrq INTEGER, snr INTEGER, " +
                                "cqi INTEGER, wiFiBssid TEXT, wiFiFrequency INTEGER, wiFiHiddenSsid INTEGER, wiFiIpAddress TEXT, wiFiLinkSpeed INTEGER, " +
                                "wiFiMacAddress TEXT, wiFiNetworkId INTEGER, wiFiRssi INTEGER, wiFiSsid TEXT, pre_mcc TEXT, pre_mnc TEXT, pre_lac INTEGER, " +
                                "pre_cell_id INTEGER, pre_rssi INTEGER, pre_rscp INTEGER, pre_domestic_roaming INTEGER, pre_data_technology TEXT, " +
                                "pre_voice_technology TEXT, pre_roaming INTEGER, pre_connection_type TEXT, pre_network_operator TEXT, " +
                                "pre_global_cell_id TEXT, pre_rxQual INTEGER, pre_rxLev INTEGER, pre_ecNo INTEGER, pre_rsrp INTEGER, pre_rsrq INTEGER, " +
                                "pre_snr INTEGER, pre_cqi INTEGER, rx_data_wifi INTEGER, tx_data_wifi INTEGER, rx_data_mobile INTEGER, tx_data_mobile INTEGER, " +
                                "manufacturer TEXT, model TEXT, imei TEXT, os TEXT, version TEXT, instance_id TEXT, android_id TEXT, sim_mcc_mnc TEXT, iccid TEXT, " +
                                "arfcn INTEGER, earfcn INTEGER, uarfcn INTEGER, bsic INTEGER, psc INTEGER, bandwidth INTEGER, cellType TEXT, " +
                                "serviceDataCollectionTime INTEGER, preServiceDataCollectionTime INTEGER",
                        ", UNIQUE(timestamp,event_type,subscription_id)");
                // Unlike the earlier rebuilds, this INSERT names its target columns, because
                // subscription_id has no source column. Leaving it out of the list puts NULL in it
                // for every copied row. The step 58 rebuild already kept timestamp and event_type
                // unique, so the new three-column key rejects none of the copied rows.
                executeSql(appContext, db, "INSERT INTO " + backupTable + " (_id, timestamp, event_type, test_status, cc_app_version, " +
                        "imsi, msisdn, provider, longitude, latitude, altitude, cpu_usage, " +
                        "speaker_volume, microphone, free_storage, battery_level, " +
                        "battery_status, power_plug, battery_health, battery_voltage, " +
                        "battery_temperature, battery_technology, time_since_boot, location_accuracy, " +
                        "location_timestamp, active_app, screen_on, drive_test_id, mcc, mnc, lac, cell_id, rssi, rscp, "
                        + "ping, download_speed, upload_speed, " +
                        "domestic_roaming, data_technology, voice_technology, current_phone_type, " +
                        "roaming, connection_type, network_operator, service_state, other_device_phone_number, " +
                        "global_cell_id, rxQual, rxLev, ecNo, rsrp, rsrq, snr, " +
                        "cqi, wiFiBssid, wiFiFrequency, wiFiHiddenSsid, wiFiIpAddress, wiFiLinkSpeed, " +
                        "wiFiMacAddress, wiFiNetworkId, wiFiRssi, wiFiSsid, pre_mcc, pre_mnc, pre_lac, " +
                        "pre_cell_id, pre_rssi, pre_rscp, pre_domestic_roaming, pre_data_technology, " +
                        "pre_voice_technology, pre_roaming, pre_connection_type, pre_network_operator, " +
                        "pre_global_cell_id, pre_rxQual, pre_rxLev, pre_ecNo, pre_rsrp, pre_rsrq, " +
                        "pre_snr, pre_cqi, rx_data_wifi, tx_data_wifi, rx_data_mobile, tx_data_mobile, " +
                        "manufacturer, model, imei, os, version, instance_id, android_id, sim_mcc_mnc, iccid, " +
                        "arfcn, earfcn, uarfcn, bsic, psc, bandwidth, cellType, " +
                        "serviceDataCollectionTime, preServiceDataCollectionTime) SELECT _id, timestamp, event_type, test_status, cc_app_version, " +
                        "imsi, msisdn, provider, longitude, latitude, altitude, cpu_usage, " +
                        "speaker_volume, microphone, free_storage, battery_level, " +
                        "battery_status, power_plug, battery_health, battery_voltage, " +
                        "battery_temperature, battery_technology, time_since_boot, location_accuracy, " +
                        "location_timestamp, active_app, screen_on, drive_test_id, mcc, mnc, lac, cell_id, rssi, rscp, "
                        + "ping, download_speed, upload_speed, " +
                        "domestic_roaming, data_technology, voice_technology, current_phone_type, " +
                        "roaming, connection_type, network_operator, service_state, other_device_phone_number, " +
                        "global_cell_id, rxQual, rxLev, ecNo, rsrp, rsrq, snr, " +
                        "cqi, wiFiBssid, wiFiFrequency, wiFiHiddenSsid, wiFiIpAddress, wiFiLinkSpeed, " +
                        "wiFiMacAddress, wiFiNetworkId, wiFiRssi, wiFiSsid, pre_mcc, pre_mnc, pre_lac, " +
                        "pre_cell_id, pre_rssi, pre_rscp, pre_domestic_roaming, pre_data_technology, " +
                        "pre_voice_technology, pre_roaming, pre_connection_type, pre_network_operator, " +
                        "pre_global_cell_id, pre_rxQual, pre_rxLev, pre_ecNo, pre_rsrp, pre_rsrq, " +
                        "pre_snr, pre_cqi, rx_data_wifi, tx_data_wifi, rx_data_mobile, tx_data_mobile, " +
                        "manufacturer, model, imei, os, version, instance_id, android_id, sim_mcc_mnc, iccid, " +
                        "arfcn, earfcn, uarfcn, bsic, psc, bandwidth, cellType, " +
                        "serviceDataCollectionTime, preServiceDataCollectionTime FROM " + TEST_DATA_TABLE);
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + TEST_DATA_TABLE);
                executeSql(appContext, db, "ALTER TABLE " + backupTable + " RENAME TO " + TEST_DATA_TABLE);
                break;
            case 62:
                //Rebuilding the device status table through a backup table
                String backUpDeviceStatusTable = "hb_data_table_backup";

                // The backup's creation statement comes from DeviceStatusTable, built from the
                // backup name and the sixteen column names passed here. The INSERT below copies
                // those same sixteen columns by name.
                executeSql(appContext, db, DeviceStatusTable.createBackupTableSql(backUpDeviceStatusTable, "_id, hb_time, service_state_on, service_restart_success, latitude, longitude, last_time_on_wifi, last_time_on_wifi_power, " +
                        "cc_app_version, number_of_tests_in_database, last_test_time, permissions_not_granted, " +
                        "last_time_on_power, last_time_on_cellular, last_time_on_cellular_power, last_time_sending_success"));
                // last_time_on_backend and current_sending_config, both added in step 48, are not
                // in this copy, so their values do not reach the rebuilt table.
                executeSql(appContext, db, "INSERT INTO " + backUpDeviceStatusTable + " (_id, hb_time, service_state_on, service_restart_success, latitude, longitude, last_time_on_wifi, last_time_on_wifi_power, " +
                        "cc_app_version, number_of_tests_in_database, last_test_time, permissions_not_granted, " +
                        "last_time_on_power, last_time_on_cellular, last_time_on_cellular_power, last_time_sending_success) SELECT _id, hb_time, service_state_on, " +
                        "service_restart_success, " +
                        "latitude, longitude, last_time_on_wifi, " +
                        "last_time_on_wifi_power, cc_app_version, " +
                        "number_of_tests_in_database, last_test_time, " +
                        "permissions_not_granted, last_time_on_power, " +
                        "last_time_on_cellular, last_time_on_cellular_power, " +
                        "last_time_sending_success FROM " + DEVICE_STATUS_TABLE);
                // Drop before rename, for the same reason as in the test table rebuilds: the
                // rename needs the heartbeat name to be free.
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + DEVICE_STATUS_TABLE);
                executeSql(appContext, db, "ALTER TABLE " + backUpDeviceStatusTable + " RENAME TO " + DEVICE_STATUS_TABLE);
                break;

            case 63:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_service_state TEXT DEFAULT NULL;");
                break;
            case 64:
                //Adding fields for Additional Cellular Information Collection
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pci INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_cell_type TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD sim_slot_index INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD number_of_sim_card_slots INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD charge_type INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD charge_current REAL DEFAULT NULL;");
                // The step 73 rebuild later declares timing_advance as REAL, matching
                // COMMON_FIELDS.
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD timing_advance INTEGER DEFAULT NULL;");
                break;
            // Replaces the earlier neighbouring-cell table outright, so none of its rows are
            // carried over. The new table is created without cell_connection_status, which step 81
            // adds.
            case 65:
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + OLD_NEIGHBOUR_INFO_CELL_TABLE);
                String newTable = NEIGHBOUR_INFO_CELL_TABLE;
                // A null constraint argument appends nothing, so this table has no UNIQUE key. If
                // a table of this name already exists, IF NOT EXISTS leaves it as it is.
                createTable(db, newTable,
                        "_id INTEGER PRIMARY KEY, " +
                                "test_id INTEGER, " +
                                "pre_field INTEGER, " +
                                "service_collection_time INTEGER, " +
                                "mcc TEXT, " +
                                "mnc TEXT, " +
                                "lac INTEGER, " +
                                "tac INTEGER, " +
                                "cell_id INTEGER, " +
                                "nci INTEGER, " +
                                "global_cell_id TEXT, " +
                                "network_operator TEXT, " +
                                "arfcn INTEGER, " +
                                "earfcn INTEGER, " +
                                "uarfcn INTEGER, " +
                                "nr_arfcn INTEGER, " +
                                "bsic INTEGER, " +
                                "psc INTEGER, " +
                                "pci INTEGER, " +
                                "bandwidth INTEGER, " +
                                "cell_type TEXT, " +
                                "rssi INTEGER, " +
                                "rxLev INTEGER, " +
                                "rxQual INTEGER, " +
                                "rscp INTEGER, " +
                                "ecNo INTEGER, " +
                                "rsrp INTEGER, " +
                                "rsrq INTEGER, " +
                                "snr INTEGER, " +
                                "cqi INTEGER, " +
                                "timing_advance INTEGER, " +
                                "csi_rsrp INTEGER, " +
                                "csi_rsrq INTEGER, " +
                                "csi_snr INTEGER, " +
                                "ss_rsrp INTEGER, " +
                                "ss_rsrq INTEGER, " +
                                "ss_snr INTEGER", null);
                break;
            case 66:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD networkDataAge INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD preNetworkDataAge INTEGER DEFAULT NULL;");
                break;
            // Adds the tac, nci, csi_ and ss_ columns together with their pre_ counterparts, plus
            // nrarfcn and vertical_location_accuracy. The neighbouring-cell table already received
            // tac, nci and the csi_ and ss_ columns in step 65.
            case 67:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD tac INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD nci INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD csi_rsrp INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD csi_rsrq INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD csi_snr INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD ss_rsrp INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD ss_rsrq INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD ss_snr INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD nrarfcn INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_tac INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_nci INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_csi_rsrp INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_csi_rsrq INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_csi_snr INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_ss_rsrp INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_ss_rsrq INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD pre_ss_snr INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD vertical_location_accuracy REAL DEFAULT NULL;");
                break;
            case 68:
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD be_time_difference INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD last_time_be_time_difference_check INTEGER DEFAULT NULL;");
                break;
            case 69:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD preferred_network_mode INTEGER DEFAULT NULL;");
                break;
            case 70:
                executeSql(appContext, db, "ALTER TABLE " + DEVICE_STATUS_TABLE + " ADD location_service_on INTEGER DEFAULT NULL;");
                break;
            case 71:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD jitter INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD packet_loss INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD default_network_active INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD availableWiFiNetworks TEXT DEFAULT NULL;");
                break;
            case 72:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD signalLevel INTEGER DEFAULT NULL;");
                break;
            // Removal uses the same create, copy, drop and rename sequence as steps 49 and 58.
            case 73:
                //Removing cpu_usage column
                String testTableBackup = "test_data_table_backup";

                // This definition equals COMMON_FIELDS up to signalLevel, including the
                // three-column UNIQUE key and timing_advance as REAL. Steps 76 to 82 then add the
                // remaining columns.
                createTable(db, testTableBackup,
                        "_id INTEGER PRIMARY KEY, " +
                                "timestamp INTEGER, " +
                                "subscription_id INTEGER, " +
                                "event_type TEXT, " +
                                "test_status INTEGER, " +
                                "cc_app_version TEXT, " +
                                "imsi TEXT, " +
                                "msisdn TEXT, " +
                                "provider TEXT, " +
                                "longitude REAL, " +
                                "latitude REAL, " +
                                "altitude REAL, " +
                                "speaker_volume REAL, " +
                                "microphone REAL, " +
                                "free_storage REAL, " +
                                "battery_level REAL, " +
                                "battery_status INTEGER, " +
                                "power_plug INTEGER, " +
                                "battery_health INTEGER, " +
                                "battery_voltage REAL, " +
                                "battery_temperature REAL, " +
                                "battery_technology TEXT, " +
                                "time_since_boot INTEGER, " +
                                "location_accuracy REAL, " +
                                "location_timestamp INTEGER, " +
                                "active_app TEXT, " +
                                "screen_on INTEGER, " +
                                "drive_test_id TEXT, " +
                                "mcc TEXT, " +
                                "mnc TEXT, " +
                                "lac INTEGER, " +
                                "cell_id INTEGER, " +
                                "rssi INTEGER, " +
                                "rscp INTEGER, " +
                                "ping REAL, " +
                                "download_speed REAL, " +
                                "upload_speed REAL, " +
                                "domestic_roaming INTEGER, " +
                                "data_technology TEXT, " +
                                "voice_technology TEXT, " +
                                "current_phone_type TEXT, " +
                                "roaming INTEGER, " +
                                "connection_type TEXT, " +
                                "network_operator TEXT, " +
                                "service_state TEXT, " +
                                "other_device_phone_number TEXT, " +
                                "global_cell_id TEXT, " +
                                "rxQual INTEGER, " +
                                "rxLev INTEGER, " +
                                "ecNo INTEGER, " +
                                "rsrp INTEGER, " +
                                "rsrq INTEGER, " +
                                "snr INTEGER, " +
                                "cqi INTEGER, " +
                                "wiFiBssid TEXT, " +
                                "wiFiFrequency INTEGER, " +
                                "wiFiHiddenSsid INTEGER, " +
                                "wiFiIpAddress TEXT, " +
                                "wiFiLinkSpeed INTEGER, " +
                                "wiFiMacAddress TEXT, " +
                                "wiFiNetworkId INTEGER, " +
                                "wiFiRssi INTEGER, " +
                                "wiFiSsid TEXT, " +
                                "pre_mcc TEXT, " +
                                "pre_mnc TEXT, " +
                                "pre_lac INTEGER, " +
                                "pre_cell_id INTEGER, " +
                                "pre_rssi INTEGER, " +
                                "pre_rscp INTEGER, " +
                                "pre_domestic_roaming INTEGER, " +
                                "pre_data_technology TEXT, " +
                                "pre_voice_technology TEXT, " +
                                "pre_roaming INTEGER, " +
                                "pre_connection_type TEXT, " +
                                "pre_network_operator TEXT, " +
                                "pre_global_cell_id TEXT, " +
                                "pre_rxQual INTEGER, " +
                                "pre_rxLev INTEGER, " +
                                "pre_ecNo INTEGER, " +
                                "pre_rsrp INTEGER, " +
                                "pre_rsrq INTEGER, " +
                                "pre_snr INTEGER, " +
                                "pre_cqi INTEGER, " +
                                "rx_data_wifi INTEGER, " +
                                "tx_data_wifi INTEGER, " +
                                "rx_data_mobile INTEGER, " +
                                "tx_data_mobile INTEGER, " +
                                "manufacturer TEXT, " +
                                "model TEXT, " +
                                "imei TEXT, " +
                                "os TEXT, " +
                                "version TEXT, " +
                                "instance_id TEXT, " +
                                "android_id TEXT, " +
                                "sim_mcc_mnc TEXT, " +
                                "iccid TEXT, " +
                                "arfcn INTEGER, " +
                                "earfcn INTEGER, " +
                                "uarfcn INTEGER, " +
                                "bsic INTEGER, " +
                                "psc INTEGER, " +
                                "bandwidth INTEGER, " +
                                "cellType TEXT, " +
                                "serviceDataCollectionTime INTEGER, " +
                                "preServiceDataCollectionTime INTEGER, " +
                                "pre_service_state TEXT, " +
                                "pci INTEGER, " +
                                "pre_cell_type TEXT, " +
                                "sim_slot_index INTEGER, " +
                                "number_of_sim_card_slots INTEGER, " +
                                "charge_type INTEGER, " +
                                "charge_current REAL, " +
                                "timing_advance REAL, " +
                                "networkDataAge INTEGER, " +
                                "preNetworkDataAge INTEGER, " +
                                "tac INTEGER, " +
                                "nci INTEGER, " +
                                "csi_rsrp INTEGER, " +
                                "csi_rsrq INTEGER, " +
                                "csi_snr INTEGER, " +
                                "ss_rsrp INTEGER, " +
                                "ss_rsrq INTEGER, " +
                                "ss_snr INTEGER, " +
                                "nrarfcn INTEGER, " +
                                "pre_tac INTEGER, " +
                                "pre_nci INTEGER, " +
                                "pre_csi_rsrp INTEGER, " +
                                "pre_csi_rsrq INTEGER, " +
                                "pre_csi_snr INTEGER, " +
                                "pre_ss_rsrp INTEGER, " +
                                "pre_ss_rsrq INTEGER, " +
                                "pre_ss_snr INTEGER, " +
                                "vertical_location_accuracy REAL, " +
                                "preferred_network_mode INTEGER, " +
                                "jitter INTEGER, " +
                                "packet_loss INTEGER, " +
                                "default_network_active INTEGER, " +
                                "availableWiFiNetworks TEXT, " +
                                "signalLevel INTEGER", ", UNIQUE(timestamp,event_type,subscription_id)");

                // Each name here must keep the same position as in the definition above.
                // cpu_usage, absent from both lists, is the only column of the source table that
                // is not carried over.
                queryExecuteTestDataTableBack = "INSERT INTO " + testTableBackup
                        + " SELECT "
                        + "_id, "
                        + "timestamp, "
                        + "subscription_id, "
                        + "event_type, "
                        + "test_status, "
                        + "cc_app_version, "
                        + "imsi, "
                        + "msisdn, "
                        + "provider, "
                        + "longitude, "
                        + "latitude, "
                        + "altitude, "
                        + "speaker_volume, "
                        + "microphone, "
                        + "free_storage, "
                        + "battery_level, "
                        + "battery_status, "
                        + "power_plug, "
                        + "battery_health, "
                        + "battery_voltage, "
                        + "battery_temperature, "
                        + "battery_technology, "
                        + "time_since_boot, "
                        + "location_accuracy, "
                        + "location_timestamp, "
                        + "active_app, "
                        + "screen_on, "
                        + "drive_test_id, "
                        + "mcc, "
                        + "mnc, "
                        + "lac, "
                        + "cell_id, "
                        + "rssi, "
                        + "rscp, "
                        + "ping, "
                        + "download_speed, "
                        + "upload_speed, "
                        + "domestic_roaming, "
                        + "data_technology, "
                        + "voice_technology, "
                        + "current_phone_type, "
                        + "roaming, "
                        + "connection_type, "
                        + "network_operator, "
                        + "service_state, "
                        + "other_device_phone_number, "
                        + "global_cell_id, "
                        + "rxQual, "
                        + "rxLev, "
                        + "ecNo, "
                        + "rsrp, "
                        + "rsrq, "
                        + "snr, "
                        + "cqi, "
                        + "wiFiBssid, "
                        + "wiFiFrequency, "
                        + "wiFiHiddenSsid, "
                        + "wiFiIpAddress, "
                        + "wiFiLinkSpeed, "
                        + "wiFiMacAddress, "
                        + "wiFiNetworkId, "
                        + "wiFiRssi, "
                        + "wiFiSsid, "
                        + "pre_mcc, "
                        + "pre_mnc, "
                        + "pre_lac, "
                        + "pre_cell_id, "
                        + "pre_rssi, "
                        + "pre_rscp, "
                        + "pre_domestic_roaming, "
                        + "pre_data_technology, "
                        + "pre_voice_technology, "
                        + "pre_roaming, "
                        + "pre_connection_type, "
                        + "pre_network_operator, "
                        + "pre_global_cell_id, "
                        + "pre_rxQual, "
                        + "pre_rxLev, "
                        + "pre_ecNo, "
                        + "pre_rsrp, "
                        + "pre_rsrq, "
                        + "pre_snr, "
                        + "pre_cqi, "
                        + "rx_data_wifi, "
                        + "tx_data_wifi, "
                        + "rx_data_mobile, "
                        + "tx_data_mobile, "
                        + "manufacturer, "
                        + "model, "
                        + "imei, "
                        + "os, "
                        + "version, "
                        + "instance_id, "
                        + "android_id, "
                        + "sim_mcc_mnc, "
                        + "iccid, "
                        + "arfcn, "
                        + "earfcn, "
                        + "uarfcn, "
                        + "bsic, "
                        + "psc, "
                        + "bandwidth, "
                        + "cellType, "
                        + "serviceDataCollectionTime, "
                        + "preServiceDataCollectionTime, "
                        + "pre_service_state, "
                        + "pci, "
                        + "pre_cell_type, "
                        + "sim_slot_index, "
                        + "number_of_sim_card_slots, "
                        + "charge_type, "
                        + "charge_current, "
                        + "timing_advance, "
                        + "networkDataAge, "
                        + "preNetworkDataAge, "
                        + "tac, "
                        + "nci, "
                        + "csi_rsrp, "
                        + "csi_rsrq, "
                        + "csi_snr, "
                        + "ss_rsrp, "
                        + "ss_rsrq, "
                        + "ss_snr, "
                        + "nrarfcn, "
                        + "pre_tac, "
                        + "pre_nci, "
                        + "pre_csi_rsrp, "
                        + "pre_csi_rsrq, "
                        + "pre_csi_snr, "
                        + "pre_ss_rsrp, "
                        + "pre_ss_rsrq, "
                        + "pre_ss_snr, "
                        + "vertical_location_accuracy, "
                        + "preferred_network_mode, "
                        + "jitter, "
                        + "packet_loss, "
                        + "default_network_active, "
                        + "availableWiFiNetworks, "
                        + "signalLevel "
                        + "FROM " + TEST_DATA_TABLE;

                // Same copy, drop and rename order as the earlier rebuilds; a failure at any point
                // rolls the whole upgrade back.
                executeSql(appContext, db, queryExecuteTestDataTableBack);
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + TEST_DATA_TABLE);
                executeSql(appContext, db, "ALTER TABLE " + testTableBackup + " RENAME TO " + TEST_DATA_TABLE);
                break;
            // Drops the unused custom message table, then creates the recent speed test table with
            // the same definition onCreate uses.
            case 74:
                executeSql(appContext, db, "DROP TABLE IF EXISTS " + CUSTOM_MESSAGE_TABLE);

                //Creating recent speed test table
                String createRecentSpeedTestTable =
                        "CREATE TABLE IF NOT EXISTS " + RECENT_SPEED_TEST_TABLE_LOCATION + " ("
                                + "_id INTEGER PRIMARY KEY, " +
                                "timestamp INTEGER, " +
                                "latitude REAL, " +
                                "longitude REAL, " +
                                "cell_type TEXT, "
                                + "gcid TEXT, " +
                                "connection_type TEXT, " +
                                "wifi_ssid TEXT"
                                + " )";
                executeSql(appContext, db, createRecentSpeedTestTable);
                break;
            // Matches the onCreate definition, and IF NOT EXISTS keeps the step harmless if the
            // table is already present.
            case 75: //Create a neighbouring wifi table
                String createNeighbouringWifiInfoTable =
                        "CREATE TABLE IF NOT EXISTS " + NEIGHBOUR_WIFI_INFO_TABLE_LOCATION + " ("
                                + "_id INTEGER PRIMARY KEY, " +
                                "test_id INTEGER, " +
                                "ssid TEXT, " +
                                "bssid TEXT, " +
                                "rssi INTEGER"
                                + " )";
                executeSql(appContext, db, createNeighbouringWifiInfoTable);
                break;
            case 76:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD tx_mobile_counter INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD rx_mobile_counter INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD tx_total_counter INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD rx_total_counter INTEGER DEFAULT NULL;");
                break;
            case 77:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD dataStatus TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD dataActivity TEXT DEFAULT NULL;");
                break;
            case 78:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD wiFiEnabled INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD dcNrRestricted INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD nrAvailable INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD enDcAvailable INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD usingCarrierAggregation INTEGER DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD displayInfoNetworkType TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD displayInfoOverrideNetworkType TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD bands TEXT DEFAULT NULL;");
                break;
            case 79:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD car_connection_type TEXT DEFAULT NULL;");
                break;
            case 80:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD speed_test_server_address TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD speed_test_server_name TEXT DEFAULT NULL;");
                break;
            // The only step that alters the neighbouring-cell table after its creation in step 65.
            // Adding cell_connection_status there brings that table level with onCreate.
            case 81:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD cell_connection_status TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD secondary_serving_cells_technologies TEXT DEFAULT NULL;");
                executeSql(appContext, db, "ALTER TABLE " + NEIGHBOUR_INFO_CELL_TABLE + " ADD cell_connection_status TEXT DEFAULT NULL;");
                break;
            // Last step, lifting the file to 83, the current DB_VERSION. The next schema change
            // adds case 83 and raises DB_VERSION to 84.
            case 82:
                executeSql(appContext, db, "ALTER TABLE " + TEST_DATA_TABLE + " ADD package_name TEXT DEFAULT NULL;");
                break;
        }
    }

    /**
     * Logs each statement at verbose level and then runs it, letting any SQLException from execSQL
     * propagate. Inside onCreate or onUpgrade, such an exception aborts the framework's
     * transaction. execSQL runs a single statement, so each call passes exactly one.
     */
    void executeSql(Context context, SQLiteDatabase db, String sqlCommand) {
        CCLog.v(context, "DbHelper", "Executing SQL: " + sqlCommand);
        db.execSQL(sqlCommand);
    }

    /**
     * Deletes all rows from the data tables
     */
    void clearAllData(Context context) {
        // getWritableDatabase may itself run onCreate or onUpgrade when the file is new or older
        // than DB_VERSION. This call can therefore be what first opens and migrates the database.
        SQLiteDatabase database = getWritableDatabase();
        // All five deletes share one transaction: either every listed table is emptied, or, if any
        // delete throws, none is.
        database.beginTransaction();
        try {
            // The filter matches every row whose _id is zero or greater. delete returns how many
            // rows it removed, and these counts are used only in the log line below.
            int deletedTest = database.delete(CustomerConnectDbHelper.TEST_DATA_TABLE, "_id >= 0", null);
            int deletedNeighbourCell = database.delete(CustomerConnectDbHelper.NEIGHBOUR_INFO_CELL_TABLE, "_id >= 0", null);
            int deletedWifiNeighbour = database.delete(CustomerConnectDbHelper.NEIGHBOUR_WIFI_INFO_TABLE_LOCATION, "_id >= 0", null);
            int deletedReport = database.delete(CustomerConnectDbHelper.TABLE_REPORT, "_id >= 0", null);
            int deletedHb = database.delete(CustomerConnectDbHelper.DEVICE_STATUS_TABLE, "_id >= 0", null);
            // Marks the transaction for commit only after all five deletes have returned; the
            // commit itself happens in endTransaction.
            database.setTransactionSuccessful();
            CCLog.d(context, "DbHelper", "DATABASE DELETED SUCCESSFULLY");
            CCLog.d(context, "DbHelper", "DELETED " +
                    "Tests:" + deletedTest +
                    " NeighbourInfoCell:" + deletedNeighbourCell +
                    " NeighbourWifi:" + deletedWifiNeighbour +
                    " Reports:" + deletedReport +
                    " HB:" + deletedHb);
        } catch (Throwable e) {
            // Any Throwable is logged and reported to crash reporting rather than rethrown, so the
            // method returns normally whether or not the rows were removed.
            CCLog.e(context, "DbHelper", "DATABASE DELETING FAILED", e);
            CrashlyticsLogger.recordException(e);
        } finally {
            // Always runs. It commits if setTransactionSuccessful was reached, and otherwise rolls
            // back every delete made in the try block.
            database.endTransaction();
        }
    }

    /**
     * Drops the current tables and the retired ones that have constants here, then recreates the
     * current schema through onCreate, leaving every table empty. It is reached from onUpgrade for
     * versions below 46 and from onDowngrade, both inside the framework's transaction.
     */
    private void resetDatabase(SQLiteDatabase db) {
        CCLog.d(appContext, "DbHelper", "Starting DB Re-Initiation");
        db.execSQL("DROP TABLE IF EXISTS " + TEST_DATA_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + NEIGHBOUR_INFO_CELL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + OLD_NEIGHBOUR_INFO_CELL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT);
        db.execSQL("DROP TABLE IF EXISTS " + DEVICE_STATUS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + RECENT_SPEED_TEST_TABLE_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TX_RX);
        db.execSQL("DROP TABLE IF EXISTS " + CUSTOM_MESSAGE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + NEIGHBOUR_WIFI_INFO_TABLE_LOCATION);
        // Must follow the drops. onCreate uses CREATE TABLE IF NOT EXISTS, so any table left in
        // place would keep its old columns.
        onCreate(db);
    }

    /**
     * The framework's default onDowngrade throws, which would stop this code from opening a newer
     * file. This override gives up the stored data in exchange for an empty schema at DB_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CCLog.d(appContext, "DbHelper", "Starting DB Downgrade");
        resetDatabase(db);
    }

    /**
     * Joins the name, the columns and an optional trailing constraint into one CREATE TABLE IF NOT
     * EXISTS statement. secondaryPosition is appended right after the last column, so a non-null
     * value must bring its own separator. For example, createTable(db, "t", "a INTEGER", ",
     * UNIQUE(a)") produces CREATE TABLE IF NOT EXISTS t (a INTEGER, UNIQUE(a) ), and a null value
     * adds nothing.
     */
    private void createTable(SQLiteDatabase database, String tableName, String fields, String secondaryPosition) {
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName
                + " (" + fields + (secondaryPosition == null ? "" : secondaryPosition)
                + " )";
        // Going through executeSql logs the statement and lets an error propagate exactly as with
        // the other migration statements.
        executeSql(appContext, database, sql);
    }
}
