/*
 * Upload thread that supplies its log name and the address that every transfer posts to.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

class CloudflareUploadThread extends UploadThread {
    @Override
    protected String getThreadName() {
        return "CloudflareUploadThread";
    }

    @Override
    protected String getUploadUrl() {
        // Rebuilt on each transfer call from the base name given at construction.
        return this.name + "/upload";
    }

    public CloudflareUploadThread(Context context, String name, SpeedTestThread.PayloadSource listener, Runnable onFinish) {
        super(context, name, listener, onFinish);
    }
}
