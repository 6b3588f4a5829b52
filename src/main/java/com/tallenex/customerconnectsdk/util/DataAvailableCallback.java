/*
 * Callback receiving the availability result passed on by NetworkPerformanceUtils.isDataAvailable.
 */
package com.tallenex.customerconnectsdk.util;

public interface DataAvailableCallback {
    void onDataAvailableResult(final boolean isAvailable);
}
