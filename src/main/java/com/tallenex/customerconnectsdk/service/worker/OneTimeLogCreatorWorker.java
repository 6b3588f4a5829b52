/*
 * Builds the SDK log zip in the background and reports where it is. enqueueLogCreatorWorker
 * enqueues a request built by createOneTimeWorkRequest under a unique name and returns its ID,
 * which a caller can use to read the worker's output from WorkManager. doWork asks LogManager for
 * the zip, optionally copied to external storage, and returns its absolute path or a failure
 * message as output data.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.service.LogManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class OneTimeLogCreatorWorker extends Worker {

    private final static String LOGTAG = "OneTimeLogCreatorWorker";

    private static final String COPY_TO_EXTERNAL_FOLDER_TAG = "copy_to_external_folder_tag";

    /**
     * Backoff step, in minutes, for the request's LINEAR backoff criteria.
     */
    private static final int RETRY_PERIOD = 10;

    public OneTimeLogCreatorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static OneTimeWorkRequest createOneTimeWorkRequest(boolean copyToExternal) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The copy-to-external flag travels as input data under COPY_TO_EXTERNAL_FOLDER_TAG and is
        // read back in doWork with false as the default.
        return new OneTimeWorkRequest.Builder(OneTimeLogCreatorWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, RETRY_PERIOD, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(new Data.Builder().putBoolean(COPY_TO_EXTERNAL_FOLDER_TAG, copyToExternal).build())
                .addTag("allTallenexWork")
                .build();
    }

    // Return UUID of request
    public static UUID enqueueLogCreatorWorker(final Context context, final boolean copyToExternal) {
        // Returns null when the SDK check fails or scheduling throws. A pending
        // "oneTimeLogCreatorWork" stays, and this request runs after it.
        CCLog.d(context, LOGTAG, "Setting up one time log report worker");

        try {
            if (!WorkerUtils.isSdkEnabledWithInstanceId(context)) {
                return null;
            }

            OneTimeWorkRequest oneTimeWorkRequest = OneTimeLogCreatorWorker.createOneTimeWorkRequest(copyToExternal);

            WorkManager.getInstance(context)
                    .enqueueUniqueWork("oneTimeLogCreatorWork", ExistingWorkPolicy.APPEND_OR_REPLACE, oneTimeWorkRequest);

            // The ID exists before the work runs, so callers can observe its state and output by
            // ID.
            return oneTimeWorkRequest.getId();
        }
        catch (Exception e) {
            CCLog.e(context, LOGTAG, "Exception in setup worker,", e);
        }

        return null;
    }

    @NonNull
    @Override
    public Result doWork() {
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE LOG CREATOR WORK START");

        boolean copyToExternal = getInputData().getBoolean(COPY_TO_EXTERNAL_FOLDER_TAG, false);

        // A null file means the zip couldn't be prepared.
        File zipFile = LogManager.getInstance().prepareLogZip(getApplicationContext(), copyToExternal);
        Data.Builder dataBuilder = new Data.Builder();

        if (zipFile != null) {
            // Callers read the zip path from the output key "OneTimeLogCreatorFileName".
            dataBuilder.putString("OneTimeLogCreatorFileName", zipFile.getAbsolutePath());

            return Result.success(dataBuilder.build());
        } else {
            String errorMessage = "File not created.";

            dataBuilder.putString("WorkerFailedMessageTag", errorMessage);
            // Returning failure rather than retry ends this request at once, and because of
            // APPEND_OR_REPLACE a later enqueue starts a fresh chain instead of following the
            // failed one.
            return Result.failure(dataBuilder.build());
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), LOGTAG, "EXECUTE ONE TIME LOG REPORT WORK STOPPED");
    }
}
