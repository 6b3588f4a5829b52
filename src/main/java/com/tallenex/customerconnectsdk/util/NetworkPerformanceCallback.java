/*
 * Callback receiving the int quality from NetworkPerformanceUtils.getDataPerformance.
 */
package com.tallenex.customerconnectsdk.util;

public interface NetworkPerformanceCallback {
    void onDataPerformanceResult(final int signalQuality);
}
