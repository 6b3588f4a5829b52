/*
 * Holds one fixed set of speed-test settings: server type and URL, download and upload switches,
 * payload sizes, thread count, test duration, timeout, data limits and ping parameters. An
 * instance comes from the constructor, from one of two preset factories, or from
 * fromConfiguration, which copies values out of a ConfigurationManager and picks the URL by server
 * type. Both presets read the ping count from the ConfigurationManager singleton on every call, so
 * each call builds a new instance that reflects the count configured at that moment. Every value
 * except serverUrl has a getter, and toString renders all thirteen fields.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.HostSetting;

/**
 * Settings for the background speed test.
 */
public class SpeedTestConfig {

    /**
     * All fields are final and are set only in the constructor, so an instance never changes after
     * creation. No argument is checked, so a null type or URL and zero or negative counts are
     * stored exactly as given.
     */
    private final String serverType;
    private final String serverUrl;
    private final boolean downloadEnabled;
    private final boolean uploadEnabled;
    private final float downloadPayloadMiB;
    private final float uploadPayloadMiB;
    private final int threads;
    private final int testDurationSec;
    private final int timeoutSec;
    private final float downloadDataLimitMiB;
    private final float uploadDataLimitMiB;
    private final int pingCount;
    private final int pingTimeoutSec;

    // ==== Presets ====
    public static SpeedTestConfig defaultConfig() {
        // Light preset: one thread, a download payload of 2.0 and an upload payload of 0.125, each
        // data limit equal to its payload, a test duration of 10, and timeoutSec and
        // pingTimeoutSec of 1. Only pingCount varies between calls, because it is read from the
        // configuration singleton each time.
        return new SpeedTestConfig(
                // serverType
                "talleNex",
                // serverUrl
                HostSetting.url("https://speedtest-server.example"),
                true,   // downloadEnabled
                true,   // uploadEnabled
                2.0f,   // downloadPayloadMiB
                0.125f, // uploadPayloadMiB
                1,      // threads
                10,      // testDurationSec
                1,      // timeoutSec
                2.0f,   // downloadDataLimitMiB
                0.125f, // uploadDataLimitMiB
                ConfigurationManager.getInstance().getPacketLossTestCount(),      // pingCount
                1       // pingTimeoutSec
        );
    }

    /**
     * Differs from defaultConfig only in load: payloads of 5 and 3, four threads, a test duration
     * of 20, and both data limits at 0 rather than equal to the payloads. The server type, URL
     * source, timeouts and ping settings are the same as in defaultConfig.
     */
    public static SpeedTestConfig heavyConfig() {
        return new SpeedTestConfig(
                // serverType
                "talleNex",
                // serverUrl
                HostSetting.url("https://speedtest-server.example"),
                true,   // downloadEnabled
                true,   // uploadEnabled
                5f,   // downloadPayloadMiB
                3f, // uploadPayloadMiB
                4,      // threads
                20,      // testDurationSec
                1,      // timeoutSec
                0,   // downloadDataLimitMiB
                0, // uploadDataLimitMiB
                ConfigurationManager.getInstance().getPacketLossTestCount(),      // pingCount
                1       // pingTimeoutSec
        );
    }

    /**
     * Stores every argument without defaults or validation. Argument order matters because several
     * adjacent parameters share a type. For example, swapping the two float payloads, or the int
     * duration and timeout, still compiles.
     */
    public SpeedTestConfig(
            String serverType,
            String serverUrl,
            boolean downloadEnabled,
            boolean uploadEnabled,
            float downloadPayloadMiB,
            float uploadPayloadMiB,
            int threads,
            int testDurationSec,
            int timeoutSec,
            float downloadDataLimitMiB,
            float uploadDataLimitMiB,
            int pingCount,
            int pingTimeoutSec) {
        this.serverType = serverType;
        this.serverUrl = serverUrl;
        this.downloadEnabled = downloadEnabled;
        this.uploadEnabled = uploadEnabled;
        this.downloadPayloadMiB = downloadPayloadMiB;
        this.uploadPayloadMiB = uploadPayloadMiB;
        this.threads = threads;
        this.testDurationSec = testDurationSec;
        this.timeoutSec = timeoutSec;
        this.downloadDataLimitMiB = downloadDataLimitMiB;
        this.uploadDataLimitMiB = uploadDataLimitMiB;
        this.pingCount = pingCount;
        this.pingTimeoutSec = pingTimeoutSec;
    }

