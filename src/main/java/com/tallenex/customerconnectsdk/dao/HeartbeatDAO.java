/*
 * Performs create, read, delete and count on heartbeat rows through the ContentResolver, using
 * URIs built by UriResolver. Each method runs synchronously on the calling thread. Most failures
 * are logged and turned into a sentinel result (-1, null, 0, an empty list or -4005) rather than
 * thrown. AsyncHeartbeatDAO wraps these methods so they run on a pool thread.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tallenex.customerconnectsdk.dao.util.DeviceStatusMapper;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.model.Heartbeat;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to create, read, delete and count the data in the heartbeat table
 * of the DB
 */

class HeartbeatDAO {

    HeartbeatDAO() {
    }

    /**
     * Create HeartBeat.
     */
    long create(Context context, Heartbeat heartbeat) {
        long result = -1L;
        try {
            // DeviceStatusMapper turns the heartbeat into column values before insertion.
            ContentValues values = DeviceStatusMapper.toContentValues(heartbeat);
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_HEARTBEAT);
            Uri insertedUri = context.getContentResolver().insert(uri, values);
            // The provider's returned URI ends with the new row id, so a last segment of 42 yields
            // 42. A null URI keeps -1. A non-numeric segment throws, is caught below, and also
            // leaves -1.
            if (insertedUri != null && insertedUri.getLastPathSegment() != null) {
                result = Integer.parseInt(insertedUri.getLastPathSegment());
            }
            if (result == -1L) {
                CCLog.w(context, "HeartbeatDAO", "ERROR SAVING HEARTBEAT INTO DATABASE: ");
            } else {
                CCLog.i(context, "HeartbeatDAO",
                        "SUCCESSFULLY SAVED HEARTBEAT INTO DATABASE." +
                                " ID: " + result + " HEARTBEAT: " + heartbeat);
            }
        } catch (Throwable t) {
            CCLog.e(context, "HeartbeatDAO", "HeartbeatDAO create ERROR", t);
        }
        return result;
    }

    /**
     * Read HeartBeat by its ID (Primary Key) Can return null if ID not found.
     */
    Heartbeat readById(Context context, long id) {
        Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_HEARTBEAT);
        // The id is passed as a bound selection argument, and only the first matching row is
        // mapped.
        Cursor c = context.getContentResolver().query(uri, null,
                "_id = ?", new String[]{String.valueOf(id)}, null);
        Heartbeat entity = null;
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    entity = DeviceStatusMapper.fromCursor(c);
                }
            }
        } catch (Throwable t) {
            CCLog.e(context, "HeartbeatDAO", "readById ERROR", t);
        } finally {
            // The cursor is closed in finally so it is released even when mapping throws.
            if (c != null) {
                c.close();
            }
        }
        return entity;
    }

    /**
     * Delete HeartBeat by its ID (Primary Key) Returns number of rows deleted (0 or 1)
     */
    int deleteById(Context context, long id) {
        try {
            Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_HEARTBEAT);
            // The return value is the provider's count of deleted rows. Any failure is logged,
            // passed to CrashlyticsLogger, and turned into 0.
            return context.getContentResolver().delete(uri, "_id"
                    + "==" + id, null);
        } catch (Throwable t) {
            CCLog.e(context, "HeartbeatDAO", "deleteById ERROR", t);
            CrashlyticsLogger.recordException(t);
        }
        return 0;
    }

    /**
     * Read all HeartBeat IDs (Primary Key) any SQL or DB error will produce an empty List.
     */
    List<Long> readAllIds(Context context) {
        List<Long> list = new ArrayList<>();
        // Only _id is projected, so getLong(0) below reads each row's id.
        String[] columns = new String[]{
                "_id"};
        Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_HEARTBEAT);
        Cursor c = context.getContentResolver().query(uri, columns, null, null,
                null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        long id = c.getLong(0);
                        list.add(id);
                    } while (c.moveToNext());
                }
            }
        } catch (Throwable t) {
            CCLog.e(context, "HeartbeatDAO", "readAllIds ERROR", t);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Count HeartBeats.
     */
    int count(Context context) {
        // The method returns -4005 when the query yields no cursor or reading fails. For example,
        // if the cursor has no row, getInt throws before the assignment, so the value stays
        // unchanged.
        int result = -4005;
        String sql = "SELECT COUNT(*) FROM heartbeat_table";
        // The raw-query URI is used with the COUNT SQL passed in the selection slot; column 0 of
        // the first row holds the count.
        Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RAW_QUERY);
        Cursor c = context.getContentResolver().query(uri, null, sql, null, null);
        try {
            if (c != null) {
                c.moveToFirst();
                result = c.getInt(0);
            }
        } catch (Throwable t) {
            CCLog.e(context, "HeartbeatDAO", "countHBs ERROR", t);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

}
