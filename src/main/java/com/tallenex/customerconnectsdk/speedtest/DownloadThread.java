/*
 * Builds the URL each download worker fetches: an image file picked by payload size, appended to
 * name, followed by query parameters that differ per thread.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

class DownloadThread extends BaseDownloadThread {

    private final int threadIndex;
    private final long timestamp;

    public DownloadThread(Context context, String url, long timestamp, int threadIndex,
                          PayloadSource payloadSource, Runnable calloutFailed) {
        super(context, url, payloadSource, calloutFailed);
        this.threadIndex = threadIndex;
        this.timestamp = timestamp;
    }

    @Override
    protected String getThreadName(){
        return "OoklaDownloadThread";
    }

    @Override
    protected String buildUrl(long payloadSizeBytes) {
        String file = ImageSize.selectBySize(payloadSizeBytes).getName();
        file = "random" + file + "x" + file + ".jpg";
        return this.name + file + "?x=" + timestamp + "&y=" + threadIndex;
    }
}
