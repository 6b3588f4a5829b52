/*
 * Runs one direction of a speed test for a fixed time. runTest, on an executor thread, starts
 * threadCount transfer threads and waits on a latch that each thread counts down when it ends; it
 * then sums their bytes into a KB/s speed and stops them. The threads pull payload sizes from
 * nextPayloadSize, which shares the optional data limit among all of them under the task's lock.
 * The result goes once to the TransferCallback, from runTask when the wait ends or from cancel,
 * whichever comes first. Subclasses supply the thread type and the log name.
 */
package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.SizeFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

abstract public class SpeedTestTask {
    protected final long payloadSize;
    protected final int threadCount;
    protected final String name;
    protected long elapsedMillis;
    /**
     * Sum of the threads' bytesDone, set by computeSpeed after the wait.
     */
    protected long bytesUsed;
    /**
     * Bytes handed out so far by nextPayloadSize, checked against the data limit.
     */
    protected long reserved;
    /**
     * Every started thread; startThread and stopThreads lock on this list.
     */
    protected final List threads;
    protected int durationMillis;
    protected Future future;
    protected int timeoutMillis;
    /**
     * Set when the latch wait ran out before every thread finished; together with limitReached it
     * makes hasErrors report no error.
     */
    protected boolean timedOut;
    protected boolean limitReached;
    /**
     * Limit in MiB; zero or below means no limit.
     */
    protected final float dataLimitMb;
    protected TransferCallback listener;
    protected Double speed;
    protected boolean cancelled;
    protected WeakReference context;

    protected abstract String getTaskName();
    protected abstract SpeedTestThread createThread(SpeedTestThread.PayloadSource listener, Runnable onFinish);

    /**
     * Speed is KB per second: bytes / 1024 over elapsed seconds. For example, 52428800 bytes in
     * 10000 ms gives 5120 KB/s, logged as 40 Mbps. Null slots are skipped, and because bytesUsed
     * is added to, this runs once per runTest.
     */
    private void computeSpeed() {
        for (Object obj : this.threads) {
            if (obj != null) {
                this.bytesUsed += ((SpeedTestThread)obj).getBytesDone();
            }
        }
        this.speed = (double) (((float) this.bytesUsed) / 1024.0f / (((float) this.elapsedMillis) / 1000.0f));
    }

    /**
     * Adding, starting and the cancelled check all happen under the list lock, so a thread started
     * while cancel runs is stopped either by stopThreads or here, right after start.
     */
    protected void startThread(SpeedTestThread thread) {
        synchronized (this.threads) {
            this.threads.add(thread);
            thread.start();
            if (this.cancelled) {
                thread.requestStop();
            }
        }
    }

    /**
     * The listener is taken and cleared under the task's lock, so the callback runs at most once
     * even when cancel and runTask both report; it is called outside the lock. speed is whatever
     * computeSpeed left, or 0.0 if it never ran.
     */
    protected void notifyResult(boolean success, boolean cancelled) {
        TransferCallback callback;
        synchronized (this) {
            callback = this.listener;
            this.listener = null;
        }
        if (callback != null) {
            callback.onFinished(this.speed, success, cancelled);
        }
    }

    /**
     * Seconds become milliseconds here, so a timeout of 15 becomes 15000. Only the application
     * context is kept, behind a weak reference.
     */
    protected SpeedTestTask(Context context, String name, int threadCount, long payloadSize, int durationSec, int timeoutSec, float dataLimitMb) {
        this.cancelled = false;
        this.speed = Double.valueOf(0.0d);
        this.bytesUsed = 0;
        this.reserved = 0;
        this.threads = new ArrayList();
        this.limitReached = false;
        this.timedOut = false;
        this.name = name;
        this.threadCount = threadCount;
        this.payloadSize = payloadSize;
        this.timeoutMillis = timeoutSec * 1000;
        this.durationMillis = durationSec * 1000;
        this.dataLimitMb = dataLimitMb;
        if (context != null) {
            this.context = new WeakReference(context.getApplicationContext());
        }
    }

    protected Context getContext() {
        WeakReference weakReference = this.context;
        if (weakReference != null) {
            return (Context) weakReference.get();
        }
        return null;
    }

    /**
     * Synchronized because every thread calls it. Each call hands out a full payload until the
     * reserved total would reach the limit, then the remainder, then 0. With a 10 MiB limit
     * (10485760 bytes) and 4 MiB payloads the calls return 4194304, 4194304, 2097152, then 0, with
     * limitReached set and reserved held at 10485760.
     */
    protected synchronized long nextPayloadSize() {
        float limitMb = this.dataLimitMb;
        if (limitMb <= 0.0f) {
            // Unlimited
            return this.payloadSize;
        }
        long limitBytes = (long) (limitMb * 1024.0f * 1024.0f);
        long reservedSoFar = this.reserved;
        long size = this.payloadSize;
        // Shrink the payload so the reserved total does not go over the limit
        if (reservedSoFar + size >= limitBytes) {
            size = limitBytes - reservedSoFar;
        }
        this.reserved = reservedSoFar + size;
        if (size <= 0) {
            this.limitReached = true;
            CCLog.w(getContext(), "BaseSpeedTestTask", "Task: " + getTaskName() + " data limit breached: " + SizeFormatter.formatBytes(this.reserved));
            return 0;
        }
        return size;
    }

