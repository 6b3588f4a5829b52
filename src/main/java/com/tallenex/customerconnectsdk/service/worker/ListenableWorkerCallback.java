/*
 * Reports how asynchronous work ended: either success or an error with a message.
 */
package com.tallenex.customerconnectsdk.service.worker;

public interface ListenableWorkerCallback {
    void onSuccess();
    void onError(String error);
}
