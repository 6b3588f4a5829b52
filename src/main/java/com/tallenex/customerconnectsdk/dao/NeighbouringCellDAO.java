/*
 * Stores and loads neighbouring-cell measurements tied to a test id through the ContentResolver.
 * Cells come from the service data and the pre-service data of a SimInfo. insertCells writes each
 * cell as its own row tagged with the test id and a pre_field flag. The read methods rebuild
 * NeighbouringCell objects with readCell, either as a list for one test and flag or by attaching
 * them to the TestData objects in a caller's map. The delete methods remove every cell of one or
 * several tests, and errors are logged instead of thrown.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tallenex.customerconnectsdk.dao.util.CursorHelper;
import com.tallenex.customerconnectsdk.db.NeighbourCellColumns;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.model.NeighbouringCell;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is used to create, read and delete the neighbouring cell data of the DB.
 */
class NeighbouringCellDAO {

    NeighbouringCellDAO() {
    }

    /**
     * Copies each field of one cell into a ContentValues row. The column names here must match the
     * ones readCell reads back, or values are lost on the round trip.
     */
    private void insertCell(Context context, NeighbouringCell cell,
                            long testId, boolean isPreField) {
        ContentValues values = new ContentValues();
        values.put("test_id", testId);
        // Pre-service cells are written with pre_field 0 and service cells with 1. readByTestId
        // and readToMapByTestIds decode the flag with this same mapping.
        values.put("pre_field", isPreField ? 0 : 1);
        values.put("service_collection_time",
                cell.getServiceCollectionTime());
        values.put("mcc", cell.getMcc());
        values.put("mnc", cell.getMnc());
        values.put("lac", cell.getLac());
        values.put("tac", cell.getTac());
        values.put("cell_id", cell.getCellId());
        values.put("nci", cell.getNci());
        values.put("global_cell_id", cell.getGlobalCellId());
        values.put("network_operator", cell.getNetworkOperator());
        values.put("nr_arfcn", cell.getNrArfcn());
        values.put("earfcn", cell.getEarfcn());
        values.put("uarfcn", cell.getUarfcn());
        values.put("arfcn", cell.getArfcn());
        values.put("bsic", cell.getBsic());
        values.put("psc", cell.getPsc());
        values.put("pci", cell.getPci());
        values.put("bandwidth", cell.getBandwidth());
        values.put("cell_type", cell.getCellType());
        values.put("rssi", cell.getRssi());
        values.put("rxLev", cell.getRxLev());
        values.put("rxQual", cell.getRxQual());
        values.put("rscp", cell.getRscp());
        values.put("ecNo", cell.getEcNo());
        values.put("rsrp", cell.getRsrp());
        values.put("rsrq", cell.getRsrq());
        values.put("snr", cell.getSnr());
        values.put("cqi", cell.getCqi());
        values.put("timing_advance", cell.getTimingAdvance());
        values.put("csi_rsrp", cell.getCsiRsrp());
        values.put("csi_rsrq", cell.getCsiRsrq());
        values.put("csi_snr", cell.getCsiSnr());
        values.put("ss_rsrp", cell.getSsRsrp());
        values.put("ss_rsrq", cell.getSsRsrq());
        values.put("ss_snr", cell.getSsSnr());
        values.put("cell_connection_status",
                cell.getCellConnectionStatus());
        try {
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELLS);
            // With a null URI the cell is not stored and only a warning is logged. Failures are
            // caught per cell, so one bad cell does not stop the loop in insertCells.
            if (uri != null) {
                context.getContentResolver().insert(uri, values);
            } else {
                CCLog.w(context, "NeighbouringCellDAO", "NeighbouringCellDAO create URI is null");
            }
        } catch (Throwable t) {
            CCLog.e(context, "NeighbouringCellDAO", "NeighbouringCellDAO create ERROR", t);
        }
    }

    /**
     * Inserts the service cells first, then the pre-service cells. Each block runs only when its
     * list is non-null and non-empty, and a null subTest inserts nothing. The casts assume the
     * lists hold NeighbouringCell objects.
     */
    void insertCells(Context context, SimInfo subTest, Long testId) {
        if (subTest != null && subTest.getServiceData() != null &&
                subTest.getServiceData().getNeighbouringCells() != null &&
                !subTest.getServiceData().getNeighbouringCells().isEmpty()) {
            for (NeighbouringCell cell : (List<NeighbouringCell>) subTest.getServiceData().getNeighbouringCells()) {
                insertCell(context, cell, testId, false);
            }
        }

        if (subTest != null && subTest.getPreServiceData() != null &&
                subTest.getPreServiceData().getNeighbouringCells() != null &&
                !subTest.getPreServiceData().getNeighbouringCells().isEmpty()) {
            for (NeighbouringCell cell : (List<NeighbouringCell>) subTest.getPreServiceData().getNeighbouringCells()) {
                insertCell(context, cell, testId, true);
            }
        }
    }

    /**
     * Returns the cells of one test for one flag value. With isPostField true the query selects
     * pre_field 0, which holds the cells inserted from the pre-service data. The list is never
     * null: it is empty when nothing matches, and rows read before a failure stay in it.
     */
    List readByTestId(Context context, long testId, boolean isPostField) {
        Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELLS);
        String where = "test_id = ? AND pre_field = ?";
        Cursor c = context.getContentResolver().query(uri, null, where, new String[]
                {String.valueOf(testId), String.valueOf(isPostField ? 0 : 1)}, null);
        List<NeighbouringCell> neighbouringCells = new ArrayList<>();
        // The column names from NeighbourCellColumns are passed to CursorHelper so each value can
        // be fetched by name.
        List<String> TABLE_COLUMNS_LIST = Arrays.asList(NeighbourCellColumns.columns);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        neighbouringCells.add(readCell(c, TABLE_COLUMNS_LIST));
                    } while (c.moveToNext());
                }
            }
        } catch (Throwable t) {
            CCLog.e(context, "NeighbouringCellDAO", "readByTestId ERROR", t);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return neighbouringCells;
    }

    /**
     * Attaches cells to the TestData values of resultMap, whose keys are test ids. The map is
     * changed in place and also returned.
     */
    Map readToMapByTestIds(Context context, Map resultMap) {
        // The keys are joined into an IN list so one query fetches the cells of every test; for
        // example, keys 3 and 7 give "test_id IN ( 3,7 )".
        String testIdList = TextUtils.join(",", resultMap.keySet());
        try {
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELLS);
            String where = "test_id IN ( " + testIdList + " )";
            // try-with-resources closes the cursor when the loop ends or throws.
            try (Cursor c = context.getContentResolver().query(uri, null, where, null, null)) {
                List<String> TABLE_COLUMNS_LIST = Arrays.asList(NeighbourCellColumns.columns);

                if (c != null && c.moveToFirst()) {

                    do {
                        Long testId = CursorHelper.getLong(c, TABLE_COLUMNS_LIST,
                                "test_id");
                        Integer preField = CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "pre_field");
                        // A null flag counts as 1, so that cell goes to the service data.
                        boolean isPostField = preField != null && preField == 0;

                        NeighbouringCell cell = readCell(c, TABLE_COLUMNS_LIST);

                        // The lookup uses the Long read from the row, so only entries whose keys
                        // are equal Long values are found. Rows for an absent test, or for a test
                        // with no subtests, are skipped.
                        TestData td = (TestData) resultMap.get(testId);
                        if (td != null && td.getSubTests() != null && !td.getSubTests().isEmpty()) {
                            // Cells are attached only to the first subtest.
                            SimInfo subTest = (SimInfo) td.getSubTests().get(0);

                            List<NeighbouringCell> cells;
                            if (isPostField) {
                                cells = subTest.getPreServiceData().getNeighbouringCells();
                            } else {
                                cells = subTest.getServiceData().getNeighbouringCells();
                            }

                            // A missing list is created and set on the data object before the add,
                            // so later rows for the same test append to it.
                            if (cells == null) {
                                cells = new ArrayList<>();
                                if (isPostField) {
                                    subTest.getPreServiceData().setNeighbouringCells(cells);
                                } else {
                                    subTest.getServiceData().setNeighbouringCells(cells);
                                }
                            }
                            cells.add(cell);
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Throwable t) {
            // Any exception ends the whole loop, and cells already attached stay in the map.
            CCLog.e(context, "NeighbouringCellDAO", "readToMapByTestIds ERROR", t);
        }

        return resultMap;
    }


    /**
     * Builds one cell from the cursor's current row. Each value is fetched by column name through
     * CursorHelper, using the given column list.
     */
    private NeighbouringCell readCell(Cursor c, List<String> TABLE_COLUMNS_LIST) {
        NeighbouringCell result = new NeighbouringCell();
        result.setServiceCollectionTime(
                CursorHelper.getLong(c, TABLE_COLUMNS_LIST, "service_collection_time"));
        result.setMcc(CursorHelper.getString(c, TABLE_COLUMNS_LIST, "mcc"));
        result.setMnc(CursorHelper.getString(c, TABLE_COLUMNS_LIST, "mnc"));
        result.setLac(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "lac"));
        result.setTac(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "tac"));
        result.setCellId(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "cell_id"));
        result.setNci(CursorHelper.getLong(c, TABLE_COLUMNS_LIST, "nci"));
        result.setGlobalCellId(
                CursorHelper.getString(c, TABLE_COLUMNS_LIST, "global_cell_id"));
        result.setNetworkOperator(CursorHelper.getString(c, TABLE_COLUMNS_LIST,
                "network_operator"));
        result.setArfcn(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "arfcn"));
        result.setEarfcn(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "earfcn"));
        result.setUarfcn(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "uarfcn"));
        result.setNrArfcn(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "nr_arfcn"));
        result.setBsic(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "bsic"));
        result.setPsc(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "psc"));
        result.setPci(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "pci"));
        result.setBandwidth(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "bandwidth"));
        result.setCellType(
                CursorHelper.getString(c, TABLE_COLUMNS_LIST, "cell_type"));
        result.setRssi(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "rssi"));
        result.setRxLev(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "rxLev"));
        result.setRxQual(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "rxQual"));
        result.setRscp(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "rscp"));
        result.setEcNo(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "ecNo"));
        result.setRsrp(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "rsrp"));
        result.setRsrq(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "rsrq"));
        result.setSnr(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "snr"));
        result.setCqi(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "cqi"));
        result.setTimingAdvance(
                CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "timing_advance"));
        result.setCsiRsrp(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "csi_rsrp"));
        result.setCsiRsrq(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "csi_rsrq"));
        result.setCsiSnr(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "csi_snr"));
        result.setSsRsrp(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "ss_rsrp"));
        result.setSsRsrq(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "ss_rsrq"));
        result.setSsSnr(CursorHelper.getInt(c, TABLE_COLUMNS_LIST, "ss_snr"));
        result.setCellConnectionStatus(CursorHelper.getString(c, TABLE_COLUMNS_LIST,
                "cell_connection_status"));
        return result;
    }

    /**
     * Removes every cell of one test, whatever its flag. Nothing is returned, so callers cannot
     * see how many rows went, and failures are only logged and passed to CrashlyticsLogger.
     */
    void deleteByTestId(Context context, long testId) {
        try {
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELLS);
            context.getContentResolver().delete(uri,
                    "test_id==" + testId, null);
        } catch (Throwable t) {
            CCLog.e(context, "NeighbouringCellDAO", "deleteByTestId ERROR", t);
            CrashlyticsLogger.recordException(t);
        }
    }

    int deleteByTestIds(Context context, List<Long> testIds) {
        try {
            // Ids are joined into an IN list; for example, [4, 9] gives "test_id IN (4,9)". The
            // result is the deleted row count, or -1 if anything throws.
            String testIdList = TextUtils.join(",", testIds);
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_CELLS);
            return context.getContentResolver().delete(uri,
                    "test_id IN ("
                            + testIdList + ")", null);
        } catch (Throwable t) {
            CCLog.e(context, "NeighbouringCellDAO", "deleteByListOfDeviceTestId ERROR", t);
            CrashlyticsLogger.recordException(t);
        }

        return -1;
    }


}
