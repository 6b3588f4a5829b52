/*
 * Schedules nothing itself: it runs after the parallel latency workers in the chain built by the
 * periodic worker, whose ArrayCreatingInputMerger gives it one array per output key. It first asks
 * CCTestManager for a TestData through captureEvent. Inside that callback it rebuilds one
 * SpeedTestData per server index from the merged arrays, attaches it to that TestData, gives it
 * its own timestamp and passes it to captureTestData. A CountDownLatch sized to the server count
 * holds back completion until every captureTestData callback has fired, and only then is the
 * future set to success.
 */
package com.tallenex.customerconnectsdk.service.worker.latency;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallenex.customerconnectsdk.model.EventTrigger;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.service.CCTestManager;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.concurrent.CountDownLatch;

public class LatencyTestFinalWorker extends ListenableWorker {

    public LatencyTestFinalWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        return CallbackToFutureAdapter.getFuture(this::startFinalLatencyTest);
    }

    /**
     * The returned string only labels the future; the completer is set later, from the
     * captureEvent callback, so the work stays pending until that callback runs.
     */
    private Object startFinalLatencyTest(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        CCLog.i(getApplicationContext(), LatencyTestFinalWorker.class.getSimpleName(), "EXECUTE FINAL LATENCY TEST WORK START");
        CCTestManager.getInstance().captureEvent(getApplicationContext(),
                EventTrigger.ON_LATENCY_TEST,
                testData -> runLatencyTestsForData(completer, testData));
        return LatencyTestFinalWorker.class.getSimpleName();
    }

    private void runLatencyTestsForData(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer, TestData testData) {
        // Without a TestData there is nothing to attach the results to, so the work fails and no
        // latency data is captured.
        if (testData == null) {
            CCLog.w(getApplicationContext(), LatencyTestFinalWorker.class.getSimpleName(),
                    "TestData is null, cannot create latency tests.");
            completer.set(ListenableWorker.Result.failure());
            return;
        }

        // Each latency result gets a timestamp one millisecond earlier than the previous one
        long latestTimestamp = testData.getTestTimestamp() != null ? testData.getTestTimestamp() : System.currentTimeMillis();

        // Entries at the same index in these arrays come from the same parallel worker, because
        // every parallel worker writes all five keys and the merger appends them in the same input
        // order.
        Data inputData = getInputData();
        String[] serverAddressList = inputData.getStringArray("server_address_key");
        double[] pingList = inputData.getDoubleArray("ping_key");
        double[] jitterList = inputData.getDoubleArray("jitter_key");
        double[] packetLossList = inputData.getDoubleArray("packet_loss_key");
        String[] speedTestNamesList = inputData.getStringArray("server_name_key");

        // A missing key means no usable merged output, so the whole batch fails before anything is
        // captured.
        if (serverAddressList == null
                || pingList == null
                || jitterList == null
                || packetLossList == null
                || speedTestNamesList == null) {
            completer.set(ListenableWorker.Result.failure());
            return;
        }

        //Used to handle all the latency test data results
        CountDownLatch latencyTestCountDownLatch = new CountDownLatch(serverAddressList.length);

        // With zero servers the latch starts at zero, the loop does nothing, and await returns at
        // once with success.
        for (int i = 0; i < serverAddressList.length; i++) {
            String serverAddress = serverAddressList[i];
            // NaN is the marker the parallel worker stores for a missing measurement; it is turned
            // back into null here.
            Double ping = Double.isNaN(pingList[i]) ? null : pingList[i];
            Double jitter = Double.isNaN(jitterList[i]) ? null : jitterList[i];
            Double packetLoss = Double.isNaN(packetLossList[i]) ? null : packetLossList[i];
            String speedTestServerName = speedTestNamesList[i];

            // The same TestData instance is updated and passed to captureTestData on every pass,
            // carrying only the current server's result.
            SpeedTestData speedTestData = new SpeedTestData();
            speedTestData.setSpeedTestServerAddress(serverAddress);
            speedTestData.setPing(ping);
            speedTestData.setJitter(jitter);
            speedTestData.setPacketLoss(packetLoss);
            speedTestData.setSpeedTestServerName(speedTestServerName);

            // Attach the individual result to the test data
            testData.setSpeedTestData(speedTestData);
            // Starting from a test timestamp of 1000 with three servers, the captures get 999, 998
            // and 997; with no timestamp the current time is the starting point.
            latestTimestamp = latestTimestamp - 1;
            testData.setTestTimestamp(latestTimestamp);

            // Capture the test data
            CCTestManager.getInstance().captureTestData(getApplicationContext(),
                    latestTimestamp,
                    testData,
                    EventTrigger.ON_LATENCY_TEST,
                    false,
                    testResult -> onLatencyTestResult(latencyTestCountDownLatch, testResult));
        }

        // This blocks the callback's thread until every captureTestData callback has counted down,
        // so the end log line runs only after all captures report back.
        try {
            latencyTestCountDownLatch.await();
            completer.set(ListenableWorker.Result.success());
        } catch (InterruptedException e) {
            // An interrupted wait ends the work as failed, even if some captures already finished.
            completer.set(ListenableWorker.Result.failure());
        }
        CCLog.i(getApplicationContext(), LatencyTestFinalWorker.class.getSimpleName(), "EXECUTE FINAL LATENCY TEST WORK END");
    }

    /**
     * The capture result is not inspected; each callback only counts the latch down once.
     */
    private static void onLatencyTestResult(CountDownLatch latencyTestCountDownLatch, TestData testResult) {
        latencyTestCountDownLatch.countDown();
    }
}
