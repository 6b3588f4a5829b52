package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * @class Database content provider table contract for the report table, in the order the table is
 *        created.
 */
public class ReportColumns implements BaseColumns {
    // Create a list of the columns to allow for checking the validity of a projection
    public static final String[] columns = {_ID, // 0
                                            "timestamp", // 1
                                            "comment", // 2
                                            "category", // 3
                                            "duration", // 4
                                            "test_id" // 5
    };
}
