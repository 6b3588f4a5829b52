package com.tallenex.customerconnectsdk.speedtest;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.SpeedTestData;
import com.tallenex.customerconnectsdk.util.CCLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ping tests, preferring the native ping command and falling back to InetAddress.isReachable().
 */
public class PingManager {

    public interface PingResultListener {
        void onResult(SpeedTestData speedTestData);
    }

    private static final String LOG_PREFIX = "PingManager";

    /** Ping value reported by the native ping task when it failed. */
    private static final double PING_UNKNOWN_HOST = -4007.0;

    /**
     * One pool is shared by all instances and sized by processor count; further tasks wait in its
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /** Last started InetAddress.isReachable() ping task. */
    JavaPingTask reachablePingTask = null;
    /** Last started native ping task. */
    NativePingTask nativeTask      = null;


    /**
     * Holds the application context weakly, so this manager never keeps a context alive.
     * getContext() may therefore hand null to logging and to the tasks.
     */
    private WeakReference contextRef;


    /**
     * Retrieves the context held by the weak reference.
     * @return The context, or null if none is set or it was collected
     */
    private Context getContext() {
        return (contextRef != null) ? (Context)contextRef.get() : null;
    }


    /**
     * Keeps a weak reference to the application context of the given context.
     * @param c Context, may be null
     */
    public PingManager(Context c) {
        if (c != null) {
            contextRef = new WeakReference(c.getApplicationContext());
        }
    }



    /**
     * Executes the ping test with the native ping command.
     * If it fails, the InetAddress.isReachable() ping test is executed instead.
     * @param host The host to ping
     * @param count Repetition
     * @param nativeTimeout Timeout to use.
     * @param callback The listener which learns the result.
     */
    public void startNativePing(String host, int count, Long nativeTimeout, PingResultListener callback) {
        CCLog.d(getContext(), LOG_PREFIX, "Execute native command ping test. Number of repetition: " + count);
        // Any exception while creating or starting the native task falls back to the isReachable()
        // ping at once, with the same arguments.
        try {
            nativeTask = new NativePingTask(host, count, nativeTimeout, getContext());
            nativeTask.setListener((s) -> onNativePingResult(host, count, nativeTimeout, callback, s));

            nativeTask.start(getContext(), executor);
        } catch (Exception e) {
            startReachablePing(host, count, nativeTimeout, callback);
        }
    }


    private void onNativePingResult(String host, int count, Long nativeTimeout, PingResultListener callback, SpeedTestData s) {
        if (s.getPing() != null && Double.valueOf(PING_UNKNOWN_HOST).equals(s.getPing())) {
            // Native ping failed, fall back to InetAddress.isReachable()
            startReachablePing(host, count, nativeTimeout, callback);
        } else {
            callback.onResult(s);
        }
    }


    /**
     * Java based ping using InetAddress.isReachable().
     * @param host The host to ping
     * @param count Repetition
     * @param androidPingTimeout Timeout to use.
     * @param callback The listener which learns the result.
     */
    public void startReachablePing(String host, int count, Long androidPingTimeout, PingResultListener callback) {
        CCLog.d(getContext(), LOG_PREFIX, "Execute InetAddress.isReachable() ping test. Number of repetition: " + count);

        // Replaces the reference to any earlier task, so cancelPing() reaches only the most recent
        // task of each kind.
        reachablePingTask = new JavaPingTask(host, count, androidPingTimeout,getContext());
        reachablePingTask.setListener(callback);

        reachablePingTask.start(getContext(), executor);
    }

    /**
     * Cancels the last started ping tasks that are neither cancelled nor done.
     */
    public void cancelPing(Context context) {
        // Tasks already cancelled or done are left alone.
        if(nativeTask != null && !nativeTask.isCancelled() && !nativeTask.isDone()) {
            nativeTask.cancel(context);
        }

        if(reachablePingTask != null && !reachablePingTask.isCancelled() && !reachablePingTask.isDone()) {
            reachablePingTask.cancel(context);
        }
    }
}
