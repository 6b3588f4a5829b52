package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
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
import com.tallenex.customerconnectsdk.configuration.Configuration;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.response.ConfigurationsResponse;

import java.util.concurrent.TimeUnit;

/**
 * Periodic pull of the remote configuration ("configPullWork"), every configured pull period in
 * minutes. Unlike OneTimeConfigurationPullWorker it always pulls; the result is applied through
 * ConfigurationManager.applyConfigurations and reported through ConfigCallbackImpl.
 */
public class ConfigurationPullWorker extends ListenableWorker {

    private final static String LOGTAG = "ConfigurationPullWorker";

    public static void setupWorker(Context context, ExistingPeriodicWorkPolicy workPolicy) {
        try {
            CCLog.d(context, LOGTAG, "Setting up configuration pull worker with policy: " + workPolicy.name());
            if (!WorkerUtils.canSetupWorkerWithInstance(context)) {
                return;
            }
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ConfigurationPullWorker.class,
                    ConfigurationManager.getInstance().getDeviceConfigurationPullPeriod(), TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.MINUTES)
                    .addTag("minimumHealthWorkers")
                    .build();
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("configPullWork", workPolicy, request);
        } catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }
    }

    public ConfigurationPullWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE CONFIGURATION WORK START");
        return CallbackToFutureAdapter.getFuture(completer -> {
            ConfigCallback callback = new ConfigCallbackImpl(completer, false);
            pullConfiguration(callback);
            return callback;
        });
    }

    void pullConfiguration(ConfigCallback callback) {
        ConfigurationManager.getInstance().loadFromSharedPref(getApplicationContext());
        // The copy is taken before loading, so applyConfigurations can compare old and new.
        Configuration oldConfig = ConfigurationManager.getInstance().getConfiguration().copy();
        ConfigurationManager.getInstance().loadConfig("PERIODIC", getApplicationContext(), (source, response, error) -> {
            ConfigurationsResponse configs = (ConfigurationsResponse) response;
            if (configs != null && configs.isOk()) {
                callback.getResult().setResult(Result.success());
                ConfigurationManager.getInstance().applyConfigurations(callback, getApplicationContext(), oldConfig);
            } else {
                callback.getResult().setResult(Result.retry());
                callback.onError(getApplicationContext());
            }
        });
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), LOGTAG, "CONFIGURATION WORK STOPPED");
    }
}
