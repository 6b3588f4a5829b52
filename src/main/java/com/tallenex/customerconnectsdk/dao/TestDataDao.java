/*
 * Stores test records through the content resolver and keeps each record's neighbouring cell and
 * Wi-Fi rows tied to it by the test row id. Saving inserts one test row per mapped value set and
 * then its child rows, while reads attach the children again, either one test at a time or in bulk
 * for a batch. readTestForSending picks only status 0 rows and moves them to status 1, so a test
 * is handed out once. enforceDefensiveRules trims stored tests first by count in one-day steps and
 * then by age. Each delete path removes child rows before test rows, and most methods catch
 * errors, log them and return null, a partial list or a sentinel count.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.dao.util.TestRecordMapper;
import com.tallenex.customerconnectsdk.db.TestDataColumns;
import com.tallenex.customerconnectsdk.db.UriResolver;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TestDataDao {

    /**
     * Shared by the save, read and delete paths for neighbouring cell rows keyed by test id.
     */
    private final NeighbouringCellDAO neighbouringCellDao = new NeighbouringCellDAO();
    /**
     * Shared by the save, read and delete paths for neighbouring Wi-Fi rows keyed by test id.
     */
    private final NeighbouringWifiDao neighbouringWifiDao = new NeighbouringWifiDao();

    /**
     * Returns one id per mapped ContentValues, in mapping order, with -1 where the insert gave
     * back no uri. On an exception, the ids gathered so far are returned. The i-th value set is
     * paired with the i-th sub test, so the mapper must yield one entry per sub test in the same
     * order.
     */
    List saveTest(Context context, TestData testData) {

        CCLog.v(context, "TestDataDAO", "SAVE TEST TO DB: " + testData.describeAll());

        List idsOut = new ArrayList();
        try {
            List<ContentValues> listCV = TestRecordMapper.toContentValues(testData);
            for (int i = 0; i < listCV.size(); i++) {
                ContentValues cv = listCV.get(i);
                // Stays -1 when the provider returns no uri or one with no last segment, and in
                // that case no child rows are written.
                long testDataId = -1;
                Uri uri = context.getContentResolver().insert(
                        UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST), cv);

                if (uri != null && uri.getLastPathSegment() != null) {
                    // The new row id is the last path segment of the returned uri, so a segment of
                    // "42" makes 42 the key for the child rows below.
                    testDataId = Long.parseLong(uri.getLastPathSegment());
                    neighbouringCellDao.insertCells(context,
                                                               (SimInfo) testData.getSubTests().get(i),
                                                               testDataId);
                    // The same Wi-Fi data is written again under each test row id that the save
                    // creates.
                    neighbouringWifiDao.insertAll(context, testData.getWifiData(), testDataId);
                }
                // Added even when it is -1, so that position i in the result still matches value
                // set i.
                idsOut.add(testDataId);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "TestDataDAO create ERROR", e);
        }

        return idsOut;
    }

    /**
     * Returns the test only while its status is 0, with its children attached, then writes status
     * 1 back. Once that update is stored, a second call for the same id finds no row and returns
     * null.
     */
    TestData readTestForSending(Context context, long testId) {

        TestData testData = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                           null,
                           "_id= ?  AND test_status = ?",
                           new String[]{String.valueOf(testId), String.valueOf(0)},
                           null);
            if (cursor != null && cursor.moveToFirst()) {
                testData = readTestDetails(context, cursor);
                // Set on the object first because updateTestStatus takes the value to store from
                // testData.
                testData.setTestStatus(1);
                updateTestStatus(context, testData);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readByIdForTestSending ERROR", e);
            CrashlyticsLogger.recordException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testData;
    }

    /**
     * Maps the current cursor row only, without children. readTestsLimit attaches those afterwards
     * in bulk for the whole batch. Returns null if mapping throws.
     */
    private TestData readTestFromCursor(Context context, Cursor cursor){

        TestData testData = null;

        try {
            if (cursor != null) {
                testData = TestRecordMapper.fromCursor(cursor);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readByCursor ERROR", e);
        }

        return testData;
    }

    /**
     * Reads status 0 tests with raw SQL and no status change. A limit of 0 or less means no LIMIT
     * clause. For limit 50 and one excluded type X, the query becomes "... WHERE test_status==0
     * AND event_type != 'X' LIMIT 50". An error, including a null exclusion list, yields the list
     * built so far, which stays empty because it is only filled at the end.
     */
    List readTestsLimit(Context context, List<EventTrigger> excludeEventsWithType, int limit) {
        List testsList = new ArrayList<>();
        TestData testData = null;
        // Keyed by test id, so each test appears once and the bulk child reads can look tests up
        // by id.
        Map<Long, TestData> idTestMap = new HashMap<>();
        Cursor cursor = null;
        try {
            String limitString = limit > 0 ? " LIMIT " + limit : "";
            String query =
                    "SELECT * FROM test_data_table WHERE test_status==0" +
                            (excludeEventsWithType.isEmpty() ? "" : " AND " +
                            buildExceptEventTypesClause(excludeEventsWithType)) +
                            limitString;

            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RAW_QUERY),
                    null,
                    query,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    testData = readTestFromCursor(context, cursor);
                    idTestMap.put(testData.getId(), testData);
                } while (cursor.moveToNext());
                long start = System.currentTimeMillis();
                // The map returned by the cell read is passed into the Wi-Fi read. The values of
                // the Wi-Fi read's map form the result, so the result order follows that map and
                // not the cursor order.
                Map cellInfoMap = neighbouringCellDao.readToMapByTestIds(context,
                                                                         idTestMap);
                Map wifiInfoMap = neighbouringWifiDao.readMapByTestIds(context,
                                                                       cellInfoMap);

                CCLog.v(context,
                        "TestDataDAO",
                        "Reading neighbouring Cells and WiFis in: " + (System.currentTimeMillis() - start) + "ms.");
                testsList.addAll(wifiInfoMap.values());
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readTestsLimit ERROR", e);
            CrashlyticsLogger.recordException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testsList;
    }

    /**
     * Returns the newest test by timestamp, with children attached, or null when the table is
     * empty or the read fails.
     */
    TestData readLastTest(Context context) {

        TestData testData = null;
        Cursor cursor = null;
        try {
            // The resolver query takes no limit argument, so "LIMIT 1" rides on the sort-order
            // string.
            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    null,
                    null,
                    null,
                    "timestamp DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                testData = readTestDetails(context, cursor);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readLastTest ERROR", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testData;
    }

    /**
     * Counts tests of every status, filtered only by the exclusions. -4005 is kept when no cursor
     * comes back or the query throws.
     */
    int countTests(Context context, List<EventTrigger> excludeEventTypes) {

        int count = -4005;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RAW_QUERY),
                    null,
                    "SELECT COUNT(*) FROM test_data_table" + (excludeEventTypes.isEmpty() ? "" : " WHERE " + buildExceptEventTypesClause(excludeEventTypes)),
                    null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // COUNT(*) returns exactly one row, so column 0 of the first row holds the total.
                count = cursor.getInt(0);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "countTests ERROR", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Counts tests of the given event type. Returns -4005 when no cursor comes back or the query
     * fails.
     */
    int countTestsOfType(Context context, EventTrigger eventType) {

        // Only _id is projected, and the row count of the cursor is the result.
        int count = -4005;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    new String[]{TestDataColumns._ID},
                    "event_type == ?",
                    new String[]{eventType.toString()},
                    null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "countTestsOfType ERROR", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Writes only test_status, taken from testData, for the row whose _id equals testData's id,
     * and returns the number of rows updated. It has no catch, so failures propagate to the
     * caller, which is readTestForSending's handler when called from there.
     */
    int updateTestStatus(Context context, TestData testData) {

        ContentValues args = new ContentValues();
        args.put("test_status", testData.getTestStatus());

        return context.getContentResolver().update(
                UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                args,
                "_id==" + testData.getId(),
                null);
    }

    /**
     * Maps the row, then attaches children only to the first sub test. Serving cells are read with
     * flag false, pre-service cells with flag true when pre-service data exists, and Wi-Fi
     * networks when Wi-Fi data exists. With no sub tests, no children are read at all. Because
     * testData is assigned before the child reads, a failure there still returns a partly filled
     * test. Null is returned only if mapping fails or the cursor is null.
     */
    private TestData readTestDetails(Context context, Cursor cursor) {

        TestData testData = null;

        try {
            if (cursor != null) {
                testData = TestRecordMapper.fromCursor(cursor);
                if (testData.getSubTests() != null && !testData.getSubTests().isEmpty()) {
                    ((SimInfo) testData.getSubTests()
                            .get(0))
                            .getServiceData()
                            .setNeighbouringCells(neighbouringCellDao.readByTestId(context,
                                                                       testData.getId(),
                                                                       false));
                    if (((SimInfo) testData.getSubTests().get(0)).getPreServiceData() != null) {
                        ((SimInfo) testData.getSubTests()
                                .get(0))
                                .getPreServiceData()
                                .setNeighbouringCells(neighbouringCellDao.readByTestId(context,
                                                                           testData.getId(),
                                                                           true));
                    }
                    if (testData.getWifiData() != null) {
                        testData.getWifiData()
                                .setNeighbouringNetworks(neighbouringWifiDao.readByTestId(context,
                                                                           testData.getId()));
                    }
                }
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readByCursor ERROR", e);
        }

        return testData;
    }

    /**
     * Collects ids of tests of any status with a timestamp at or before lastTestTimeStamp that are not
     * of the excluded types. On error, the ids read so far are returned.
     */
    private List readIdsForAllTestExcept(Context context, List<EventTrigger> excludeEventTypes, Long lastTestTimeStamp) {

        // Timed only for the debug log below.
        long startTime = System.currentTimeMillis();
        String[] projection = {"_id"};
        String selection = buildExceptEventTypesClause(excludeEventTypes);
        Cursor cursor = null;
        List testIds = new ArrayList<>();
        try {
            // the event type clause is SQL and must be part of the selection, not a bound argument
            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    projection,
                    "timestamp <= ? AND " + selection,
                    new String[]{String.valueOf(lastTestTimeStamp)},
                    null);
            List allCoulumns = Arrays.asList(TestDataColumns.columns);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Long testDataId = cursor.getLong(allCoulumns.indexOf("_id"));
                    testIds.add(testDataId);
                } while (cursor.moveToNext());
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readIdsForAllTestExcept ERROR", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        long finishTime = System.currentTimeMillis();

        // The log shows the built exclusion clause and the cutoff as a date.
        CCLog.d(context, "TestDataDAO", "READ ALL TESTS(" + testIds.size() + ") EXCEPT:" + selection +
                " OLDER THEN: " + new Date(lastTestTimeStamp) + " " +
                "IN: " + (finishTime - startTime) + "ms");

        return testIds;
    }

    /**
     * Counts every stored test whose event type is not ON_DRIVE_TEST, ignoring status and the
     * caller's exclusions. This count alone decides whether the trimming rules run.
     */
    private int countAllExceptDriveTests(Context context) {
        int count = -4005;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_RAW_QUERY),
                    null,
                    "SELECT COUNT(*) FROM test_data_table WHERE event_type!='" + EventTrigger.ON_DRIVE_TEST + "'",
                    null,
                    null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "countAllExceptDriveTests ERROR", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Child rows are deleted in their own try, so a failure there is logged and the test row
     * delete still runs. Returns the number of test rows deleted, or -1 if that delete throws.
     */
    int deleteById(Context context, long id) {

        try {
            neighbouringCellDao.deleteByTestId(context, id);
            neighbouringWifiDao.deleteByTestId(context, id);
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "deleteById ERROR", e);
            CrashlyticsLogger.recordException(e);
        }

        // -1 reports a failed test delete, as opposed to 0 when no row matched.
        int deletedTestsCount = -1;
        try {
            deletedTestsCount = context.getContentResolver().delete(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    "_id==" + id,
                    null);
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "deleteById test ERROR", e);
            CrashlyticsLogger.recordException(e);
        }
        return deletedTestsCount;
    }

    /**
     * Deletes non-excluded tests at or before timeStamp and returns the number of test rows
     * removed, or -1 on failure.
     */
    private int deleteOlderThanExcept(Context context, long timeStamp, List<EventTrigger> excludeEventTypes) {

        String exceptSelection = buildExceptEventTypesClause(excludeEventTypes);
        // Ids are collected first with the same cutoff and exclusions as the final delete, so
        // child rows of exactly those tests are removed before the test rows themselves.
        List testIdsToDelete = readIdsForAllTestExcept(context, excludeEventTypes, timeStamp);

        try {
            int deletedNeighbouringCells = new NeighbouringCellDAO().deleteByTestIds(context, testIdsToDelete);
            int deletedNeighbouringWifi = neighbouringWifiDao.deleteByTestIds(context, testIdsToDelete);
            CCLog.d(context,
                    "TestDataDAO",
                    "Number of deleted Neighboring Cell Info records: " + deletedNeighbouringCells);
            CCLog.d(context,
                    "TestDataDAO",
                    "Number of deleted Neighboring WiFI records: " + deletedNeighbouringWifi);
            // The cutoff is placed in the SQL text, so timeStamp 1000 gives "timestamp <= 1000 AND
            // event_type != ...".
            return context.getContentResolver().delete(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    "timestamp <= " + timeStamp + " AND " + exceptSelection,
                    null);
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "deleteOlderThenExcept ERROR", e);
            CrashlyticsLogger.recordException(e);
        }
        return -1;
    }

    /**
     * Joins one inequality per trigger with AND. For triggers A and B, the result is "event_type
     * != 'A' AND event_type != 'B'". An empty list gives an empty string, which is why
     * readTestsLimit and countTests check isEmpty before adding WHERE or AND.
     */
    private String buildExceptEventTypesClause(List<EventTrigger> exceptEvents) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < exceptEvents.size(); i++) {
            sb.append(i == 0 ? "" : " AND ");
            sb.append("event_type != '");
            sb.append(exceptEvents.get(i).toString());
            sb.append("'");
        }
        return sb.toString();
    }

    /**
     * Runs the count rule and then the age rule, both only when the non-drive count is above 0, so
     * the -4005 failure value skips both. The oldest timestamp is read once before trimming and
     * then reused by the age check. Any error is logged and swallowed.
     */
    void enforceDefensiveRules(Context context, List<EventTrigger> excludeEventTypes) {

        try {
            CCLog.d(context, "TestDataDAO", "EXECUTING DEFENSIVE RULES CHECK");
            int count = countAllExceptDriveTests(context);

            int maxAgeCollectedTests =
                    ConfigurationManager.getInstance().getMaxAgeCollectedTests();

            if (count > 0) {
                TestData test = readOldestTestExcept(context, excludeEventTypes);
                // Falls back to 0 when no non-excluded test exists or it has no timestamp, and 0
                // later skips the age rule.
                long oldestTime = test != null && test.getTestTimestamp() != null
                        ? test.getTestTimestamp()
                        : 0L;
                enforceMaxNumberRule(context, oldestTime, excludeEventTypes, count);

                // Cutoff is now minus the configured number of days. With 30 days, a non-excluded
                // test older than 30 days starts a delete of every such test at or before that
                // cutoff.
                Calendar maxAgeCalendar = Calendar.getInstance();
                maxAgeCalendar.add(Calendar.DATE, -maxAgeCollectedTests);

                if (oldestTime != 0L && oldestTime < maxAgeCalendar.getTimeInMillis()) {

                    CCLog.w(context,
                            "TestDataDAO",
                            "MAXIMUM TEST AGE THRESHOLD REACHED: " + maxAgeCollectedTests + " DAYS");
                    CCLog.w(context,
                            "TestDataDAO",
                            "DELETING TESTS OLDER THAN: " + new Date(maxAgeCalendar.getTimeInMillis()));
                    CCLog.w(context,
                            "TestDataDAO",
                            "NUMBER OF TESTS DELETED: " + deleteOlderThanExcept(context,
                                                                                maxAgeCalendar
                                                                                        .getTimeInMillis(),
                                                                                excludeEventTypes));
                }
            }
        }
        catch (Throwable t) {
            CCLog.e(context, "TestDataDAO", "Error while executing defensive rules", t);
        }
    }

    /**
     * Each pass deletes tests up to one day past the current oldest. For an oldest test at T, that
     * removes timestamp <= T + 86,400,000 ms. The loop repeats until the non-drive count is at or
     * below the configured maximum, or until a pass deletes nothing.
     */
    private void enforceMaxNumberRule(Context context, Long oldestTimeStamp, List<EventTrigger> excludeEventTypes, int testCount) {

        // For a maximum of 1000 and a count of 1200 with the oldest test at T, the first pass
        // deletes non-excluded tests at or before T plus one day. Then the count is read again and
        // the next pass starts from the new oldest test.
        int maxNumCollectedTests =
                ConfigurationManager.getInstance().getMaxNumberCollectedTests();
        while (testCount > maxNumCollectedTests) {
            CCLog.w(context,
                    "TestDataDAO",
                    "MAXIMUM NUMBER OF TESTS THRESHOLD REACHED: " + maxNumCollectedTests + " TESTS");
            CCLog.w(context, "TestDataDAO", "NUMBER OF TESTS IN DATABASE: " + testCount + " TESTS");
            CCLog.w(context,
                    "TestDataDAO",
                    "DELETING TESTS OLDER THAN: " + new Date((oldestTimeStamp + DateUtils.DAY_IN_MILLIS)));
            // The cutoff is one day past the current oldest, so each pass removes at least that
            // oldest day of non-excluded tests.
            int deletedCount = deleteOlderThanExcept(context,
                                                     oldestTimeStamp + DateUtils.DAY_IN_MILLIS,
                                                     excludeEventTypes);
            // Read after the delete so the next pass starts from what remains. It becomes 0 when
            // nothing non-excluded is left.
            Long oldestTimeStampNew =
                    readOldestTestExcept(context, excludeEventTypes) != null
                            ? readOldestTestExcept(context, excludeEventTypes)
                            .getTestTimestamp()
                            : Long.valueOf(0L);
            CCLog.w(context, "TestDataDAO", "NUMBER OF TESTS DELETED: " + deletedCount);
            // Without this stop, the loop would keep running when the remaining tests are all
            // excluded types, since they can never be deleted here.
            if (deletedCount <= 0) {
                break;
            }
            // Recounted with the same non-drive count that started the rule, so the loop condition
            // compares like with like.
            testCount = countAllExceptDriveTests(context);
            oldestTimeStamp = oldestTimeStampNew;
        }
    }

    /**
     * Sorts ascending with "LIMIT 1" in the sort string to get the earliest non-excluded test,
     * with children attached, or null.
     */
    private TestData readOldestTestExcept(Context context, List<EventTrigger> excludeEventTypes) {

        TestData testData = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    null,
                    buildExceptEventTypesClause(excludeEventTypes),
                    null,
                    "timestamp ASC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                testData = readTestDetails(context, cursor);
            }
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "readOldestTestExcept ERROR", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testData;
    }

    /**
     * Deletes child rows for the given ids, then the test rows. For ids [3, 7, 9], the selection
     * becomes "_id IN (3,7,9)". Returns the number of test rows deleted, or -1 if a step fails
     * before that delete returns.
     */
    public int deleteTestsByIds(Context context, List ids) {
        int deletedTestData = -1;
        try {
            int deletedNeighbouringCells = new NeighbouringCellDAO().deleteByTestIds(context, ids);
            int deletedNeighbouringWifi = neighbouringWifiDao.deleteByTestIds(context, ids);
            CCLog.d(context,
                    "TestDataDAO",
                    "Number of deleted Neighboring Cell Info records: " + deletedNeighbouringCells);
            CCLog.d(context,
                    "TestDataDAO",
                    "Number of deleted Neighboring WiFI records: " + deletedNeighbouringWifi);
            // TextUtils.join calls toString on each element, so the list must hold values that
            // print as plain numeric ids.
            String separator = TextUtils.join(",", ids);
            deletedTestData = context.getContentResolver().delete(
                    UriResolver.getInstance().buildUri(context, UriResolver.CCCP_URI_TYPE_TEST),
                    "_id IN (" + separator + ")",
                    null);
            CCLog.d(context, "TestDataDAO", "Number of deleted TestData records: " + deletedTestData);
            return deletedTestData;
        }
        catch (Throwable e) {
            CCLog.e(context, "TestDataDAO", "deleteOlderThenExcept ERROR", e);
            CrashlyticsLogger.recordException(e);
            return deletedTestData;
        }
    }
}
