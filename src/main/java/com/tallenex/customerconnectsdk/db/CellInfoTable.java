package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * Columns of recent_speed_test_table (the cell and location of each recent speed test), in the
 * order CustomerConnectDbHelper creates them, so that they give the positions of a SELECT *.
 */
public class CellInfoTable implements BaseColumns {

    public static final String[] COLUMNS = {_ID, // 0
                                            "timestamp", // 1
                                            "latitude", // 2
                                            "longitude", // 3
                                            "cell_type", // 4
                                            "gcid", // 5
                                            "connection_type", // 6
                                            "wifi_ssid" // 7
    };
}
