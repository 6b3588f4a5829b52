/*
 * Adapts the test-capture callback so that captured TestData is forwarded, together with the
 * worker and values fixed at construction, to SpeedTestPeriodicWorker.forwardSpeedTestSaved. The
 * object holds no state that changes and does no work of its own.
 */
package com.tallenex.customerconnectsdk.service.worker;

import com.tallenex.customerconnectsdk.model.LocationInfo;
import com.tallenex.customerconnectsdk.model.SimInfo;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.service.CCTestManager;

public final class SpeedTestCallback implements CCTestManager.TestCaptureCallback {
    public final LocationInfo speedTestRequest;
    public final SimInfo speedTestSettings;
    public final String speedTestTag;
    public final WorkCallback scheduleInfo;
    public final SpeedTestPeriodicWorker worker;

    /**
     * The constructor stores the given references as they are, and every later capture passes
     * these same objects on.
     */
    public SpeedTestCallback(SpeedTestPeriodicWorker worker, LocationInfo speedTestRequest, SimInfo speedTestSettings, String speedTestTag, WorkCallback scheduleInfo) {
        this.worker = worker;
        this.speedTestRequest = speedTestRequest;
        this.speedTestSettings = speedTestSettings;
        this.speedTestTag = speedTestTag;
        this.scheduleInfo = scheduleInfo;
    }

    @Override
    public final void onCaptured(TestData data) {
        // Each captured result goes to the static forwarder along with the stored worker and
        // values, in the order the forwarder's parameters expect.
        SpeedTestPeriodicWorker.forwardSpeedTestSaved(this.worker, this.speedTestRequest, this.speedTestSettings, this.speedTestTag, this.scheduleInfo, data);
    }
}
