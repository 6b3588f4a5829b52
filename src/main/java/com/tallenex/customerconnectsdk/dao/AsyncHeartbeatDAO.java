/*
 * Runs the synchronous heartbeat database operations of HeartbeatDAO on a shared background thread
 * pool and delivers each result through a Callback instead of returning it. Each public method
 * queues one task on the pool. That task calls the matching private run method, which calls the
 * DAO and passes its value to onResult on the pool thread. A caller that needs the result on
 * another thread must hand it over there itself.
 */
package com.tallenex.customerconnectsdk.dao;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.Heartbeat;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncHeartbeatDAO {
    /**
     * One synchronous DAO per instance; every queued task of this instance uses it from a pool
     * thread.
     */
    final HeartbeatDAO heartbeatDAO = new HeartbeatDAO();

    /**
     * Forwards create's row id, or -1 when the insert failed, to the callback.
     */
    private void runCreate(Context context, Heartbeat heartbeat, Callback callback) {
        long result = heartbeatDAO.create(context, heartbeat);
        callback.onResult(result);

    }

    /**
     * The callback receives null when no row has the id or reading failed.
     */
    private void runReadById(Context context, long id, Callback callback) {
        Heartbeat result = heartbeatDAO.readById(context, id);
        callback.onResult(result);
    }

    private void runDeleteById(Context context, long id, Callback callback) {
        int result = heartbeatDAO.deleteById(context, id);
        callback.onResult(result);
    }

    private void runReadAllIds(Context context, Callback callback) {
        List<Long> result = heartbeatDAO.readAllIds(context);
        callback.onResult(result);
    }

    private void runCount(Context context, Callback callback) {
        int result = heartbeatDAO.count(context);
        callback.onResult(result);
    }

    /**
     * Static, so all instances share one pool sized to the processor count. With more than one
     * thread, tasks queued one after another may run at the same time, so a count queued right
     * after a create can finish before it.
     */
    private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Create HeartBeat.
     */

    public void create(final Context context, final Heartbeat heartbeat, Callback<Long> callback) {
        executor.execute(() -> {
            runCreate(context, heartbeat, callback);
        });

    }

    /**
     * Read HeartBeat by its ID (Primary Key) Can return null if ID not found.
     */
    public void readById(final Context context, final long id, Callback<Heartbeat> callback) {
        executor.execute(() -> {
            runReadById(context, id, callback);
        });

    }


    /**
     * Delete HeartBeat by its ID (Primary Key) Returns number of rows deleted (0 or 1)
     */
    public void deleteById(final Context context, long id, Callback<Integer> callback) {
        executor.execute(() -> {
            runDeleteById(context, id, callback);
        });
    }

    /**
     * Read all HeartBeat IDs (Primary Key) any SQL or DB error will produce an empty List.
     */
    public void readAllIds(final Context context, Callback<List<Long>> callback) {
        executor.execute(() -> {
            runReadAllIds(context, callback);
        });
    }

    /**
     * Count HeartBeats.
     */
    public void count(final Context context, Callback<Integer> callback) {
        executor.execute(() -> {
            runCount(context, callback);
        });
    }

}
