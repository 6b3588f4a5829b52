/*
 * Converts test results between a TestData object and the flat column layout of the test-data
 * table. toContentValues spreads one TestData into one ContentValues row per non-null SimInfo.
 * Each row gets the test-wide sections: device test, location, battery, Wi-Fi and device info.
 * Per-SIM identity and cell readings go only into that SIM's row. fromCursor does the reverse for
 * a single row, rebuilding every nested object and exactly one SimInfo. The two methods share no
 * state and stay in step only through the literal column names both spell out; fromCursor resolves
 * those names against TestDataColumns.columns.
 */
package com.tallenex.customerconnectsdk.dao.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tallenex.customerconnectsdk.db.TestDataColumns;
import com.tallenex.customerconnectsdk.model.BatteryData;
import com.tallenex.customerconnectsdk.model.CellServiceData;
import com.tallenex.customerconnectsdk.model.DeviceData;
import com.tallenex.customerconnectsdk.model.DeviceInfo;
import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.model.WifiData;
import com.tallenex.customerconnectsdk.util.InputSanitizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps no fields, so calls to its two static methods share no state and depend only on their
 * arguments.
 */
public class TestRecordMapper {

  /**
   * Builds the rows to insert for one test. testData must be non-null, because getSubTests is
   * called on it before any check. A null sub-test list gives an empty list. When a nested section
   * is null, its keys are left out of the row entirely rather than put with null values.
   */
  public static List<ContentValues> toContentValues(TestData testData) {
    List<ContentValues> rows = new ArrayList<>();
    List<SimInfo> simInfos = testData.getSubTests();
    if (simInfos != null) {
      // One row per SIM
      for (SimInfo simInfo : simInfos) {
        // A null entry adds no row, so the row count is the number of non-null SimInfo objects;
        // for example, [simA, null, simB] yields two rows.
        if (simInfo != null) {
          // A new ContentValues is needed for each SIM because the test-wide fields are put again
          // every time. Reusing one instance would make every list entry the same object, holding
          // only the last SIM's values.
          ContentValues values = new ContentValues();
          // These six test-level fields are put with no condition, so every row built in one call
          // carries the same timestamp, event type, status, app version, drive test id and package
          // name.
          values.put("timestamp", testData.getTestTimestamp());
          values.put("event_type", testData.getEventType());
          values.put("test_status", testData.getTestStatus());
          values.put("cc_app_version", testData.getCcAppVersion());
          values.put("drive_test_id", testData.getDriveTestId());
          values.put("package_name", testData.getPackageName());

          // Everything in this block depends on getDeviceTest being non-null. That includes the
          // four mobile counters, which are read from the current simInfo. When the device test is
          // missing, those SIM counters are not written either, even if the SimInfo holds them.
          if (testData.getDeviceTest() != null) {
            values.put("speaker_volume", testData.getDeviceTest().getSpeakerVolume());
            values.put("microphone", testData.getDeviceTest().getMicrophone());
            values.put("free_storage", testData.getDeviceTest().getFreeStorage());
            values.put("time_since_boot", testData.getDeviceTest().getTimeSinceBoot());
            values.put("active_app", testData.getDeviceTest().getActiveApp());
            // Boolean values go through CursorHelper.boolToInt before being put, and fromCursor
            // reads the same column with CursorHelper.getBoolean. A new boolean column needs this
            // same pairing on both sides.
            values.put("screen_on",
                CursorHelper.boolToInt(testData.getDeviceTest().getScreenOn()));
            values.put("rx_data_wifi", testData.getDeviceTest().getRxDataWifi());
            values.put("tx_data_wifi", testData.getDeviceTest().getTxDataWifi());
            // These four values differ from row to row because they come from simInfo. The Wi-Fi
            // counters above and the total counters below are copied from the shared device test
            // into every row.
            values.put("rx_data_mobile", simInfo.getRxDataMobile());
            values.put("tx_data_mobile", simInfo.getTxDataMobile());
            values.put("tx_mobile_counter", simInfo.getTxMobileCounter());
            values.put("rx_mobile_counter", simInfo.getRxMobileCounter());
            // Total counters repeat in each SIM row of a test. With two SIMs, a total of 500
            // appears in both rows, so summing the column over one test's rows counts it once per
            // SIM.
            values.put("tx_total_counter", testData.getDeviceTest().getTxTotalCounter());
            values.put("rx_total_counter", testData.getDeviceTest().getRxTotalCounter());
            values.put("car_connection_type", testData.getDeviceTest().getCarConnectionType());
          }

          // Location is test-wide: with two SIMs, the same longitude, latitude and accuracy values
          // appear in both rows.
          if (testData.getLocationData() != null) {
            values.put("provider", testData.getLocationData().getProvider());
            values.put("longitude", testData.getLocationData().getLongitude());
            values.put("latitude", testData.getLocationData().getLatitude());
            values.put("altitude", testData.getLocationData().getAltitude());
            values.put("location_accuracy", testData.getLocationData().getLocationAccuracy());
            values.put("vertical_location_accuracy",
                testData.getLocationData().getVerticalLocationAccuracy());
            values.put("location_timestamp", testData.getLocationData().getLocationTimestamp());
          }

          // Battery values also repeat across all rows of the test, nine keys in all; power_plug
          // is converted with boolToInt like the other flags.
          if (testData.getBatteryData() != null) {
            values.put("battery_level", testData.getBatteryData().getBatteryLevel());
            values.put("battery_status", testData.getBatteryData().getBatteryStatus());
            values.put("power_plug",
                CursorHelper.boolToInt(testData.getBatteryData().getPowerPlug()));
            values.put("battery_health", testData.getBatteryData().getBatteryHealth());
            values.put("battery_voltage", testData.getBatteryData().getBatteryVoltage());
            values.put("battery_temperature",
                testData.getBatteryData().getBatteryTemperature());
            values.put("battery_technology",
                testData.getBatteryData().getBatteryTechnology());
            values.put("charge_type", testData.getBatteryData().getChargeType());
            values.put("charge_current", testData.getBatteryData().getChargeCurrent());
          }

          // SIM identity fields sit outside any null check on a nested object, so every row has
          // them, even when its SimInfo has no service data.
          values.put("subscription_id", simInfo.getSubscriptionId());
          values.put("imsi", simInfo.getImsi());
          values.put("iccid", simInfo.getIccid());
          values.put("msisdn", simInfo.getMsisdn());
          values.put("sim_mcc_mnc", simInfo.getSimMccMnc());
          values.put("sim_slot_index", simInfo.getSimSlotIndex());
          values.put("default_network_active", simInfo.getDefaultNetworkActive());

          // Current serving-cell readings for this SIM. The same getters are used again below
          // under pre_ keys for getPreServiceData, and fromCursor rebuilds the two into separate
          // CellServiceData objects.
          if (simInfo.getServiceData() != null) {
            values.put("mcc", simInfo.getServiceData().getMcc());
            values.put("mnc", simInfo.getServiceData().getMnc());
            values.put("lac", simInfo.getServiceData().getLac());
            values.put("tac", simInfo.getServiceData().getTac());
            values.put("cell_id", simInfo.getServiceData().getCellId());
            values.put("nci", simInfo.getServiceData().getNci());
            values.put("rssi", simInfo.getServiceData().getRssi());
            values.put("rscp", simInfo.getServiceData().getRscp());
            values.put("domestic_roaming",
                CursorHelper.boolToInt(simInfo.getServiceData().getDomesticRoaming()));
            // The column names data_technology and voice_technology differ from their getters,
            // getRilDataTechnology and getRilVoiceTechnology. fromCursor maps them back through
            // setRilDataTechnology and setRilVoiceTechnology.
            values.put("data_technology", simInfo.getServiceData().getRilDataTechnology());
            values.put("voice_technology", simInfo.getServiceData().getRilVoiceTechnology());
            values.put("current_phone_type", simInfo.getServiceData().getCurrentPhoneType());
            values.put("roaming", CursorHelper.boolToInt(simInfo.getServiceData().getRoaming()));
            values.put("connection_type", simInfo.getServiceData().getConnectionType());
            values.put("network_operator", simInfo.getServiceData().getNetworkOperatorName());
            values.put("service_state", simInfo.getServiceData().getServiceState());
            values.put("other_device_phone_number",
                simInfo.getServiceData().getOtherDevicePhoneNumber());
            values.put("global_cell_id", simInfo.getServiceData().getGlobalCellId());
            values.put("rxQual", simInfo.getServiceData().getRxQual());
            values.put("rxLev", simInfo.getServiceData().getRxLev());
            values.put("ecNo", simInfo.getServiceData().getEcNo());
            values.put("rsrp", simInfo.getServiceData().getRsrp());
            values.put("rsrq", simInfo.getServiceData().getRsrq());
            values.put("snr", simInfo.getServiceData().getSnr());
            values.put("cqi", simInfo.getServiceData().getCqi());
            values.put("csi_rsrp", simInfo.getServiceData().getCsiRsrp());
            values.put("csi_rsrq", simInfo.getServiceData().getCsiRsrq());
            values.put("csi_snr", simInfo.getServiceData().getCsiSnr());
            values.put("ss_rsrp", simInfo.getServiceData().getSsRsrp());
            values.put("ss_rsrq", simInfo.getServiceData().getSsRsrq());
            values.put("ss_snr", simInfo.getServiceData().getSsSnr());
            values.put("arfcn", simInfo.getServiceData().getArfcn());
            values.put("uarfcn", simInfo.getServiceData().getUarfcn());
            values.put("earfcn", simInfo.getServiceData().getEarfcn());
            values.put("nrarfcn", simInfo.getServiceData().getNrArfcn());
            values.put("bsic", simInfo.getServiceData().getBsic());
            values.put("psc", simInfo.getServiceData().getPsc());
            values.put("bandwidth", simInfo.getServiceData().getBandwidth());
            values.put("cellType", simInfo.getServiceData().getCellType());
            values.put("serviceDataCollectionTime",
                simInfo.getServiceData().getServiceCollectionTime());
            values.put("pci", simInfo.getServiceData().getPci());
            values.put("timing_advance", simInfo.getServiceData().getTimingAdvance());
            values.put("networkDataAge", simInfo.getServiceData().getNetworkDataAge());
            values.put("preferred_network_mode",
                simInfo.getServiceData().getPreferredNetworkMode());
            // The four flags from dcNrRestricted through usingCarrierAggregation go through
            // boolToInt. signalLevel, dataStatus and dataActivity are put as returned.
            values.put("signalLevel", simInfo.getServiceData().getSignalLevel());
            values.put("dataStatus", simInfo.getServiceData().getDataStatus());
            values.put("dataActivity", simInfo.getServiceData().getDataActivity());
            values.put("dcNrRestricted",
                CursorHelper.boolToInt(simInfo.getServiceData().getDcNrRestricted()));
            values.put("nrAvailable",
                CursorHelper.boolToInt(simInfo.getServiceData().getNrAvailable()));
            values.put("enDcAvailable",
                CursorHelper.boolToInt(simInfo.getServiceData().getEnDcAvailable()));
            values.put("usingCarrierAggregation",
                CursorHelper.boolToInt(simInfo.getServiceData().getUsingCarrierAggregation()));
            values.put("displayInfoNetworkType",
                simInfo.getServiceData().getDisplayInfoNetworkType());
            values.put("displayInfoOverrideNetworkType",
                simInfo.getServiceData().getDisplayInfoOverrideNetworkType());
            // bands, cell_connection_status and the secondary serving cell technologies are read
            // back in fromCursor with getString.
            values.put("bands", simInfo.getServiceData().getBands());
            values.put("cell_connection_status", simInfo.getServiceData().getCellConnectionStatus());
            values.put("secondary_serving_cells_technologies",
                simInfo.getServiceData().getSecondaryServingCellsTechnologies());
          }

          // Earlier readings are stored under pre_-prefixed keys. This block writes only a subset
          // of the service fields: keys such as nrarfcn, pci, bands, timing_advance and the
          // display-info types have no pre_ counterpart. fromCursor reads back the same subset.
          if (simInfo.getPreServiceData() != null) {
            values.put("pre_mcc", simInfo.getPreServiceData().getMcc());
            values.put("pre_mnc", simInfo.getPreServiceData().getMnc());
            values.put("pre_lac", simInfo.getPreServiceData().getLac());
            values.put("pre_tac", simInfo.getPreServiceData().getTac());
            values.put("pre_cell_id", simInfo.getPreServiceData().getCellId());
            values.put("pre_nci", simInfo.getPreServiceData().getNci());
            values.put("pre_rssi", simInfo.getPreServiceData().getRssi());
            values.put("pre_rscp", simInfo.getPreServiceData().getRscp());
            values.put("pre_data_technology",
                simInfo.getPreServiceData().getRilDataTechnology());
            values.put("pre_voice_technology",
                simInfo.getPreServiceData().getRilVoiceTechnology());
            values.put("pre_roaming",
                CursorHelper.boolToInt(simInfo.getPreServiceData().getRoaming()));
            values.put("pre_domestic_roaming",
                CursorHelper.boolToInt(simInfo.getPreServiceData().getDomesticRoaming()));
            values.put("pre_connection_type", simInfo.getPreServiceData().getConnectionType());
            values.put("pre_network_operator",
                simInfo.getPreServiceData().getNetworkOperatorName());
            values.put("pre_global_cell_id", simInfo.getPreServiceData().getGlobalCellId());
            values.put("pre_rxQual", simInfo.getPreServiceData().getRxQual());
            values.put("pre_rxLev", simInfo.getPreServiceData().getRxLev());
            values.put("pre_ecNo", simInfo.getPreServiceData().getEcNo());
            values.put("pre_rsrp", simInfo.getPreServiceData().getRsrp());
            values.put("pre_rsrq", simInfo.getPreServiceData().getRsrq());
            values.put("pre_snr", simInfo.getPreServiceData().getSnr());
            values.put("pre_cqi", simInfo.getPreServiceData().getCqi());
            values.put("pre_csi_rsrp", simInfo.getPreServiceData().getCsiRsrp());
            values.put("pre_csi_rsrq", simInfo.getPreServiceData().getCsiRsrq());
            values.put("pre_csi_snr", simInfo.getPreServiceData().getCsiSnr());
            values.put("pre_ss_rsrp", simInfo.getPreServiceData().getSsRsrp());
            values.put("pre_ss_rsrq", simInfo.getPreServiceData().getSsRsrq());
            values.put("pre_ss_snr", simInfo.getPreServiceData().getSsSnr());
            // preServiceDataCollectionTime, and preNetworkDataAge below, use a pre prefix without
            // an underscore. fromCursor looks them up under these exact names.
            values.put("preServiceDataCollectionTime",
                simInfo.getPreServiceData().getServiceCollectionTime());
            values.put("pre_service_state", simInfo.getPreServiceData().getServiceState());
            values.put("pre_cell_type", simInfo.getPreServiceData().getCellType());
            values.put("preNetworkDataAge",
                simInfo.getPreServiceData().getNetworkDataAge());
          }

          // Trace for defaultDataSimIndex 1 with SIMs in slots 0 and 1: only the slot-1 row gets
          // the speed test keys, and the slot-0 row has none of them. The slot index is
          // null-checked first so intValue is never called on null. A SIM with a null slot index
          // gets speed results only when the index is -1.
          if (testData.getSpeedTestData() != null) {
            // Speed test results go to the default data SIM's row, or to every row when the index is -1
            if ((simInfo.getSimSlotIndex() != null && testData.getSpeedTestData().getDefaultDataSimIndex()
                == simInfo.getSimSlotIndex().intValue()) || (testData.getSpeedTestData()
                .getDefaultDataSimIndex() == -1)) {
              // All seven values are put together, so a row has either every speed test key or
              // none of them.
              values.put("ping", testData.getSpeedTestData().getPing());
              values.put("download_speed",
                  testData.getSpeedTestData().getDownloadSpeed());
              values.put("upload_speed",
                  testData.getSpeedTestData().getUploadSpeed());
              values.put("jitter", testData.getSpeedTestData().getJitter());
              values.put("packet_loss",
                  testData.getSpeedTestData().getPacketLoss());
              values.put("speed_test_server_address",
                  testData.getSpeedTestData().getSpeedTestServerAddress());
              values.put("speed_test_server_name",
                  testData.getSpeedTestData().getSpeedTestServerName());
            }
          }

          // Wi-Fi data is test-wide and repeats in every SIM row.
          if (testData.getWifiData() != null) {
            values.put("wiFiBssid", testData.getWifiData().getBssid());
            values.put("wiFiFrequency", testData.getWifiData().getFrequency());
            values.put("wiFiHiddenSsid",
                CursorHelper.boolToInt(testData.getWifiData().getHiddenSsid()));
            values.put("wiFiIpAddress", testData.getWifiData().getIpAddress());
            values.put("wiFiLinkSpeed", testData.getWifiData().getLinkSpeed());
            values.put("wiFiMacAddress", testData.getWifiData().getMacAddress());
            values.put("wiFiNetworkId", testData.getWifiData().getNetworkId());
            values.put("wiFiRssi", testData.getWifiData().getRssi());
            values.put("wiFiSsid", testData.getWifiData().getSsid());
            // availableWiFiNetworks is left out when the list is null. Otherwise the names are
            // joined with commas into one string; for example, ["home","office"] becomes
            // "home,office", which fromCursor splits back into two entries.
            if (testData.getWifiData().getAvailableNetworks() != null) {
              // The joined string goes through InputSanitizer.trimToLength with a limit of 1024
              // before it is stored.
              values.put("availableWiFiNetworks", InputSanitizer.trimToLength(
                  TextUtils.join(",", testData.getWifiData().getAvailableNetworks()),
                  1024));
            }
            // wiFiEnabled is put after the optional network list, so it is written whenever Wi-Fi
            // data exists, whether or not the list is null.
            values.put("wiFiEnabled",
                CursorHelper.boolToInt(testData.getWifiData().getEnabled()));
          }

          if (testData.getDevice() != null) {
            values.put("manufacturer", testData.getDevice().getManufacturer());
            values.put("model", testData.getDevice().getModel());
            values.put("os", testData.getDevice().getOs());
            values.put("version", testData.getDevice().getVersion());
            // instance_id comes from testData itself but sits inside this block, so it is written
            // only when getDevice is non-null. fromCursor reads it with the other test-level
            // fields.
            values.put("instance_id", testData.getInstanceId());
            values.put("android_id", testData.getDevice().getAndroidId());
            values.put("number_of_sim_card_slots",
                testData.getDevice().getNumberOfSimCardSlots());
          }
          // imei comes from the SimInfo and is put outside every optional block, so every row
          // carries it. fromCursor sets it back on the single SimInfo.
          values.put("imei", simInfo.getImei());
          // Rows are added in the order of getSubTests, with null entries skipped.
          rows.add(values);
        }
      }
    }
    // The result is never null: with no sub-test list, or only null entries, it is an empty list.
    return rows;
  }

