/*
 * Turns LogManager's upload outcome into the result of the LogWorker future. Success completes the
 * future with Result.success. An error completes it with Result.failure that carries the message
 * as output data.
 */
package com.tallenex.customerconnectsdk.service.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.tallenex.customerconnectsdk.util.CCLog;

class LogWorkerCallback implements ListenableWorkerCallback {
    /**
     * This completer comes from LogWorker.startWork. Only the first set call completes the future,
     * and any later one has no effect.
     */
    final CallbackToFutureAdapter.Completer completer;
    final LogWorker worker;

    LogWorkerCallback(final LogWorker worker, final CallbackToFutureAdapter.Completer completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public void onSuccess() {
        CCLog.i(worker.getApplicationContext(), "LogWorker", "onSuccess LOG WORK");
        completer.set(ListenableWorker.Result.success());
    }

    @Override
    public void onError(String error) {
        CCLog.i(worker.getApplicationContext(), "LogWorker", "onError LOG  WORK");
        // The error string is attached as output data under "WorkerFailedMessageTag" and returned
        // through Result.failure.
        Data output = new Data.Builder()
                .putString("WorkerFailedMessageTag", error)
                .build();
        completer.set(ListenableWorker.Result.failure(output));
    }
}
