/*
 * Runs the heartbeat check on a configurable period. doWork asks HeartbeatManager to check its
 * timer and blocks on the latch field with no timeout. The completion callback enqueues
 * SendReportsAndHBWorker and releases the latch, and onStopped also drains the latch so that a
 * stopped run does not stay blocked. scheduleHeartbeatWork registers the periodic request under a
 * unique name, using the policy the caller supplies.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.service.HeartbeatManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HeartbeatWorker extends Worker {
    /**
     * Released once the heartbeat check has finished or the work is stopped.
     */
    final CountDownLatch latch = new CountDownLatch(1);
    
    public HeartbeatWorker(Context context,
			WorkerParameters workerParams) {
		super(context, workerParams);
	}

	/**
     * @see androidx.work.ListenableWorker#onStopped()
     */
    @Override
    public void onStopped() {
        super.onStopped();
        // The loop drains every remaining count, so a blocked doWork wakes even if
        // checkHeartbeatTimer never calls back.
        while(latch.getCount() > 0) {
            latch.countDown();
        }
        CCLog.w( getApplicationContext(),"HeartbeatWorker", "HEARTBEAT WORK STOPPED");
    }

	@Override
	public Result doWork() {
		CCLog.i(getApplicationContext(), "HeartbeatWorker", "EXECUTE HEARTBEAT WORK START");

        HeartbeatManager.getInstance().checkHeartbeatTimer(getApplicationContext(), () -> {
            sendReportsAndRelease();
        });

        try {
            // The wait has no timeout, so it ends only after sendReportsAndRelease or onStopped
            // counts the latch down.
            latch.await();
        } catch (InterruptedException e) {
            CCLog.e(getApplicationContext(), "HeartbeatWorker", "Error in await latch ", e);
        }
        CCLog.i(getApplicationContext(), "HeartbeatWorker", "EXECUTE HEARTBEAT WORK END");

		// Returns Result.success() whether the check finished or the worker was stopped.
		return Result.success();
	}

    private void sendReportsAndRelease() {
        // Passed as the delay to SendReportsAndHBWorker.enqueueWork before the latch is released.
        int delay = 60;

        SendReportsAndHBWorker.enqueueWork(getApplicationContext(), delay);
        // The latch is released after enqueueWork, so the follow-up work is already queued when
        // doWork returns.
        latch.countDown();
    }

    public static void scheduleHeartbeatWork(final Context context, ExistingPeriodicWorkPolicy workPolicy) {
        try {
            CCLog.d(context, "HeartbeatWorker", "Setting up heartbeat worker with policy: " + workPolicy.name());
            if (WorkerUtils.isSdkEnabledWithInstanceId(context)) {

                // The period comes from ConfigurationManager and is in minutes. WorkManager raises
                // any period below its 15-minute minimum to that minimum. The first run waits five
                // minutes, and no network constraint is set.
                PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(HeartbeatWorker.class, ConfigurationManager.getInstance().getHeartbeatPeriod(), TimeUnit.MINUTES)
                        .addTag("allTallenexWork")
                        .setInitialDelay(5, TimeUnit.MINUTES)
                        .build();
                // The caller's policy decides what happens to an existing "createHeartbeatWork".
                // KEEP leaves it as it is, while REPLACE applies a newly configured period.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("createHeartbeatWork", workPolicy, request);
            }
        } catch (Exception ex) {
            CCLog.e(context, "HeartbeatWorker", "Exception in setup worker,", ex);
        }

    }
}
