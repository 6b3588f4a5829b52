/*
 * Download task that the base task drives: it supplies the log name and one download thread for
 * each worker the base task asks for.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

public class CloudflareDownloadTask extends SpeedTestTask {

    @Override
    protected String getTaskName() {
        return "CloudflareDownloadTask";
    }

    @Override
    protected SpeedTestThread createThread(SpeedTestThread.PayloadSource listener, Runnable onFinish) {
        // Each thread gets the task's name as its base address and the timeout that the base
        // constructor has already turned into milliseconds.
        CloudflareDownloadThread thread = new CloudflareDownloadThread(getContext(), this.name, listener, onFinish);
        thread.setTimeout(this.timeoutMillis);
        return thread;
    }

    public CloudflareDownloadTask(Context context, String name, int threadCount, long payloadSize, int durationSec, int timeoutSec, float dataLimitMb) {
        super(context, name, threadCount, payloadSize, durationSec, timeoutSec, dataLimitMb);
    }
}
