/*
 * Runs one speed test as a chain of callbacks: an optional health check, a location and server
 * lookup when no server is set, a ping that records latency, jitter and loss, a download task, an
 * upload task, and finally one SpeedTestData result for the listener. Each stage starts the next
 * from its completion callback, so ping, jitter, packetLoss, downloadSpeed and uploadSpeed fill in
 * as the chain moves on and are read whenever a result is built. The running flag stops a second
 * performTest from starting while a chain is active, and each branch that ends the chain clears
 * it. Subclasses decide where the location, the server and the tasks come from.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import android.location.Location;

import com.tallenex.customerconnectsdk.model.TransferStats;
import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SpeedTestManager {
    protected final ExecutorService executor;
    final Context context;
    /**
     * KB/s from the download task, 0 when downloads are disabled, or the -4003 code when the
     * download failed.
     */
    Double downloadSpeed;
    SpeedTestListener listener;
    /**
     * Byte counts and seconds for each direction, filled in as each transfer ends; a disabled
     * direction gets zeros.
     */
    TransferStats stats;
    /**
     * Non-null only while a download runs; abortTest cancels it, and the finish handler clears it.
     */
    SpeedTestTask downloadTask;
    Double ping;
    Double jitter;
    Double packetLoss;
    boolean running;
    /**
     * Once set, by requestServer or setServerUrl, later runs skip location and server lookup and
     * ping this server directly.
     */
    SpeedTestServer server;
    SpeedTestConfig config;
    SpeedTestTask uploadTask;
    Double uploadSpeed;

    public interface LocationListener {
        void onLocation(Location location);
    }

    public interface SpeedTestListener {
        void onResult(SpeedTestData testData);
    }

    public interface ServerListener {
        void onServer(SpeedTestServer server);
    }

    abstract SpeedTestTask createDownloadTask(String url);
    public abstract void requestLocation(LocationListener listener);
    public abstract void requestServer(ServerListener listener);
    public abstract SpeedTestTask createUploadTask(String url);

    /**
     * Only an OK health response starts the test. Otherwise the listener gets a result whose ping,
     * both speeds and both server fields hold the -4003 code, and running is left untouched.
     */
    private void onConnectionChecked(String variant, BaseResponse event, Exception ex) {
        if (event != null && event.isOk()) {
            performTest();
        } else {
            CCLog.w(context, "BaseSpeedTestManager", "Cannot perform speed test, no WiFi or Mobile Data connection.");
            SpeedTestListener listener = this.listener;
            if (listener != null) {
                listener.onResult(new SpeedTestData(-4003.0d, -4003.0d, -4003.0d, null, null, String.valueOf(-4003), String.valueOf(-4003)));
            }
        }
    }

    /**
     * Runs the upload stage. When uploads are disabled in the config, it instead records zero
     * upload traffic and a speed of 0 and ends the run here, with a result built from the values
     * gathered so far.
     */
    void startUpload(String str) {
        CCLog.d(this.context, "BaseSpeedTestManager", "Start Uploading...");
        if (this.config.isUploadEnabled()) {
            this.uploadTask = createUploadTask(str);
            // The task reports from its pool thread, or from the thread that calls cancel, so
            // onUploadFinished runs on one of those threads.
            this.uploadTask.setListener((uploadSpeed, success, canceled) -> onUploadFinished(uploadSpeed, success, canceled));
            this.uploadTask.start(this.executor);
            return;
        }
        CCLog.d(this.context, "BaseSpeedTestManager", "Upload test disabled, skip to end");
        this.stats.setUploadBytes(0);
        this.stats.setUploadSeconds(0.0f);
        this.uploadSpeed = Double.valueOf(0.0d);
        SpeedTestData speedTestData = new SpeedTestData(this.ping, this.downloadSpeed, this.uploadSpeed, this.jitter, this.packetLoss, this.server.getUrl(), this.server.getName());
        // running is cleared before the listener runs, so a listener that calls performTest again
        // can start a new run.
        this.running = false;
        SpeedTestListener speedTestListener = this.listener;
        if (speedTestListener != null) {
            speedTestListener.onResult(speedTestData);
        }
    }

    /**
     * A failed download records the -4003 code as its speed. The byte count and elapsed time are
     * read from the task in every case, which works during abortTest because cancel reports before
     * abortTest clears the field. A download that was not cancelled always moves on to the upload
     * stage, even when it failed; a cancelled one ends the run.
     */
    private void onDownloadFinished(String url, Double speed, boolean success, boolean canceled) {
        CCLog.d(this.context, "BaseSpeedTestManager", "End Downloading. MaxKBps:" + speed + " success: " + success + " canceled: " + canceled);
        
        if (!success) {
            this.downloadSpeed = -4003d;
        } else {
            this.downloadSpeed = speed;
        }
        this.stats.setDownloadBytes(this.downloadTask.getBytesUsed());
        // Elapsed milliseconds become seconds, so 10250 ms gives 10.25.
        this.stats.setDownloadSeconds((float) (this.downloadTask.getElapsed() / 1000.0));
        
        SpeedTestData speedTestData = new SpeedTestData(this.ping, this.downloadSpeed, this.uploadSpeed, this.jitter, this.packetLoss, this.server.getUrl(), this.server.getName());
        if (!canceled) {
            startUpload(url);
        } else if (this.listener != null) {
            this.uploadSpeed = -4003d;
            this.listener.onResult(speedTestData);
        }
        if (canceled) this.running = false;
        this.downloadTask = null;
    }

    /**
     * Without a server the run ends with a result holding the -4001 code. Otherwise the host
     * parsed from the server is pinged with the configured count and a timeout in milliseconds (2
     * s becomes 2000 ms), and onPingFinished continues the chain.
     */
    protected void pingServer(final SpeedTestServer speedTestServer) {
        if (speedTestServer == null) {
            this.running = false;
            SpeedTestListener speedTestListener = this.listener;
            if (speedTestListener != null) {
                speedTestListener.onResult(new SpeedTestData(-4001.0d, -4001.0d, -4001.0d, null, null, String.valueOf(-4001), String.valueOf(-4001)));
                return;
            }
            return;
        }
        String parseHost = speedTestServer.parseHost();

        CCLog.d(this.context, "BaseSpeedTestManager", "Start Pinging server: " + parseHost);
        // Casting to long before multiplying keeps the product in long arithmetic.
        new PingManager(this.context).startNativePing(parseHost, config.getPingCount(), (long)config.getPingTimeoutSec() * 1000, data -> onPingFinished(speedTestServer, data));
    }

    /**
     * Copies median ping, jitter and packet loss into the manager so every later result carries
     * them. Without a server URL the run stops, with running cleared and no call to the listener.
     */
    private void onPingFinished(SpeedTestServer server, SpeedTestData data) {
        this.ping = data.getMedianPing();
        this.jitter = data.getJitter();
        this.packetLoss = data.getPacketLoss();
        data.setSpeedTestServerName(server.getName());
        CCLog.d(this.context, "BaseSpeedTestManager", "End Pinging.");
        if (server.getUrl() != null) {
            startDownload(server.getUrl());
        } else {
            CCLog.e(this.context, "BaseSpeedTestManager", "Speed test aborted. Server url unknown.");
            this.running = false;
        }
    }

    /**
     * When downloads are disabled, zero traffic and a speed of 0 are recorded, and the chain goes
     * straight to the upload stage with the same url.
     */
    void startDownload(String url) {
        CCLog.d(this.context, "BaseSpeedTestManager", "Start Downloading...");
        if (this.config.isDownloadEnabled()) {
            this.downloadTask = createDownloadTask(url);
            // The lambda captures url so that the finish handler can pass it on to startUpload.
            this.downloadTask.setListener((downloadSpeed, success, canceled) -> onDownloadFinished(url, downloadSpeed, success, canceled));
            this.downloadTask.start(this.executor);
            return;
        }
        CCLog.d(this.context, "BaseSpeedTestManager", "Download test disabled, skip to upload");
        this.stats.setDownloadBytes(0);
        this.stats.setDownloadSeconds(0.0f);
        this.downloadSpeed = Double.valueOf(0.0d);
        SpeedTestData speedTestData = new SpeedTestData(this.ping, this.downloadSpeed, this.uploadSpeed, this.jitter, this.packetLoss, this.server.getUrl(), this.server.getName());
        startUpload(url);
    }

    /**
     * Whatever location arrives, the next step is to request a server, and the server handed back
     * goes to pingServer.
     */
    private void onLocation(Location location) {
        requestServer(server -> pingServer(server));
    }

    /**
     * Final stage: stores the upload speed, or the -4003 code on failure, records upload bytes and
     * seconds from the task, clears running and hands the full result to the listener. This
     * result's server field is the host from parseHost, while the other results use getUrl.
     */
    private void onUploadFinished(Double uploadSpeed, boolean success, boolean canceled) {
        CCLog.d(context, "BaseSpeedTestManager", "SPEED TEST UTILS:upload finished");
        
        if (!success) {
             this.uploadSpeed = -4003d;
        } else {
             this.uploadSpeed = uploadSpeed;
        }
        
        // Final result
        SpeedTestData speedTestData = new SpeedTestData(this.ping, this.downloadSpeed, this.uploadSpeed, this.jitter, this.packetLoss, this.server.parseHost(), this.server.getName());
        this.stats.setUploadBytes(this.uploadTask.getBytesUsed());
        this.stats.setUploadSeconds((float) (this.uploadTask.getElapsed() / 1000.0));
        
        CCLog.d(this.context, "BaseSpeedTestManager", "End Uploading.");
        this.running = false;

        SpeedTestListener speedTestListener = this.listener;
        if (speedTestListener != null) {
            speedTestListener.onResult(speedTestData);
        }

        // Cleared last, because getBytesUsed and getElapsed above still need the task.
        this.uploadTask = null;
    }

    public SpeedTestManager(Context context, SpeedTestConfig config) {
        // One pool thread per core runs each task's runTest. The transfer threads that a task
        // starts are separate Threads. Idle pool threads end after a minute, so a manager dropped
        // after its test leaves none running.
        int cores = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.stats = new TransferStats();
        this.running = false;
        this.context = context;
        this.config = config;
    }

    /**
     * Returns at once while a run is active. A run with no server asks the subclass for a location
     * and then for a server; later runs, or runs after setServerUrl, ping the known server
     * directly.
     */
    public void performTest() {
        CCLog.d(context, "BaseSpeedTestManager", "Perform test");
        
        if (this.running) return;
        this.running = true;
        
        if (this.server == null) {
             requestLocation(location -> onLocation(location));
        } else {
             CCLog.d(this.context, "BaseSpeedTestManager", "Speed test server to be used: " + this.server.getUrl());
             pingServer(this.server);
        }
    }

    /**
     * Entry point that checks connectivity first; performTest runs only if the health response is
     * OK.
     */
    public void checkConnection() {
        new CustomerConnectApi().checkHealthQuick(context, (url, response, exception) -> onConnectionChecked(url, (BaseResponse) response, exception));
    }

    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }
    
    /**
     * Cancels whichever task is active. cancel reports to that task's finish handler before the
     * field is cleared, so the handler can still read the task's bytes and elapsed time. The
     * listener then gets a result with no measurements and the -4003 code in both server fields.
     */
    public void abortTest() {
        CCLog.d(this.context, "BaseSpeedTestManager", "BaseSpeedTestManager abortTest");
        this.running = false;
        
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
            this.downloadTask = null;
        }
        if (this.uploadTask != null) {
            this.uploadTask.cancel();
            this.uploadTask = null;
        }
        
        if (this.listener != null) {
             this.listener.onResult(new SpeedTestData(null, null, null, null, null, String.valueOf(-4003), String.valueOf(-4003))); 
        }
    }
    
    /**
     * A null url is ignored and any existing server stays. Otherwise later runs use this address
     * with an empty name and skip the location and server lookup.
     */
    public void setServerUrl(String url) {
        if (url != null) {
            this.server = new SpeedTestServer();
            this.server.setUrl(url);
            this.server.setName("");
        }
    }
}
