package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.TimeUnit;

/**
 * Debug aid ("debugPeriodicPowerWork"): every 15 minutes writes the power state (power save,
 * battery optimisation, standby bucket) to the SDK log.
 */
public class DebugPeriodicPowerWorker extends Worker {

    private static final String LOGTAG = "DebugPeriodicPowerWorker";

    public static void setupWorker(Context context) {
        try {
            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return;
            }
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DebugPeriodicPowerWorker.class, 15, TimeUnit.MINUTES)
                    .addTag("allTallenexWork")
                    .build();
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("debugPeriodicPowerWork", ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public DebugPeriodicPowerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        CCDeviceUtils.logPowerState(getApplicationContext());
        return Result.success();
    }
}
