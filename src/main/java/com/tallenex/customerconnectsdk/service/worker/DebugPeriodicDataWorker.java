package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.TimeUnit;

/**
 * Debug aid ("debugPeriodicDataWork"): every 15 minutes writes a network snapshot to the SDK log,
 * without saving or sending it.
 */
public class DebugPeriodicDataWorker extends Worker {

    private static final String LOGTAG = "DebugPeriodicDataWorker";

    public static void setupWorker(Context context) {
        try {
            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return;
            }
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DebugPeriodicDataWorker.class, 15, TimeUnit.MINUTES)
                    .addTag("allTallenexWork")
                    .build();
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("debugPeriodicDataWork", ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public DebugPeriodicDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        CCLog.d(getApplicationContext(), LOGTAG, "DEBUG NETWORK DATA: "
                + CCTestManager.getInstance().collectNetworkData(getApplicationContext(), null, null));
        return Result.success();
    }
}
