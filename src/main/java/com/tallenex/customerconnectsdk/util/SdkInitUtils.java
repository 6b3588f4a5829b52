package com.tallenex.customerconnectsdk.util;

import android.content.Context;
import android.content.Intent;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.credentials.CredentialsManager;
import com.tallenex.customerconnectsdk.instanceId.InstanceIdManagerBase;
import com.tallenex.customerconnectsdk.service.CCService;
import com.tallenex.customerconnectsdk.service.jobservice.CCJobScheduler;
import com.tallenex.customerconnectsdk.service.worker.InstanceIdWorker;
import com.tallenex.customerconnectsdk.service.worker.OneTimeHealthCheckWorker;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

/**
 * Starts and stops the SDK. Every path either reports failure through the return value or only
 * logs, so callers never see an exception from here.
 */
public class SdkInitUtils {

    private static final String TAG_INIT = "InitUtils";



    /**
     * Starts the SDK: schedules the instance id worker and, once an instance id exists,
     * the health check, the configuration pull and the service or jobs.
     *
     */
    public static boolean startSdk(Context context, int delay) {
        CCLog.i(context, TAG_INIT, "TallenexInit startTalleNex delay: " + delay + " Version: "  + VersionUtils.currentVersionStr(context));
        // Everything below is inside a catch of Throwable, so startSdk never throws; any error,
        // not only an exception, returns false.
        try {
            if (DependencyUtils.getContextCompatClass() == null){
                CCLog.e(context, TAG_INIT, "Error starting talleNex SDK. AndroidX library is not supported.");
                return false;
            }

            if (!CredentialsManager.hasAllCredentials(context)){
                CCLog.e(context, TAG_INIT, "Error starting talleNex SDK. API key is not set.");
                return false;
            }

            CCLog.logIdentifyingParameters(context);
            // This load runs before the turned-off check, so stored configuration is read even on
            // a start that then returns false.
            ConfigurationManager.getInstance().loadFromPrefIfNotLoaded(context.getApplicationContext());

            if (CCDeviceUtils.isSdkTurnedOff(context)){
                CCLog.w(context, TAG_INIT, "startTalleNex SDKTurnedOff");
                return false;
            }

            //Start workManager for INSTANCE id
            InstanceIdWorker.scheduleInstanceIdWork(context, delay, ExistingWorkPolicy.KEEP);

            //Start CCService
            if (!InstanceIdManagerBase.isInstanceIdMissing(context)) {
                // The instance id work above is scheduled on every start that gets this far, even
                // when the id already exists. The health check, configuration pull and service or
                // jobs are scheduled only once an id is present.
                CCLog.i(context, TAG_INIT, "InstanceId exist.");
                OneTimeHealthCheckWorker.scheduleHealthCheck(context);
                ConfigurationManager.getInstance().checkAndScheduleConfigPull(context);


                // API level 26
                if (CheckSdkVersion.isAtLeastO()){
                    // From API 26 only the jobs are scheduled and CCService is not started;
                    // stopServiceAndJobs follows the same split.
                    CCJobScheduler.scheduleJobs(context);
                } else {
                    Intent intent = new Intent(context, CCService.class);
                    context.startService(intent);
                }

            }else {
                CCLog.i(context, TAG_INIT, "InstanceId needed.");
            }
            // True means the start was accepted, even when the instance id is still missing and
            // only the instance id work was scheduled.
            return true;
        } catch(Throwable e){
            CCLog.e (context, TAG_INIT, "Error in starting tallenex", e );
            return false;
        }
    }

    /**
     * From API 26 this is always true. Below it, both the last configuration pull time and the
     * service start time must be nonzero; a value of 0 means it was never recorded.
     */
    public static boolean isServiceConfigured(Context context) {
        PrefModel prefs = PrefModel.getInstance(context);

        if(CheckSdkVersion.isAtLeastO()) {
            return true;
        } else {
            long lastTimeConfPull = prefs.getLastTimeConfPull();
            long serviceStartTime = prefs.getServiceStartTime();
            boolean serviceConfigured = lastTimeConfPull != 0 && serviceStartTime != 0;

            if(!serviceConfigured) {
                CCLog.d(context, TAG_INIT, "Service not started or configured: " +
                        "lastTimeConfPull:" + lastTimeConfPull + " serviceStartTime:" + serviceStartTime);
            }
            return serviceConfigured;
        }
    }

    /**
     * The service and jobs are stopped first. "allTallenexWork" names the major workers and
     * "minimumHealthWorkers" the ones a soft stop leaves running; the second is touched only when
     * stopCriticalWorkers is true.
     */
    private static void stopAllWork(Context context, boolean stopCriticalWorkers) {
        stopServiceAndJobs(context);
        CCLog.i(context, TAG_INIT, "TURNING OFF talleNex major Workers.");
        WorkManager.getInstance(context).cancelAllWorkByTag("allTallenexWork");
        if (stopCriticalWorkers) {
            CCLog.i(context, TAG_INIT, "Full Stop Initiated. All Work is Cancelled including minimum functionality workers.");
            WorkManager.getInstance(context).cancelAllWorkByTag("minimumHealthWorkers");
        }
    }

    /**
     * Stops the service or jobs and cancels all work, including the minimum health workers.
     */
    public static void stopSdk(Context context) {
        stopAllWork(context, true);
    }

    /**
     * On API 26 and later only the jobs are cancelled, and below it only the service is stopped,
     * matching how startSdk started them.
     */
    private static void stopServiceAndJobs(Context context) {
        CCLog.i(context, TAG_INIT, "TURNING OFF talleNex Service and Jobs.");

        // API level 26
        if (CheckSdkVersion.isAtLeastO()){
            CCJobScheduler.cancelAllJobs(context);
        } else {
            Intent intent = new Intent(context, CCService.class);
            context.stopService(intent) ;
        }
    }

    /**
     * Stops the service or jobs and the major workers, leaving the minimum health workers running.
     */
    public static void stopSdkSoft(Context context) {
        stopAllWork(context, false);
    }

}
