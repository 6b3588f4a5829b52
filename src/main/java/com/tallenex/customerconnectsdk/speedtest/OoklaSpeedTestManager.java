/*
 * Finds a speed-test server and builds the download and upload tasks. requestServer loads the
 * server list on the inherited executor; the callback pings every server once, waits for the
 * replies, stores the fastest in the inherited server field and hands it to the server listener.
 * Failures and repeat requests go to the inherited result listener as a SpeedTestData instead. The
 * shared testStarted flag allows only one selection. requestLocation separately asks for one
 * high-accuracy fix and keeps it in lastLocation.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import android.location.Location;

import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.service.LocationFactory;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Speed test manager that selects the server with the lowest ping and creates the download
 * and upload tasks.
 *
 */
public class OoklaSpeedTestManager extends SpeedTestManager {
    /**
     * Set on each location callback to whatever value it delivers, null included; left unchanged
     * when the update cannot be started.
     */
    Location lastLocation;

    /**
     * Set once a server is selected; after that, requestServer refuses any new selection.
     */
    boolean testStarted = false;

    @Override
    public void requestLocation(LocationListener listener) {
        // Start the location lookup process
        if (!LocationFactory.getInstance().getLocationManager(context)
                .startHighAccuracySingleUpdate(context, (context, location) -> notifyLocation(listener, context, location))) {
            // If the single update cannot be started, the listener gets null at once instead of
            // waiting for a callback.
            CCLog.e(context, "OoklaSpeedTestManager", "Start High Accuracy single update unsuccessful!");
            if (listener != null) {
                listener.onLocation(null);
            }
        }
    }

    private void notifyLocation(LocationListener listener, Context context, Location location) {
        lastLocation = location;
        if(listener != null){
            listener.onLocation(location);
        }
    }

    @Override
    public void requestServer(ServerListener serverListner){
        CCLog.d(context, "OoklaSpeedTestManager", "Start finding server.");
        // A repeat request gets an empty SpeedTestData on the result listener, not on the server
        // listener.
        if (testStarted) {
            CCLog.w(context, "OoklaSpeedTestManager", "Test already started!!!");
            if(listener != null) {
                listener.onResult(new SpeedTestData());
            }
            return;
        }
        ServerListLoader loader = new ServerListLoader(context);
        // Fetch the list of speed test servers asynchronously
        loader.setListener(serverList -> onServersFound(serverListner, serverList));
        loader.fetchServersAsync(executor);
    }

    private void onServersFound(ServerListener serverListner, List serverList){

        selectNearestServer(serverList, serverListner);

    }

    /**
     * Synchronized so concurrent list callbacks select one server at a time. One-element arrays
     * let the ping callbacks update the best result. After a non-null list, server is null when
     * the list is empty or no ping succeeds.
     */
    private synchronized void selectNearestServer(List serverList, ServerListener serverListner) {
        final Double[] lowestLatency = {Double.MAX_VALUE};
        final SpeedTestServer[] selectedServer = {null};
        if (Objects.isNull(serverList)) {
            CCLog.d(context, "OoklaSpeedTestManager", "Server list is null.");
            if (Objects.nonNull(listener)) {
                listener.onResult(new SpeedTestData(null, null, null, null, null, String.valueOf(-4003), String.valueOf(-4003)));
            }
        } else {
            CCLog.d(context, "OoklaSpeedTestManager", "List of founded servers. ");
            if (!serverList.isEmpty()) {
                ((List<SpeedTestServer>) serverList).forEach(server -> CCLog.d(context, "OoklaSpeedTestManager", server.toString()));
            }

            PingManager pingManager = new PingManager(context);
            // One count per server; an empty list gives a count of zero, so await returns at once
            // and the no-server branch reports an empty result.
            CountDownLatch latch = new CountDownLatch(serverList.size());
            ((List<SpeedTestServer>) serverList).forEach(iterateServer -> {
                    pingManager.startNativePing(iterateServer.getHost(), 1, 1500L,
                    data -> recordPing(lowestLatency, selectedServer, iterateServer, latch, data)
                    );
            });
            try {
                // Allows 1500 ms per server in total, so 10 servers can block this executor thread
                // for up to 15 s; on timeout, the best ping received so far is used.
                if (!latch.await(serverList.size() * 1500L, TimeUnit.MILLISECONDS)) {
                    CCLog.e(context, "OoklaSpeedTestManager", "Lowest latency server selection time elapsed.");
                }
                server = selectedServer[0];
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // testStarted is set before the parseHost check, so later requests are refused even when
        // no listener call is made.
        if (Objects.nonNull(server) && !testStarted) {
            CCLog.d(context, "OoklaSpeedTestManager","Selected server with name: " + this.server.getName() +
                    " url: " + this.server.getUrl() + " with lowest ping: " + String.format(Locale.getDefault(), "%.2f", lowestLatency[0]));
            testStarted = true;
            if (Objects.nonNull(server.parseHost()) && Objects.nonNull(serverListner)) {
                serverListner.onServer(server);
            }
        } else if (Objects.isNull(server) && Objects.nonNull(serverList)) {
            CCLog.w(context, "OoklaSpeedTestManager", "No nearest server found!!!");
            if (Objects.nonNull(listener)) {
                listener.onResult(new SpeedTestData());
            }
        }
    }

    /**
     * Keeps only positive, non-null pings strictly below the current best, so on a tie the first
     * reply wins; replies of 42.0, 0 and 18.5 select the 18.5 ms server.
     */
    private static void recordPing(final Double[] lowestLatency,
                                   final SpeedTestServer[] selectedServer,
                                   final SpeedTestServer iterateServer,
                                   final CountDownLatch latch,
                                   final SpeedTestData speedTestData) {
        Double latency = speedTestData.getPing();

        if (Objects.nonNull(latency) && latency > 0 && latency < lowestLatency[0]) {
            lowestLatency[0] = latency;
            selectedServer[0] = iterateServer;
        }
        // Counted down for every reply, chosen or not, so the wait ends as soon as all servers
        // have answered.
        latch.countDown();
    }


    @Override
    SpeedTestTask createDownloadTask(String downloadUrl){
        int uploadIndex = downloadUrl.indexOf("upload.");
        String baseUrl = downloadUrl;
        if(uploadIndex != -1){
            baseUrl = downloadUrl.substring(0, uploadIndex);
        }
        // MiB settings become bytes: 25 MiB gives 26,214,400, and the cast drops any fraction.
        return new DownloadTask(context, baseUrl, config.getThreads(),
                (long) (config.getDownloadPayloadMiB() * 1024 * 1024), config.getTestDurationSec(), config.getTimeoutSec(), config.getDownloadDataLimitMiB());
    }

    public OoklaSpeedTestManager(Context context, SpeedTestConfig config) {
        super(context, config);
    }

    @Override
    public SpeedTestTask createUploadTask(String uploadUrl){
        return new UploadTask(context, uploadUrl, config.getThreads(),
                (long) (config.getUploadPayloadMiB() * 1024 * 1024), config.getTestDurationSec(), config.getTimeoutSec(), config.getUploadDataLimitMiB());
    }

}
