/*
 * Gathers ping and throughput for one test event. Creation snapshots the device-wide traffic
 * counters and the start time. When configuration allows ping for the trigger, it starts one
 * native ping whose callback copies the result into speedTestData and releases pingLatch.
 * fillResult waits for that ping until one second after creation and substitutes an error value if
 * no result arrived. It also fills testData with average speeds from the counters when none are
 * set and copies a valid ping into it. A ping of -1.0 in speedTestData means no result yet.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import android.net.TrafficStats;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.SubscriptionUtils;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SpeedTestDataManager {

    final SpeedTestData speedTestData = new SpeedTestData();
    /**
     * Count of one, released by the single ping callback.
     */
    CountDownLatch pingLatch = new CountDownLatch(1);
    PingManager pingTask;
    boolean pingEnabled = false;
    long startTxBytes;
    long startRxBytes;
    long startTime;

    private SpeedTestDataManager(EventTrigger trigger, Context context) {
        startTxBytes = TrafficStats.getTotalTxBytes();
        startRxBytes = TrafficStats.getTotalRxBytes();
        startTime = System.currentTimeMillis();
        // -1.0 marks "no ping result yet" for fillResult's checks.
        speedTestData.setPing(-1.0);
        pingEnabled = ConfigurationManager.getInstance().pingAllowedForTestType(trigger, context);
        if(pingEnabled) {
            pingTask = new PingManager(context);
            // Requests one ping with no explicit timeout; the result arrives through onPingResult
            // on another thread.
            pingTask.startNativePing(ConfigurationManager.getInstance().getPingTestOnServer(),
                    1, null, (r) -> onPingResult(r));
        } else {
            pingTask = null;
        }
    }

    public static SpeedTestDataManager create(EventTrigger trigger,  Context context) {
        return new SpeedTestDataManager(trigger, context);
    }

    private void onPingResult(SpeedTestData speedTestData) {
        // Writes made here before countDown are visible to a thread whose await on the latch
        // returns.
        this.speedTestData.setPing(speedTestData.getPing());
        this.speedTestData.setSpeedTestServerAddress(speedTestData.getSpeedTestServerAddress());
        pingLatch.countDown();
    }

    private SpeedTestData measureSpeed(Context context) {
        SpeedTestData result = new SpeedTestData();
        try {
            // TrafficStats totals cover all traffic on the device, so these speeds include every
            // app's traffic since creation; 2048 KB received over 4 s gives 512 KB/s.
            double downloadKB = (TrafficStats.getTotalRxBytes() - startRxBytes) / 1024.0;
            double uploadKB = (TrafficStats.getTotalTxBytes() - startTxBytes) / 1024.0;
            double elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0;

            result.setDownloadSpeed(downloadKB / elapsedSeconds);
            result.setUploadSpeed(uploadKB / elapsedSeconds);
            CCLog.v(context, "SpeedTestDataManager", "Measured speed of down:" + String.format(Locale.US, "%.2f", result.getDownloadSpeed()) +
                    "KB/s up:" + String.format(Locale.US, "%.2f", result.getUploadSpeed()) + "KB/s for time:" + elapsedSeconds + "sec.");
        } catch (Throwable th) {
            CCLog.e(context, "SpeedTestDataManager", "Exception in getting traffic stats", th);
        }
        return result;
    }

    public void fillResult(Context context, TestData testData){
        if(pingEnabled) {
            long ellapsedTime = System.currentTimeMillis() - startTime;
            // The one-second budget runs from creation, not from this call: after 300 ms the wait
            // is at most 700 ms, and after a second or more there is no wait.
            long maxWaitTime = 1000 - ellapsedTime;
            if(maxWaitTime > 0 && pingLatch.getCount() > 0) {
                try {
                    CCLog.d(context, "SpeedTestDataManager", "Time left for ping: " + maxWaitTime +"ms.");
                    CCLog.d(context, "SpeedTestDataManager", "Is wait time for ping elapsed: " + !pingLatch.await(maxWaitTime, TimeUnit.MILLISECONDS));
                } catch (InterruptedException e) {
                    CCLog.e(context, "SpeedTestDataManager", "Ping await time exception.", e);
                }
            }
            // Null or -1.0 counts as no result; a failed single native ping returns -1, so it
            // lands in the error branch.
            if(speedTestData.getPing() != null && speedTestData.getPing() != -1.0) {
                CCLog.d(context, "SpeedTestDataManager", "Ping completed on time. Ping: " + speedTestData.getPing() + " on " + speedTestData.getSpeedTestServerAddress());
                speedTestData.setDefaultDataSimIndex(SubscriptionUtils.getActiveSimSlotIndex(context));
            } else {
                CCLog.d(context, "SpeedTestDataManager", "Ping did NOT complete on time. Writing error value.-4009");
                // pingTask is non-null here because it is created whenever pingEnabled is true.
                pingTask.cancelPing(context);
                // error value for a ping that did not finish in time
                speedTestData.setPing(-4009.0);
            }
        }
        // Speed is measured from the counters only when the caller has not already set speed data.
        if(testData.getSpeedTestData() == null) {
            testData.setSpeedTestData(measureSpeed(context));
        }
        // After a timeout the ping is -4009, which passes this check, so the error value is copied
        // into testData too.
        if(this.speedTestData.getPing() != null && this.speedTestData.getPing() != -1.0) {
            testData.getSpeedTestData().setPing(this.speedTestData.getPing());
            testData.getSpeedTestData().setSpeedTestServerAddress(this.speedTestData.getSpeedTestServerAddress());
            testData.getSpeedTestData().setDefaultDataSimIndex(this.speedTestData.getDefaultDataSimIndex());
        }
    }
}
