/*
 * Runs a series of pings against one host on an executor and hands the resulting SpeedTestData to
 * a listener. start submits execute, which checks connectivity and then calls runPingSeries.
 * runPingSeries calls the subclass's performPing pingCount times and keeps non-negative results as
 * samples; a negative result counts as lost. From the samples it derives average, median, packet
 * loss and jitter. future tracks the submitted job; isDone and isCancelled report true, and cancel
 * returns true, for a task that was never started.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.ConnectivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class BasePingTask {
    /**
     * Raw list of Float samples in arrival order until median sorts it in place.
     */
    private final List samples = new ArrayList();
    int pingCount;
    Future future;
    String host;
    SpeedTestData result = new SpeedTestData();
    private PingManager.PingResultListener listener;
    /**
     * Default timeout in milliseconds; subclasses may replace it.
     */
    long timeoutMs = 1000;
    public abstract float performPing(Context context);

    public boolean isDone() {
        return future != null ? future.isDone() : true;
    }

    public void setListener(PingManager.PingResultListener listener) {
        this.listener = listener;
    }


    public void runPingSeries(Context context) {
        try {
            result.setSpeedTestServerAddress(host);
            // With a pingCount of 1 or less, the single result, including a negative failure
            // value, becomes both ping and median, and no loss or jitter is set.
            if (pingCount > 1) {
                float sum = 0;
                double sumOfDifferences = 0.0;
                for (int i = 0; i < pingCount; i++) {
                    float ping = performPing(context);
                    if (ping >= 0) {
                        samples.add(ping);
                        sum += ping;
                        if (samples.size() > 1) {
                            float previousPing = (float) samples.get(samples.size() - 2);
                            // Jitter is the mean absolute difference between consecutive
                            // successful pings, taken in arrival order before any sorting.
                            sumOfDifferences += Math.abs(ping - previousPing);
                        }
                    }
                    CCLog.d(context, "BasePing","Ping#"+ i + "=" + ping+"ms host: "+host);
                }
                if (!samples.isEmpty()) {
                    // Example: pingCount 5 with samples 20, 30 and 25 gives 2 lost and 40% loss,
                    // average 75/3 = 25, jitter (10+5)/2 = 7.5 and median 25.
                    int numLostPackets = pingCount - samples.size();
                    double packetLoss = ((double) numLostPackets / pingCount) * 100.0;

                    double jitter = sumOfDifferences / (samples.size() - 1);

                    result.setPacketLoss(packetLoss);
                    // With a single sample, the jitter above is 0/0, which is NaN, so it is stored
                    // only when there are at least two samples.
                    if (samples.size() > 1) {
                        result.setJitter(jitter);
                    }
                    result.setPing((double) sum / samples.size());
                    result.setMedianPing(median(samples));
                    CCLog.d(context, "BasePing","Pinging host: " + host + " finished. Avg ping time: "+result.getPing() + "ms Jitter: " + result.getJitter() + "ms Packet Loss: " + result.getPacketLoss() + "%");
                } else {
                    CCLog.d(context, "BasePing","Pinging host: " + host + " finished. Avg ping time: "+ "N/A Jitter: "+"N/A Packet Loss: "+"100.0%");
                }
            } else {
                float ping = performPing(context);
                result.setPing((double) ping);
                result.setMedianPing((double) ping);
                CCLog.i(context, "BasePing", "Ping#0=" + result.getPing() + "ms host: " + host);
            }
        } catch (Exception e) {
            CCLog.e(context, "BasePing", "Error while getting the ping.", e);
        }
    }

    public boolean cancel(Context context) {
        if (future != null) {
            try {
                // true lets the running job's thread be interrupted.
                return future.cancel(true);
            } catch(Exception e) {
                CCLog.e(context, "BasePing", "Error in cancel ping task", e);
            }
        }
        return true;
    }

    public void start(Context context, ExecutorService executorService) {
        future = executorService.submit(()-> execute(context));
    }

    public boolean isCancelled() {
        if (future != null) {
            return future.isCancelled();
        }
        return true;
    }

    /**
     * Sorts the given list in place; an even count averages the two middle values, so 10, 20, 30,
     * 40 gives 25.
     */
    private static Double median(List<Float> latencies) {
        if (latencies.isEmpty()) {
            return null;
        }
        Collections.sort(latencies);
        int size = latencies.size();
        if (size % 2 == 1) {
            return (double) latencies.get(size / 2);
        } else {
            return (latencies.get(size / 2 - 1) + latencies.get(size / 2)) / 2.0;
        }
    }

    private void execute(Context context) {
        if(context == null || !ConnectivityUtils.isConnected(context)) {
            // error value for a device without connection
            result.setPing(-4010.0);
            result.setMedianPing(-4010.0);
            CCLog.i(context, "BasePing", "Aborting Ping, device is not connected.");
        } else {
            runPingSeries(context);
        }
        // Copied to a local so a concurrent setListener call cannot change it between the null
        // check and the call.
        PingManager.PingResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(result);
        }
    }

}
