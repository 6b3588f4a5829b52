/*
 * Restores the SDK's background schedule. Each run checks a fixed list of unique work names and
 * sets up again any that is neither enqueued nor running, then checks the job scheduler or starts
 * the service, depending on the Android version. The configuration pull is always checked; the
 * other periodic workers only while the SDK is switched on. scheduleHealthCheck enqueues it, and
 * OnTimeEventWorker calls that after each uploaded on-time test.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.service.CCService;
import com.tallenex.customerconnectsdk.service.jobservice.CCJobScheduler;
import com.tallenex.customerconnectsdk.service.worker.latency.LatencyTestPeriodicWorker;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneTimeHealthCheckWorker extends Worker {

    final static String LOGTAG = "OneTimeHealthCheckWorker";

    public static void scheduleHealthCheck(Context context) {
        try {
            CCLog.d(context, LOGTAG, "Setting up one time health check worker");

            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return;
            }

            // Tagged "minimumHealthWorkers", unlike the on-time, configuration pull and log
            // requests, which use "allTallenexWork".
            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(OneTimeHealthCheckWorker.class)
                            .addTag("minimumHealthWorkers")
                            .build();

            // REPLACE cancels a pending health check and queues this one, so frequent calls leave
            // at most one waiting run.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("oneTimeHealthCheckWork", ExistingWorkPolicy.REPLACE, request);
        }
        catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public OneTimeHealthCheckWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        CCLog.d(getApplicationContext(), LOGTAG, "EXECUTE HEALTH CHECK WORK START");

        List<String> workers = new ArrayList<>();
        // These names must match the unique work names each setup method enqueues under, such as
        // "onTimeWork" in OnTimeEventWorker, or the check can't find the work.
        workers.add("configPullWork");
        // While the SDK is off, only the configuration pull is kept alive.
        if (ConfigurationManager.getInstance().isTallenexSdkOn()) {
            workers.addAll(Arrays.asList("sendDataWork", "createHeartbeatWork",
                    "defensiveRulesWork", "onTimeWork", "speedTestPeriodicWork",
                    "heartbeatTimeDiffWork"));
        }

        ArrayList<String> nonRunningWorkers;
        nonRunningWorkers = new ArrayList<>();

        for (String worker : workers) {
            // A name with no work at all counts as not running and is set up again.
            if (!WorkerUtils.isWorkerEnqueuedOrRunning(getApplicationContext(), worker)) {
                // Worker with <tag> is not in ENQUEUED or RUNNING state OR no such tag.
                nonRunningWorkers.add(worker);

                // Setups that take a policy get KEEP, so work enqueued between the check and the
                // call is left as is.
                switch (worker) {
                    case "configPullWork":
                        ConfigurationPullWorker.setupWorker(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                    case "sendDataWork":
                        SendDataWorker.enqueueWork(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                    case "onTimeWork":// Check Periodic Test change
                        OnTimeEventWorker.scheduleOnTimeWork(getApplicationContext());
                        break;
                    case "debugPeriodicDataWork":
                        DebugPeriodicDataWorker.setupWorker(getApplicationContext());
                        break;
                    case "debugPeriodicPowerWork":
                        DebugPeriodicPowerWorker.setupWorker(getApplicationContext());
                        break;
                    case "heartbeatTimeDiffWork":
                        HeartbeatTimeDifferenceWorker.scheduleTimeDifferenceWork(getApplicationContext());
                        break;
                    case "defensiveRulesWork":
                        DefensiveRulesWorker.setupWorker(getApplicationContext());
                        break;
                    case "logWork":
                        LogWorker.scheduleLogWork(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                    case "speedTestPeriodicWork":
                        SpeedTestPeriodicWorker.setupWorker(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                    case "createHeartbeatWork":
                        HeartbeatWorker.scheduleHeartbeatWork(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                    case "deviceStatsWork":
                        DeviceStatsWorker.setupWorker(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                    case "latencyTestPeriodicWork":
                        LatencyTestPeriodicWorker.setupPeriodicWork(getApplicationContext(), ExistingPeriodicWorkPolicy.KEEP);
                        break;
                }
            }
        }

        // nonRunningWorkers only feeds this log.
        if (!nonRunningWorkers.isEmpty()) {
            CCLog.w(getApplicationContext(), LOGTAG, "NON-RUNNING or NON-ENQUEUED workers: " + nonRunningWorkers);
        } else {
            CCLog.i(getApplicationContext(), LOGTAG, "All workers are in ENQUEUED or RUNNING state");
        }

        // From Android O, background service starts are restricted, so jobs are checked through
        // CCJobScheduler; older versions start CCService directly.
        if (CheckSdkVersion.isAtLeastO()) {
            CCJobScheduler.checkJobsIfStale(getApplicationContext());
        } else {
            Intent intent = new Intent(getApplicationContext(), CCService.class);
            getApplicationContext().startService(intent);
        }

        CCLog.d(getApplicationContext(), LOGTAG, "EXECUTE HEALTH CHECK WORK END");
        // Always success, so a failed setup is only tried again at the next health check.
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), LOGTAG, "ONE TIME HEALTH CHECK WORK STOPPED");
    }
}
