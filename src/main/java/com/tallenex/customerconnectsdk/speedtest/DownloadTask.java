/*
 * Download variant of the shared speed-test task: each worker it creates is a DownloadThread
 * fetching image files under the task's name, with timeoutMillis set before the thread is
 * returned.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

public class DownloadTask extends SpeedTestTask {

    public DownloadTask(Context context, String downloadUrl, int threads, long payloadSizeBytes, int timeoutSec,
                        int testDurationSec, float dataLimitMB) {
        super(context, downloadUrl, threads, payloadSizeBytes, timeoutSec, testDurationSec, dataLimitMB);
    }

    @Override
    protected SpeedTestThread createThread(SpeedTestThread.PayloadSource payloadSource, Runnable calloutFailed) {
        // The creation time and the current threadCount value become query parameters that make
        // each thread's URL distinct.
        SpeedTestThread t = new DownloadThread(getContext(), name, System.currentTimeMillis(), threadCount, payloadSource, calloutFailed);
        t.setTimeout(timeoutMillis);
        return t;
    }

    @Override
    protected String getTaskName() {
        return "OoklaDownloadTask";
    }
}
