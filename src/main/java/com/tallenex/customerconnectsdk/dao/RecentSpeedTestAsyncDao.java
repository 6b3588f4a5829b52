/*
 * Runs RecentSpeedTestDao inserts, age-based deletes and geo-bin counts on a background pool and
 * reports each outcome to a callback. Each public method schedules a private do-method and returns
 * immediately. Results therefore arrive later on a pool thread, possibly out of order relative to
 * other calls.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.RecentSpeedTestData;
import com.tallenex.customerconnectsdk.speedtest.GeoBounds;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Wraps {@link RecentSpeedTestDao} and runs all the CRUD methods in executor. Use this class so it does not block the UI when doing db operations
 * Use {@link RecentSpeedTestDao} for low level access.
 *
 */
public class RecentSpeedTestAsyncDao {

	/**
	 * One pool per class, shared by all instances and sized to the processor count, so several
	 * database calls can overlap.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	final RecentSpeedTestDao recentSpeedTestDao;

	public RecentSpeedTestAsyncDao() {
		recentSpeedTestDao = new RecentSpeedTestDao();
	}


	private void doInsertRecentSpeedTest(Context context, RecentSpeedTestData d, Callback c) {
		long result = recentSpeedTestDao.insert(context, d);
		if (c  != null) {
			// The callback gets the new row id, or -1 when the insert failed.
			c.onResult(result);
		}
	}

	public void saveRecentSpeedTest(final Context context, final RecentSpeedTestData d, final Callback<Long> c) {
		executor.execute(() -> doInsertRecentSpeedTest(context, d, c));
	}

	public void deleteOlderThan(final Context context, final int speedTestDataAgeInDays, final Callback<Integer> c) {
		executor.execute(() -> doDeleteOlderThan(context, speedTestDataAgeInDays, c));
	}

	private void doDeleteOlderThan(Context context, int speedTestDataAgeInDays, Callback c) {
		// The callback gets the number of deleted rows, which is also 0 when the delete threw.
		int result = recentSpeedTestDao.deleteOlderThan(context, speedTestDataAgeInDays);
		if (c  != null) {
			c.onResult(result);
		}
	}

	/**
	 * Counts if there is any recent speed test in geoBin
	 */
	public void countRecentSpeedTests(final Context context, final GeoBounds geoBounds, final int speedTestDataAgeInDays,
							   final String cellType, final String gcid, final String connectionType, final String wiFiSSID, final Callback<Integer> c) {
		// All filters are forwarded unchanged, and the callback later receives the number of
		// matching rows.
		executor.execute(() -> doCountRecentSpeedTests(context, geoBounds, speedTestDataAgeInDays, cellType, gcid, connectionType, wiFiSSID, c));
	}

	private void doCountRecentSpeedTests(Context context, GeoBounds geoBounds, int speedTestDataAgeInDays, String cellType, String gcid, String connectionType, String wiFiSSID, Callback c) {
		int result = recentSpeedTestDao.countRecentSpeedTests(context, geoBounds,  speedTestDataAgeInDays, cellType, gcid, connectionType, wiFiSSID);
		// A non-null callback is required here, since onResult is called directly.
		c.onResult(result);
	}

}
