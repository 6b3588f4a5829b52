/*
 * Maps Heartbeat objects to and from DeviceStatusTable rows. toContentValues stores each field
 * under its column name and passes the three boolean flags through boolToInt, which uses the
 * inverted 0-for-true encoding. fromCursor creates an empty Heartbeat and fills it through the
 * CursorHelper getters, which turn SQL NULL into null and decode those flags with getBoolean. Both
 * methods must agree on column names and on the flag encoding. Positions come from
 * DeviceStatusTable.COLUMNS, so the cursor projection must follow that order.
 */
package com.tallenex.customerconnectsdk.dao.util;

import static com.tallenex.customerconnectsdk.dao.util.CursorHelper.boolToInt;
import static com.tallenex.customerconnectsdk.dao.util.CursorHelper.getBoolean;
import static com.tallenex.customerconnectsdk.dao.util.CursorHelper.getDouble;
import static com.tallenex.customerconnectsdk.dao.util.CursorHelper.getInt;
import static com.tallenex.customerconnectsdk.dao.util.CursorHelper.getLong;
import static com.tallenex.customerconnectsdk.dao.util.CursorHelper.getString;

import android.content.ContentValues;
import android.database.Cursor;

import com.tallenex.customerconnectsdk.db.DeviceStatusTable;
import com.tallenex.customerconnectsdk.model.Heartbeat;

import java.util.Arrays;
import java.util.List;

public class DeviceStatusMapper {

    /**
     * No _id is put here, so on insert that column is left to the table definition, while
     * fromCursor reads it back.
     */
    public static ContentValues toContentValues(final Heartbeat report) {
        final ContentValues values = new ContentValues();
        values.put("hb_time", report.getHbTime());
        values.put("latitude", report.getLatitude());
        values.put("longitude", report.getLongitude());
        // Storing the Boolean directly would not follow the inverted encoding that getBoolean
        // expects on the way back. A true flag must be stored as 0 to read back as true.
        values.put("service_state_on", boolToInt(report.getServiceStateOn()));
        values.put("service_restart_success", boolToInt(report.getServiceRestartSuccess()));
        values.put("last_time_on_wifi", report.getLastTimeOnWifi());
        values.put("last_time_on_wifi_power", report.getLastTimeOnWifiPower());
        values.put("last_time_on_power", report.getLastTimeOnPower());
        values.put("last_time_on_cellular", report.getLastTimeOnCellular());
        values.put("last_time_on_cellular_power", report.getLastTimeOnCellularPower());
        values.put("last_time_sending_success", report.getLastTimeSendingSuccess());
        values.put("last_time_on_backend", report.getLastTimeOnBackend());
        values.put("current_sending_config", report.getCurrentSendingConfig());
        values.put("cc_app_version", report.getCcAppVersion());
        values.put("number_of_tests_in_database", report.getNumberOfTestsInDatabase());
        values.put("last_test_time", report.getLastTestTime());
        values.put("permissions_not_granted", report.getPermissionsNotGranted());
        values.put("be_time_difference", report.getBeTimeDifference());
        values.put("last_time_be_time_difference_check", report.getLastTimeBeTimeDifferenceCheck());
        // Encoded with boolToInt like the other two flags, so that getBoolean in fromCursor
        // decodes it consistently.
        values.put("location_service_on", boolToInt(report.getLocationServiceOn()));
        return values;
    }

    /**
     * Every field is read through a null-aware CursorHelper getter, so a NULL column leaves the
     * matching Heartbeat field null instead of 0 or false.
     */
    public static Heartbeat fromCursor(final Cursor cursor) {
        final Heartbeat report = new Heartbeat();
        // The list is rebuilt on each call. Each indexOf lookup below is a position in COLUMNS and
        // assumes the cursor uses the same column order.
        List<String> columnsList = Arrays.asList(DeviceStatusTable.COLUMNS);
        report.setId(getLong(cursor, columnsList, "_id"));
        report.setHbTime(getLong(cursor, columnsList, "hb_time"));
        report.setLatitude(getDouble(cursor, columnsList, "latitude"));
        report.setLongitude(getDouble(cursor, columnsList, "longitude"));
        // Example: a stored 0 sets true, 1 sets false, and NULL sets null.
        report.setServiceStateOn(getBoolean(cursor, columnsList, "service_state_on"));
        report.setServiceRestartSuccess(getBoolean(cursor, columnsList, "service_restart_success"));
        report.setLastTimeOnWifi(getLong(cursor, columnsList, "last_time_on_wifi"));
        report.setLastTimeOnWifiPower(getLong(cursor, columnsList, "last_time_on_wifi_power"));
        report.setLastTimeOnPower(getLong(cursor, columnsList, "last_time_on_power"));
        report.setLastTimeOnCellular(getLong(cursor, columnsList, "last_time_on_cellular"));
        report.setLastTimeOnCellularPower(getLong(cursor, columnsList, "last_time_on_cellular_power"));
        report.setLastTimeSendingSuccess(getLong(cursor, columnsList, "last_time_sending_success"));
        report.setLastTimeOnBackend(getLong(cursor, columnsList, "last_time_on_backend"));
        report.setCurrentSendingConfig(getString(cursor, columnsList, "current_sending_config"));
        report.setCcAppVersion(getString(cursor, columnsList, "cc_app_version"));
        report.setLastTestTime(getLong(cursor, columnsList, "last_test_time"));
        // Read as an Integer, unlike the time columns, which are read as Long.
        report.setNumberOfTestsInDatabase(getInt(cursor, columnsList, "number_of_tests_in_database"));
        report.setPermissionsNotGranted(getString(cursor, columnsList, "permissions_not_granted"));
        report.setBeTimeDifference(getLong(cursor, columnsList, "be_time_difference"));
        report.setLastTimeBeTimeDifferenceCheck(getLong(cursor, columnsList, "last_time_be_time_difference_check"));
        // Decoded with getBoolean, matching the boolToInt encoding in toContentValues, so a stored
        // flag keeps its value through a write and a read.
        report.setLocationServiceOn(getBoolean(cursor, columnsList, "location_service_on"));
        return report;
    }
}
