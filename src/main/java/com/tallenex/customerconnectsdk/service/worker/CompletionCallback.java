/*
 * Adapts the send-data work's callback to its future: both an error and a success log a line under
 * the SendDataWorker tag and complete the work with Result.success(), so a failed send is never
 * reported to WorkManager as failure or retry and the error message is dropped.
 */
package com.tallenex.customerconnectsdk.service.worker;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.tallenex.customerconnectsdk.util.CCLog;

/** Completes the send data work with success on both success and error. */
class CompletionCallback implements ListenableWorkerCallback {
  final SendDataWorker worker;
  final CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;

  CompletionCallback(final SendDataWorker worker, final CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
    this.worker = worker;
    this.completer = completer;
  }

  @Override
  public void onError(String errorMessage) {
    CCLog.i(worker.getApplicationContext(), "SendDataWorker", "onError SEND DATA WORK");
    completer.set(ListenableWorker.Result.success());
  }

  @Override
  public void onSuccess() {
    CCLog.i(worker.getApplicationContext(), "SendDataWorker", "EXECUTE SEND DATA WORK END.");
    completer.set(ListenableWorker.Result.success());
  }
}
