/*
 * Measures latency to a single URL taken from the input data and hands the measurement to the next
 * worker in the chain. The repeat count and timeout come from ConfigurationManager, and
 * PingManager reports through a callback that completes the future. The result is written under
 * the same keys that LatencyTestFinalWorker reads after merging the outputs of several of these
 * workers run side by side.
 */
package com.tallenex.customerconnectsdk.service.worker.latency;

import com.google.common.util.concurrent.ListenableFuture;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.speedtest.PingManager;
import com.tallenex.customerconnectsdk.util.CCLog;

public class LatencyTestParallelWorker extends ListenableWorker {
    public LatencyTestParallelWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        CCLog.i(getApplicationContext(), LatencyTestParallelWorker.class.getSimpleName(), "EXECUTE PARALLEL LATENCY TEST WORK START");
        return CallbackToFutureAdapter.getFuture(this::runParallelLatencyTest);
    }

    private Object runParallelLatencyTest(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
        String url = getInputData().getString("url_key");
        int latencyTestRepeatCount = ConfigurationManager.getInstance().getLatencyTestRepeatCount();
        // The configured timeout is scaled by 1000 into milliseconds, so a configured 5 becomes
        // 5000.
        Long latencyTestTimeout = ConfigurationManager.getInstance().getLatencyTestTimeout() * 1000L;
        CCLog.i(getApplicationContext(), LatencyTestParallelWorker.class.getSimpleName(), "EXECUTE PARALLEL LATENCY TEST WORK START for URL: " + url
                + " Repeat count: " + latencyTestRepeatCount
                + " latencyTestTimeout(ms): " + latencyTestTimeout);

        PingManager pingManager = new PingManager(getApplicationContext());
        // The future stays pending until PingManager invokes this callback; the worker completes
        // only through it.
        pingManager.startNativePing(url,
                latencyTestRepeatCount,
                latencyTestTimeout,
                speedTestData -> completeWithSpeedTestData(completer, speedTestData));

        // The returned string only labels the future for debugging.
        return LatencyTestParallelWorker.class.getSimpleName() + " for url:" + url;
    }

    private static void completeWithSpeedTestData(CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer, SpeedTestData speedTestData) {
        // Data.putDouble takes a primitive, so missing values are stored as NaN, and missing
        // strings as the fixed text "-4001", so every key is always present and the merged arrays
        // keep the same length and order.
        Data outputData = new Data.Builder()
                .putDouble("ping_key", speedTestData.getPing() != null ? speedTestData.getPing() : Double.NaN)
                .putDouble("jitter_key", speedTestData.getJitter() != null ? speedTestData.getJitter() : Double.NaN)
                .putDouble("packet_loss_key", speedTestData.getPacketLoss() != null ? speedTestData.getPacketLoss() : Double.NaN)
                .putString("server_address_key", speedTestData.getSpeedTestServerAddress() != null ? speedTestData.getSpeedTestServerAddress() : String.valueOf(-4001))
                .putString("server_name_key", speedTestData.getSpeedTestServerName() != null ? speedTestData.getSpeedTestServerName() : String.valueOf(-4001))
                .build();
        // Success is reported even when every measured value is missing.
        completer.set(ListenableWorker.Result.success(outputData));
    }
}
