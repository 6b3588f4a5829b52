/*
 * Pulls the remote configuration once, asynchronously, as a ListenableWorker. scheduleConfigPull
 * stores the force flag and source as input data and enqueues the work to run only on a connected
 * network. startWork bridges to a future through CallbackToFutureAdapter and hands a
 * ConfigCallback to pullConfiguration. pullConfiguration snapshots the current configuration,
 * decides whether a pull is due, and either skips with success or loads the configuration.
 * onConfigPulled then records success or retry on the callback and applies or reports the outcome.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallenex.customerconnectsdk.configuration.Configuration;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.configuration.EnvironmentConfig;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.response.ConfigurationsResponse;

import java.util.concurrent.TimeUnit;

public class OneTimeConfigurationPullWorker extends ListenableWorker {

    private final static String LOGTAG = "OneTimeConfigurationPullWorker";

    public static void scheduleConfigPull(Context context, boolean forceLoad, String source) {

        try {
            CCLog.d(context, LOGTAG, "Setting up one time configuration pull worker forceLoad: " + forceLoad +
                    " source: " + source);

            if (!WorkerUtils.canSetupWorkerWithInstance(context)) {
                return;
            }

            Data inputData = new Data.Builder()
                    .putBoolean("KEY_FORCE_LOAD", forceLoad)
                    .putString("KEY_SOURCE", source)
                    .build();

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // LINEAR backoff of 10 minutes applies when a run ends in retry: WorkManager waits 10,
            // then 20, then 30 minutes between attempts.
            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(OneTimeConfigurationPullWorker.class)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                            .setConstraints(constraints)
                            .setInputData(inputData)
                            .addTag("allTallenexWork")
                            .build();

            // KEEP means a pending pull keeps its own input, so a later call's forceLoad or source
            // is dropped while one is queued or running.
            WorkManager.getInstance(context)
                    .enqueueUniqueWork("oneTimeConfigPullWork", ExistingWorkPolicy.KEEP, request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public OneTimeConfigurationPullWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), LOGTAG, "ONE TIME CONFIGURATION WORK STOPPED");
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE ONE TIME CONFIGURATION WORK START");
        return CallbackToFutureAdapter.getFuture(this::pullWithCompleter);
    }

    /**
     * The returned callback becomes the debug tag that CallbackToFutureAdapter attaches to the
     * future.
     */
    private Object pullWithCompleter(CallbackToFutureAdapter.Completer<Result> completer) {

        ConfigCallback callback = new ConfigCallbackImpl(completer, true);
        pullConfiguration(callback);

        return callback;
    }

    @VisibleForTesting
    void pullConfiguration(ConfigCallback callback) {
        // Reloading from shared preferences first makes the snapshot match the persisted settings;
        // the copy is not changed by the later load, so applyConfigurations can compare old and
        // new.
        ConfigurationManager.getInstance().loadFromSharedPref(getApplicationContext());
        Configuration oldConfig = ConfigurationManager.getInstance().getConfiguration().copy();

        boolean forceLoad = getInputData().getBoolean("KEY_FORCE_LOAD", false);
        String source = getInputData().getString("KEY_SOURCE");

        long timeSinceLastPull = ConfigurationManager.secondsSinceLastConfigPull(getApplicationContext());
        // Unforced pulls less than 600 seconds after the previous one are skipped.
        boolean timeIntervalElapsed = timeSinceLastPull >= 10 * 60; // 10 minutes or later

        boolean isConfigurationPullNeeded = EnvironmentConfig.load(getApplicationContext()).isDiffering();

        // Example: with forceLoad false, 300 s since the last pull and a differing environment,
        // the pull is skipped; at 700 s it runs. forceLoad bypasses both checks.
        if (forceLoad || (timeIntervalElapsed && isConfigurationPullNeeded)) {
            CCLog.i(getApplicationContext(), LOGTAG, "One Time Config pull initiated forceLoad=" + forceLoad +
                    " , time since last pull: " + timeSinceLastPull + "sec. configurationPullNeeded "
                    + isConfigurationPullNeeded);
            ConfigurationManager.getInstance()
                    .loadConfig(source, getApplicationContext(), (source1, response, error) ->
                            onConfigPulled(callback, oldConfig, source1,
                                    (ConfigurationsResponse) response, error));
        } else {
            CCLog.i(getApplicationContext(), LOGTAG, "Can't execute One Time Config because forceLoad="
                    + forceLoad + " , time since last pull: " + timeSinceLastPull + "sec. configurationPullNeeded "
                    + isConfigurationPullNeeded);
            // A skipped pull still counts as success, and the result is set on the callback before
            // onCompleted is called.
            callback.getResult().setResult(Result.success());
            callback.onCompleted(getApplicationContext());
        }
    }

    private void onConfigPulled(ConfigCallback callback, Configuration oldConfig, String source,
                                ConfigurationsResponse response, Exception error) {
        // A null response or one that isn't OK records retry, which uses the backoff set at
        // scheduling if the callback hands this result to WorkManager.
        if (response != null && response.isOk()) {
            callback.getResult().setResult(Result.success());
        } else {
            callback.getResult().setResult(Result.retry());
        }

        if (response != null && response.isOk()) {
            // Only an OK response is applied, compared against the snapshot taken before the load.
            ConfigurationManager.getInstance()
                    .applyConfigurations(callback, getApplicationContext(), oldConfig);
        } else {
            callback.onError(getApplicationContext());
        }
    }
}
