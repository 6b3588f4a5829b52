/*
 * Schedules and runs the periodic job that sends collected test data. enqueueWork registers a
 * unique 15-minute periodic request and adds a charging constraint in battery-saving scan modes.
 * Each run goes from startWork to runSendData to sendDataIfAllowed, then asynchronously to
 * ConfigurationManager.canSendData and sendTestsIfAllowed. It completes the future through a
 * CompletionCallback once sending ends or is skipped, and onStopped clears SendTestManager's batch
 * flag.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.configuration.ScanMode;
import com.tallenex.customerconnectsdk.service.SendTestManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.TimeUnit;

/*
Background worker to send data.
Extends ListenableWorker.
*/

public class SendDataWorker extends ListenableWorker {
    /**
     * Schedules work to send data.
     *
     * @param context a context.
     * @param workPolicy the work policy
     */
    public static void enqueueWork(Context context, ExistingPeriodicWorkPolicy workPolicy) {
        // don't want the work manager crash application.
        try {
            CCLog.d(
                context,
                "SendDataWorker",
                "Setting up send data worker with policy: " + workPolicy.name());
            // Nothing is scheduled unless the SDK is enabled and has an instance id, so calling
            // this too early does nothing.
            if (WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                // Save battery modes add the charging constraint.
                ScanMode mode = ConfigurationManager.getInstance().getScanModeForDefaultDataSim(context);
                // Only SCAN_MODE_SAVE_BATTERY and SCAN_MODE_SAVE_NETWORK_AND_BATTERY make the work
                // wait for charging; any other mode, including null, sends on any connected
                // network.
                boolean chargingConstraint =
                        mode == ScanMode.SCAN_MODE_SAVE_BATTERY
                                || mode == ScanMode.SCAN_MODE_SAVE_NETWORK_AND_BATTERY;

                //Setup work to send data.
                Constraints constraints =
                        new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .setRequiresCharging(chargingConstraint)
                                .build();
                // 15 minutes is the shortest period WorkManager accepts for periodic work; the
                // 90-second delay holds back the first run.
                PeriodicWorkRequest sendDataWorkRequest =
                        new PeriodicWorkRequest.Builder(SendDataWorker.class, 15, TimeUnit.MINUTES)
                                .setInitialDelay(90, TimeUnit.SECONDS)
                                .setConstraints(constraints)
                                .addTag("allTallenexWork")
                                .build();
                // The unique name lets workPolicy decide what happens to an already scheduled
                // sendDataWork: KEEP leaves it as it is, while REPLACE swaps in this request with
                // its new constraints.
                WorkManager.getInstance(context)
                        .enqueueUniquePeriodicWork("sendDataWork", workPolicy, sendDataWorkRequest);
            }
        } catch (Exception e) {
            // Any failure while scheduling, including a null workPolicy at the log call, is logged
            // and swallowed.
            CCLog.e(context, "SendDataWorker", "Exception in setup worker,", e);
        }
    }

    /**
     * The CompletionCallback returned here is only the future's debug label; the same object is
     * what finally sets the result.
     */
    private Object runSendData(@NonNull CallbackToFutureAdapter.Completer<Result> completer) {
        CompletionCallback resultCallback = new CompletionCallback(SendDataWorker.this, completer);

        sendDataIfAllowed(resultCallback);

        return resultCallback;
    }

    /**
     * canSendData answers through a callback, so this returns before any data is sent, and the
     * future stays open until the listener fires.
     */
    void sendDataIfAllowed(ListenableWorkerCallback listener) {
        CCLog.i(getApplicationContext(), "SendDataWorker", "EXECUTE SEND DATA WORK START");
        //Is sending data allowed???

        ConfigurationManager.getInstance()
                .canSendData(
                        getApplicationContext(),
                        canSendData -> sendTestsIfAllowed(listener, canSendData)
                );
    }

    private void sendTestsIfAllowed(
            ListenableWorkerCallback listener, boolean canSendData) {
        if (canSendData) {
            SendTestManager.getInstance()
                    .sendTests(
                            getApplicationContext(),
                            false,
                            listener::onSuccess);
        } else {
            // Not being allowed to send still counts as success, so the periodic work keeps its
            // normal schedule.
            listener.onSuccess();
        }
    }

    public SendDataWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public void onStopped() {
        SendTestManager.getInstance().setSendingBatchActive(false);
        CCLog.w(getApplicationContext(), "SendDataWorker", "EXECUTE SEND DATA WORK STOPPED");
    }

    @Override
    public @NonNull ListenableFuture<Result> startWork() {

        return CallbackToFutureAdapter.getFuture(
                new CallbackToFutureAdapter.Resolver<Result>() {
                    @Override
                    public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
                        return runSendData(completer);
                    }
                });
    }
}
