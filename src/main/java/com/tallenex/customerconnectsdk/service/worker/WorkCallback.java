/*
 * Outcome signals that move a periodic speed test run forward.
 */
package com.tallenex.customerconnectsdk.service.worker;

public interface WorkCallback {
    void onDone();
    void onConfigPulled();
    void onWorkError();
}
