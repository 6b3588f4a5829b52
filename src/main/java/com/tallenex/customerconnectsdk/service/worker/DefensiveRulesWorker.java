package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.dao.DriveTestAsyncDao;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Daily enforcement of the database limits ("defensiveRulesWork"): tests older than the configured
 * age, or beyond the configured number, are deleted (drive tests and problem reports are kept).
 */
public class DefensiveRulesWorker extends Worker {

    private final static String LOGTAG = "DefensiveRulesWorker";

    public static void setupWorker(Context context) {
        try {
            CCLog.d(context, LOGTAG, "Setting up defensive rules worker");
            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return;
            }
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(DefensiveRulesWorker.class, 1, TimeUnit.DAYS)
                    .setInitialDelay(1, TimeUnit.HOURS)
                    .addTag("allTallenexWork")
                    .build();
            WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork("defensiveRulesWork", ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public DefensiveRulesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE DEFENSIVE RULES WORK START");
        CountDownLatch latch = new CountDownLatch(1);
        new DriveTestAsyncDao().clear(getApplicationContext(), ignored -> latch.countDown());
        try {
            latch.await(5, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            CCLog.e(getApplicationContext(), LOGTAG, "Error in await latch ", e);
        }
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE DEFENSIVE RULES WORK END");
        return Result.success();
    }
}
