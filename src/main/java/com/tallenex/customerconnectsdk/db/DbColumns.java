package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * @class Database content provider table contract for the neighbouring Wi-Fi table, in the order
 *        the table is created.
 */
public class DbColumns implements BaseColumns {
    // Create a list of the columns to allow for checking the validity of a projection
    public static final String[] columns = {_ID, // 0
                                            "test_id", // 1
                                            "ssid", // 2
                                            "bssid", // 3
                                            "rssi" // 4
    };
}
