/*
 * Uploads locally stored test records to the server in batches and deletes the uploaded ones from
 * the database. sendTests queues executeSendTests on a single-thread executor. That method skips
 * the work when a send is already active or the minimum interval since the last batch has not
 * passed. Otherwise it counts pending reports and blocks on a latch while uploadTests runs a
 * callback chain: read a batch, post it, delete the accepted tests, then read the next batch. When
 * the chain releases the latch, the method stores the send time and heartbeat failure time and
 * clears the active flag.
 */
package com.tallenex.customerconnectsdk.service;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.text.format.Formatter;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.dao.DriveTestAsyncDao;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.sharedpref.PrefTestModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.request.SubmitTestsRequest;
import com.tallenex.customerconnectsdk.webservice.response.ReportResponse;
import com.tallenex.customerconnectsdk.webservice.response.TestSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SendTestManager {

    private static final String LOGTAG = "SendTestManager";

    public static final String SBTW_NOTIFICATION_MESSAGE_ACTION = "sbtw_notification_message_action";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "extra_notification_message";

    private final static SendTestManager instance = new SendTestManager();
    /**
     * With one worker thread, queued sends run one after another, and a send blocked in the latch
     * await delays every later request.
     */
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Also read between batches in uploadTests, so clearing it through
     * setSendingBatchActive(false) stops the chain after the current batch.
     */
    final AtomicBoolean sendingTestsActive = new AtomicBoolean(false);

    /**
     * A null callback is allowed and simply ignored.
     */
    static void callSendTestsDone(SendTestsCallback callback) {
        if (callback != null) {
            callback.onDone();
        }
    }

    private void executeSendTests(Context context, boolean showNotification, SendTestsCallback callback) {
        // A stored time of zero means no batch was ever sent, so the send runs at once. Otherwise
        // the interval is scaled by 1000 to milliseconds. For example, with an interval of 300 and
        // a last send at T, the send runs only once now exceeds T + 300000.
        if (!sendingTestsActive.get() &&
                (getLastTestBatchSent(context) == 0 ||
                (getLastTestBatchSent(context)
                        + (ConfigurationManager.getInstance().getMinBatchTestSentInterval() * 1000L)
                        < System.currentTimeMillis()))) {

            setSendingBatchActive(true);

            // One count, released by whichever path ends the upload chain; further countDown calls
            // after it reaches zero have no effect.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            DriveTestAsyncDao driveTestDao = new DriveTestAsyncDao();
            CustomerConnectApi customerConnectApi = new CustomerConnectApi();

            driveTestDao.countProblemReports(context, problemReportsCount -> {
                CCLog.d(context, LOGTAG, "Number of tests to send: " + problemReportsCount);

                // A null or zero count releases the latch straight away, so no upload is
                // attempted.
                if (problemReportsCount != null && problemReportsCount > 0) {
                    uploadTests(
                            context,
                            countDownLatch,
                            problemReportsCount,
                            driveTestDao,
                            customerConnectApi,
                            1,
                            showNotification);
                    return;
                }
                countDownLatch.countDown();
            });

            try {
                CCLog.v(context, LOGTAG, "SEND TESTS LATCH AWAIT");
                // There is no timeout, so if a DAO or API callback never fires, this thread stays
                // here and later queued sends never start.
                countDownLatch.await();
            } catch (InterruptedException e) {
                CCLog.e(context, LOGTAG, "Error in latch waiting. ", e);
            }

            // Stored even when nothing was sent or the upload failed, so the next attempt also
            // waits the full interval.
            setLastTestBatchSent(context, System.currentTimeMillis());
            HeartbeatManager.saveHeartbeatFailedTime(context);

            setSendingBatchActive(false);
        }

        // Runs whether the send was performed or skipped, so each sendTests call reaches the
        // callback once.
        callSendTestsDone(callback);

        CCLog.i(context, LOGTAG, "EXECUTE SEND BATCH TESTS END");
    }

    private SendTestManager() {
    }

    public static SendTestManager getInstance() {
        return instance;
    }

    private long getLastTestBatchSent(Context context) {
        return PrefTestModel.getInstance(context).getLastBatchSent();
    }

    void setLastTestBatchSent(Context context, long batchSent) {
        PrefTestModel.getInstance(context).setLastBatchSent(batchSent);
    }

    public void sendTests(Context ctx, boolean showNotification, SendTestsCallback callback) {
        Context context = ctx;
        // Used only for logging; if nothing was ever sent, the stored value is 0 and this equals
        // the current epoch time.
        long lastBatchSent = System.currentTimeMillis() - getLastTestBatchSent(context);
        CCLog.i(context, LOGTAG, "EXECUTE SEND BATCH TESTS START. Sending tests active: " + sendingTestsActive.get()
                + ". Time elapsed since last send time(ms): " + lastBatchSent);
        singleThreadExecutor.execute(() -> executeSendTests(context, showNotification, callback));
    }

    public void setSendingBatchActive(boolean active) {
        sendingTestsActive.set(active);
    }

    /**
     * Signals that the deletion step has finished, so uploadTests can then start the next batch or
     * release the latch.
     */
    private interface DeleteTestsCallback {
        void onDeleted();
    }

    /**
     * Deletes every test in the batch except those matched to a server note. A match needs the
     * same creation time, the same event type and the same SIM slot index on the first subtest.
     * The callback fires after the database delete, or immediately when nothing remains to delete.
     */
    void deleteBatchTests(
            Context context,
            List<TestData> rawTests,
            ReportResponse reportResponse,
            DriveTestAsyncDao driveTestDao,
            DeleteTestsCallback callback) {
        List<TestData> rawTestsCopy = new ArrayList<>(rawTests);
        // Tests the server reported as failed are kept in the database
        if (reportResponse != null && reportResponse.getReport() != null
                && reportResponse.getReport().getNotes() != null) {

            List<TestSummary> summaries = reportResponse.getReport().getNotes();

            for (TestData data : rawTests) {
                for (TestSummary summary : summaries) {
                    // A missing timestamp is compared as 0.
                    long testTmst = data.getTestTimestamp() == null ? 0 : data.getTestTimestamp();
                    Integer simSlotIndex = null;
                    String testType = data.getEventType();
                    List<SimInfo> subtests = data.getSubTests();
                    SimInfo subtest = null;
                    if (subtests != null) {
                        subtest = data.getSubTests().get(0);
                    }
                    if (subtest != null) {
                        simSlotIndex = subtest.getSimSlotIndex();
                    }
                    // A test with no event type or no subtest SIM slot can never match, so it is
                    // always deleted.
                    boolean foundEqual =  testTmst == summary.getTestCreationTime()
                            && testType != null && testType.equals(summary.getTestType())
                            && simSlotIndex != null && simSlotIndex == summary.getTestSimSlotIndex();
                    if (foundEqual) {
                        // The outer loop walks rawTests, not the copy, so removing from the copy
                        // is safe here. Removing the summary makes each note match at most one
                        // test, and the break leaves the summary loop right after that list is
                        // changed.
                        rawTestsCopy.remove(data);
                        summaries.remove(summary);
                        break;
                    }
                }
            }
        }

        List<Long> testIds = new ArrayList<>();
        for (TestData data : rawTestsCopy) {
            testIds.add(data.getId());
        }

        // An empty list skips the database call but still invokes the callback, so the chain
        // continues.
        if (testIds.size() > 0) {
            CCLog.d(context, LOGTAG, "Deleting " + testIds.size() + " tests ...");

            driveTestDao.deleteByTestIds(context, testIds, deleted -> {
                if (callback != null) {
                    callback.onDeleted();
                }
            });
        } else {
            if (callback != null) {
                callback.onDeleted();
            }
        }
    }

    public void uploadTests(
            Context context,
            CountDownLatch countDownLatch,
            Integer problemReportsCount,
            DriveTestAsyncDao driveTestDao,
            CustomerConnectApi customerConnectApi,
            int batch,
            boolean showNotification) {

        long start = System.currentTimeMillis();
        int limit = ConfigurationManager.getInstance().getTestSendingBatchSize();

        if (limit > 0) {
            // Guarded by limit > 0 to avoid dividing by zero. For example, 250 reports with a
            // limit of 100 gives 250/100+1 = 3 batches in the text.
            String batchCounter = "Batch (" + batch + "/" + (problemReportsCount / limit + 1) + ")";
            CCLog.d(context, LOGTAG, batchCounter);

            if (showNotification) {
                Intent intent = new Intent(SBTW_NOTIFICATION_MESSAGE_ACTION);
                intent.putExtra(EXTRA_NOTIFICATION_MESSAGE, batchCounter);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        CCLog.d(context, LOGTAG, "Reading batch of tests from database STARTED");

        driveTestDao.findProblemReports(context, limit, rawTests -> {
            try {
                long timeEnd = System.currentTimeMillis();
                // Total bytes transmitted by the device; the difference taken after the upload
                // only approximates the batch size, because other traffic is counted too.
                long sizeSent = TrafficStats.getTotalTxBytes();
                String instanceId = PrefModel.getInstance(context).getInstanceId();

                // Without rows or an instance id the chain ends here and nothing is sent.
                if (rawTests == null || instanceId == null) {
                    CCLog.v(context, LOGTAG, "SEND TESTS LATCH COUNTDOWN");
                    countDownLatch.countDown();
                    return;
                }

                int rawTestsSize = rawTests.size();
                CCLog.d(context, LOGTAG, "Reading batch of " + rawTestsSize + " ENDED in " + (timeEnd - start) + "ms");

                SubmitTestsRequest submitTestsRequest = new SubmitTestsRequest(instanceId, rawTests);

                CCLog.d(context, LOGTAG, "Sending batch of " + rawTestsSize + " tests STARTED");
                customerConnectApi.uploadBatchTests(submitTestsRequest, context,
                        (body, response, exp) -> {
                    ReportResponse reportResponse = (ReportResponse) response;
                    // A failed or rejected upload ends the whole chain, and the batch's tests stay
                    // in the database for a later run.
                    if (reportResponse == null || !reportResponse.isOk()) {
                        CCLog.e(context, LOGTAG, "ERROR SENDING TESTS: " + (exp != null ? exp.getMessage() : null));
                        countDownLatch.countDown();
                        return;
                    }

                    long hoock = System.currentTimeMillis();

                    CCLog.d(context, LOGTAG, "GSON, GZIP, SEND batch of " + rawTestsSize + " tests of total size " +
                        Formatter.formatShortFileSize(context, TrafficStats.getTotalTxBytes() - sizeSent)
                        + " ENDED in " + (hoock - timeEnd) + "ms");

                    // Called only after a successful response, before any tests are deleted.
                    LogEventManager.getInstance()
                            .onSendListResult(context, reportResponse, rawTests, exp);

                    // The next batch is read only after this deletion has finished.
                    deleteBatchTests(context, rawTests, reportResponse, driveTestDao,
                            () -> {
                                // A full batch means more tests may be waiting
                                if (limit > 0 && rawTests.size() == limit && sendingTestsActive.get()) {
                                    // Continues the chain with the batch number increased by one.
                                    // The chain ends once a batch comes back smaller than the
                                    // limit or the active flag is cleared.
                                    uploadTests(context, countDownLatch, problemReportsCount,
                                            driveTestDao, customerConnectApi, batch + 1, showNotification);
                                } else {
                                    // The normal end of the chain, which lets executeSendTests
                                    // stop waiting and finish up.
                                    CCLog.v(context, LOGTAG, "SEND TESTS LATCH COUNTDOWN");
                                    countDownLatch.countDown();
                                }
                            });
                });
            } catch (Exception e) {
                // Any exception thrown while preparing the request releases the latch, so
                // executeSendTests is not left waiting.
                CCLog.e(context, LOGTAG, "uploadTests Error", e);
                countDownLatch.countDown();
            }
        });
    }

    /**
     * Notified once per sendTests call, after the send work has finished or been skipped.
     */
    public interface SendTestsCallback {
        void onDone();
    }
}
