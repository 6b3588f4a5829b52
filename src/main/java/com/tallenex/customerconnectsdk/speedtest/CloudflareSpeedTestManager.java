/*
 * Speed test manager with a fixed server: it reports no location, builds one server record with a
 * fixed address and name, and makes download and upload tasks from the shared config. Payload
 * sizes are converted from MiB to bytes here, while data limits are passed on in MiB for the task
 * to convert.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import com.tallenex.customerconnectsdk.util.HostSetting;

public class CloudflareSpeedTestManager extends SpeedTestManager {
    @Override
    SpeedTestTask createDownloadTask(String str) {
        // A payload of 2.5 MiB becomes 1024 * 1024 * 2.5 = 2621440 bytes after the cast to long.
        return new CloudflareDownloadTask(this.context, HostSetting.url("https://speedtest-server.example"), this.config.getThreads(), (long) (((float) 1024) * 1024.0f * this.config.getDownloadPayloadMiB()), this.config.getTestDurationSec(), this.config.getTimeoutSec(), this.config.getDownloadDataLimitMiB());
    }

    @Override
    public void requestLocation(SpeedTestManager.LocationListener locationListener) {
        // A null location lets the base flow go straight on to requestServer.
        locationListener.onLocation(null);
    }

    public CloudflareSpeedTestManager(Context context, SpeedTestConfig config) {
        super(context, config);
    }

    @Override
    public void requestServer(SpeedTestManager.ServerListener serverListener) {
        // Storing the server means later runs of performTest skip this lookup and ping it
        // directly.
        this.server = new SpeedTestServer();
        this.server.setUrl(HostSetting.url("https://speedtest-server.example"));
        this.server.setName("Example Server");
        serverListener.onServer(this.server);
    }

    @Override
    public SpeedTestTask createUploadTask(String str) {
        return new CloudflareUploadTask(this.context, HostSetting.url("https://speedtest-server.example"), this.config.getThreads(), (long) (((float) 1024) * 1024.0f * this.config.getUploadPayloadMiB()), this.config.getTestDurationSec(), this.config.getTimeoutSec(), this.config.getUploadDataLimitMiB());
    }
}
