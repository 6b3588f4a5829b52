/*
 * Picks a SpeedTestManager implementation from the configured server type and returns null when no
 * context is given.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

public class SpeedTestManagerFactory {

    public static SpeedTestManager create(Context context, SpeedTestConfig speedTestConfig) {
        if(context != null) {
            String serverToTest = speedTestConfig.getServerType();
            // Case-sensitive substring match; any other server type falls through to the second
            // manager class.
            if (serverToTest.contains("talleNex")) {
                return new CloudflareSpeedTestManager(context, speedTestConfig);
            } else {
                return new OoklaSpeedTestManager(context, speedTestConfig);
            }
        }
        return null;
    }
}
