/*
 * Uploads the SDK's logs as asynchronous work without blocking a worker thread. startWork returns
 * a future built with CallbackToFutureAdapter, and the future stays pending until
 * LogWorkerCallback completes it from LogManager.uploadLogs. scheduleLogWork reads the upload
 * period from ConfigurationManager. It enqueues unique periodic work "logWork" when the period is
 * non-zero and cancels that work when the period is zero.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.service.LogManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.TimeUnit;

public class LogWorker extends ListenableWorker {

    public LogWorker(Context context,
                     WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), "LogWorker", "EXECUTE LOG WORK STOPPED");
    }

    public static void scheduleLogWork(final Context context, ExistingPeriodicWorkPolicy workPolicy) {
        try {
            CCLog.d(context, "LogWorker", "Setting up log worker");
            if (WorkerUtils.isSdkEnabledWithInstanceId(context)) {

                // A period of 0 means no scheduling. The else branch instead cancels "logWork".
                if (ConfigurationManager.getInstance().getUploadMobileLogsPeriod() != 0) {
                    Constraints constraints = new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build();

                    // The period is in days, so a configured value of 3 uploads every three days.
                    // The work needs a network connection and retries with a linear 30-minute
                    // backoff.
                    PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(LogWorker.class, ConfigurationManager.getInstance().getUploadMobileLogsPeriod(), TimeUnit.DAYS)
                            .setConstraints(constraints)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES)
                            .addTag("allTallenexWork")
                            .build();

                    // The caller's policy decides whether an existing "logWork" is kept or
                    // replaced with the new period.
                    WorkManager.getInstance(context).enqueueUniquePeriodicWork("logWork", workPolicy, workRequest);
                } else {
                    WorkManager.getInstance(context).cancelUniqueWork("logWork");
                }
            }
        } catch (Exception ex) {
            CCLog.e(context, "LogWorker", "Exception in setup worker,", ex);
        }
    }

    @Override
    public ListenableFuture<Result> startWork() {
        CCLog.i(getApplicationContext(), "LogWorker", "EXECUTE LOG WORK START");
        return CallbackToFutureAdapter.getFuture(completer -> {
            // CallbackToFutureAdapter uses the resolver's return value only as a debug label for
            // the future.
            return uploadLogs(completer);
        });
    }

    private Object uploadLogs(CallbackToFutureAdapter.Completer completer) {
        // The callback holds the completer, so the future completes only when LogManager calls
        // onSuccess or onError.
        LogWorkerCallback callback = new LogWorkerCallback(LogWorker.this, completer);
        LogManager.getInstance().uploadLogs(getApplicationContext(), callback);
        return callback;
    }
}
