/*
 * Download thread that supplies only its log name and a request address that carries the byte
 * count.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

class CloudflareDownloadThread extends BaseDownloadThread {
    @Override
    protected String getThreadName() {
        return "CloudflareDownloadThread";
    }

    @Override
    protected String buildUrl(long size) {
        // For size 4194304 this yields the base name followed by /download?size=4194304.
        return this.name + "/download" + "?size=" + size;
    }

    public CloudflareDownloadThread(Context context, String name, SpeedTestThread.PayloadSource listener, Runnable onFinish) {
        super(context, name, listener, onFinish);
    }
}
