/*
 * Persists recent speed-test results and counts similar tests already stored nearby. insert maps a
 * RecentSpeedTestData to content values and returns the new row id, and deleteOlderThan prunes
 * rows by timestamp. countRecentSpeedTests builds a parameterised selection from the age,
 * connection type, cell or Wi-Fi identity and a latitude/longitude box, then counts the rows
 * returned. All three go through the content resolver URI for the recent speed test table.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;

import com.tallenex.customerconnectsdk.dao.util.CellInfoMapper;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.model.RecentSpeedTestData;
import com.tallenex.customerconnectsdk.speedtest.GeoBounds;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This class is responsible to handle the CRUD operations for the recent speed test table.
 * Use the {@link RecentSpeedTestAsyncDao} to avoid blocking UI operations while doing db ops.
 *
 */
public class RecentSpeedTestDao {

	private static final String TAG = "RecentSpeedTestDAO";

	public long insert(Context context, RecentSpeedTestData d) {

		// Stays -1 when anything below throws, so failures and missing ids look the same to
		// callers.
		long result = -1;

		try {
			ContentValues values = CellInfoMapper.toContentValues(d);
			Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RECENT_SPEED_TEST);
			Uri insertUri = context.getContentResolver().insert(uri, values);
			// The id is the last URI segment, so ".../42" gives 42; a non-numeric segment or one
			// beyond int range makes parseInt throw, which is caught below and leaves -1.
			result = insertUri != null && insertUri.getLastPathSegment() != null ? Integer.parseInt(insertUri.getLastPathSegment()) : -1;
			if (result == -1) {
				CCLog.w(context, TAG, "ERROR SAVING RECENT SPEED TEST INTO DATABASE: ");
			} else{
				CCLog.i(context, TAG, "SUCCESSFULLY SAVED RECENT SPEED TEST INTO DATABASE. ID: "+result+" DATA: " + d );
			}
		} catch(Throwable t) {
			CCLog.e(context, TAG, TAG + " create ERROR", t);
		}

