package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;

import java.net.InetAddress;
import java.util.Objects;

/**
 * Ping host and get the result of target ping time.
 *
 */
public class JavaPingTask extends BasePingTask {

    /**
     * Constructor of Ping to perform uri.
     *
     * @param host              Host name to ping; any part from the first ':' on is dropped.
     * @param pingCount         Number of ping attempts.
     * @param timeout           Ping attempt timeout.
     * @param context           The current Context to be used in CCLog.
     */
    public JavaPingTask(String host, int pingCount, Long timeout, Context context) {
        // A null timeout keeps the inherited timeoutMs. The port is cut off so only a bare host
        // name is resolved: "host:8080" becomes "host".
        this.pingCount = pingCount;
        if (Objects.nonNull(timeout)) {
            this.timeoutMs = timeout;
        }
        CCLog.d(context, "JavaPingTask", "Ping host: " + host);
        if (Objects.nonNull(host) && host.contains(":")) {
            this.host = host.substring(0, host.indexOf(":"));
        } else {
            this.host = host;
        }
    }

    /**
     * Result codes: -4010 means not connected or unreachable, -4009 means it took at least
     * timeoutMs, and -4007 means an exception. Any other value is milliseconds.
     */
    @Override
    public float performPing(Context context) {
        float pingTime = -4010;

        if (Objects.isNull(context) || !ConnectivityUtils.isConnected(context)) {
            CCLog.d(context, "JavaPingTask", "Aborting Ping, device is not connected.");
            return pingTime;
        }
        try {
            CCLog.d(context, "JavaPingTask", "Ping execution started.");
            boolean myReachable = false;

            final InetAddress addressName;
            long timeTaken;
            // Timing starts before the name lookup, so DNS time is included in the reported ping.
            long startTime = System.nanoTime();
            addressName = InetAddress.getByName(this.host);
            myReachable = addressName.isReachable((int) timeoutMs);

            long endTime = System.nanoTime();
            timeTaken = endTime - startTime;
            // Times are in nanoseconds, convert to milliseconds
            pingTime = ((float) (timeTaken)) / 1000000f;

            if (pingTime >= timeoutMs) {
                pingTime = -4009;
            }

            // Checked after the timeout test, so an unreachable host reports -4010 even when it
            // also timed out.
            if (!myReachable) {
                pingTime = -4010;
            }

            CCLog.d(context, "JavaPingTask", "Reachable: " + myReachable + ". Ping time: " + pingTime);

        } catch (Exception e) {
            CCLog.e(context, "JavaPingTask","ERROR in Ping: " + e.getMessage(), e);
            pingTime = -4007;
        }
        return pingTime;
    }

}
