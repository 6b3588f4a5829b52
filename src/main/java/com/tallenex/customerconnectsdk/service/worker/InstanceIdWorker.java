/*
 * Obtains the device's instance id and, once it has one, starts the SDK's other background work.
 * doWork uses Firebase token registration when Google Play services report success. Otherwise it
 * asks the backend to generate an id, unless one is already stored. Every path ends in
 * finishInstanceIdRequest, which sets the ResultHolder and releases the latch. doWork waits up to
 * 30 seconds, broadcasts "instanceId-not-obtained-intent" on any non-success, and returns the
 * result, or retry when none was set. On success, onInstanceIdObtained marks the phone verified,
 * broadcasts the obtained intent and schedules the periodic workers.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;
import android.content.Intent;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.instanceId.BeInstanceIdManager;
import com.tallenex.customerconnectsdk.instanceId.FirebaseTokenManager;
import com.tallenex.customerconnectsdk.instanceId.InstanceIdManagerBase;
import com.tallenex.customerconnectsdk.service.CCService;
import com.tallenex.customerconnectsdk.service.jobservice.CCJobScheduler;
import com.tallenex.customerconnectsdk.service.worker.latency.LatencyTestPeriodicWorker;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CheckSdkVersion;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.common.GoogleApiAvailability;

public class InstanceIdWorker extends Worker {

    /**
     * Released once the instance id request has finished or the work is stopped.
     */
    final CountDownLatch latch = new CountDownLatch(1);

    /**
     * The delay is in milliseconds. The work is unique as "instanceIdWork", needs a network
     * connection, and retries with a linear 30-minute backoff.
     */
    public static void scheduleInstanceIdWork(final Context context, int delay, ExistingWorkPolicy workPolicy) {
        try {
            CCLog.d(context, "InstanceIdWorker", "Setting up instanceIdWorker with delay: " + delay + " milliseconds.");
            // This check uses isSdkEnabled rather than isSdkEnabledWithInstanceId, because this
            // worker is the one that obtains the id.
            if (WorkerUtils.isSdkEnabled(context)) {
                Constraints constraints =  new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();

                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(InstanceIdWorker.class)
                        .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
                        .addTag("allTallenexWork")
                        .build();

                WorkManager.getInstance(context).enqueueUniqueWork("instanceIdWork", workPolicy, workRequest);
            }
        } catch (Exception ex) {
            CCLog.e(context, "InstanceIdWorker", "Exception in setup worker,", ex);
        }
    }

    public InstanceIdWorker(
            Context context,
            WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        CCLog.d(getApplicationContext(), "InstanceIdWorker", "EXECUTE INSTANCEID WORK START");
        ResultHolder response = new ResultHolder();
        // The flag starts false, so a Throwable from the availability check falls back to backend
        // registration.
        boolean usePlayServicesInstanceIdRegistration = false;
        try {
            // A status of 0 is ConnectionResult.SUCCESS, meaning Play services are present and
            // usable.
            usePlayServicesInstanceIdRegistration = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == 0;
        } catch (Throwable ex) {
            CCLog.e(getApplicationContext(), "InstanceIdWorker", "Error getting google play service availability", ex);
        }
        if(usePlayServicesInstanceIdRegistration) {
            // GET INSTANCE ID FROM FIREBASE_MESSAGING
            CCLog.i(getApplicationContext(), "InstanceIdWorker", "Use Firebase Token and InstanceId.");

            FirebaseTokenManager.getInstance().registerToken(getApplicationContext(), (success, e) -> onFirebaseResult(response, success, e));
        } else {
            // GET INSTANCE ID FROM BACKEND REGISTRATION
            CCLog.i(getApplicationContext(), "InstanceIdWorker", "Use BE generated InstanceId.");
            // The backend is asked for a new id only when none is stored.
            if (InstanceIdManagerBase.isInstanceIdMissing( getApplicationContext())) {
                CCLog.i(getApplicationContext(), "InstanceIdWorker", "InstanceId not found generate new instanceId.");
                BeInstanceIdManager.getInstance().generateInstanceId(getApplicationContext(), (success, e) -> onBackendResult(response, success, e));
            } else {
                CCLog.i(getApplicationContext(), "InstanceIdWorker", "InstanceId found: " + PrefModel.getInstance(getApplicationContext()).getInstanceId());
                // This call runs synchronously and counts the latch down before the await below,
                // so the wait returns at once. It still runs onInstanceIdObtained, and under KEEP
                // that leaves existing periodic work unchanged.
                finishInstanceIdRequest(true, response, latch, null);
            }
        }
        try {
            // On timeout the result is normally still null, which leads to the broadcast below and
            // Result.retry.
            boolean count = latch.await(30, TimeUnit.SECONDS);
            if (!count) {
                CCLog.e(getApplicationContext(), "InstanceIdWorker", "InstanceIdWorker latch time elapsed.");
            }
        } catch (InterruptedException e) {
            // An interrupted wait is reported as Result.failure().
            response.setResult(Result.failure());
            CCLog.e(getApplicationContext(), "InstanceIdWorker", "InterruptedException in FirebaseTokenWorker", e);
            CrashlyticsLogger.recordException(e);
        }

        // The not-obtained intent is sent for every result other than Result.success(), including a
        // timeout that left no result set.
        if(!Result.success().equals(response.getResult())) {
            // Announce that no instance id was obtained
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("instanceId-not-obtained-intent"));
        }

        CCLog.d(getApplicationContext(), "InstanceIdWorker", "EXECUTE INSTANCE_ID WORK END. Result: " + response.getResult());
        // Result.retry() when no callback set a result within the wait.
        return response.getResult() != null ? response.getResult() : Result.retry();
    }


    private void onBackendResult(ResultHolder response, boolean success, Throwable t) {
        finishInstanceIdRequest(success, response, latch, t);
    }

    private void onFirebaseResult(ResultHolder response, boolean success, Throwable t) {
        finishInstanceIdRequest(success, response, latch, t);
    }

    private void finishInstanceIdRequest(boolean success, ResultHolder response, CountDownLatch latch, Throwable t) {
        // A success flag that comes with a non-null Throwable still counts as failure.
        if(success && t == null) {
            // Scheduling runs before the result is set and the latch released, so it finishes
            // before doWork returns.
            onInstanceIdObtained(getApplicationContext());
            response.setResult(Result.success());
        } else {
            response.setResult(Result.failure());
        }
        latch.countDown();
    }

    /**
     * Marks the phone as verified, announces the obtained instance id and
     * schedules all other work.
     */
    public void onInstanceIdObtained(Context context) {
        PrefModel.getInstance(context).setPhoneVerified(true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("instanceId-obtained-intent"));
        try {
            // KEEP keeps any worker that is already enqueued on its current schedule, so a
            // repeated success does not restart those schedules.
            ExistingPeriodicWorkPolicy periodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP;
            OnTimeEventWorker.scheduleOnTimeWork(context);
            HeartbeatWorker.scheduleHeartbeatWork(context, periodicWorkPolicy);
            ConfigurationPullWorker.setupWorker(context, periodicWorkPolicy);
            SendDataWorker.enqueueWork(context, periodicWorkPolicy);
            DefensiveRulesWorker.setupWorker(context);
            HeartbeatTimeDifferenceWorker.scheduleTimeDifferenceWork(context);
            DeviceStatsWorker.setupWorker(context, periodicWorkPolicy);
            LatencyTestPeriodicWorker.setupPeriodicWork(context, periodicWorkPolicy);

            // On Android O and later the jobs go to CCJobScheduler. Older versions start CCService
            // directly.
            if (CheckSdkVersion.isAtLeastO()) {
                CCJobScheduler.scheduleJobs(context);
            } else {
                context.startService(new Intent(context, CCService.class));
            }

        } catch (Throwable t) {
            // A failure while scheduling is only logged. finishInstanceIdRequest still sets
            // Result.success afterwards.
            CCLog.e(context, "InstanceIdWorker", "Error starting talleNex SDK.", t);
        }
    }
}
