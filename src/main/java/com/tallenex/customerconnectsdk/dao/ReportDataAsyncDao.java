/*
 * Schedules ReportDataDao inserts, reads, deletes and counts on a background pool shared by all
 * instances. Each result goes to an optional callback on a pool thread. Calls are not ordered
 * against each other, so a count issued right after insertAll may run before the insert finishes.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.ReportData;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Wraps {@link ReportDataDao} and runs all the CRUD methods in executor. Use this class so it does not block the UI when doing db operations
 * Use {@link ReportDataDao} for low level access.
 *
 */
public class ReportDataAsyncDao {

	/**
	 * One pool per class, sized to the processor count, so report operations can run in parallel.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	final ReportDataDao reportDao;

	public ReportDataAsyncDao() {
		reportDao = new ReportDataDao();
	}

	private void doInsertAll(Context context, List<ReportData> reports, Callback c) {
		List<Long> result = reportDao.insertAll(context, reports);
		if (c  != null) {
			// The list holds one id per report inserted before any failure, with -1 where the
			// insert returned no usable id.
			c.onResult(result);
		}
	}

	private void doReadAll(Context context, Callback c) {
		List<ReportData> result = reportDao.readAll(context);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void insertAll(final Context context, final List<ReportData> reports, final Callback<List<Long>> c) {
		executor.execute(() -> doInsertAll(context, reports, c));
	}

	public void readAll(final Context context, final Callback<List<ReportData>> c) {
		executor.execute(() -> doReadAll(context, c));
	}

	public void deleteById(final Context context, final long reportId, final Callback<Integer> c) {
		executor.execute(() -> doDeleteById(context, reportId, c));
	}

	private void doDeleteById(Context context, long reportId, Callback c) {
		// 0 both when no report had that id and when the delete threw.
		int result = reportDao.deleteById(context, reportId);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void countReports(final Context context, Callback<Integer> c) {
		executor.execute(() -> doCountReports(context, c));
	}

	private void doCountReports(Context context, Callback c) {
		// The value may be -4005 when the count query returned no cursor or failed.
		int result = reportDao.countReports(context);
		if(c!=null) {
			c.onResult(result);
		}
	}

}
