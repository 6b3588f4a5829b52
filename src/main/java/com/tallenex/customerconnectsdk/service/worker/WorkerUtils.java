package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.tallenex.customerconnectsdk.instanceId.InstanceIdManagerBase;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCDeviceUtils;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Worker class for generic methods among workers
 */
public class WorkerUtils {


    /**
     * Checks whether a worker of a given name is enqueued or running.
     *
     * @param context  Application context.
     * @param workName The name of the work to check.
     * @return {@code true} if the worker is enqueued or running, {@code false} otherwise.
     */
    public static boolean isWorkerEnqueuedOrRunning(Context context, String workName) {
        // Any exception from the status lookup is logged and reported as false, so callers never
        // see a throw from this check.
        try {
            // Retrieve work info for the given work name
            Future<List<WorkInfo>> workInfosFuture = WorkManager.getInstance(context).getWorkInfosForUniqueWork(workName);

            // Try to get the work info synchronously
            List<WorkInfo> workInfos = null;
            try {
                // Blocks the calling thread until WorkManager returns the list. If the lookup
                // fails, workInfos stays null and the method returns false.
                workInfos = workInfosFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                CCLog.e(context, WorkerUtils.class.getSimpleName(), "Exception in isWorkerEnqueuedOrRunning: " + e.getMessage());
            }

            if (workInfos != null) {
                for (WorkInfo workInfo : workInfos) {
                    // Only ENQUEUED and RUNNING count. BLOCKED, SUCCEEDED, FAILED and CANCELLED
                    // work under the same name gives false.
                    if (workInfo.getState() == WorkInfo.State.ENQUEUED || workInfo.getState() == WorkInfo.State.RUNNING) {
                        return true; // Either a worker is enqueued or running
                    }
                }
            }
        } catch (Exception e) {
            CCLog.e(context, WorkerUtils.class.getSimpleName(), "Exception in checking worker status,", e);
        }

        return false; // No running or enqueued worker found
    }

    /**
     * Returns false when the parent app turned the SDK off or the instance id is missing. Both
     * cases log the same warning.
     */
    public static boolean canSetupWorkerWithInstance(Context context) {
        if ((PrefModel.getInstance(context).isTurnedOffByParentApp()) || (InstanceIdManagerBase.isInstanceIdMissing(context))) {
            CCLog.w(context, WorkerUtils.class.getSimpleName(), "WORKER setupWorker no InstanceId");
            return false;
        }
        return true;
    }

    public static boolean isSdkEnabled(Context context) {
        if (CCDeviceUtils.isSdkTurnedOff(context)) {
            CCLog.w(context, WorkerUtils.class.getSimpleName(), "WORKER setupWorker SDKTurnedOff");
            return false;
        }
        return true;
    }

    /**
     * Differs from isSdkEnabled in also requiring an instance id, as decided by CCDeviceUtils.
     */
    public static boolean isSdkEnabledWithInstanceId(Context context) {
        if (CCDeviceUtils.isSdkDisabled(context)) {
            CCLog.w(context, WorkerUtils.class.getSimpleName(), "WORKER setupWorker SDKTurnedOff or no InstanceId");
            return false;
        }
        return true;
    }
}
