/*
 * Reads and writes rows of the report table through the content resolver, converting with
 * ReportDataMapper. insertAll writes reports one by one and collects their ids, and readAll loads
 * every row via readFromCursor. deleteById removes one row, and countReports runs a COUNT through
 * the raw query URI. Failures are logged and become partial lists, 0 or a fixed negative count
 * rather than exceptions.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tallenex.customerconnectsdk.dao.util.ReportDataMapper;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.model.ReportData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to handle the CRUD operations for the report table.
 * Use the {@link ReportDataAsyncDao} to avoid blocking UI operations while doing db ops.
 *
 */
class ReportDataDao {

	private static final String TAG = "ReportDataDAO";

	List<Long> insertAll(Context context, List<ReportData> reports) {
		List<Long> result = new ArrayList<>();

		try {
			// A failure ends the loop: reports already inserted stay stored and the returned list
			// is shorter than the input.
			for (final ReportData r : reports) {
				ContentValues values = ReportDataMapper.toContentValues(r);
				Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_REPORT);

				Uri insertUri = context.getContentResolver().insert(uri, values);
				// -1 when the provider returns no URI or no last segment.
				long id = insertUri != null && insertUri.getLastPathSegment() != null ? Integer.parseInt(insertUri.getLastPathSegment()) : -1;
				result.add(id);
			}
		} catch(Throwable t) {
			CCLog.e(context, TAG, TAG + " create ERROR", t);
		}

		return result;
	}

	List<ReportData> readFromCursor(Context context, Cursor cursor) {

		List<ReportData> result = new ArrayList<>();

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						ReportData reportData = ReportDataMapper.fromCursor(cursor);
						result.add(reportData);
					} while (cursor.moveToNext());
				}
			} catch (final Throwable t) {
				CCLog.e(context, TAG, "ERROR", t);
			} finally {
				// The cursor is closed here, so callers must not use it afterwards.
				cursor.close();
			}
		}

		return result;
	}


	int deleteById(Context context, long reportId) {
		try {
			Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_REPORT);
			// The id is inlined into the selection; the result is the number of rows removed, 0 or
			// 1 for a unique _id.
			return context.getContentResolver().delete(uri, "_id==" + reportId, null);
		} catch (Throwable t) {
			CCLog.e(context, TAG,  "deleteById ERROR", t);
			CrashlyticsLogger.recordException(t);
			return 0;
		}
	}

	int countReports(Context context) {

		// The raw query URI carries the full SQL text in the selection argument instead of a WHERE
		// clause.
		Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RAW_QUERY);
		Cursor cursor = context.getContentResolver().query(uri, null,
				"SELECT COUNT(*) FROM report_table", null, null);

		if (cursor != null) {
			try {
				cursor.moveToFirst();
				// COUNT(*) returns exactly one row, so column 0 of the first row holds the total.
				return cursor.getInt(0);
			} catch (final Throwable t) {
				CCLog.e(context, TAG,  "countReports ERROR", t);
			} finally {
				cursor.close();
			}
		}

		// Reached only when the cursor is null or reading the count threw.
		return -4005;
	}



	List<ReportData> readAll(Context context) {
		Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_REPORT);
		// No selection or sort order, so every report is returned in provider order.
		Cursor cursor = context.getContentResolver().query(uri, null,  null, null,  null);
		return readFromCursor(context, cursor);
	}
	
	
}
