/*
 * Upload variant of the shared speed-test task: each worker it creates is an OoklaUploadThread
 * built from the task's name, with timeoutMillis set before it is returned; unlike downloads, no
 * per-thread timestamp or index is passed.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

public class UploadTask extends SpeedTestTask {

    public UploadTask(Context context, String uploadUrl, int threads, long payloadSizeBytes, int timeoutSec,
                      int testDurationSec, float dataLimitMB) {
        super(context, uploadUrl, threads, payloadSizeBytes, timeoutSec, testDurationSec, dataLimitMB);
    }

    @Override
    protected SpeedTestThread createThread(SpeedTestThread.PayloadSource payloadSource, Runnable calloutFailed) {
        SpeedTestThread t = new OoklaUploadThread(getContext(), name, payloadSource, calloutFailed);
        t.setTimeout(timeoutMillis);
        return t;
    }

    @Override
    protected String getTaskName() {
        return "OoklaUploadTask";
    }
}
