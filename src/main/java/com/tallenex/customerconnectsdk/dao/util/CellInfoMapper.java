/*
 * Converts RecentSpeedTestData to and from database rows. toContentValues builds the
 * column-to-value map used for writing, and fromCursor reads the cursor's current row into a new
 * object. fromCursor finds each column's position from the order of CellInfoTable.COLUMNS, so the
 * cursor must have been queried with that projection in that order.
 */
package com.tallenex.customerconnectsdk.dao.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.tallenex.customerconnectsdk.db.CellInfoTable;
import com.tallenex.customerconnectsdk.model.RecentSpeedTestData;

import java.util.Arrays;
import java.util.List;

public class CellInfoMapper {

    public static ContentValues toContentValues(final RecentSpeedTestData cellInfo) {
        final ContentValues values = new ContentValues();
        values.put("timestamp", cellInfo.getTimestamp());
        values.put("latitude", cellInfo.getLatitude());
        values.put("longitude", cellInfo.getLongitude());
        values.put("cell_type", cellInfo.getCellType());
        values.put("gcid", cellInfo.getGlobalCellId());
        values.put("connection_type", cellInfo.getConnectionType());
        // Both branches leave the wifi_ssid key in the map, so a missing SSID is written as an
        // explicit NULL.
        if(cellInfo.getWifiSSID() != null) {
            values.put("wifi_ssid", cellInfo.getWifiSSID());
        }else{
            values.putNull("wifi_ssid");
        }

        return values;
    }

    public static RecentSpeedTestData fromCursor(final Cursor cursor) {
        // Unlike CursorHelper, no isNull check is made. Any NULL column yields whatever the Cursor
        // implementation returns, and a name absent from COLUMNS gives index -1.
        final List<String> columnsList = Arrays.asList(CellInfoTable.COLUMNS);
        return new RecentSpeedTestData(
                cursor.getLong(columnsList.indexOf("timestamp")),
                cursor.getDouble(columnsList.indexOf("latitude")),
                cursor.getDouble(columnsList.indexOf("longitude")),
                cursor.getString(columnsList.indexOf("cell_type")),
                cursor.getString(columnsList.indexOf("gcid")),
                cursor.getString(columnsList.indexOf("connection_type")),
                cursor.getString(columnsList.indexOf("wifi_ssid"))
                );
    }
}