    /**
     * The result carries the cancelled flag as it stands when runTest returns.
     */
    private void runTask() {
        CCLog.d(getContext(), "BaseSpeedTestTask", "Starting speed test task: " + getTaskName());
        boolean success = runTest();
        notifyResult(success, this.cancelled);
    }

    /**
     * The executor must be an ExecutorService for the cast to work; the returned Future is kept so
     * that cancel can interrupt the run.
     */
    public void start(Executor executorService) {
        this.future = ((ExecutorService) executorService).submit(() -> runTask());
    }
    
    /**
     * Interrupting the future breaks a pending latch wait in runTest, which then throws instead of
     * reporting. cancel itself reports failure with cancelled set, after asking every thread to
     * stop.
     */
    public void cancel() {
        this.cancelled = true;
        if (this.future != null) {
            this.future.cancel(true);
            this.future = null;
        }
        stopThreads();
        CCLog.w(getContext(), "BaseSpeedTestTask", "Task: " + getTaskName() + " cancelled");
        notifyResult(false, true);
    }

    protected boolean runTest() {
        CCLog.v(getContext(), "BaseSpeedTestTask", "Starting task: " + getTaskName() + " with thread num:" + this.threadCount + 
                " payloadSize: " + SizeFormatter.formatBytes(this.payloadSize) + 
                " data limit: " + SizeFormatter.formatBytes((long) (this.dataLimitMb * 1024.0f * 1024.0f)) + 
                " test duration: " + this.durationMillis + "ms timeout: " + this.timeoutMillis + "ms");
        
        long startTime = System.currentTimeMillis();
        // The test duration doubles as the latch wait, so runTest goes on after about
        // durationMillis even if threads are still running.
        long remainingTime = (long) this.durationMillis;
        
        CountDownLatch latch = new CountDownLatch(this.threadCount);

        for (int i = 0; i < this.threadCount; i++) {
            // Each thread draws its payload sizes from this task and counts the latch down when
            // its run ends.
            SpeedTestThread thread = createThread(SpeedTestTask.this::nextPayloadSize, latch::countDown);
            
            startThread(thread);
            long elapsed = System.currentTimeMillis() - startTime;
            CCLog.v(getContext(), "BaseSpeedTestTask", "Task: " + getTaskName() + " STARTED new thread. Payload size: " + SizeFormatter.formatBytes(this.payloadSize) + " Time left: " + (remainingTime - elapsed) + "ms total bytes used: " + SizeFormatter.formatBytes(this.bytesUsed) + " reserved: " + SizeFormatter.formatBytes(this.reserved) + " limit: " + SizeFormatter.formatBytes((long) (this.dataLimitMb * 1024.0f * 1024.0f)));
        }
        CCLog.v(getContext(), "BaseSpeedTestTask", "Task: " + getTaskName() + " STARTED " + this.threadCount + " threads");
        
        try {
            boolean completed = latch.await(remainingTime, TimeUnit.MILLISECONDS);
            // A wait that ran out is not treated as an error; hasErrors checks this flag.
            this.timedOut = !completed;
            
            this.elapsedMillis = System.currentTimeMillis() - startTime;
            CCLog.d(getContext(), "BaseSpeedTestTask", "Task: " + getTaskName() + " time duration: " + this.elapsedMillis + "/" + this.durationMillis + "ms elapsed: " + !completed);
            computeSpeed();
            // Bytes are summed before the stop request, so traffic moved after the wait ends is
            // not counted.
            stopThreads();
            boolean errors = hasErrors();
            
            // Dividing KB/s by 128 gives Mbps: 12800 KB/s is 100 Mbps.
            CCLog.v(getContext(), "BaseSpeedTestTask", "Task: " + getTaskName() + " finished with errors: " + errors + " time duration: " + (System.currentTimeMillis() - startTime) + "ms total bytes used: " + SizeFormatter.formatBytes(this.bytesUsed) + " reserved: " + SizeFormatter.formatBytes(this.reserved) + " limit: " + SizeFormatter.formatBytes((long) (this.dataLimitMb * 1024.0f * 1024.0f)) + " speed: " + String.format(Locale.getDefault(), "%.2f", this.speed) + " KB/s (" + String.format(Locale.getDefault(), "%.2f", this.speed / 128.0d) + " Mbps)");
            return !errors;

        } catch (InterruptedException e) {
            // An interrupt, such as one from cancel, ends the task with a RuntimeException that
            // the executor keeps in its Future.
            throw new RuntimeException(e);
        }
    }

    public long getElapsed() {
        return this.elapsedMillis;
    }

    public long getBytesUsed() {
        return this.bytesUsed;
    }

    public void setListener(TransferCallback listener) {
        this.listener = listener;
    }
    
    /**
     * A run that ended by time or by the data limit counts as clean whatever the threads did;
     * otherwise any failed thread makes it an error.
     */
    public boolean hasErrors() {
        if (this.timedOut || this.limitReached) return false; 

        for (Object obj : this.threads) {
             if ((obj instanceof SpeedTestThread) && ((SpeedTestThread) obj).hasErrors()) {
                 return true;
             }
        }
        return false;
    }

    /**
     * Only sets each thread's stop flag; each thread ends on its own once its loop sees the flag
     * or its transfer fails.
     */
    protected void stopThreads() {
        synchronized (this.threads) {
            for (Object obj : this.threads) {

                if (obj instanceof SpeedTestThread) {
                    ((SpeedTestThread) obj).requestStop();
                }
            }
        }
    }

    public interface TransferCallback {
        void onFinished(Double speed, boolean success, boolean canceled);
    }
}
