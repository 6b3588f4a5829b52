package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * The heartbeat (device status) table: its columns in creation order, so that they give the
 * positions of a SELECT *, and the statements that create it.
 */
public class DeviceStatusTable implements BaseColumns {

    public static final String TABLE_NAME = "heartbeat_table";

    public static final String[] COLUMNS = {_ID, // 0
                                            "hb_time", // 1
                                            "service_state_on", // 2
                                            "service_restart_success", // 3
                                            "latitude", // 4
                                            "longitude", // 5
                                            "last_time_on_wifi", // 6
                                            "last_time_on_wifi_power", // 7
                                            "cc_app_version", // 8
                                            "number_of_tests_in_database", // 9
                                            "last_test_time", // 10
                                            "permissions_not_granted", // 11
                                            "last_time_on_power", // 12
                                            "last_time_on_cellular", // 13
                                            "last_time_on_cellular_power", // 14
                                            "last_time_sending_success", // 15
                                            "last_time_on_backend", // 16
                                            "current_sending_config", // 17
                                            "be_time_difference", // 18
                                            "last_time_be_time_difference_check", // 19
                                            "location_service_on" // 20
    };

    private static final String[] TYPES = {"INTEGER PRIMARY KEY", "INTEGER", "INTEGER", "INTEGER", "REAL", "REAL",
            "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
            "INTEGER", "TEXT", "INTEGER", "INTEGER", "INTEGER"};

    public static String createTableSql() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < COLUMNS.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(COLUMNS[i]).append(' ').append(TYPES[i]);
        }
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + sb + ")";
    }

    /**
     * A table with the given name holding only the given comma-separated columns, each with its type
     * from this table.
     */
    public static String createBackupTableSql(String tableName, String columnNames) {
        StringBuilder sb = new StringBuilder();
        for (String name : columnNames.split(",")) {
            String column = name.trim();
            String type = "TEXT";
            for (int i = 0; i < COLUMNS.length; i++) {
                if (COLUMNS[i].equals(column)) {
                    type = TYPES[i];
                }
            }
            if (sb.length() > 0) sb.append(", ");
            sb.append(column).append(' ').append(type);
        }
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + sb + ")";
    }
}