		return result;
	}

	int deleteOlderThan(Context context, int speedTestDataAgeInDays) {

		try {
			Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RECENT_SPEED_TEST);
			// An int times the long DAY_IN_MILLIS is computed in long, so large ages do not
			// overflow; 7 days subtracts 604,800,000 ms from now.
			final long timeThresholdInMillis = System.currentTimeMillis() - speedTestDataAgeInDays * DateUtils.DAY_IN_MILLIS;
			// Only rows strictly older than the threshold are deleted, and the threshold is
			// inlined into the selection.
			return context.getContentResolver().delete(uri, "timestamp < " + timeThresholdInMillis, null);
		} catch (Throwable t) {
			CCLog.e(context, TAG,  TAG+" deleteById ERROR", t);
			CrashlyticsLogger.recordException(t);
			// A failure reports 0, the same as nothing to delete.
			return 0;
		}
	}

	/**
	 * Search for tests in the geoBin given by geoBounds. geoBin denotes an area defined by a center location and a radius.
	 */
	public int countRecentSpeedTests(Context context, GeoBounds geoBounds, int speedTestDataAgeInDays,
									 String cellType, String gcid, String connectionType, String wiFiSSID) {

		// Same threshold formula as deleteOlderThan, but here rows strictly newer than it are
		// kept.
		final long timeThresholdInMillis = System.currentTimeMillis() - ( speedTestDataAgeInDays * DateUtils.DAY_IN_MILLIS );

		final List<RecentSpeedTestData> recentTestsInGeoBin = new ArrayList<>();
		final StringBuilder queryBuilder = new StringBuilder();
		final List<String> args = new ArrayList<>();


		// Each placeholder appended must match the position of its value in args, so clauses and
		// args must be extended together.
		queryBuilder.append("timestamp");
		queryBuilder.append(" > ? ");
		queryBuilder.append(" AND ");
		queryBuilder.append("connection_type");
		queryBuilder.append(" = ? ");
		args.add(String.valueOf(timeThresholdInMillis));
		args.add(connectionType);
		// WIFI with a null SSID matches any network, and types other than WIFI and MOBILE filter
		// only by time, type and box; this gives 7 bound args for WIFI with an SSID, 8 for MOBILE
		// and 6 otherwise.
		if("WIFI".equals(connectionType)) {
			if (wiFiSSID != null) {
				queryBuilder.append(" AND ");
				queryBuilder.append("wifi_ssid");
				queryBuilder.append(" = ? ");
				args.add(wiFiSSID);
			}
		}else if("MOBILE".equals(connectionType)) {
			queryBuilder.append(" AND ");
			queryBuilder.append("cell_type");
			queryBuilder.append(" = ? ");
			queryBuilder.append(" AND ");
			queryBuilder.append("gcid");
			queryBuilder.append(" = ? ");
			args.add(cellType);
			args.add(gcid);
		}
		// Bounds are strict, so a test lying exactly on an edge of the box is not counted.
		queryBuilder.append(" AND ");
		queryBuilder.append("latitude");
		queryBuilder.append(" > ? ");
		queryBuilder.append(" AND ");
		queryBuilder.append("latitude");
		queryBuilder.append(" < ? ");
		queryBuilder.append(" AND ");
		queryBuilder.append("longitude");
		queryBuilder.append(" < ? ");
		queryBuilder.append(" AND ");
		queryBuilder.append("longitude");
		queryBuilder.append(" > ? ");
		// Bound in placeholder order: south as the lower latitude, north as the upper, east as the
		// upper longitude, west as the lower.
		args.add(String.valueOf(geoBounds.getSouth()));
		args.add(String.valueOf(geoBounds.getNorth()));
		args.add(String.valueOf(geoBounds.getEast()));
		args.add(String.valueOf(geoBounds.getWest()));


		final Context fContext = context;
		CCLog.v(fContext, TAG,  "SPEED TEST search for recent tests in geoBin execute: " +
				queryBuilder + " with args: " + Arrays .toString(args.toArray(new String[]{})));

		Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RECENT_SPEED_TEST);
		// Sorted newest first, so the first element logged below is the most recent match.
		Cursor cursor = context.getContentResolver().query(
				uri,
				null,
				queryBuilder.toString(),
				args.toArray(new String[] {}),
				"timestamp DESC "
		);

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						recentTestsInGeoBin.add(CellInfoMapper.fromCursor(cursor));
					} while (cursor.moveToNext());
				}
			} catch (Throwable t) {
				CCLog.e(fContext, TAG,  "SPEED TEST search for recent tests in geoBin ERROR", t);
			} finally {
				cursor.close();
			}
		}

		if(!recentTestsInGeoBin.isEmpty()) {
			CCLog.v(fContext, TAG,  "SPEED TEST Found recent test: " +recentTestsInGeoBin.get(0)
					+ " in geoBin south: " + geoBounds.getSouth()
					+ " north: " + geoBounds.getNorth()
	                + " east: " + geoBounds.getEast()
	                + " west: " + geoBounds.getWest()
	                + " for: lat:" +geoBounds.getLatitude() 
	                + " lng: "+ geoBounds.getLongitude()
	                + " binSizeMeter: " + geoBounds.getRadius()
	                + " since: " + new Date(timeThresholdInMillis)
	                + " ("+timeThresholdInMillis+"millis)"
	                + " speedTestDataAgeInDays: " + speedTestDataAgeInDays
					+ " cellType: " + cellType + " gcid:" + gcid
					+ " connectionType: " + connectionType + " wiFiSSID: " + wiFiSSID
					);
		}else{
			CCLog.v(fContext, TAG,  "SPEED TEST No recent tests found in " +
					"geoBin south: " + geoBounds.getSouth()
					+ " north: " + geoBounds.getNorth()
	                + " east: " + geoBounds.getEast()
	                + " west: " + geoBounds.getWest()
	                + " for: lat:" +geoBounds.getLatitude()
	                + " lng: "+ geoBounds.getLongitude()
	                + " binSizeMeter: " + geoBounds.getRadius()
	                + " since: " + new Date(timeThresholdInMillis)
	                + " ("+timeThresholdInMillis+"millis)"
	                + " speedTestDataAgeInDays: " + speedTestDataAgeInDays
					+ " cellType: " + cellType + " gcid:" + gcid
					+ " connectionType: " + connectionType + " wiFiSSID: " + wiFiSSID
					);
		}

		// The count equals the rows loaded, and each row is fully mapped through CellInfoMapper
		// before being counted.
		return recentTestsInGeoBin.size();
	}

}
