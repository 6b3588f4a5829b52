/*
 * Upload task that the base task drives: it supplies the log name and one upload thread for each
 * worker the base task asks for.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

public class CloudflareUploadTask extends SpeedTestTask {

    @Override
    protected String getTaskName() {
        return "CloudflareUploadTask";
    }

    @Override
    protected SpeedTestThread createThread(SpeedTestThread.PayloadSource listener, Runnable onFinish) {
        // The thread posts to the task's name plus /upload and gets the connect timeout in
        // milliseconds.
        CloudflareUploadThread thread = new CloudflareUploadThread(getContext(), this.name, listener, onFinish);
        thread.setTimeout(this.timeoutMillis);
        return thread;
    }

    public CloudflareUploadTask(Context context, String name, int threadCount, long payloadSize, int durationSec, int timeoutSec, float dataLimitMb) {
        super(context, name, threadCount, payloadSize, durationSec, timeoutSec, dataLimitMb);
    }
}
