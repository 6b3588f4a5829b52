/*
 * Sends pending reports and heartbeats once after a delay and tells WorkManager to retry while any
 * remain. doWork runs on WorkManager's background thread and blocks on a one-count latch while an
 * asynchronous chain runs: CCTestManager.sendReports, then the report count, then the heartbeat
 * count, then finishIfEmpty, which releases the latch. The shared ResultHolder starts as retry and
 * becomes success only when both counts are zero. onStopped drains the latch so a stopped run does
 * not stay blocked.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.dao.AsyncHeartbeatDAO;
import com.tallenex.customerconnectsdk.dao.ReportDataAsyncDao;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.service.HeartbeatManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
Background worker to send cc reports and HB.
*/

public class SendReportsAndHBWorker extends Worker {

  /**
   * Schedule send reports and heart beat work.
   *
   * @param context a context.
   * @param duration initial delay in seconds.
   */
  public static void enqueueWork(Context context, int duration) {
    // Never want the work manager to cause a crash in this application.
    try {
      CCLog.d(
          context,
          "SendReportsAndHBWorker",
          "Setting up sendReportsWorker with delay : " + duration + " sec.");
      if (WorkerUtils.isSdkEnabledWithInstanceId(context)) {
        // Networking required.
        Constraints constraints =
            new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        // Re-enqueueing under the same name with REPLACE drops any pending request, so each call
        // restarts the delay; retries back off linearly in 30-minute steps.
        OneTimeWorkRequest sendReportAndHBWorkRequest =
            new OneTimeWorkRequest.Builder(SendReportsAndHBWorker.class)
                .setInitialDelay(duration, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("allTallenexWork")
                .build();

        // Enqueue work
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "sendReportsWork",
                    ExistingWorkPolicy.REPLACE,
                    sendReportAndHBWorkRequest);
      }
    } catch (Exception e) {
      CCLog.e(context, "SendReportsAndHBWorker", "Exception in setup worker,", e);
    }
  }

  /**
   * One count per run: finishIfEmpty or onStopped releases it, and doWork waits on it.
   */
  final CountDownLatch doneLatch = new CountDownLatch(1);
  final ReportDataAsyncDao reportDao = new ReportDataAsyncDao();
  final AsyncHeartbeatDAO heartbeatDao = new AsyncHeartbeatDAO();

  private void checkReports(ResultHolder result, CountDownLatch latch) {
    reportDao.countReports(
        getApplicationContext(),
        reports -> checkHeartbeats(result, latch, reports)
    );
  }

  private void checkHeartbeats(
      ResultHolder result, CountDownLatch latch, Integer reports) {
    // A null report count is treated as zero.
    int reportCount = reports == null ? 0 : reports;

    heartbeatDao.count(
        getApplicationContext(),
        heartbeats -> finishIfEmpty(reportCount, result , latch, heartbeats)
    );
  }

  private static void finishIfEmpty(
      final int reportCount,
      @NonNull ResultHolder result,
      @NonNull CountDownLatch latch,
      @Nullable Integer heartbeatCount) {
    // For example, 0 reports and null heartbeats gives success, while 2 reports and 0 heartbeats
    // leave the retry result in place.
    if (reportCount == 0 && (heartbeatCount == null || heartbeatCount == 0)) {
      result.setResult(Result.success());
    }

    // Counted down on every path; otherwise doWork would wait until the work is stopped.
    latch.countDown();
  }

  public SendReportsAndHBWorker(@NonNull Context context, @NonNull WorkerParameters params) {
    super(context, params);
  }

  @Override
  public @NonNull Result doWork() {
    CCLog.d(getApplicationContext(), "SendReportsAndHBWorker", "EXECUTE SEND REPORT WORK START");
    final CountDownLatch latch = doneLatch;
    final ResultHolder result = new ResultHolder();
    // Retry is the default, so any path that ends without both counts at zero asks WorkManager to
    // run the work again.
    result.setResult(Result.retry()); // Assume work needs more calls.

    CCTestManager.getInstance()
            .sendReports(
                    getApplicationContext(),
                    () -> checkReports(result, latch)
            );

    // Wait until logic is done.
    try {
      // On interruption the run ends with whatever result is held, which is normally retry.
      latch.await();
    } catch (InterruptedException e) {
      CCLog.e(
          getApplicationContext(),
          "SendReportsAndHBWorker",
          "InterruptedException in SendReportsAndHBWorker",
          e);
    }

    CCLog.d(getApplicationContext(), "SendReportsAndHBWorker", "EXECUTE SEND REPORT WORK END");

    // A null from the holder is reported as failure.
    return result.getResult() != null ? result.getResult() : Result.failure();
  }

  /** Called when the work is stopped. */
  @Override
  public void onStopped() {
    super.onStopped();

    // Release the latch in case
    // not all callbacks were made.

    while (doneLatch.getCount() > 0) {
      // Counts down until zero so the await in doWork returns even if the callback chain never
      // finished.
      doneLatch.countDown();
    }

    // Interrupt no matter what.
    CCTestManager.getInstance().setSendingTestsActive(false);
    HeartbeatManager.getInstance().setInSending(false);
    CCLog.w(getApplicationContext(), "SendReportsAndHBWorker", "SEND REPORT WORK STOPPED");
  }
}
