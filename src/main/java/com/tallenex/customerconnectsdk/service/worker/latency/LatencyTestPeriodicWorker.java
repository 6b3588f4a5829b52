/*
 * Keeps a unique periodic job named "latencyTestPeriodicWork" scheduled, or cancels it when no
 * tests are configured. setupPeriodicWork checks the SDK state and then enqueues with the given
 * policy. Each periodic run reads the server list for the active SIM slot and starts one
 * LatencyTestParallelWorker per non-empty URL. It chains a single LatencyTestFinalWorker after
 * them, whose input merger collects the parallel outputs into arrays. The periodic run returns as
 * soon as the chain is enqueued, without waiting for the tests.
 */
package com.tallenex.customerconnectsdk.service.worker.latency;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.service.worker.WorkerUtils;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LatencyTestPeriodicWorker extends Worker {
    public LatencyTestPeriodicWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }


    /**
     * The policy decides what happens to an already scheduled job with the same unique name; any
     * exception is logged rather than thrown to the caller.
     */
    public static void setupPeriodicWork(Context context, ExistingPeriodicWorkPolicy workPolicy) {
        try {
            CCLog.d(context, LatencyTestPeriodicWorker.class.getSimpleName(),
                    "Setting up Latency test periodic worker with policy: " + workPolicy.name());

            // When the SDK is disabled or has no instance id, nothing is enqueued or cancelled, so
            // an existing schedule stays as it is.
            if (WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                enqueuePeriodicWork(context, workPolicy);
            }
        } catch (Exception e) {
            CCLog.e(context, LatencyTestPeriodicWorker.class.getSimpleName(), "Exception in setup worker,", e);
        }
    }

    private static void enqueuePeriodicWork(Context context, ExistingPeriodicWorkPolicy workPolicy) {
        try {
            // Get the periodic frequency and number of maximum latency URL tests
            int latencyTestPeriod = ConfigurationManager.getInstance().getLatencyTestPeriod();
            // The count is the raw list size, so null or empty entries count here even though
            // doWork later skips them.
            int numberOfUrlsToTest = ConfigurationManager.getInstance().getLatencyTestServerListSimSlotIndex(SubscriptionUtils.getActiveSimSlotIndex(context)).size();

            // A period of 0 or an empty server list removes any existing schedule instead of
            // enqueuing a new one.
            if (latencyTestPeriod <= 0 || numberOfUrlsToTest <= 0) {
                CCLog.d(context, LatencyTestPeriodicWorker.class.getSimpleName(),
                        "Cancel latency test worker. Latency Test period: " + latencyTestPeriod + "Number of URLs: " + numberOfUrlsToTest);
                // Cancel the periodic latency test work
                WorkManager.getInstance(context).cancelUniqueWork("latencyTestPeriodicWork");
                return;
            }

            // get an instance of the work manager
            WorkManager workManager = WorkManager.getInstance(context);

            // Create a PeriodicWorkRequest that runs every latencyTestPeriod minutes
            PeriodicWorkRequest.Builder testData = new PeriodicWorkRequest.Builder(
                    LatencyTestPeriodicWorker.class,
                    latencyTestPeriod,       // Repeat interval
                    TimeUnit.MINUTES           // Time unit
            );

            // Add constraints
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)  // Requires network connectivity
                    .build();

            testData.setConstraints(constraints);
            // The first run waits 15 seconds after enqueueing; WorkManager also raises a repeat
            // interval below its 15-minute minimum to that minimum.
            testData.setInitialDelay(15, TimeUnit.SECONDS);

            // The tag lets WorkManager queries or cancellations by tag include this request along
            // with other work carrying it.
            testData.addTag("allTallenexWork");

            CCLog.d(context, LatencyTestPeriodicWorker.class.getSimpleName(),
                    "Enqueue latency test worker with latencyTestPeriod:" + latencyTestPeriod + ". Number of URLs to test: " + numberOfUrlsToTest);

            // Enqueue the work with a unique name and policy
            workManager.enqueueUniquePeriodicWork(
                    "latencyTestPeriodicWork", // Unique work name
                    workPolicy,          // Policy for existing work
                    testData.build()
            );
        } catch (Exception e) {
            CCLog.e(context, LatencyTestPeriodicWorker.class.getSimpleName(), "Exception in setup worker,", e);
        }
    }

    /**
     * The server list is read again at run time, so configuration changes made after scheduling
     * apply to the next run.
     */
    @Override
    public ListenableWorker.Result doWork() {
        CCLog.i(getApplicationContext(), LatencyTestPeriodicWorker.class.getSimpleName(), "EXECUTE PERIODIC LATENCY TEST WORK START");
        List<String> latencyTestServerList = ConfigurationManager.getInstance().getLatencyTestServerListSimSlotIndex(SubscriptionUtils.getActiveSimSlotIndex(getApplicationContext()));
        List<OneTimeWorkRequest> http2Works = new ArrayList<>();

        for (String url : latencyTestServerList) {
            // Null or empty URLs are skipped, so they produce no parallel worker and no entry in
            // the merged arrays.
            if (url != null && !url.isEmpty()) {
                Data inputData = new Data.Builder()
                        .putString("url_key", url)
                        .build();

                OneTimeWorkRequest latencyTestParallelWork =
                        new OneTimeWorkRequest.Builder(LatencyTestParallelWorker.class)
                                .setInputData(inputData)
                                .build();

                http2Works.add(latencyTestParallelWork);
            }
        }

        // ArrayCreatingInputMerger turns each output key into an array across all parallel
        // outputs; with three URLs, for example, "ping_key" arrives as a double array of length 3.
        OneTimeWorkRequest finalWork =
                new OneTimeWorkRequest.Builder(LatencyTestFinalWorker.class)
                        .setInputMerger(ArrayCreatingInputMerger.class)
                        .build();

        // With no valid URLs the run ends as successful without enqueueing the chain, and the
        // final worker built above is discarded.
        if (http2Works.isEmpty()) {
            CCLog.i(getApplicationContext(), LatencyTestPeriodicWorker.class.getSimpleName(), "No latency test URLs to test for the active SIM slot");
            return ListenableWorker.Result.success();
        }

        // The chain is enqueued without a unique name; WorkManager runs the final worker only
        // after all parallel workers have finished successfully.
        Operation continuation = WorkManager.getInstance(getApplicationContext())
                .beginWith(http2Works)
                .then(finalWork)
                .enqueue();

        // Observe the enqueue operation on the main thread
        new Handler(Looper.getMainLooper()).post(() -> observeWorkState(continuation));

        CCLog.i(getApplicationContext(), LatencyTestPeriodicWorker.class.getSimpleName(), "EXECUTE PERIODIC LATENCY TEST WORK END");
        return ListenableWorker.Result.success();
    }

    /**
     * LiveData.observeForever must be called on the main thread, which is why this is posted to
     * the main looper.
     */
    private void observeWorkState(Operation continuation) {
        // Observe the result of the enqueue
        continuation.getState().observeForever(state -> logEnqueueResult(state));
    }

    /**
     * Only success and failure are logged; in-progress states pass through silently.
     */
    private void logEnqueueResult(Operation.State state) {
        if (state instanceof Operation.State.SUCCESS) {
            CCLog.d(getApplicationContext(), LatencyTestPeriodicWorker.class.getSimpleName(), "LatencyTestPeriodicWorker: Workers enqueued successfully.");
        } else if (state instanceof Operation.State.FAILURE) {
            CCLog.d(getApplicationContext(), LatencyTestPeriodicWorker.class.getSimpleName(), "LatencyTestPeriodicWorker: Failed to enqueue workers.");
        }
    }

    @Override
    public void onStopped() {
        // The superclass call is kept first so WorkManager's own stop handling runs before the
        // warning is logged.
        super.onStopped();
        CCLog.w(getApplicationContext(), LatencyTestPeriodicWorker.class.getSimpleName(), "LATENCY TEST WORK STOPPED");
    }

}