    /**
     * A null server type falls back to defaultConfig and ignores every other configured value.
     * Only the exact, case-sensitive string "Ookla" selects the Ookla URL. Any other non-null type
     * uses the talleNex URL, and the type itself is stored unchanged.
     */
    public static SpeedTestConfig fromConfiguration(Context context, ConfigurationManager configuration) {
        if (configuration.getBackgroundSpeedTestServerType() == null) {
            CCLog.w(context, "SpeedTestConfig", "fromConfiguration: server type is null, using default talleNex");
            return defaultConfig();
        } else {
            // The URL is chosen before construction. For example, a type of "ookla" in lower case
            // fails the equals test and gets the talleNex URL, while "ookla" is still stored as
            // the type.
            String serverUrl;
            if ("Ookla".equals(configuration.getBackgroundSpeedTestServerType())) {
                serverUrl = configuration.getBackgroundOoklaSpeedTestUrl();
            } else {
                serverUrl = configuration.getBackgroundTallenexSpeedTestUrl();
            }
            // Arguments follow the constructor's parameter order. The (float) casts narrow the
            // configured payload and limit values to the float fields. No range checks apply, so a
            // configured 0 or negative count passes straight through.
            return new SpeedTestConfig(
                    configuration.getBackgroundSpeedTestServerType(),
                    serverUrl,
                    configuration.isBackgroundSpeedTestDownloadEnabled(),
                    configuration.isBackgroundSpeedTestUploadEnabled(),
                    (float) configuration.getBackgroundSpeedTestDownloadPayloadMiB(),
                    (float) configuration.getBackgroundSpeedTestUploadPayloadMiB(),
                    configuration.getBackgroundSpeedTestThreadsNumber(),
                    configuration.getBackgroundSpeedTestTestDurationSec(),
                    configuration.getBackgroundSpeedTestTimeoutSec(),
                    (float) configuration.getBackgroundSpeedTestDownloadDataLimitMiB(),
                    (float) configuration.getBackgroundSpeedTestUploadDataLimitMiB(),
                    configuration.getBackgroundSpeedTestPingCount(),
                    configuration.getBackgroundSpeedTestPingTimeoutSec()
            );
        }
    }

    // ==== Getters ====
    public float getDownloadDataLimitMiB() {
        return downloadDataLimitMiB;
    }

    public float getDownloadPayloadMiB() {
        return downloadPayloadMiB;
    }

    public int getPingCount() {
        return pingCount;
    }

    public int getPingTimeoutSec() {
        return pingTimeoutSec;
    }

    public String getServerType() {
        return serverType;
    }

    public int getTestDurationSec() {
        return testDurationSec;
    }

    public int getThreads() {
        return threads;
    }

    public int getTimeoutSec() {
        return timeoutSec;
    }

    public float getUploadDataLimitMiB() {
        return uploadDataLimitMiB;
    }

    public float getUploadPayloadMiB() {
        return uploadPayloadMiB;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    @Override
    public String toString() {
        // Since the fields are private and serverUrl has no getter, this string is the only place
        // the URL leaves the object.
        return "SpeedTestConfig{" +
                "serverType='" + serverType + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", downloadEnabled=" + downloadEnabled +
                ", uploadEnabled=" + uploadEnabled +
                ", downloadPayloadMiB=" + downloadPayloadMiB +
                ", uploadPayloadMiB=" + uploadPayloadMiB +
                ", threads=" + threads +
                ", testDurationSec=" + testDurationSec +
                ", timeoutSec=" + timeoutSec +
                ", downloadDataLimitMiB=" + downloadDataLimitMiB +
                ", uploadDataLimitMiB=" + uploadDataLimitMiB +
                ", pingCount=" + pingCount +
                ", pingTimeoutSec=" + pingTimeoutSec +
                '}';
    }
}
