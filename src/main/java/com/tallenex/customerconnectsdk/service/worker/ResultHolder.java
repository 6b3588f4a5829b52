/*
 * A mutable box for a WorkManager result; it stays null until setResult is called.
 */
package com.tallenex.customerconnectsdk.service.worker;

import androidx.work.ListenableWorker;

public class ResultHolder {
    ListenableWorker.Result result;

    public ListenableWorker.Result getResult() {
        return result;
    }

    public void setResult(ListenableWorker.Result result) {
        this.result = result;
    }
}
