/*
 * Measures the gap between the device clock and the backend's system time and stores it in
 * HeartbeatPrefs. doWork starts an asynchronous fetchSystemTime call and blocks the worker thread
 * on a one-count latch for up to five minutes. The callback, onHeartbeatResponse, records success
 * or failure in a ResultHolder, saves the difference and the time of the check, and only then
 * releases the latch. scheduleTimeDifferenceWork enqueues this worker as unique daily periodic
 * work that needs a network connection.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.sharedpref.HeartbeatPrefs;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.SystemTimeResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HeartbeatTimeDifferenceWorker extends Worker {
	
	public HeartbeatTimeDifferenceWorker(Context context,
			WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public Result doWork() {
		
		CCLog.i(getApplicationContext(),"HeartbeatTimeDifferenceWorker", "EXECUTE HEARTBEAT TIME DIFFERENCE WORK START");
		
		// A count of one lets doWork wait for the single callback that fetchSystemTime delivers on
		// another thread.
		CountDownLatch latch = new CountDownLatch(1);
        ResultHolder response = new ResultHolder();
        CustomerConnectApi customerConnectApi = new CustomerConnectApi();

        // The callback casts the generic response to SystemTimeResponse before handing it to
        // onHeartbeatResponse.
        customerConnectApi.fetchSystemTime(getApplicationContext(), (message, responseBefore, throwable) -> onHeartbeatResponse(response, latch, message, (SystemTimeResponse) responseBefore, throwable));

        try {
            // await returns false when five minutes pass with no countDown, and doWork then goes
            // on with whatever the holder contains, which may be null.
            boolean count = latch.await(5, TimeUnit.MINUTES);
            if (!count) {
                CCLog.e(getApplicationContext(),"HeartbeatTimeDifferenceWorker", "HeartbeatTimeDifferenceWorker latch time elapsed.");
            }
        } catch (InterruptedException e) {
            CCLog.e(getApplicationContext(),"HeartbeatTimeDifferenceWorker", "Error in await latch ",e);
        }

        CCLog.i(getApplicationContext(),"HeartbeatTimeDifferenceWorker", "EXECUTE HEARTBEAT TIME DIFFERENCE WORK END. Result: " + response.getResult());
		// Result.retry() is returned whenever no callback set a result before the wait ended.
		return response.getResult() != null ? response.getResult() : Result.retry();
	}

	private void onHeartbeatResponse(ResultHolder response, CountDownLatch latch, String message, SystemTimeResponse systemTimeResponse, Exception e) {
		// Success needs a non-null response that reports isOk. A null or not-ok response becomes
		// Result.failure, which WorkManager does not retry.
		if(systemTimeResponse != null && systemTimeResponse.isOk()) {
            response.setResult(Result.success());
        } else {
            response.setResult(Result.failure());
        }
        if(systemTimeResponse != null && systemTimeResponse.isOk()) {
            long currentTime = System.currentTimeMillis();
            // The value is positive when the device clock reads later than the returned time. For
            // example, 1,000,500 - 1,000,000 = 500.
            long timeDifference = currentTime - systemTimeResponse.getSystemTime();
            HeartbeatPrefs.getInstance(getApplicationContext()).setBeTimeDifference(timeDifference);
            // The check time is the same currentTime used for the difference, so the two stored
            // values always match each other.
            HeartbeatPrefs.getInstance(getApplicationContext()).setLastTimeBeTimeDifferenceCheck(currentTime);
        }
        // The latch is released last, so both preference writes finish before doWork reads the
        // result and returns.
        latch.countDown();
    }

	/**
     * @see androidx.work.ListenableWorker#onStopped()
     */
    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w( getApplicationContext(),"HeartbeatTimeDifferenceWorker", "EXECUTE HEARTBEAT TIME DIFFERENCE WORK STOPPED");
    }

    /**
     * Schedules a daily job that stores the difference between this device's time and the backend time.
     */
    public static void scheduleTimeDifferenceWork(final Context context) {
		try {
			CCLog.d(context, "HeartbeatTimeDifferenceWorker", "Setting up Heartbeat time difference worker");
			if (WorkerUtils.isSdkEnabledWithInstanceId(context)) {
				Constraints constraints = new Constraints.Builder()
						.setRequiredNetworkType(NetworkType.CONNECTED)
						.build();

				// The work repeats every 24 hours and first runs 45 seconds after it is enqueued.
				// A retry, which happens after a latch timeout, waits 30, 60, 90 minutes and so on
				// under LINEAR backoff.
				PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(HeartbeatTimeDifferenceWorker.class, 24L, TimeUnit.HOURS)
						.setInitialDelay(45, TimeUnit.SECONDS)
						.setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
						.setConstraints(constraints)
						.addTag("allTallenexWork")
						.build();

				// With KEEP, an already enqueued "heartbeatTimeDiffWork" keeps its schedule, so
				// repeated calls do not reset it.
				WorkManager.getInstance(context)
						.enqueueUniquePeriodicWork("heartbeatTimeDiffWork", ExistingPeriodicWorkPolicy.KEEP, workRequest);
			}

		} catch (Exception ex) {
			CCLog.e(context, "HeartbeatTimeDifferenceWorker", "Exception in setup worker,", ex);
		}

	}
}