  /**
   * Rebuilds one TestData from the cursor's current row. It does not move the cursor, so the
   * caller must position it first. Every nested section is created and set even when its columns
   * are empty. The sub-test list always holds exactly one SimInfo, so a test written as two rows
   * comes back as two TestData objects with one SIM each.
   */
  public static TestData fromCursor(Cursor cursor) {
    TestData testData = new TestData();
    // Columns are looked up by name against TestDataColumns.columns. Each name here must match
    // the key used in toContentValues exactly, including mixed-case names such as rxQual,
    // wiFiBssid and serviceDataCollectionTime. A column added on one side is not carried through
    // unless the other side uses the same name.
    List<String> columns = Arrays.asList(TestDataColumns.columns);

    // _id is read here, but toContentValues never puts an _id key, so this value comes from the
    // stored row and not from the mapper.
    testData.setId(CursorHelper.getLong(cursor, columns, "_id"));
    testData.setTestTimestamp(
        CursorHelper.getLong(cursor, columns, "timestamp"));
    testData.setEventType(
        CursorHelper.getString(cursor, columns, "event_type"));
    testData.setTestStatus(
        CursorHelper.getInt(cursor, columns, "test_status"));
    testData.setCcAppVersion(
        CursorHelper.getString(cursor, columns, "cc_app_version"));
    testData.setDriveTestId(
        CursorHelper.getString(cursor, columns, "drive_test_id"));
    testData.setInstanceId(
        CursorHelper.getString(cursor, columns, "instance_id"));
    testData.setPackageName(
        CursorHelper.getString(cursor, columns, "package_name"));

    // The four mobile counters that toContentValues writes inside its device-test block are not
    // read here; they are set on the SimInfo further down.
    DeviceData deviceTest = new DeviceData();
    deviceTest.setSpeakerVolume(
        CursorHelper.getDouble(cursor, columns, "speaker_volume"));
    deviceTest.setMicrophone(
        CursorHelper.getDouble(cursor, columns, "microphone"));
    deviceTest.setFreeStorage(CursorHelper.getDouble(cursor, columns, "free_storage"));
    deviceTest.setTimeSinceBoot(
        CursorHelper.getLong(cursor, columns, "time_since_boot"));
    deviceTest.setActiveApp(CursorHelper.getString(cursor, columns, "active_app"));
    deviceTest.setScreenOn(CursorHelper.getBoolean(cursor, columns, "screen_on"));
    deviceTest.setRxDataWifi(
        CursorHelper.getLong(cursor, columns, "rx_data_wifi"));
    deviceTest.setTxDataWifi(
        CursorHelper.getLong(cursor, columns, "tx_data_wifi"));
    deviceTest.setTxTotalCounter(
            CursorHelper.getLong(cursor, columns, "tx_total_counter"));
    deviceTest.setRxTotalCounter(
            CursorHelper.getLong(cursor, columns, "rx_total_counter"));

    deviceTest.setCarConnectionType(CursorHelper.getString(cursor, columns, "car_connection_type"));
    // Set with no condition, so the result has a device test even if the row had no device-test
    // columns filled.
    testData.setDeviceTest(deviceTest);

    // Location is rebuilt from the same seven keys the write side puts.
    LocationInfo locationData = new LocationInfo();
    locationData.setProvider(CursorHelper.getString(cursor, columns, "provider"));
    locationData.setLongitude(CursorHelper.getDouble(cursor, columns, "longitude"));
    locationData.setLatitude(CursorHelper.getDouble(cursor, columns, "latitude"));
    locationData.setAltitude(CursorHelper.getDouble(cursor, columns, "altitude"));
    locationData
        .setLocationAccuracy(CursorHelper.getDouble(cursor, columns, "location_accuracy"));
    locationData.setVerticalLocationAccuracy(CursorHelper.getDouble(cursor, columns, "vertical_location_accuracy"));
    locationData
        .setLocationTimestamp(CursorHelper.getLong(cursor, columns, "location_timestamp"));
    testData.setLocationData(locationData);

    // Battery fields mirror the nine keys written in toContentValues.
    BatteryData batteryData = new BatteryData();
    batteryData
        .setBatteryLevel(
            CursorHelper.getDouble(cursor, columns, "battery_level"));
    batteryData
        .setBatteryStatus(
            CursorHelper.getInt(cursor, columns, "battery_status"));
    batteryData
        .setPowerPlug(CursorHelper.getBoolean(cursor, columns, "power_plug"));
    batteryData
        .setBatteryHealth(
            CursorHelper.getInt(cursor, columns, "battery_health"));
    batteryData
        .setBatteryVoltage(
            CursorHelper.getDouble(cursor, columns, "battery_voltage"));
    batteryData
        .setBatteryTemperature(
            CursorHelper.getDouble(cursor, columns, "battery_temperature"));
    batteryData
        .setBatteryTechnology(
            CursorHelper.getString(cursor, columns, "battery_technology"));
    batteryData.setChargeType(
        CursorHelper.getInt(cursor, columns, "charge_type"));
    batteryData.setChargeCurrent(
        CursorHelper.getDouble(cursor, columns, "charge_current"));
    testData.setBatteryData(batteryData);

    // A stored row holds the columns of one SIM, so only one SimInfo can be rebuilt from it.
    List<SimInfo> subDetails = new ArrayList<>();
    SimInfo simData = new SimInfo();

    simData.setSubscriptionId(CursorHelper.getInt(cursor, columns, "subscription_id"));
    simData.setImsi(CursorHelper.getString(cursor, columns, "imsi"));
    simData.setIccid(CursorHelper.getString(cursor, columns, "iccid"));
    simData.setImei(CursorHelper.getString(cursor, columns, "imei"));
    simData.setSimMccMnc(CursorHelper.getString(cursor, columns, "sim_mcc_mnc"));
    // sim_slot_index is read back with getInt; on write it decided whether this row received the
    // speed test values.
    simData.setSimSlotIndex(CursorHelper.getInt(cursor, columns, "sim_slot_index"));
    simData.setMsisdn(CursorHelper.getString(cursor, columns, "msisdn"));
    simData.setDefaultNetworkActive(CursorHelper.getBoolean(cursor, columns, "default_network_active"));

    // The service data object is attached before its fields are filled, so each following line
    // writes through getServiceData into that same instance.
    simData.setServiceData(new CellServiceData());
    simData.getServiceData().setMcc(CursorHelper.getString(cursor, columns, "mcc"));
    simData.getServiceData().setMnc(CursorHelper.getString(cursor, columns, "mnc"));
    simData.getServiceData().setLac(CursorHelper.getInt(cursor, columns, "lac"));
    simData.getServiceData().setTac(CursorHelper.getInt(cursor, columns, "tac"));
    simData.getServiceData().setCellId(CursorHelper.getInt(cursor, columns, "cell_id"));
    simData.getServiceData().setNci(CursorHelper.getLong(cursor, columns, "nci"));
    simData.getServiceData().setRssi(CursorHelper.getInt(cursor, columns, "rssi"));
    simData.getServiceData().setRscp(CursorHelper.getInt(cursor, columns, "rscp"));
    simData.getServiceData().setDomesticRoaming(CursorHelper.getBoolean(cursor, columns, "domestic_roaming"));
    simData.getServiceData().setRilVoiceTechnology(CursorHelper.getString(cursor, columns, "voice_technology"));
    simData.getServiceData().setRilDataTechnology(CursorHelper.getString(cursor, columns, "data_technology"));
    simData.getServiceData().setCurrentPhoneType(CursorHelper.getString(cursor, columns, "current_phone_type"));
    simData.getServiceData().setRoaming(CursorHelper.getBoolean(cursor, columns, "roaming"));
    simData.getServiceData()
        .setConnectionType(CursorHelper.getString(cursor, columns, "connection_type"));
    simData.getServiceData()
        .setNetworkOperatorName(CursorHelper.getString(cursor, columns, "network_operator"));
    simData.getServiceData()
        .setServiceState(CursorHelper.getString(cursor, columns, "service_state"));
    simData.getServiceData().setOtherDevicePhoneNumber(CursorHelper.getString(cursor, columns, "other_device_phone_number"));
    simData.getServiceData().setGlobalCellId(CursorHelper.getString(cursor, columns, "global_cell_id"));
    simData.getServiceData().setRxQual(CursorHelper.getInt(cursor, columns, "rxQual"));
    simData.getServiceData().setRxLev(CursorHelper.getInt(cursor, columns, "rxLev"));
    simData.getServiceData().setEcNo(CursorHelper.getInt(cursor, columns, "ecNo"));
    simData.getServiceData().setRsrp(CursorHelper.getInt(cursor, columns, "rsrp"));
    simData.getServiceData().setRsrq(CursorHelper.getInt(cursor, columns, "rsrq"));
    simData.getServiceData().setSnr(CursorHelper.getInt(cursor, columns, "snr"));
    simData.getServiceData().setCqi(CursorHelper.getInt(cursor, columns, "cqi"));
    simData.getServiceData().setCsiRsrp(CursorHelper.getInt(cursor, columns, "csi_rsrp"));
    simData.getServiceData().setCsiRsrq(CursorHelper.getInt(cursor, columns, "csi_rsrq"));
    simData.getServiceData().setCsiSnr(CursorHelper.getInt(cursor, columns, "csi_snr"));
    simData.getServiceData().setSsRsrp(CursorHelper.getInt(cursor, columns, "ss_rsrp"));
    simData.getServiceData().setSsRsrq(CursorHelper.getInt(cursor, columns, "ss_rsrq"));
    simData.getServiceData().setSsSnr(CursorHelper.getInt(cursor, columns, "ss_snr"));
    simData.getServiceData().setArfcn(CursorHelper.getInt(cursor, columns, "arfcn"));
    simData.getServiceData().setUarfcn(CursorHelper.getInt(cursor, columns, "uarfcn"));
    simData.getServiceData().setEarfcn(CursorHelper.getInt(cursor, columns, "earfcn"));
    simData.getServiceData().setNrArfcn(CursorHelper.getInt(cursor, columns, "nrarfcn"));
    simData.getServiceData().setBsic(CursorHelper.getInt(cursor, columns, "bsic"));
    simData.getServiceData().setPsc(CursorHelper.getInt(cursor, columns, "psc"));
    simData.getServiceData().setBandwidth(CursorHelper.getInt(cursor, columns, "bandwidth"));
    simData.getServiceData().setCellType(CursorHelper.getString(cursor, columns, "cellType"));
    simData.getServiceData().setServiceCollectionTime(CursorHelper.getLong(cursor, columns, "serviceDataCollectionTime"));
    simData.getServiceData().setPci(CursorHelper.getInt(cursor, columns, "pci"));
    simData.getServiceData().setTimingAdvance(CursorHelper.getInt(cursor, columns, "timing_advance"));
    simData.getServiceData().setNetworkDataAge(CursorHelper.getLong(cursor, columns, "networkDataAge"));
    simData.getServiceData().setPreferredNetworkMode(CursorHelper.getInt(cursor, columns, "preferred_network_mode"));
    simData.getServiceData().setSignalLevel(CursorHelper.getInt(cursor, columns, "signalLevel"));
    simData.getServiceData().setDataStatus(CursorHelper.getString(cursor, columns, "dataStatus"));
    simData.getServiceData()
        .setDataActivity(CursorHelper.getString(cursor, columns, "dataActivity"));
    simData.getServiceData().setDcNrRestricted(CursorHelper.getBoolean(cursor, columns, "dcNrRestricted"));
    simData.getServiceData().setNrAvailable(CursorHelper.getBoolean(cursor, columns, "nrAvailable"));
    simData.getServiceData()
        .setEnDcAvailable(CursorHelper.getBoolean(cursor, columns, "enDcAvailable"));
    simData.getServiceData().setUsingCarrierAggregation(CursorHelper.getBoolean(cursor, columns, "usingCarrierAggregation"));
    simData.getServiceData()
        .setDisplayInfoNetworkType(CursorHelper.getString(cursor, columns, "displayInfoNetworkType"));
    simData.getServiceData().setDisplayInfoOverrideNetworkType(CursorHelper.getString(cursor, columns, "displayInfoOverrideNetworkType"));
    simData.getServiceData().setBands(CursorHelper.getString(cursor, columns, "bands"));
    simData.getServiceData().setCellConnectionStatus(CursorHelper.getString(cursor, columns, "cell_connection_status"));
    simData.getServiceData().setSecondaryServingCellsTechnologies(CursorHelper.getString(cursor, columns, "secondary_serving_cells_technologies"));

    // The mobile counters are set on the SimInfo, which is where toContentValues read them from,
    // even though on write they sat inside the device-test block.
    simData.setRxDataMobile(CursorHelper.getLong(cursor, columns, "rx_data_mobile"));
    simData.setTxDataMobile(CursorHelper.getLong(cursor, columns, "tx_data_mobile"));
    simData.setTxMobileCounter(CursorHelper.getLong(cursor, columns, "tx_mobile_counter"));
    simData.setRxMobileCounter(CursorHelper.getLong(cursor, columns, "rx_mobile_counter"));

    // Earlier readings go into a separate CellServiceData read from the pre_ keys. Fields with no
    // pre_ column keep whatever a new CellServiceData holds.
    CellServiceData preCellularData = new CellServiceData();
    preCellularData.setMcc(CursorHelper.getString(cursor, columns, "pre_mcc"));
    preCellularData.setMnc(CursorHelper.getString(cursor, columns, "pre_mnc"));
    preCellularData.setLac(CursorHelper.getInt(cursor, columns, "pre_lac"));
    preCellularData.setTac(CursorHelper.getInt(cursor, columns, "pre_tac"));
    preCellularData.setCellId(CursorHelper.getInt(cursor, columns, "pre_cell_id"));
    preCellularData.setNci(CursorHelper.getLong(cursor, columns, "pre_nci"));
    preCellularData.setRssi(CursorHelper.getInt(cursor, columns, "pre_rssi"));
    preCellularData.setRscp(CursorHelper.getInt(cursor, columns, "pre_rscp"));
    preCellularData.setDomesticRoaming(CursorHelper
        .getBoolean(cursor, columns, "pre_domestic_roaming"));
    preCellularData.setRilVoiceTechnology(CursorHelper
        .getString(cursor, columns, "pre_voice_technology"));
    preCellularData.setRilDataTechnology(CursorHelper
        .getString(cursor, columns, "pre_data_technology"));
    preCellularData
        .setRoaming(CursorHelper.getBoolean(cursor, columns, "pre_roaming"));
    preCellularData
        .setConnectionType(CursorHelper.getString(cursor, columns, "pre_connection_type"));
    preCellularData.setNetworkOperatorName(
        CursorHelper.getString(cursor, columns, "pre_network_operator"));
    preCellularData.setGlobalCellId(CursorHelper.getString(cursor, columns, "pre_global_cell_id"));
    preCellularData.setRxQual(CursorHelper.getInt(cursor, columns, "pre_rxQual"));
    preCellularData.setRxLev(CursorHelper.getInt(cursor, columns, "pre_rxLev"));
    preCellularData.setEcNo(CursorHelper.getInt(cursor, columns, "pre_ecNo"));
    preCellularData.setRsrp(CursorHelper.getInt(cursor, columns, "pre_rsrp"));
    preCellularData.setRsrq(CursorHelper.getInt(cursor, columns, "pre_rsrq"));
    preCellularData.setSnr(CursorHelper.getInt(cursor, columns, "pre_snr"));
    preCellularData.setCqi(CursorHelper.getInt(cursor, columns, "pre_cqi"));
    preCellularData.setCsiRsrp(CursorHelper.getInt(cursor, columns, "pre_csi_rsrp"));
    preCellularData.setCsiRsrq(CursorHelper.getInt(cursor, columns, "pre_csi_rsrq"));
    preCellularData.setCsiSnr(CursorHelper.getInt(cursor, columns, "pre_csi_snr"));
    preCellularData.setSsRsrp(CursorHelper.getInt(cursor, columns, "pre_ss_rsrp"));
    preCellularData.setSsRsrq(CursorHelper.getInt(cursor, columns, "pre_ss_rsrq"));
    preCellularData.setSsSnr(CursorHelper.getInt(cursor, columns, "pre_ss_snr"));
    preCellularData.setServiceCollectionTime(CursorHelper
        .getLong(cursor, columns, "preServiceDataCollectionTime"));
    preCellularData.setServiceState(
        CursorHelper.getString(cursor, columns, "pre_service_state"));
    preCellularData
        .setCellType(CursorHelper.getString(cursor, columns, "pre_cell_type"));
    preCellularData
        .setNetworkDataAge(
            CursorHelper.getLong(cursor, columns, "preNetworkDataAge"));
    simData.setPreServiceData(preCellularData);
    // The SimInfo is added only after both its current and earlier service data are attached.
    subDetails.add(simData);
    testData.setSubTests(subDetails);

    // Speed test values are read for every row, including rows written for a non-default SIM that
    // lack these keys. defaultDataSimIndex is not read, so the rebuilt SpeedTestData keeps
    // whatever a new instance holds.
    SpeedTestData speedTestData = new SpeedTestData();
    speedTestData
        .setPing(CursorHelper.getDouble(cursor, columns, "ping"));
    speedTestData
        .setDownloadSpeed(
            CursorHelper.getDouble(cursor, columns, "download_speed"));
    speedTestData
        .setUploadSpeed(CursorHelper.getDouble(cursor, columns, "upload_speed"));
    speedTestData
        .setJitter(CursorHelper.getDouble(cursor, columns, "jitter"));
    speedTestData
        .setPacketLoss(CursorHelper.getDouble(cursor, columns, "packet_loss"));
    speedTestData.setSpeedTestServerAddress(
        CursorHelper.getString(cursor, columns, "speed_test_server_address"));
    speedTestData.setSpeedTestServerName(
        CursorHelper.getString(cursor, columns, "speed_test_server_name"));
    testData.setSpeedTestData(speedTestData);

    WifiData wifiData = new WifiData();
    wifiData.setBssid(CursorHelper.getString(cursor, columns, "wiFiBssid"));
    wifiData.setFrequency(CursorHelper.getInt(cursor, columns, "wiFiFrequency"));
    wifiData
        .setHiddenSsid(
            CursorHelper.getBoolean(cursor, columns, "wiFiHiddenSsid"));
    wifiData
        .setIpAddress(CursorHelper.getString(cursor, columns, "wiFiIpAddress"));
    wifiData
        .setLinkSpeed(CursorHelper.getInt(cursor, columns, "wiFiLinkSpeed"));
    wifiData.setMacAddress(
        CursorHelper.getString(cursor, columns, "wiFiMacAddress"));
    wifiData.setNetworkId(CursorHelper.getInt(cursor, columns, "wiFiNetworkId"));
    wifiData.setRssi(CursorHelper.getInt(cursor, columns, "wiFiRssi"));
    wifiData.setSsid(CursorHelper.getString(cursor, columns, "wiFiSsid"));
    // This is null when the network list was null on write; only a non-null string is split.
    String availableWifiNetworks = CursorHelper
        .getString(cursor, columns, "availableWiFiNetworks");
    if (availableWifiNetworks != null) {
      // Arrays.asList returns a fixed-size list backed by the split array, so adding to or
      // removing from it throws UnsupportedOperationException. String.split drops trailing empty
      // strings, so "a,b," yields two entries, while an empty string yields one empty entry.
      wifiData.setAvailableNetworks(Arrays.asList(availableWifiNetworks.split(",")));
    }
    wifiData.setEnabled(CursorHelper.getBoolean(cursor, columns, "wiFiEnabled"));
    testData.setWifiData(wifiData);

    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo
        .setManufacturer(CursorHelper.getString(cursor, columns, "manufacturer"));
    deviceInfo.setModel(CursorHelper.getString(cursor, columns, "model"));
    deviceInfo.setOs(CursorHelper.getString(cursor, columns, "os"));
    deviceInfo.setVersion(CursorHelper.getString(cursor, columns, "version"));
    deviceInfo.setAndroidId(CursorHelper.getString(cursor, columns, "android_id"));
    // number_of_sim_card_slots describes the device and has no link to how many SimInfo objects
    // the result holds, which is always one.
    deviceInfo.setNumberOfSimCardSlots(
        CursorHelper.getInt(cursor, columns, "number_of_sim_card_slots"));
    testData.setDevice(deviceInfo);

    // A new TestData is returned on every call, and the cursor is left on the same row.
    return testData;
  }

}
