package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * @class Database content provider table contract for the heartbeat table.
 */
public class HeartbeatColumns implements BaseColumns {
    // Create a list of the columns to allow for checking the validity of a projection
    public static final String[] columns = DeviceStatusTable.COLUMNS;
}
