package com.tallenex.customerconnectsdk.db;

import android.provider.BaseColumns;

/**
 * @class Database content provider table contract for the neighboring cells table
 */
public class NeighbourCellColumns implements BaseColumns {
    // Create a list of the columns to allow for checking the validity of a projection
    public static final String[] columns = {_ID, // 0
                                            "test_id", // 1
                                            "pre_field", // 2
                                            "service_collection_time", // 3
                                            "mcc", // 4
                                            "mnc", // 5
                                            "lac", // 6
                                            "tac", // 7
                                            "cell_id", // 8
                                            "nci", // 9
                                            "global_cell_id", // 10
                                            "network_operator", // 11
                                            "arfcn", // 12
                                            "earfcn", // 13
                                            "uarfcn", // 14
                                            "nr_arfcn", // 15
                                            "bsic", // 16
                                            "psc", // 17
                                            "pci", // 18
                                            "bandwidth", // 19
                                            "cell_type", // 20
                                            "rssi", // 21
                                            "rxLev", // 22
                                            "rxQual", // 23
                                            "rscp", // 24
                                            "ecNo", // 25
                                            "rsrp", // 26
                                            "rsrq", // 27
                                            "snr", // 28
                                            "cqi", // 29
                                            "timing_advance", // 30
                                            "csi_rsrp", // 31
                                            "csi_rsrq", // 32
                                            "csi_snr", // 33
                                            "ss_rsrp", // 34
                                            "ss_rsrq", // 35
                                            "ss_snr", // 36
                                            "cell_connection_status" // 37
    };
}
