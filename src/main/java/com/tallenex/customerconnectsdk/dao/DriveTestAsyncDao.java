/*
 * Offloads each TestDataDao call onto a background thread pool and hands the outcome to an
 * optional callback. Every public method only schedules its private do-method and returns at once.
 * The do-method then runs the blocking DAO call on a pool thread and passes the value to onResult
 * when a callback was given. Because the pool has several threads, two requests issued back to
 * back may run and report in either order. Callbacks run on a pool thread, never on the caller's
 * thread.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.Context;

import com.tallenex.customerconnectsdk.dao.util.DataResult;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.TestData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Wraps {@link TestDataDao} and runs all the CRUD methods in executor. Use this class so it does not block the UI when doing db operations
 * Use {@link TestDataDao} for low level access.
 *
 */
public class DriveTestAsyncDao {

	/**
	 * One pool per class, created at class load and shared by all instances, sized to the
	 * processor count; with 4 cores up to 4 DAO calls run at once and further tasks wait in the
	 * queue.
	 */
	private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	/**
	 * Final, so every task scheduled by an instance works through the same DAO object.
	 */
	final TestDataDao driveTestDao;

	public DriveTestAsyncDao () {
		driveTestDao = new TestDataDao();
	}

	public void findMatching(final Context context, final TestData data, final Callback<List<Long>> c) {
		// The arguments are captured by the lambda, so the caller must not change the TestData
		// while the task is pending.
		executor.execute(() -> doFindMatching(context, data, c));
	}

	private void doFindMatching(Context context, TestData testData, Callback c) {
		// Whatever list saveTest returns is exactly what the callback receives.
		List<TestData> result = driveTestDao.saveTest(context, testData);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void readById(final Context context, final long id, final Callback<TestData> c) {
		executor.execute(() -> doReadById(context, id, c));
	}

	private void doReadById(Context context, long id, Callback c) {
		TestData result = driveTestDao.readTestForSending(context, id);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void readSummary(final Context context, final Callback<DataResult> c) {
		executor.execute(() -> doReadSummary(context, c));
	}

	private void doReadSummary(Context context, Callback c) {
		TestData lastTestData = driveTestDao.readLastTest(context);
		DataResult dataResult = new DataResult();

		// With no stored test the timestamp stays null instead of failing, so consumers of the
		// summary must allow a missing date.
		dataResult.lastTestTimestamp = lastTestData != null ? lastTestData.getTestTimestamp() : null;
		// Counts only tests whose trigger is ON_PROBLEM_REPORT, the same figure
		// countProblemReports delivers on its own.
		dataResult.problemReportCount = driveTestDao.countTests(context, Collections.singletonList(EventTrigger.ON_PROBLEM_REPORT));

		if (c  != null) {
			c.onResult(dataResult);
		}
	}

	public void findProblemReports(final Context context, final int limit, final Callback<List<TestData>> c) {
		executor.execute(() -> doFindProblemReports(context, limit, c));
	}

	private void doFindProblemReports(Context context, int limit, Callback c) {
		// The limit goes through unchanged, and only problem-report tests are read.
		List<TestData> result = driveTestDao.readTestsLimit(context, Collections.singletonList(EventTrigger.ON_PROBLEM_REPORT), limit);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void deleteById(final Context context, final long testId, final Callback<Integer> c) {
		executor.execute(() -> doDeleteById(context, testId , c));
	}

	private void doDeleteById(Context context, long testId, Callback c) {
		int result = driveTestDao.deleteById(context, testId);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void countProblemReports(final Context context,  final Callback<Integer> c) {
		executor.execute(() -> doCountProblemReports(context, c));
	}

	private void doCountProblemReports(Context context, Callback c) {
		int result = driveTestDao.countTests(context, Collections.singletonList(EventTrigger.ON_PROBLEM_REPORT));
		if (c  != null) {
			c.onResult(result);
		}
	}


	public void countDriveTests(final Context context, final TestData cellInfo, final Callback<Integer> c) {
		executor.execute(() -> doCountDriveTests(context, cellInfo, c));
	}

	/**
	 * The callback receives the number of stored drive tests.
	 */
	private void doCountDriveTests(Context context, TestData cellInfo, Callback c) {
		// Counts by a single trigger through countTestsOfType, unlike the problem-report counts,
		// which pass a one-element list to countTests.
		int result = driveTestDao.countTestsOfType(context, EventTrigger.ON_DRIVE_TEST);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void deleteByTestIds(final Context context, final List<Long> testIds,  final Callback<Integer> c) {
		executor.execute(() -> doDeleteByTestIds(context, testIds, c));
	}

	/**
	 * The test ids are passed on to deleteTestsByIds, and its int result goes to the callback.
	 */
	private void doDeleteByTestIds(Context context, List<Long> testIds, Callback c) {
		int result = driveTestDao.deleteTestsByIds(context, testIds);
		if (c  != null) {
			c.onResult(result);
		}
	}

	public void clear(final Context context, final Callback<Object> c) {
		executor.execute(() -> doClear(context, c));
	}

	private void doClear(Context context, Callback c) {
		// Both triggers are handed over in one call, so drive tests and problem reports are
		// processed together.
		List<EventTrigger> types = new ArrayList<>();
		types.add(EventTrigger.ON_DRIVE_TEST);
		types.add(EventTrigger.ON_PROBLEM_REPORT);
		driveTestDao.enforceDefensiveRules(context, types);

		if (c  != null) {
			// The callback only signals completion, and its value is always null.
			c.onResult(null);
		}
	}
	
}
