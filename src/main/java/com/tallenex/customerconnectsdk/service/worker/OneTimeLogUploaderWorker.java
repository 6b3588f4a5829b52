/*
 * Uploads one prepared log file in a single WorkManager run and turns the outcome into the work's
 * result. createOneTimeWorkRequest builds a request that needs only a network connection.
 * startWork reads the file path and any earlier failure message from the input data, checks for an
 * instance id, and then either hands the file to LogManager or fails at once. The anonymous
 * callback is the only place the future is completed: success on upload, or failure carrying the
 * message otherwise.
 */
package com.tallenex.customerconnectsdk.service.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallenex.customerconnectsdk.service.LogManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

/*
Stand alone/One time log uploader worker.
Used for uploading one time log file for sdk.
One time worker implementation.
*/
public class OneTimeLogUploaderWorker extends ListenableWorker {
    private static final String LOGTAG = "OneTimeLogUploaderWorker";
    /**
     * Backoff step in minutes; with the LINEAR policy each retry waits a further 10 minutes (10,
     * 20, 30 and so on).
     */
    private static final int RETRY_PERIOD = 10; // minutes

    public OneTimeLogUploaderWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static OneTimeWorkRequest createOneTimeWorkRequest() {
        //Only need internet. doesn't need to be charging
        Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();

        // The shared tag is the same one the other workers here use, so all of this work can be
        // found or cancelled together by tag.
        return new OneTimeWorkRequest.Builder(OneTimeLogUploaderWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, RETRY_PERIOD, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("allTallenexWork")
                .build();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        CCLog.w(getApplicationContext(), LOGTAG, "EXECUTE ONE TIME LOG UPLOADER WORK STOPPED");
    }

    @Override
    public ListenableFuture<Result> startWork() {
        CCLog.i(getApplicationContext(), LOGTAG, "EXECUTE LOG UPLOADER WORK START");
        //Get input data of this work.
        Data id = getInputData();

        return CallbackToFutureAdapter.getFuture(
                completer -> {
                    ListenableWorkerCallback resultCallback =
                            new ListenableWorkerCallback() {
                                @Override
                                public void onError(String errorMessage) {
                                    CCLog.i(
                                            getApplicationContext(),
                                            LOGTAG,
                                            "onError LOG UPLOADER WORK with message: " + errorMessage);

                                    //Failure output carries the error message.
                                    Data output =
                                            new Data.Builder()
                                                    .putString("WorkerFailedMessageTag", errorMessage)
                                                    .build();
                                    // The message is stored under the same key the input check
                                    // reads, so if this output becomes the input of a later run,
                                    // that run fails with the same message.
                                    completer.set(Result.failure(output));
                                }

                                @Override
                                public void onSuccess() {
                                    CCLog.i(getApplicationContext(), LOGTAG, "onSuccess LOG UPLOADER WORK");
                                    completer.set(Result.success());
                                }
                            };

                    //SDK started??
                    String instanceId = PrefModel.getInstance(getApplicationContext()).getInstanceId();

                    //Ready to send data???
                    String zipFilePath = id.getString("OneTimeLogCreatorFileName");
                    // A message here means an earlier step already failed, and it takes precedence
                    // over the zip path check.
                    String listenableWorkerFailedStatus = id.getString("WorkerFailedMessageTag");
                    // Without an instance id the SDK is taken as not started, and the work fails
                    // before the rest of the input data is checked.
                    if (instanceId == null) {
                        resultCallback.onError("No InstanceId.");
                    } else if (listenableWorkerFailedStatus != null) {
                        // an error status passed on in the input data
                        resultCallback.onError(listenableWorkerFailedStatus);
                    } else if (zipFilePath == null) {
                        resultCallback.onError("No zip file path found.");
                    } else {
                        //Everything good... Send log data.
                        File oneTimeLogFile = new File(zipFilePath);
                        // LogManager completes the work later through resultCallback; nothing here
                        // sets the completer for this branch.
                        LogManager.getInstance().sendLogFile(getApplicationContext(), instanceId, oneTimeLogFile, resultCallback);
                    }
                    // The returned object only labels the future for debugging; completion comes
                    // from the callback.
                    return resultCallback;
                });
    }
}
