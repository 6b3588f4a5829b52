/*
 * Stores and loads the nearby Wi-Fi networks recorded for a test, one row per network linked by
 * test_id, through the content resolver. insertAll writes each network of a WifiData, and
 * readByTestId returns one test's networks. readMapByTestIds fills many TestData objects with a
 * single query, and the delete methods remove rows by one or several test ids. Unresolvable URIs
 * and provider exceptions are logged, not thrown, so callers get null, -1 or partial results
 * instead of errors.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tallenex.customerconnectsdk.dao.util.CursorHelper;
import com.tallenex.customerconnectsdk.db.DbColumns;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.model.NeighbouringWifi;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.model.WifiData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible to handle the CRUD operations for the neighbouring wifi table.
 *
 */
class NeighbouringWifiDao {

	private static final String TAG = "NeighbouringWiFiDAO";

	private void insertNeighbouringWifi(Context context, NeighbouringWifi n, long testId) {
		ContentValues values = new ContentValues();
		values.put("test_id", testId);
		values.put("bssid", n.getBssid());
		values.put("ssid", n.getSsid());
		values.put("rssi", n.getRssi());

		// Errors are caught per row, so one failed insert does not stop insertAll from writing the
		// remaining networks.
		try {
			Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI);
			if (uri != null) {
				context.getContentResolver().insert(uri, values);
			} else {
				CCLog.w(context, TAG, "create URI is null");
			}
		} catch(Throwable t) {
			CCLog.e(context, TAG, TAG + " create ERROR", t);
		}
	}

	void insertAll(Context context, WifiData data, Long testId) {
		// Null data, a null network list or an empty list writes nothing.
		if (data != null && data.getNeighbouringNetworks() != null && !data.getNeighbouringNetworks().isEmpty()) {
			for (NeighbouringWifi n : data.getNeighbouringNetworks()) {
				insertNeighbouringWifi(context, n, testId);
			}
		}
	}

	/**
	 * Attaches the stored neighbouring networks to the test data in the map, keyed by test id.
	 */
	Map  readMapByTestIds(Context context, Map map) {
		// The map keys are joined into an inline IN list, so keys 3 and 7 become the selection
		// "test_id IN ( 3,7 )".
		String testIds = TextUtils.join(",", map.keySet());
		Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI);
		if(uri!=null) {
			try {
				Cursor cursor = context.getContentResolver().query(uri, null, "test_id IN ( " + testIds + " )", null,  null);
				try {
					List<String> columns = Arrays.asList(DbColumns.columns);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								// The map is probed with a Long, so only maps keyed by Long test
								// ids get matches, and rows whose id is not a key are skipped.
								final Long testId = CursorHelper.getLong(cursor, columns, "test_id");
								final NeighbouringWifi neighbouringWifi = readFromCursor(cursor, columns);

								final TestData testData = (TestData) map.get(testId);
								if (testData != null) {
									WifiData wifiData = testData.getWifiData();
									// A missing WifiData or network list is created on demand, so
									// rows are appended even to tests stored without Wi-Fi
									// details.
									if (wifiData == null) {
										testData.setWifiData(new WifiData());
										wifiData = testData.getWifiData();
									}
									List<NeighbouringWifi> neighbouringWifis = wifiData.getNeighbouringNetworks();
									if (neighbouringWifis == null) {
										neighbouringWifis = new ArrayList<>();
										wifiData.setNeighbouringNetworks(neighbouringWifis);
									}
									neighbouringWifis.add(neighbouringWifi);
								}
							} while (cursor.moveToNext());
						}
					}
				} finally {
					// Closing in finally releases the cursor even when a row fails; the outer
					// catch then logs, and the map keeps every network attached before the
					// failure.
					if (cursor != null) {
						cursor.close();
					}
				}
			} catch(Throwable t) {
				CCLog.e(context, TAG, "readToMapByTestIds ERROR", t);
			}
		} else {
			CCLog.w(context, TAG, "loadToMapByTestIds URI is null");
		}
		// The same map instance comes back, mutated in place, including when the URI was null or
		// the query failed.
		return map;
	}

	private NeighbouringWifi readFromCursor(Cursor cursor, List<String> columns) {
		NeighbouringWifi neighbouringWifi = new NeighbouringWifi();
		neighbouringWifi.setSsid(CursorHelper.getString(cursor, columns, "ssid"));
		neighbouringWifi.setBssid(CursorHelper.getString(cursor, columns, "bssid"));
		neighbouringWifi.setRssi(CursorHelper.getInt(cursor, columns, "rssi"));
		return neighbouringWifi;
	}

	void deleteByTestId(Context context, long testId) {
		try {
			Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI);
			if (uri != null) {
				// The test id is embedded directly in the selection rather than bound as an
				// argument.
				context.getContentResolver().delete(uri, "test_id==" + testId, null);
			} else {
				CCLog.w(context, TAG,  "deleteByTestId URI is null");
			}
		} catch (Throwable t) {
			CCLog.e(context, TAG,  "deleteByTestId ERROR", t);
			CrashlyticsLogger.recordException(t);
		}
	}

	int deleteByTestIds(Context context, List<String> deviceTestIds) {

		int result;

		try {
			Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI);
			if (uri != null) {
				final String ids = TextUtils.join(",",deviceTestIds);
				result = context.getContentResolver().delete(uri, "test_id IN (" + ids + ")", null);
			} else {
				CCLog.w(context, TAG,  "deleteByListOfTestId URI is null");
				// -1 marks that no delete ran, distinct from 0 when the delete ran but matched
				// nothing.
				result = -1;
			}
		} catch (Throwable t) {
			CCLog.e(context, TAG,  "deleteByListOfDeviceTestId ERROR", t);
			CrashlyticsLogger.recordException(t);
			result = -1;
		}

		return result;
	}

	List<NeighbouringWifi> readByTestId(Context context, long testId) {
		Uri uri = UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_NEIGHBOURING_WIFI);
		if (uri != null) {
			Cursor cursor = context.getContentResolver().query(uri, null, "test_id = ?", new String[] { String.valueOf(testId) }, null);
			// The list is created before reading, so a null cursor or no matching rows yields an
			// empty list.
			List<NeighbouringWifi> result = new ArrayList<>();

			if (cursor != null) {
				List<String> columns = Arrays.asList(DbColumns.columns);
				try {
					if (cursor.moveToFirst()) {
						do {
							result.add(readFromCursor(cursor, columns));
						} while (cursor.moveToNext());
					}
				} catch(Throwable t) {
					// A read failure is logged and the networks read before it are still returned.
					CCLog.e(context, TAG, "Neighbouring WiFi readByTestId ERROR", t);
				} finally {
					cursor.close();
				}
			}

			return result;
		} else {
			CCLog.w(context, TAG,  "readByTestId URI is null");
			// Null only when the URI cannot be built; an empty list means the query ran.
			return null;
		}
	}
	
}
