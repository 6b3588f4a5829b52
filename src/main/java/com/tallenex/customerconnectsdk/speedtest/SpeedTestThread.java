/*
 * Base transfer thread: run calls the subclass's transfer again and again until it returns false,
 * the stop flag is set or it throws, and it always runs onFinish at the end so the owning task's
 * latch counts down. The task reads the byte and time counters after its wait, and the stop flag
 * is the only way another thread ends the loop. The thread's socket traffic is tagged through
 * TrafficStats while it runs.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;
import android.net.TrafficStats;

import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.SizeFormatter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class SpeedTestThread extends Thread {
    protected final String name;
    /**
     * Atomic so that a requestStop from the task's thread is seen by the transfer loop.
     */
    protected final AtomicBoolean stopped;
    protected PayloadSource listener;
    protected final Runnable onFinish;
    protected final WeakReference context;
    protected long bytesDone;
    /**
     * Set when an exception ends the run before any stop request, or by a subclass after a bad
     * response.
     */
    protected boolean failed;
    protected int timeoutMillis;

    public interface PayloadSource {
        long nextPayloadSize();
    }

    protected abstract String getThreadName();
    protected abstract boolean transfer() throws IOException;

    public SpeedTestThread(Context context, String name, PayloadSource listener, Runnable onFinish) {
        this.stopped = new AtomicBoolean(false);
        this.bytesDone = 0;
        this.elapsedMillis = 0;
        this.timeoutMillis = 5000;
        this.failed = false;
        this.name = name;
        this.listener = listener;
        this.onFinish = onFinish;
        this.context = context != null ? new WeakReference(context.getApplicationContext()) : null;
    }

    protected Context getContext() {
        WeakReference weakReference = this.context;
        if (weakReference == null) {
            return null;
        }
        return (Context) weakReference.get();
    }

    /**
     * Stored unchanged as milliseconds; the tasks pass their timeoutMillis, and the default is
     * 5000.
     */
    public void setTimeout(int timeoutSec) {
        this.timeoutMillis = timeoutSec;
    }

    protected long elapsedMillis;

    @Override
    public void run() {
        // The tag depends on whether the thread name contains Download or Upload; any other name
        // gets a random tag.
        if (getThreadName().contains("Download")) {
            TrafficStats.setThreadStatsTag(987654322);
        } else if (getThreadName().contains("Upload")) {
            TrafficStats.setThreadStatsTag(987654323);
        } else {
            TrafficStats.setThreadStatsTag(new Random().nextInt());
        }
        
        long startTime = System.currentTimeMillis();
        boolean active = true;
        
        try {

            while (active && !this.stopped.get()) {
                // false from transfer ends the loop as a normal finish, without setting failed.
                if (!(active = transfer())) {
                    break;
                }
                this.elapsedMillis = System.currentTimeMillis() - startTime;
            }
        } catch (Exception e) {
            Throwable th = e;
            boolean stoppedNow = this.stopped.get();
            // An exception after requestStop is treated as part of stopping, not as a failure.
            this.failed = !stoppedNow;
            // If stopped via requestStop, don't log as error
            if (!stoppedNow) {
                CCLog.e(getContext(), "BaseSpeedTestThread", getThreadName() + " end with error: " + th.getMessage(), th);
            }
        } finally {
            this.elapsedMillis = System.currentTimeMillis() - startTime;
            CCLog.d(getContext(), "BaseSpeedTestThread", getThreadName() + " thread finished with " + SizeFormatter.formatBytes(this.bytesDone) + " in " + this.elapsedMillis + "ms at " + String.format(Locale.US, "%.1f", Double.valueOf((this.bytesDone / 1024.0f / (this.elapsedMillis / 1000.0f)) / 128.0d)) + "Mbps. Aborted: " + this.stopped.get() + (this.failed ? " with errors." : "."));
            // Running onFinish in finally means the latch counts down even when transfer throws,
            // so runTest does not wait out the full duration for a thread that has already ended.
            Runnable runnable = this.onFinish;
            if (runnable != null) {
                runnable.run();
            }
            TrafficStats.clearThreadStatsTag();
        }
    }

    /**
     * Only sets the flag; a transfer in progress sees it at its next check.
     */
    public void requestStop() {
        CCLog.d(getContext(), "BaseSpeedTestThread", getThreadName() + " STOPPED");
        this.stopped.set(true);
    }

    public long getBytesDone() {
        return this.bytesDone;
    }
    
    public boolean hasErrors() {
        return this.failed;
    }
}
