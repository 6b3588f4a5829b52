package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * @class Database content provider table contract for the recent speed test table, in the order
 *        the table is created.
 */
public class RecentSpeedTestColumns implements BaseColumns {
    // Create a list of the columns to allow for checking the validity of a projection
    public static final String[] columns = CellInfoTable.COLUMNS;
}
